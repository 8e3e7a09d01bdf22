/*
 * Supplies the keystore objects for CredentialsComponent, both tied to the storeName given at
 * construction. provideStore wraps a KeyStoreWrapper on the module's own context in a new
 * RsaEncryptor. provideCipher builds a KeyProvider over a KeyCipher backed by PreferencesStorage.
 * Each call returns new objects.
 */
package app.injection;

import android.content.Context;

import de.meldalio.smartcredentials.core.di.Provides;

import keystore.KeyCipher;
import keystore.KeyProvider;
import keystore.KeyStoreWrapper;
import keystore.RsaEncryptor;

import preferences.PreferencesStorage;

public class CredentialsModule {
  private final String storeName;
  private final Context context;

  public CredentialsModule(final Context context,
                           final String storeName) {
    this.context = context;
    this.storeName = storeName;
  }

  @Provides
  public RsaEncryptor provideStore() {
    return new RsaEncryptor(new KeyStoreWrapper(context, storeName));
  }

  @Provides
  public KeyProvider provideCipher(final Context context) {
    return new KeyProvider(new KeyCipher(new PreferencesStorage(context), storeName));
  }
}
