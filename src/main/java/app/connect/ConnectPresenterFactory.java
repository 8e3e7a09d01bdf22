/*
 * Builds a ConnectPresenter on demand for a Dagger graph. It pulls a CreateSessionUseCase and a
 * WifiSsidProvider from its providers on each get call, so the providers' scoping decides whether
 * those instances are shared.
 */
package app.connect;

import dagger.internal.Factory;

import de.meldalio.conectivity.inflight.connect.usecases.CreateSessionUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;

/**
 * Implements the raw Factory type, so get returns Object and the caller must cast it.
 */
public final class ConnectPresenterFactory implements Factory {
    private final javax.inject.Provider<CreateSessionUseCase> createSessionUseCaseProvider;
    private final javax.inject.Provider<WifiSsidProvider> wifiSsidProviderProvider;

    public ConnectPresenterFactory(javax.inject.Provider<CreateSessionUseCase> createSessionUseCaseProvider, javax.inject.Provider<WifiSsidProvider> wifiSsidProviderProvider) {
        this.createSessionUseCaseProvider = createSessionUseCaseProvider;
        this.wifiSsidProviderProvider = wifiSsidProviderProvider;
    }

    @Override
    public Object get() {
        // Every call constructs a new presenter; nothing is cached here.
        return new ConnectPresenter(createSessionUseCaseProvider.get(), this.wifiSsidProviderProvider.get());
    }
}
