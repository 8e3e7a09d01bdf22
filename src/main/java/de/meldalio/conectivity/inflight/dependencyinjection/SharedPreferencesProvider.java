/*
 * Obtains SharedPreferences by passing the Application from applicationProvider to
 * AppModule.provideSharedPreferences. Both lookups happen on each get(), and a null result raises
 * a NullPointerException.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the app's SharedPreferences, from AppModule.provideSharedPreferences.
 */
public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public SharedPreferencesProvider(AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return Preconditions.checkNotNull(module.provideSharedPreferences(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
