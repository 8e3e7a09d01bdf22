/*
 * Provides the system ConnectivityManager, taken from AppModule, as a Dagger factory.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the ConnectivityManager, from AppModule.provideConnectivityManager.
 */
public final class ConnectivityManagerProvider implements Factory<ConnectivityManager> {
  private final AppModule module;

  public ConnectivityManagerProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public ConnectivityManager get() {
    return provide(module);
  }

  /**
   * Static, so callers can get the manager from a module without a factory instance.
   */
  public static ConnectivityManager provide(AppModule module) {
    return Preconditions.checkNotNull(module.provideConnectivityManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
