/*
 * Contract for objects that register and remove Subscriber instances.
 */
package de.meldalio.conectivity.inflight.common;

public interface Subscribable {
    void subscribe(Subscriber subscriber);

    void unsubscribe(Subscriber subscriber);
}
