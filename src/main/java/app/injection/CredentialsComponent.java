/*
 * Lazily created singleton that wires the credential encryption stack. It owns one
 * CredentialsModule, keyed by the store name from its first creation. It builds
 * CredentialEncryptor instances from the module's RsaEncryptor and KeyProvider, then hands them to
 * a new SmartCredentialsFactory.
 */
package app.injection;

import android.content.Context;

import androidx.annotation.NonNull;

import de.meldalio.smartcredentials.core.di.Provides;

import config.DependencyHolder;

import encryption.CredentialEncryptor;

import crypto.Encryptor;

import keystore.KeyWrapper;

import configuration.ConfigProvider;
import configuration.ConfigSource;

import app.credentials.SmartCredentialsFactory;

public class CredentialsComponent {
  private static CredentialsComponent instance;
  private final CredentialsModule module;

  private CredentialsComponent(final Context context,
                               final String storeName) {
    module = new CredentialsModule(context, storeName);
  }

  /**
   * Only the first call's context and storeName take effect. Later calls return the existing
   * instance even when they pass different arguments.
   */
  public static CredentialsComponent getInstance(Context context,
                                                 String storeName) {
    if (instance == null) {
      instance = new CredentialsComponent(context, storeName);
    }
    return instance;
  }

  @Provides
  @NonNull
  private Encryptor provideStorage(final Context context) {
    // provideStore() and provideCipher(context) each run twice here. The KeyWrapper and the
    // CredentialEncryptor therefore receive separate new RsaEncryptor and KeyProvider objects.
    return new CredentialEncryptor(new KeyWrapper(module.provideStore(), module.provideCipher(context)), module.provideStore(),
        module.provideCipher(context));
  }

  @NonNull
  public SmartCredentialsFactory createCredentialsFactory(final Context context,
                                                          final ConfigSource source) {
    // provideStorage runs twice, so the DependencyHolder inside the ConfigProvider and the
    // factory's own storage hold two different Encryptor instances.
    return new SmartCredentialsFactory(
        context,
        source,
        new ConfigProvider(new DependencyHolder(provideStorage(context))),
        provideStorage(context)
    );
  }
}
