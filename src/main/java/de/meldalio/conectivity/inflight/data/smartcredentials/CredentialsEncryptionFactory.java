/*
 * Keeps one shared instance. get passes the context and the fixed store name to
 * CredentialsComponent, builds its credentials factory and returns that factory's storage as the
 * Encryptor, repeating the lookup on every call.
 */
package de.meldalio.conectivity.inflight.data.smartcredentials;

import android.content.Context;

import app.injection.CredentialsComponent;
import crypto.Encryptor;

/**
 * The encryptor of the credentials store, built by the SDK's security graph.
 */
public final class CredentialsEncryptionFactory {
    static final String STORE_NAME = "inflight_credentials";
    private static final CredentialsEncryptionFactory INSTANCE = new CredentialsEncryptionFactory();

    public static CredentialsEncryptionFactory create() {
        return INSTANCE;
    }

    public Encryptor get(Context context) {
        return CredentialsComponent.getInstance(context, STORE_NAME).createCredentialsFactory(context, null).getStorage();
    }
}
