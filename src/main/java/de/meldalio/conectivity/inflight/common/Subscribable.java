package de.meldalio.conectivity.inflight.common;

/**
 * Something that subscribers can register with and later leave.
 */
public interface Subscribable {
    void subscribe(Subscriber2 subscriber2);

    void unsubscribe(Subscriber2 subscriber2);
}
