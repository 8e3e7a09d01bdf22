/*
 * Dagger factory for LocalCredentialsSource: get() pulls a CredentialsProvider from its provider
 * and passes it to provideInstance, which builds a new source on each call.
 */
package de.meldalio.conectivity.inflight.data.local;

import dagger.internal.Factory;

import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import javax.inject.Provider;

public final class LocalCredentialsSourceFactory implements
        Factory<LocalCredentialsSource> {
    @Override
    public LocalCredentialsSource get() {
        return provideInstance(credentialsProviderProvider.get());
    }

    /**
     * Static, so a source can be built from an existing CredentialsProvider without a factory
     * instance.
     */
    public static LocalCredentialsSource provideInstance(
            CredentialsProvider credentialsProvider) {
        return new LocalCredentialsSource(credentialsProvider);
    }

    private final Provider<CredentialsProvider> credentialsProviderProvider;

    private LocalCredentialsSourceFactory(
            Provider<CredentialsProvider> credentialsProviderProvider) {
        this.credentialsProviderProvider = credentialsProviderProvider;
    }
}
