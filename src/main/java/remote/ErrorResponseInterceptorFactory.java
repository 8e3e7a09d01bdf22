/*
 * Dagger factory for ErrorResponseInterceptor: it holds one provider per constructor dependency,
 * and each get() asks every provider for its value and builds an interceptor from them.
 */
package remote;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ErrorResponseInterceptorFactory implements Factory<ErrorResponseInterceptor> {
  private final Provider<Gson> gsonProvider;

  private final Provider<CredentialsProvider> sessionManagerProvider;

  private final Provider<AppPreferences> inflightStateProvider;

  public ErrorResponseInterceptorFactory(Provider<Gson> gsonProvider,
      Provider<CredentialsProvider> sessionManagerProvider,
      Provider<AppPreferences> inflightStateProvider) {
    this.gsonProvider = gsonProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.inflightStateProvider = inflightStateProvider;
  }

  @Override
  public ErrorResponseInterceptor get() {
    // Each call creates a new interceptor; whether the dependencies are shared depends on the
    // providers passed in, not on this class.
    return new ErrorResponseInterceptor(gsonProvider.get(), sessionManagerProvider.get(), inflightStateProvider.get());
  }
}
