/*
 * Produces the voucher API client. NetworkModule.provideIbsServicesClient derives it from the
 * client out of clientProvider via newBuilder, so that client's interceptors are kept and the
 * given credentials interceptor runs after them.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;
import remote.AuthorizationHeaderInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the client of the voucher API, layered on the token API client, from NetworkModule.provideIbsServicesClient.
 */
public final class VoucherClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<AuthorizationHeaderInterceptor> credentialsProvider;

  public VoucherClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<AuthorizationHeaderInterceptor> credentialsProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.credentialsProvider = credentialsProvider;
  }

  @Override
  public OkHttpClient get() {
    // Which OkHttpClient and which AuthorizationHeaderInterceptor arrive here is fixed by the
    // component wiring. This factory only forwards them in that order.
    return Preconditions.checkNotNull(module.provideIbsServicesClient(clientProvider.get(), credentialsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
