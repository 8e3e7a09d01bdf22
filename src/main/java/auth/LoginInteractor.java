/*
 * Runs the token exchange on a background thread, then notifies the listeners on the UI thread.
 * The exchange sends an authorization-code grant and reads the user account from the access
 * token's decoded payload. It then overwrites the account's token and expiry fields from the
 * response, saves it, and marks the user as logged in and not a guest. Any exception or
 * unsuccessful answer reports onLoginError; a failure before the account is saved leaves the
 * preferences unchanged.
 */
package auth;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ListenerRegistry;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.AuthenticationResponse;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.settings.UserAccount;
import de.meldalio.conectivity.inflight.settings.UserType;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.JwtDecoder;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import remote.AuthenticationApi;
import retrofit2.Response;

/**
 * Exchanges the authorization code from the web login's redirect for tokens, stores the account
 * built from them and reports the result to the listeners on the UI thread.
 */
public class LoginInteractor extends ListenerRegistry<LoginInteractor.LoginListener> {
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    /**
     * In the OAuth authorization-code grant the token endpoint checks that this redirect URI
     * matches the one used in the authorization request, so the two must stay identical.
     */
    private static final String REDIRECT_URI = "inflightapp://callbackauth";

    private final AuthenticationApi api;
    private final CredentialsProvider credentials;
    private final Gson gson;
    private final JwtDecoder jwtDecoder;
    private final DateUtils dateUtils;
    private final AppPreferences preferences;
    private final BackgroundThreadPoster backgroundThreadPoster;
    private final UiThreadPoster uiThreadPoster;

    @Inject
    public LoginInteractor(AuthenticationApi api, CredentialsProvider credentials, Gson gson,
                           JwtDecoder jwtDecoder, DateUtils dateUtils, AppPreferences preferences,
                           BackgroundThreadPoster backgroundThreadPoster, UiThreadPoster uiThreadPoster) {
        this.api = api;
        this.credentials = credentials;
        this.gson = gson;
        this.jwtDecoder = jwtDecoder;
        this.dateUtils = dateUtils;
        this.preferences = preferences;
        this.backgroundThreadPoster = backgroundThreadPoster;
        this.uiThreadPoster = uiThreadPoster;
    }

    /**
     * Returns at once. The listener set is read only when the result is posted to the UI thread,
     * so a listener added during the exchange is still told, and each listener gets exactly one of
     * the two callbacks.
     */
    public void loginWithCode(String code) {
        backgroundThreadPoster.post(() -> {
            final boolean success = exchangeCode(code);
            uiThreadPoster.post(() -> {
                for (LoginListener listener : getListeners()) {
                    if (success) {
                        listener.onLoginSuccess();
                    } else {
                        listener.onLoginError();
                    }
                }
            });
        });
    }

    private boolean exchangeCode(String code) {
        final Map<String, String> params = new HashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", code);
        params.put("redirect_uri", REDIRECT_URI);
        params.put("client_id", CLIENT_ID);
        params.put("client_secret", CLIENT_SECRET);
        try {
            // A blocking call, which is why exchangeCode only runs on the background thread.
            final Response<AuthenticationResponse> response = api.loginUserSync(params).execute();
            // A non-2xx status or an empty body counts as failure without throwing.
            if (response == null || !response.isSuccessful() || response.body() == null) {
                return false;
            }
            final AuthenticationResponse body = response.body();
            // The account's claims come from the token payload; the fields set below replace
            // whatever the payload held for them. A null result from Gson makes the next line
            // throw, and that exception lands in the catch.
            final UserAccount account = gson.fromJson(jwtDecoder.decodePayload(body.getAccessToken()), UserAccount.class);
            account.setAccessToken(body.getAccessToken());
            account.setRefreshToken(body.getRefreshToken());
            account.setServiceId(body.getServiceId());
            // The validity is handed to DateUtils as a number of seconds to turn into the expiry
            // date.
            account.setExpiresAt(dateUtils.getDateAfterSeconds(body.getValidity()));
            account.setUserType(UserType.AUTHENTICATED_USER);
            // The account is saved before the flags, so the logged-in flag is only set once an
            // account exists to back it.
            credentials.saveUserAccount(account);
            preferences.setUserLoggedIn(true);
            preferences.setUserGuest(false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginError();
    }
}
