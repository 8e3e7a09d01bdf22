package app.presenter;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import de.meldalio.conectivity.inflight.util.NetworkHelper;

import javax.inject.Inject;

/**
 * Works out the flight type from the network the device is on, for when the connectivity report
 * carries no usable network name.
 */
public class FlightTypeResolver {
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;

    @Inject
    public FlightTypeResolver(ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    /**
     * The current network is looked up on every call and its name mapped to a profile, and this
     * class caches nothing.
     */
    public String resolveFlightType() {
        return NetworkHelper.getNetworkProfile(NetworkHelper.getCurrentNetworkName(connectivityManager, wifiManager));
    }
}
