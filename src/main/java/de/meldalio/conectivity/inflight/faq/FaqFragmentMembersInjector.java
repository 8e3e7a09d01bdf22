/*
 * Dagger members injector that copies one value from each provider into FaqFragment's
 * package-visible @Inject fields, with static setters that let generated component code set a
 * single field directly.
 */
package de.meldalio.conectivity.inflight.faq;

import dagger.MembersInjector;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSource;

import javax.inject.Provider;

public final class FaqFragmentMembersInjector implements MembersInjector<FaqFragment> {
  private final Provider<LocalCredentialsSource> localStoreProvider;
  private final Provider<AppPreferences> preferencesProvider;

  public FaqFragmentMembersInjector(Provider<LocalCredentialsSource> localStoreProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.localStoreProvider = localStoreProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(FaqFragment instance) {
    // Each get() runs once per injection, so whether two fragments share an instance depends on
    // how the providers are scoped.
    injectLocalStore(instance, localStoreProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectLocalStore(FaqFragment instance, LocalCredentialsSource localStore) {
    instance.localStore = localStore;
  }

  public static void injectPreferences(FaqFragment instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }
}
