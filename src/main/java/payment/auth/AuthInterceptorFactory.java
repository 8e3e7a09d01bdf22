/*
 * Supplies AuthInterceptor instances for dependency injection: each get() call takes the current
 * CredentialsProvider and TokenRefresher from their providers and builds a new interceptor from
 * them.
 */
package payment.auth;

import dagger.internal.Factory;

import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import javax.inject.Provider;

import app.auth.TokenRefresher;

public final class AuthInterceptorFactory implements Factory {
    private final Provider<CredentialsProvider> credentialsProvider;
    private final Provider<TokenRefresher> tokenRefresherProvider;

    public AuthInterceptorFactory(Provider<CredentialsProvider> credentialsProvider,
                                  Provider<TokenRefresher> tokenRefresherProvider) {
        this.credentialsProvider = credentialsProvider;
        this.tokenRefresherProvider = tokenRefresherProvider;
    }

    /**
     * Returns Object because the raw Factory type is implemented; nothing is cached, so each call
     * yields a fresh interceptor.
     */
    @Override
    public Object get() {
        return new AuthInterceptor(credentialsProvider.get(), tokenRefresherProvider.get());
    }

}
