/*
 * Constructs PaymentUseCase directly, resolving a CreateSessionUseCase and a WifiSsidProvider from
 * their providers. There is no module method and no null check on the result.
 */
package de.meldalio.conectivity.inflight.dependencyinjection;

import de.meldalio.conectivity.inflight.connect.usecases.CreateSessionUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import session.PaymentUseCase;

/**
 * Dagger factory for session.PaymentUseCase; builds a new one on every get().
 */
public final class PaymentUseCaseFactory implements Factory<PaymentUseCase> {
  private final Provider<CreateSessionUseCase> createSessionUseCaseProvider;

  private final Provider<WifiSsidProvider> wifiSsidProvider;

  public PaymentUseCaseFactory(Provider<CreateSessionUseCase> createSessionUseCaseProvider,
      Provider<WifiSsidProvider> wifiSsidProvider) {
    this.createSessionUseCaseProvider = createSessionUseCaseProvider;
    this.wifiSsidProvider = wifiSsidProvider;
  }

  @Override
  public PaymentUseCase get() {
    // Constructor order is create-session use case first, SSID provider second; both providers are
    // resolved again on every call.
    return new PaymentUseCase(createSessionUseCaseProvider.get(), wifiSsidProvider.get());
  }
}
