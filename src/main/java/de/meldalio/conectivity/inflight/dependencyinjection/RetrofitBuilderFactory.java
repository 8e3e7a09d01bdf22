/*
 * Produces the Retrofit.Builder that every back end starts from, configured by
 * NetworkModule.provideRetrofitBuilder with a Gson taken from gsonProvider on each call.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import com.google.gson.Gson;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the shared Retrofit.Builder with the Gson converter, from NetworkModule.provideRetrofitBuilder.
 */
public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  public RetrofitBuilderFactory(
      NetworkModule module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Each get() yields a new builder, so later mutation by retrofit() affects only the instance
    // that was handed out.
    return Preconditions.checkNotNull(module.provideRetrofitBuilder(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
