/*
 * Dagger factory for WifiSsidProvider: each get() pulls a ConnectivityManager and a WifiManager
 * from their providers and builds a new WifiSsidProvider, returned as a raw Object.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiSsidProviderFactory implements Factory
{
    final private Provider<ConnectivityManager> connectivityManagerProvider;
    final private Provider<WifiManager> wifiManagerProvider;

    public WifiSsidProviderFactory(Provider<ConnectivityManager> connectivityManagerProvider, Provider<WifiManager> wifiManagerProvider)
    {
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.wifiManagerProvider = wifiManagerProvider;
    }

    @Override
    public Object get()
    {
        // Nothing is cached here, so repeated get() calls return separate instances over whatever
        // services the providers supply.
        return new WifiSsidProvider(connectivityManagerProvider.get(), wifiManagerProvider.get());
    }
}
