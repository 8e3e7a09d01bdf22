/*
 * Re-evaluates the stored tariff on a background thread and either expires it or republishes it as
 * active, reporting to RefreshListeners on the UI thread. refresh posts refreshIfExpired, which
 * applies the same network-dependent age limit as ExpiryChecker. An expired tariff is cleared and
 * the preferences reset; otherwise the active package is set from the stored name and onActive is
 * posted.
 */
package app.inflight;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import app.text.CollectionUtils;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.local.StoredTariff;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.NetworkHelper;

import java.util.Date;
import java.util.Set;

import javax.inject.Inject;

public class TariffRefreshController {
    private final AppPreferences preferences;
    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;
    private final CredentialsProvider session;
    private final DateUtils timeUtil;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;

    private final Set<RefreshListener> listeners = CollectionUtils.newConcurrentSet();

    @Inject
    public TariffRefreshController(AppPreferences preferences, BackgroundThreadPoster backgroundPoster, UiThreadPoster
            uiPoster,
                            CredentialsProvider session, DateUtils timeUtil, WifiManager wifiManager,
                            ConnectivityManager connectivityManager) {
        this.preferences = preferences;
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
        this.session = session;
        this.timeUtil = timeUtil;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    @WorkerThread
    private void refreshIfExpired() {
        final StoredTariff storedTariff = session.getStoredTariff();
        final Date date = storedTariff.getDate();
        final String fid = storedTariff.getTariffName();
        // A tariff without a name or without a date is left untouched, and no listener is called
        // at all, neither onActive nor onInactive.
        if (!TextUtils.isEmpty(fid) && date != null) {
            int maxAge;
            final String networkName = NetworkHelper.getCurrentNetworkName(connectivityManager, wifiManager);
            // 12 hours on long-haul networks, 6 hours otherwise
            if (NetworkHelper.isLongHaulNetwork(networkName)) {
                maxAge = 43200000;
            } else {
                maxAge = 21600000;
            }

            // local time is older than cache duration, user will be logged out
            if (timeUtil.isOlderThan(date, maxAge)) {
                // Clearing the tariff and resetting both preferences happen before notifyInactive
                // is posted, so listeners already see the logged-out state.
                session.clearStoredTariff();
                preferences.setActivePlanState(false);
                preferences.setActivePackage("NotActive");
                uiPoster.post(this::notifyInactive);
            } else {
                final int bandwidth = storedTariff.getAvailableBandwidth();
                // This branch never sets the active plan state, so wasActive tells listeners
                // whether the plan was already marked active before this refresh.
                final boolean wasActive = preferences.isActivePlanState();
                preferences.setActivePackage(fid);
                // fid, bandwidth and wasActive are final locals captured on the worker thread, so
                // the UI-side loop does not read the session or preferences again.
                uiPoster.post(() -> {
                    for (RefreshListener listener : listeners) {
                        listener.onActive(fid, bandwidth, wasActive);
                    }
                });
            }
        }
    }

    @UiThread
    private void notifyInactive() {
        for (RefreshListener listener : listeners) {
            listener.onInactive();
        }
    }

    public void refresh() {
        backgroundPoster.post(this::refreshIfExpired);
    }

    public void addListener(RefreshListener listener) {
        listeners.add(listener);
    }

    public void removeListener(RefreshListener listener) {
        listeners.remove(listener);
    }

    public interface RefreshListener {
        void onActive(String packageName, int bandwidth, boolean wasActive);
        void onInactive();
    }
}
