/*
 * Wraps System.currentTimeMillis in an instance method that can be overridden.
 */
package de.meldalio.conectivity.inflight.common;

public class Clock {
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
