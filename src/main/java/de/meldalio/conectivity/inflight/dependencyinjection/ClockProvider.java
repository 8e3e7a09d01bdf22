/*
 * Provides the app's Clock from AppModule as a Dagger factory.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import de.meldalio.conectivity.inflight.common.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Clock, from AppModule.provideClock.
 */
public final class ClockProvider implements Factory<Clock> {
  private final AppModule module;

  public ClockProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Clock get() {
    return provide(module);
  }

  /**
   * Static entry point, so the Clock can be produced without instantiating this factory.
   */
  public static Clock provide(AppModule module) {
    return Preconditions.checkNotNull(module.provideClock(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
