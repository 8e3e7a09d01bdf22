/*
 * Loads the logged-in user's name, email and whether the stored payment handle is the default one.
 * load() posts loadAndNotify to the background poster, which reads from the credentials provider
 * and posts one fan-out of these values to all listeners on the UI thread.
 */
package app.auth;

import androidx.annotation.WorkerThread;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.settings.UserAccount;

import java.util.Set;

import javax.inject.Inject;

/**
 * This class is responsible to load the current logged in users credentials.
 * It will load all {@link CredentialsListener} and notify them.
 *
 */
public class CredentialsPublisher  {

  private final BackgroundThreadPoster backgroundPoster;
  private final UiThreadPoster uiPoster;
  private final Set<CredentialsListener> listeners = app.text.CollectionUtils.newConcurrentSet();
  private final CredentialsProvider credentials;
  private final AppPreferences settings;

  @Inject
  public CredentialsPublisher(
    BackgroundThreadPoster backgroundPoster,
    UiThreadPoster uiPoster,
    CredentialsProvider credentials,
    AppPreferences settings
  ) {
    this.backgroundPoster = backgroundPoster;
    this.uiPoster = uiPoster;
    this.credentials = credentials;
    this.settings = settings;
  }

  @WorkerThread
  private void loadAndNotify() {
    // When the user is not logged in, no callback is posted, so listeners get nothing instead of
    // empty values.
    if (settings.isUserLoggedIn()) {
      final UserAccount account = credentials.getUserAccount();
      // Sent to listeners as hasDefaultPayMethod. It comes from the locally stored handle, not
      // from a server request.
      final boolean available = credentials.getPaymentHandle().isDefaultHandle();

      // The account getters are called inside this lambda, so they run on the UI thread against
      // the account captured above.
      uiPoster.post(() -> {
        for (CredentialsListener listener : listeners) {
          listener.onCredentials(
            account.getFirstName(),
            account.getLastName(),
            account.getEmail(),
            available);
        }
      });
    }
  }

  public void load() {
    backgroundPoster.post(this::loadAndNotify);
  }

  public void addListener(CredentialsListener listener) {
    listeners.add(listener);
  }

  public void removeListener(CredentialsListener listener) {
    listeners.remove(listener);
  }

  public interface CredentialsListener {

    void onCredentials(
      String firstName,
      String lastName,
      String email,
      boolean hasDefaultPayMethod);
  }
}
