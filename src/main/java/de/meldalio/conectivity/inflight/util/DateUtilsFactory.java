/*
 * Singleton factory whose get() returns a new DateUtils on every call, so callers never share one
 * instance.
 */
package de.meldalio.conectivity.inflight.util;

import dagger.internal.Factory;

public final class DateUtilsFactory implements Factory {

    private static final DateUtilsFactory instance = new DateUtilsFactory();

    public static DateUtilsFactory getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return new DateUtils();
    }
}
