/*
 * Builds the OkHttpClient for the tariff API. It takes the same base client, payment repository
 * and connection interceptor as the registration client, plus a ConnectionTypeInterceptor. The
 * network module combines all four into one client.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import connection.ConnectionInterceptor;
import de.meldalio.conectivity.inflight.network.ConnectionTypeInterceptor;
import okhttp3.OkHttpClient;
import payments.PaymentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the client of the tariff API, from NetworkModule.provideConnectClient.
 */
public final class ConnectClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Only this client, of the two tariff clients, receives the connection-type interceptor.
   */
  private final Provider<ConnectionTypeInterceptor> connectionTypeInterceptorProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  private final Provider<ConnectionInterceptor> connectionInterceptorProvider;

  public ConnectClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectionTypeInterceptor> connectionTypeInterceptorProvider,
      Provider<PaymentRepository> paymentRepositoryProvider,
      Provider<ConnectionInterceptor> connectionInterceptorProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.connectionTypeInterceptorProvider = connectionTypeInterceptorProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.connectionInterceptorProvider = connectionInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All four providers are resolved on every get(), in the order shown, before
    // provideConnectClient runs. A null result makes checkNotNull throw a NullPointerException
    // with the message below.
    return Preconditions.checkNotNull(module.provideConnectClient(clientProvider.get(), connectionTypeInterceptorProvider.get(), paymentRepositoryProvider.get(), connectionInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
