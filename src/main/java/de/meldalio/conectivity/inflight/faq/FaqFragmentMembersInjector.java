package de.meldalio.conectivity.inflight.faq;

import dagger.MembersInjector;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSource;

import javax.inject.Provider;

public final class FaqFragmentMembersInjector implements MembersInjector<FaqFragment> {
  private final Provider<LocalCredentialsSource> localStoreProvider;
  private final Provider<AppPreferences> toolbarControllerProvider;

  public FaqFragmentMembersInjector(Provider<LocalCredentialsSource> localStoreProvider,
      Provider<AppPreferences> toolbarControllerProvider) {
    this.localStoreProvider = localStoreProvider;
    this.toolbarControllerProvider = toolbarControllerProvider;
  }

  @Override
  public void injectMembers(FaqFragment instance) {
    injectLocalStore(instance, localStoreProvider.get());
    injectToolbarController(instance, toolbarControllerProvider.get());
  }

  public static void injectLocalStore(FaqFragment instance, LocalCredentialsSource localStore) {
    instance.localStore = localStore;
  }

  public static void injectToolbarController(FaqFragment instance, AppPreferences toolbarController) {
    instance.toolbarController = toolbarController;
  }
}
