/*
 * Creates AppPreferences by passing the SharedPreferences from sharedPreferencesProvider to
 * AppModule.provideUserStore. The preferences are looked up again on each get().
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.content.SharedPreferences;

import de.meldalio.conectivity.inflight.common.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AppPreferences, from AppModule.provideUserStore.
 */
public final class UserStoreProvider implements Factory<AppPreferences> {
  private final AppModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public UserStoreProvider(AppModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public AppPreferences get() {
    // A null from provideUserStore is turned into a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideUserStore(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
