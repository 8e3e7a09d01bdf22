/*
 * Hands out one shared factory instance that builds the SDK's credential storage by installing an
 * encryptor on the storage module for a context and then creating a repository helper for a
 * configuration.
 */
package de.meldalio.conectivity.inflight.data.smartcredentials;

import android.content.Context;

import app.storage.CredentialStorage;
import config.AuthorizationConfig;
import crypto.Encryptor;
import storage.StorageModule;

/**
 * The SDK's item storage for a configuration, encrypting with the given encryptor.
 */
public final class CredentialsStorageFactory {
    private static final CredentialsStorageFactory INSTANCE = new CredentialsStorageFactory();

    public static CredentialsStorageFactory create() {
        return INSTANCE;
    }

    public CredentialStorage get(Context context, Encryptor encryptor, AuthorizationConfig config) {
        StorageModule module = StorageModule.getInstance(context);
        // The encryptor is installed before createRepositoryHelper runs, so it is already in place
        // when the helper for this configuration is built.
        module.setSecurityModule(() -> encryptor);
        return module.createRepositoryHelper(config);
    }
}
