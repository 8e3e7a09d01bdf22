/*
 * Provides the application Context from AppModule as a Dagger factory.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the Context, from AppModule.provideContext.
 */
public final class ContextProvider implements Factory<Context> {
  private final AppModule module;

  public ContextProvider(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provide(module);
  }

  /**
   * Static entry point; the Context it returns is the Application object itself.
   */
  public static Context provide(AppModule module) {
    return Preconditions.checkNotNull(module.provideContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
