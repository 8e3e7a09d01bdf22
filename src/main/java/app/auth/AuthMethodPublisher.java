/*
 * Reads the stored authentication method and the fingerprint state on a background thread. It
 * hands them as four flags to every listener on the UI thread. load() posts loadAndNotify. Nothing
 * is cached, so each load repeats the reads and gives each listener one callback.
 */
package app.auth;

import androidx.annotation.WorkerThread;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.local.AuthenticationMethod;
import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintHelper;

import java.util.Set;

import javax.inject.Inject;

/**
 * This class will load the authentication method which was chosen in the settings.
 * It will load all {@link AuthMethodListener} and notify them.
 *
 */
public class AuthMethodPublisher {

  private final Set<AuthMethodListener> listeners = app.text.CollectionUtils.newConcurrentSet();

  private final AppPreferences preferences;
  private final FingerprintHelper fingerprint;
  private final BackgroundThreadPoster backgroundPoster;
  private final UiThreadPoster uiPoster;

  @Inject
  public AuthMethodPublisher(
    AppPreferences preferences,
    FingerprintHelper fingerprint,
    BackgroundThreadPoster backgroundPoster,
    UiThreadPoster uiPoster) {
    this.preferences = preferences;
    this.fingerprint = fingerprint;
    this.backgroundPoster = backgroundPoster;
    this.uiPoster = uiPoster;
  }

  @WorkerThread
  private void loadAndNotify() {
    // valueOf throws if the stored string matches no AuthenticationMethod constant, and then no
    // callback is posted.
    final AuthenticationMethod method =
      AuthenticationMethod.valueOf(preferences.getAuthenticationMethod());
    final boolean hasRegisteredFingerprint = fingerprint.hasRegisteredFingerprint();
    final boolean hasValidFingerprint = fingerprint.hasValidFingerprint();
    // PIN_AND_FINGERPRINT sets both PIN flags, so listeners get true and true for it. PIN gives
    // true and false.
    final boolean hasPinCode = method == AuthenticationMethod.PIN
      || method == AuthenticationMethod.PIN_AND_FINGERPRINT;
    final boolean hasPinAndFingerprint = method == AuthenticationMethod.PIN_AND_FINGERPRINT;

    // Every value is computed into final locals first, so the UI-thread lambda only captures them
    // and does no preference or fingerprint reads itself.
    uiPoster.post(() -> {
      for (AuthMethodListener listener : listeners) {
        listener.onAuthStateChanged(
          hasRegisteredFingerprint,
          hasValidFingerprint,
          hasPinCode,
          hasPinAndFingerprint);
      }
    });
  }

  public void load() {
    backgroundPoster.post(this::loadAndNotify);
  }

  public void addListener(AuthMethodListener listener) {
    listeners.add(listener);
  }

  public void removeListener(AuthMethodListener listener) {
    listeners.remove(listener);
  }

  public interface AuthMethodListener {

    void onAuthStateChanged(
      boolean hasRegisteredFingerprint,
      boolean hasValidFingerprint,
      boolean hasPinSelected,
      boolean hasPinAndFingerprintSelected);
  }
}
