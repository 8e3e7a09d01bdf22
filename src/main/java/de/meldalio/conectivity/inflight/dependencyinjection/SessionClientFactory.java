/*
 * Produces the client for the on-board payment API. NetworkModule.provideSessionClient derives it
 * from the client out of clientProvider via newBuilder and appends the PaymentRepository
 * interceptor.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import okhttp3.OkHttpClient;
import payments.PaymentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the client of the on-board payment API, from NetworkModule.provideSessionClient.
 */
public final class SessionClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public SessionClientFactory(
      NetworkModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<PaymentRepository> paymentRepositoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are resolved on every call, so each get() builds a new client around whatever
    // PaymentRepository instance is supplied at that moment.
    return Preconditions.checkNotNull(module.provideSessionClient(clientProvider.get(), paymentRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
