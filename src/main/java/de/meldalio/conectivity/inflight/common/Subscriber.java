/*
 * Marker interface with no methods, used as Subscribable's registration type.
 */
package de.meldalio.conectivity.inflight.common;

public interface Subscriber {
}
