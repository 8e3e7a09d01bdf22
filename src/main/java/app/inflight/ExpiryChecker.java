/*
 * Decides whether the stored tariff counts as expired by comparing its stored date against an age
 * limit chosen from the current network name. A tariff with an empty or missing name never counts
 * as expired.
 */
package app.inflight;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import de.meldalio.conectivity.inflight.data.local.StoredTariff;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.NetworkHelper;

import javax.inject.Inject;

public class ExpiryChecker {
    private final CredentialsProvider session;
    private final DateUtils timeUtil;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;

    @Inject
    public ExpiryChecker(CredentialsProvider session, DateUtils timeUtil, WifiManager wifiManager,
                  ConnectivityManager connectivityManager) {
        this.session = session;
        this.timeUtil = timeUtil;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    /**
     * True means the stored tariff has expired: it has a name and is older than the limit for the
     * current network.
     */
    public boolean needsRefresh() {
        StoredTariff storedTariff = session.getStoredTariff();
        final String qid = storedTariff.getTariffName();
        final int maxAge;
        final String networkName = NetworkHelper.getCurrentNetworkName(connectivityManager, wifiManager);
        // 12 hours on long-haul networks, 6 hours otherwise
        if (NetworkHelper.isLongHaulNetwork(networkName)) {
            // 43,200,000 is 12 × 60 × 60 × 1000, and 21,600,000 below is half of that; both fit in
            // an int.
            maxAge = 43200000;
        } else {
            maxAge = 21600000;
        }
        // && short-circuits, so isOlderThan runs only for a named tariff. For example, a tariff
        // stored seven hours ago gives true off a long-haul network and false on one.
        return !TextUtils.isEmpty(qid) && timeUtil.isOlderThan(storedTariff.getDate(), maxAge);
    }
}
