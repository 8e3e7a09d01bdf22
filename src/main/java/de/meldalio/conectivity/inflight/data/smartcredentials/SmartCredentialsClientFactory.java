/*
 * Assembles a SmartCredentialsClient for Dagger from five collaborators: a context provider, three
 * credential factories and a Gson provider. Each get() call fetches the context once and passes it
 * to both the encryption and storage factories. The storage factory then combines the encryptor
 * and configuration into the CredentialStorage the client wraps.
 */
package de.meldalio.conectivity.inflight.data.smartcredentials;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the client over the SDK's storage: configuration, encryptor, then storage.
 */
public final class SmartCredentialsClientFactory implements Factory<SmartCredentialsClient> {
    private final Provider<? extends Context> contextProvider;
    private final CredentialsConfigurationFactory configurationFactory;
    private final CredentialsStorageFactory storageFactory;
    private final CredentialsEncryptionFactory encryptionFactory;
    private final Provider<Gson> gsonProvider;

    public SmartCredentialsClientFactory(Provider<? extends Context> contextProvider,
                                         CredentialsConfigurationFactory configurationFactory,
                                         CredentialsStorageFactory storageFactory,
                                         CredentialsEncryptionFactory encryptionFactory,
                                         Provider<Gson> gsonProvider) {
        this.contextProvider = contextProvider;
        this.configurationFactory = configurationFactory;
        this.storageFactory = storageFactory;
        this.encryptionFactory = encryptionFactory;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public SmartCredentialsClient get() {
        // The same context object is used for the encryptor and the storage, so both are tied to
        // one Context instance.
        Context context = contextProvider.get();
        // Java evaluates arguments left to right: the encryptor is built first, then the
        // configuration, then the storage, and Gson is fetched last.
        return new SmartCredentialsClient(
                storageFactory.get(context, encryptionFactory.get(context), configurationFactory.get()),
                gsonProvider.get());
    }
}
