/*
 * Dagger factory that returns a new AuthorizationConfig for the fixed local user id on each get;
 * create hands out the one shared factory instance.
 */
package de.meldalio.conectivity.inflight.data.smartcredentials;

import config.AuthorizationConfig;
import dagger.internal.Factory;

/**
 * The storage configuration: one local user owns every item of this app.
 */
public final class CredentialsConfigurationFactory implements Factory<AuthorizationConfig> {
    static final String LOCAL_USER_ID = "local";
    private static final CredentialsConfigurationFactory INSTANCE = new CredentialsConfigurationFactory();

    public static CredentialsConfigurationFactory create() {
        return INSTANCE;
    }

    @Override
    public AuthorizationConfig get() {
        return new AuthorizationConfig(LOCAL_USER_ID);
    }
}
