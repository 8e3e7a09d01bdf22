/*
 * Produces the voucher API Retrofit. NetworkModule.provideIbsServicesRetrofit copies the given
 * Retrofit with newBuilder and replaces only its client, so base URL, converters and call adapters
 * carry over.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the Retrofit of the voucher API, derived from the token API Retrofit, from NetworkModule.provideIbsServicesRetrofit.
 */
public final class VoucherRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<OkHttpClient> clientProvider;

  public VoucherRetrofitFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    // The Retrofit passed in is not modified; newBuilder yields a separate Retrofit that differs
    // only in its client.
    return Preconditions.checkNotNull(module.provideIbsServicesRetrofit(retrofitProvider.get(), clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
