package events;

/**
 * Posted on the default EventBus by ConnectivityMonitor when a network is lost.
 */
public class ConnectionEvent {
}
