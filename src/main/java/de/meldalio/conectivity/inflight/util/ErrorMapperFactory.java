/*
 * Singleton factory whose get() delegates to createErrorMapper, so every call builds a new
 * ErrorMapper.
 */
package de.meldalio.conectivity.inflight.util;

import dagger.internal.Factory;

public final class ErrorMapperFactory implements Factory {

    private static final ErrorMapperFactory instance = new ErrorMapperFactory();

    public static ErrorMapperFactory getInstance() {
        return instance;
    }

    public static ErrorMapper createErrorMapper() {
        return new ErrorMapper();
    }

    @Override
    public Object get() {
        return createErrorMapper();
    }
}
