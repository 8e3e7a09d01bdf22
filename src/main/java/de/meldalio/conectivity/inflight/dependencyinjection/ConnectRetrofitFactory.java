/*
 * Dagger Factory producing a Retrofit through NetworkModule.provideDynamicHostAuthRetrofit. It
 * combines a Retrofit.Builder with a ready-built OkHttpClient, and both are pulled from their
 * providers on every get().
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;

import javax.inject.Provider;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class ConnectRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<OkHttpClient> clientProvider;

  public ConnectRetrofitFactory(
      NetworkModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    Retrofit provideDynamicHostAuthRetrofit =
        module.provideDynamicHostAuthRetrofit(builderProvider.get(), clientProvider.get());
    // checkNotNull throws NullPointerException with this message when the module returns null, so
    // a faulty binding fails at injection time.
    Preconditions.checkNotNull(provideDynamicHostAuthRetrofit, "Cannot return null from a non-@Nullable @Provides method");
    return provideDynamicHostAuthRetrofit;
  }
}
