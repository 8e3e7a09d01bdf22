package app.connect;

import dagger.internal.Factory;

import de.meldalio.conectivity.inflight.connect.usecases.CreateSessionUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;

/**
 * Each get() builds a new ConnectPresenter, taking both dependencies from their providers at call
 * time. Callers receive Object and must cast.
 */
public final class ConnectPresenterFactory implements Factory {
    private final javax.inject.Provider<CreateSessionUseCase> useCaseProvider;
    private final javax.inject.Provider<WifiSsidProvider> otherUseCaseProvider;

    public ConnectPresenterFactory(javax.inject.Provider<CreateSessionUseCase> provider, javax.inject.Provider<WifiSsidProvider> otherUseCaseProvider) {
        useCaseProvider = provider;
        this.otherUseCaseProvider = otherUseCaseProvider;
    }

    @Override
    public Object get() {
        return new ConnectPresenter(useCaseProvider.get(), this.otherUseCaseProvider.get());
    }
}
