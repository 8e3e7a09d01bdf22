/*
 * Supplies the FreeVoucherApi to the graph by passing a Retrofit from its provider to the network
 * module.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import freevoucher.FreeVoucherApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for FreeVoucherApi, from NetworkModule.provideFreeVoucherApi.
 */
public final class FreeVoucherApiFactory implements Factory<FreeVoucherApi> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public FreeVoucherApiFactory(
      NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FreeVoucherApi get() {
    // The Retrofit is obtained anew on each call. A null API from the module makes checkNotNull
    // throw a NullPointerException with the message below.
    return Preconditions.checkNotNull(module.provideFreeVoucherApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
