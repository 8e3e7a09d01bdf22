/*
 * Constructs PaymentRepository directly through its constructor, taking a PaymentUseCase from the
 * provider on each call. No module method or null check is involved.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import dagger.internal.Factory;

import javax.inject.Provider;

import payments.PaymentRepository;
import session.PaymentUseCase;

/**
 * Dagger factory for PaymentRepository; builds a new one on every get().
 */
public final class PaymentRepositoryFactory implements Factory<PaymentRepository> {
  private final Provider<PaymentUseCase> paymentUseCaseProvider;

  public PaymentRepositoryFactory(Provider<PaymentUseCase> paymentUseCaseProvider) {
    this.paymentUseCaseProvider = paymentUseCaseProvider;
  }

  @Override
  public PaymentRepository get() {
    return new PaymentRepository(paymentUseCaseProvider.get());
  }
}
