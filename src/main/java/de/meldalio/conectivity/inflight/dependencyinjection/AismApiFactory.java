/*
 * Supplies the AismApi to the Dagger graph by passing a Retrofit from its provider into the
 * network module's factory method.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import aism.AismApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for AismApi, from NetworkModule.provideAismApi.
 */
public final class AismApiFactory implements Factory<AismApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AismApiFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AismApi get() {
    // The Retrofit is fetched on each get(); if the module returns null, checkNotNull throws a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideAismApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
