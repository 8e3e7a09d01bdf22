/*
 * Routes get() through the static provide method, so a WifiManager can be obtained from an
 * AppModule without a factory instance. Both paths apply the same null check.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the WifiManager, from AppModule.provideWifiManager.
 */
public final class WifiManagerProvider implements Factory<WifiManager> {
  private final AppModule module;

  public WifiManagerProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public WifiManager get() {
    return provide(module);
  }

  public static WifiManager provide(AppModule module) {
    return Preconditions.checkNotNull(module.provideWifiManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
