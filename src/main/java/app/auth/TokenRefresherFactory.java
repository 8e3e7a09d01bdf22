/*
 * Builds TokenRefresher instances for Dagger-style injection. Each of the five dependencies is
 * held as a Provider and resolved only when get() runs, not in the constructor. Every get() call
 * creates a new TokenRefresher.
 */
package app.auth;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.JwtDecoder;

import remote.AuthenticationApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * This implements the raw Factory type, so get() returns Object and callers must cast the result
 * to TokenRefresher.
 */
public final class TokenRefresherFactory implements Factory {
    private final Provider<AuthenticationApi> apiProvider;
    private final Provider<CredentialsProvider> credentialStoreProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<JwtDecoder> jwtDecoderProvider;
    private final Provider<DateUtils> expiryCalculatorProvider;

    public TokenRefresherFactory(Provider<AuthenticationApi> apiProvider, Provider<CredentialsProvider> credentialStoreProvider,
            Provider<Gson> gsonProvider, Provider<JwtDecoder> jwtDecoderProvider, Provider<DateUtils> expiryCalculatorProvider) {
        this.apiProvider = apiProvider;
        this.credentialStoreProvider = credentialStoreProvider;
        this.gsonProvider = gsonProvider;
        this.jwtDecoderProvider = jwtDecoderProvider;
        this.expiryCalculatorProvider = expiryCalculatorProvider;
    }

    @Override
    public Object get() {
        // Each provider's get() is called anew on every call. Whether two refreshers share the
        // same api or credential store therefore depends on how each provider is scoped.
        return new TokenRefresher(this.apiProvider.get(), this.credentialStoreProvider.get(), this.gsonProvider.get(),
                this.jwtDecoderProvider.get(), this.expiryCalculatorProvider.get());
    }
}
