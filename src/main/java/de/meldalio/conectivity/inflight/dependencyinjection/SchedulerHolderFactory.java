/*
 * Delegates get() to SchedulerModule.provideSchedulerHolder and throws a NullPointerException if
 * that returns null.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import schedulers.SchedulerHolder;

/**
 * Dagger factory for the SchedulerHolder, from SchedulerModule.provideSchedulerHolder.
 */
public final class SchedulerHolderFactory implements Factory<SchedulerHolder> {
  private final SchedulerModule module;

  public SchedulerHolderFactory(SchedulerModule module) {
    this.module = module;
  }

  @Override
  public SchedulerHolder get() {
    return Preconditions.checkNotNull(module.provideSchedulerHolder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
