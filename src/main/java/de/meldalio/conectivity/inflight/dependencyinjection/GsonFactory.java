/*
 * Dagger Factory returning the Gson from NetworkModule.provideGson. It needs no other inputs and
 * throws NullPointerException when the module returns null.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import com.google.gson.Gson;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    Gson provideGson =
        module.provideGson();
    Preconditions.checkNotNull(provideGson, "Cannot return null from a non-@Nullable @Provides method");
    return provideGson;
  }
}
