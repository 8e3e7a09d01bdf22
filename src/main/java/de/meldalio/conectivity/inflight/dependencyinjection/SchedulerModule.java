/*
 * Binds SchedulerHolder to an RxSchedulers instance, scoped with @AppScope so a component carrying
 * that scope keeps one.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.Module;
import dagger.Provides;

import schedulers.RxSchedulers;
import schedulers.SchedulerHolder;

@Module
public class SchedulerModule {
  @Provides
  @AppScope
  public SchedulerHolder provideSchedulerHolder() {
    return new RxSchedulers();
  }
}
