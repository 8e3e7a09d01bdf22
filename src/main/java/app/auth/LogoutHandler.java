/*
 * Logs the user out on a background thread. It revokes the refresh token, removes web cookies,
 * clears the logged-in flag, tokens and user data, and then notifies listeners on the UI thread.
 * Each call to logoutAsync() leads to one onLoggedOut for every listener.
 */
package app.auth;

import android.webkit.CookieManager;

import androidx.annotation.UiThread;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import java.util.Set;

import javax.inject.Inject;

/**
 * Class is responsible to logout the users and removes all local saved credentials.
 *
 */
public class LogoutHandler {

  private final Set<LogoutListener> listeners = app.text.CollectionUtils.newConcurrentSet();
  private final TokenRevoker tokenRevoker;
  private final BackgroundThreadPoster backgroundPoster;
  private final UiThreadPoster uiPoster;
  private final CredentialsProvider credentials;
  private final AppPreferences settings;

  @Inject
  public LogoutHandler(
    TokenRevoker tokenRevoker,
    BackgroundThreadPoster backgroundPoster,
    UiThreadPoster uiPoster,
    CredentialsProvider credentials,
    AppPreferences settings
  ) {
    this.tokenRevoker = tokenRevoker;
    this.backgroundPoster = backgroundPoster;
    this.uiPoster = uiPoster;
    this.credentials = credentials;
    this.settings = settings;
  }

  private void logout() {
    // Must run before clearTokens, because revokeToken reads the refresh token from the
    // credentials provider. Its returned Status is ignored, so the local logout goes ahead even
    // when revocation fails.
    tokenRevoker.revokeToken();
    CookieManager.getInstance().removeAllCookies(null);
    settings.setUserLoggedIn(false);
    credentials.clearTokens();
    credentials.clearUserData();
    // Posted only after all local state is cleared, so listeners see the logged-out state.
    uiPoster.post(this::notifyLoggedOut);
  }

  @UiThread
  private void notifyLoggedOut() {

    for (LogoutListener listener : listeners) {
      listener.onLoggedOut();
    }
  }

  public void logoutAsync() {
    backgroundPoster.post(this::logout);
  }

  public void addListener(LogoutListener listener) {
    listeners.add(listener);
  }

  public void removeListener(LogoutListener listener) {
    listeners.remove(listener);
  }

  public interface LogoutListener {

    void onLoggedOut();
  }
}
