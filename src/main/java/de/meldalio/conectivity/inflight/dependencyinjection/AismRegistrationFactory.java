package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import schedulers.SchedulerHolder;

/**
 * Dagger factory for the SchedulerHolder, from AppModule2.provideSchedulerHolder.
 */
public final class AismRegistrationFactory implements Factory<SchedulerHolder> {
  private final AppModule2 module;

  public AismRegistrationFactory(AppModule2 module) {
    this.module = module;
  }

  @Override
  public SchedulerHolder get() {
    return Preconditions.checkNotNull(module.provideSchedulerHolder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
