/*
 * Exposes the current network name through an injectable object. It holds the two Android system
 * services that NetworkHelper needs and passes them on each call, so every read reflects the
 * network at that moment.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import de.meldalio.conectivity.inflight.util.NetworkHelper;

import javax.inject.Inject;

public class WifiSsidProvider
{
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;

    @Inject
    public WifiSsidProvider(ConnectivityManager connectivityManager, WifiManager wifiManager)
    {
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    public String getCurrentSsid()
    {
        return NetworkHelper.getCurrentNetworkName(connectivityManager, wifiManager);
    }
}
