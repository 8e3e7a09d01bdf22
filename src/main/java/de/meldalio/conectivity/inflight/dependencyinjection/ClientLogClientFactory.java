/*
 * Builds the OkHttpClient used for the tariff-registration API. It starts from a base client and
 * adds a payment repository and a connection interceptor, all combined in the network module.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import connection.ConnectionInterceptor;
import okhttp3.OkHttpClient;
import payments.PaymentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the client of the tariff-registration API, from NetworkModule.provideClientLogClient.
 */
public final class ClientLogClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  public ClientLogClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Each provider is resolved on every get(), in order: base client, payment repository,
    // connection interceptor. A null client from the module makes checkNotNull throw a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideClientLogClient(clientProvider.get(), paymentRepositoryProvider.get(), connectionInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
