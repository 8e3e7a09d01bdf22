package auth;

import com.normetec.threadposter.BackgroundThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import javax.inject.Inject;

/**
 * Prepares the login options screen: a user who is not logged in starts the choice without any
 * tokens or user data left from an earlier session.
 */
public class AuthInteractor {
    private final BackgroundThreadPoster backgroundThreadPoster;
    private final AppPreferences preferences;
    private final CredentialsProvider credentials;

    @Inject
    public AuthInteractor(BackgroundThreadPoster backgroundThreadPoster, AppPreferences preferences,
                          CredentialsProvider credentials) {
        this.backgroundThreadPoster = backgroundThreadPoster;
        this.preferences = preferences;
        this.credentials = credentials;
    }

    public void init() {
        // The clearing runs on a background thread, so it may still be pending when init()
        // returns.
        backgroundThreadPoster.post(() -> {
            if (!preferences.isUserLoggedIn()) {
                // Tokens and user data are cleared together, and only while the user is not marked
                // logged in.
                credentials.clearTokens();
                credentials.clearUserData();
            }
        });
    }
}
