/*
 * Provides the Application held by AppModule to the graph as a Dagger factory.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Application, from AppModule.provideApplication.
 */
public final class ApplicationProvider implements Factory<Application> {
  private final AppModule module;

  public ApplicationProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provide(module);
  }

  /**
   * Static, so generated code can obtain the value directly from a module without creating a
   * factory object.
   */
  public static Application provide(AppModule module) {
    return Preconditions.checkNotNull(module.provideApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
