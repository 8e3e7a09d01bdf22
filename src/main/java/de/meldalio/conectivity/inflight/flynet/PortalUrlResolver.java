/*
 * Chooses the portal base URL from the current Wi-Fi network name as reported by NetworkHelper.
 */
package de.meldalio.conectivity.inflight.flynet;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import de.meldalio.conectivity.inflight.util.NetworkHelper;

import javax.inject.Inject;

public class PortalUrlResolver {
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;

    @Inject
    public PortalUrlResolver(WifiManager wifiManager, ConnectivityManager connectivityManager) {
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    public String resolveBaseUrl() {
        String ssid = NetworkHelper.getCurrentNetworkName(connectivityManager, wifiManager);
        // Names are checked against the first set, then the second, with a fixed fallback; for
        // example, a name in neither set, or an empty name not in the second set, yields the last
        // URL.
        if (!TextUtils.isEmpty(ssid) && NetworkHelper.flyNetSsids.contains(ssid)) {
            return "http://v2.carrier-one.example";
        } else if (NetworkHelper.longHaulSsids.contains(ssid)) {
            return "http://www.carrier-one.example";
        } else {
            return "http://www.carrier-two.example";
        }
    }
}
