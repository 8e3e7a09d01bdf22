/*
 * Creates credential storage objects. createCredentials wraps an alias, an authentication timeout
 * and a key in a new KeyEncryptor. createPreferences returns a new PreferencesStorage bound to the
 * context kept from construction. getStorage returns the Encryptor passed to the constructor.
 */
package app.credentials;

import android.content.Context;

import java.security.Key;

import crypto.Encryptor;

import keystore.KeyEncryptor;

import preferences.PreferencesStorage;

import configuration.ConfigProvider;
import configuration.ConfigSource;

import de.meldalio.smartcredentials.core.security.SecureCredentials;
import de.meldalio.smartcredentials.core.security.SecureStorage;

public class SmartCredentialsFactory {
  private final Encryptor storage;
  private final Context context;

  public SmartCredentialsFactory(final Context context,
                                 final ConfigSource source,
                                 final ConfigProvider provider,
                                 final Encryptor storage) {
    this.context = context;
    this.storage = storage;
  }

  /**
   * Each call builds a new KeyEncryptor from its arguments; nothing is cached or shared between
   * calls.
   */
  public SecureCredentials createCredentials(final String alias,
                                             final int authenticationTimeout,
                                             final Key wrappedKeyValue) {
    return new KeyEncryptor(alias,
        authenticationTimeout,
        wrappedKeyValue);
  }

  /**
   * A new PreferencesStorage is built on every call, always from the same context.
   */
  public SecureStorage createPreferences() {
    return new PreferencesStorage(context);
  }

  public Encryptor getStorage() {
    return storage;
  }
}
