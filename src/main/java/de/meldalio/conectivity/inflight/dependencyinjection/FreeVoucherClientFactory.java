/*
 * Builds the OkHttpClient for the free-voucher API by combining an OkHttpClient.Builder with a
 * FreeVoucherInterceptor in the network module.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import freevoucher.FreeVoucherInterceptor;
import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the client of the free-voucher API, from NetworkModule.provideFreeVoucherClient.
 */
public final class FreeVoucherClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient.Builder> clientBuilderProvider;

  private final Provider<FreeVoucherInterceptor> interceptorProvider;

  public FreeVoucherClientFactory(
      NetworkModule module,
      Provider<OkHttpClient.Builder> clientBuilderProvider,
      Provider<FreeVoucherInterceptor> interceptorProvider) {
    this.module = module;
    this.clientBuilderProvider = clientBuilderProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The builder and the interceptor are both resolved on every get(), in that order, before
    // provideFreeVoucherClient combines them. A null client throws a NullPointerException carrying
    // the message below.
    return Preconditions.checkNotNull(module.provideFreeVoucherClient(clientBuilderProvider.get(), interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
