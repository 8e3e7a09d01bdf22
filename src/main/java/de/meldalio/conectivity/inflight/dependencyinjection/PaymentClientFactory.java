/*
 * Produces the payment-status client by handing a base client, the connection-type interceptor and
 * a PaymentRepository to NetworkModule.providePaymentClient. That method derives a new client from
 * the base via newBuilder.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import de.meldalio.conectivity.inflight.network.ConnectionTypeInterceptor;
import okhttp3.OkHttpClient;
import payments.PaymentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the client of the payment-status API, from NetworkModule.providePaymentClient.
 */
public final class PaymentClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<ConnectionTypeInterceptor> connectionTypeInterceptorProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public PaymentClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<ConnectionTypeInterceptor> connectionTypeInterceptorProvider,
      Provider<PaymentRepository> paymentRepositoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.connectionTypeInterceptorProvider = connectionTypeInterceptorProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    // The argument order matches the interceptor order inside providePaymentClient: connection
    // type first, payment repository second. All three providers are resolved anew on every get().
    return Preconditions.checkNotNull(module.providePaymentClient(clientProvider.get(), connectionTypeInterceptorProvider.get(), paymentRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
