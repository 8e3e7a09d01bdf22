/*
 * Produces the portal Retrofit. Each get() passes the shared Retrofit.Builder and a fresh
 * OkHttpClient.Builder to NetworkModule.providePanasonicRetrofit.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the Retrofit of the portal back end, from NetworkModule.providePanasonicRetrofit.
 */
public final class PanasonicRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  public PanasonicRetrofitFactory(
      NetworkModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient.Builder> clientBuilderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientBuilderProvider = clientBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // The second provider yields a builder, not a client; providePanasonicRetrofit calls build()
    // on it, so each get() creates its own interceptor-free OkHttpClient.
    return Preconditions.checkNotNull(module.providePanasonicRetrofit(builderProvider.get(), clientBuilderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
