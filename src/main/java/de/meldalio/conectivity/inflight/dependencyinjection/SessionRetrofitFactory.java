/*
 * Dagger Factory producing a Retrofit through NetworkModule.provideDynamicHostSessionRetrofit. It
 * takes the same inputs as ConnectRetrofitFactory, a Retrofit.Builder and a ready OkHttpClient,
 * and fetches both fresh from their providers on every get().
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class SessionRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public SessionRetrofitFactory(
      NetworkModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    Retrofit provideDynamicHostSessionRetrofit =
        module.provideDynamicHostSessionRetrofit(builderProvider.get(), clientProvider.get());
    // A null Retrofit from the module throws NullPointerException with this message at injection
    // time.
    Preconditions.checkNotNull(provideDynamicHostSessionRetrofit, "Cannot return null from a non-@Nullable @Provides method");
    return provideDynamicHostSessionRetrofit;
  }
}
