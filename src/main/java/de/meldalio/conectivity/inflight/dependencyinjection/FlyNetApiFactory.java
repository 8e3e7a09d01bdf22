/*
 * Supplies the on-board SessionApi by handing a Retrofit from its provider to the network module.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import retrofit2.Retrofit;
import session.SessionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the on-board SessionApi, from NetworkModule.provideFlyNetApi.
 */
public final class FlyNetApiFactory implements Factory<SessionApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public FlyNetApiFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SessionApi get() {
    // A fresh lookup of the Retrofit happens on each call. A null SessionApi throws a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideFlyNetApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
