/*
 * Builds a new ConnectionInterceptor on every get(). SessionApi and AppPreferences are pulled from
 * their providers at that moment rather than at construction, so each interceptor gets whatever
 * the providers return then.
 */
package connection;

import de.meldalio.conectivity.inflight.common.AppPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

import session.SessionApi;

public final class ConnectionInterceptorFactory implements Factory<ConnectionInterceptor> {
  private final Provider<SessionApi> sessionApiProvider;

  private final Provider<AppPreferences> settingsProvider;

  public ConnectionInterceptorFactory(Provider<SessionApi> sessionApiProvider,
      Provider<AppPreferences> settingsProvider) {
    this.sessionApiProvider = sessionApiProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ConnectionInterceptor get() {
    return new ConnectionInterceptor(sessionApiProvider.get(), settingsProvider.get());
  }
}
