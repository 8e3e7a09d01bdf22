/*
 * Singleton factory whose get() returns a new JwtDecoder on every call.
 */
package de.meldalio.conectivity.inflight.util;

import dagger.internal.Factory;

public final class JwtDecoderFactory implements Factory {

    private static final JwtDecoderFactory instance = new JwtDecoderFactory();

    public static JwtDecoderFactory getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return new JwtDecoder();
    }
}
