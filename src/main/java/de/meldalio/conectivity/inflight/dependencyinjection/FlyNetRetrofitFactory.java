/*
 * Builds the Retrofit for the on-board session API from a Retrofit.Builder and a configured
 * OkHttpClient.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the Retrofit of the on-board session API, from NetworkModule.provideDynamicHostRetrofit.
 */
public final class FlyNetRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public FlyNetRetrofitFactory(
      NetworkModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // This calls provideDynamicHostRetrofit, not a FlyNet-named method. Both inputs are fetched on
    // every get(), and a null result throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideDynamicHostRetrofit(builderProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
