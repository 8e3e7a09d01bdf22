/*
 * Logs the current session out on a background thread and reports success or failure to registered
 * LogoutListeners on the UI thread. logout posts logoutInBackground, which sends a logout request
 * built from session data. It updates the stored plan state only on a successful response, then
 * posts one of the two notify methods back through uiPoster.
 */
package app.inflight;

import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import payment.PaymentApi;

import app.text.CollectionUtils;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.local.StoredTariff;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import app.request.BaseParams;

public class LogoutController {
    private final PaymentApi api;
    private final CredentialsProvider session;
    private final AppPreferences preferences;

    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;

    private final Set<LogoutListener> listeners = CollectionUtils.newConcurrentSet();

    @Inject
    public LogoutController(BackgroundThreadPoster backgroundPoster, UiThreadPoster uiPoster, PaymentApi api,
                     CredentialsProvider session, AppPreferences preferences) {
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
        this.api = api;
        this.session = session;
        this.preferences = preferences;
    }

    @WorkerThread
    private void logoutInBackground() {
        String sessionId = session.getSessionId();
        // The session id and client IP come from CredentialsProvider, and the wasAismTriggered
        // flag from preferences is handed to getParams when the map is built.
        Map<String, String> params = BaseParams
                .builder()
                .setSessionId(sessionId)
                .setClientIp(session.getClientIp())
                .build()
                .getParams(preferences.wasAismTriggered());
        try {
            // execute blocks this worker thread until the response arrives. An unsuccessful HTTP
            // status and an IOException both end in onLogoutFailed, and neither changes the stored
            // plan state.
            if (api.logout(params).execute().isSuccessful()) {
                preferences.setActivePlanState(false);
                preferences.setActivePackage("NotActive");

                // If free voucher, clear cached tariff
                StoredTariff storedTariff = session.getStoredTariff();
                String tariffName = storedTariff.getTariffName();
                boolean free = storedTariff.isFree();
                // Only a named free tariff is cleared. A paid tariff stays stored, and with it the
                // voucher that VoucherLoginController reads for its next login.
                if (!TextUtils.isEmpty(tariffName) && free) {
                    session.clearStoredTariff();
                }
                // Listeners are called only after the preferences are updated, so a listener that
                // reads them sees the logged-out state.
                uiPoster.post(this::notifyLogoutSucceeded);
            } else {
                uiPoster.post(this::notifyLogoutFailed);
            }
        } catch (IOException ex) {
            uiPoster.post(this::notifyLogoutFailed);
        }
    }

    @UiThread
    private void notifyLogoutSucceeded() {
        for (LogoutListener listener : listeners) {
            listener.onLogoutSucceeded();
        }
    }

    @UiThread
    private void notifyLogoutFailed() {
        for (LogoutListener listener : listeners) {
            listener.onLogoutFailed();
        }
    }

    public void logout() {
        backgroundPoster.post(this::logoutInBackground);
    }

    public void addListener(LogoutListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LogoutListener listener) {
        listeners.remove(listener);
    }

    public interface LogoutListener {
        void onLogoutSucceeded();
        void onLogoutFailed();
    }
}
