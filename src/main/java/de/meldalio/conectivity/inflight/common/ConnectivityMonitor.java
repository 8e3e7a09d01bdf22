/*
 * Watches for Wi-Fi or cellular networks with internet access and passes connect and disconnect
 * events to registered listeners. The system callback is registered only while at least one
 * listener exists, through ListenerRegistry's first-added and last-removed hooks. When a network
 * becomes available, listeners are told only if a current network name can be found. When a
 * network is lost, every listener is told, and a ConnectionEvent is also posted on the default
 * EventBus.
 */
package de.meldalio.conectivity.inflight.common;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import de.meldalio.conectivity.inflight.util.NetworkHelper;

import events.ConnectionEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class ConnectivityMonitor extends ListenerRegistry<ConnectivityMonitor.ConnectivityListener> {
    /**
     * One callback instance is kept for the object's whole life, because unregisterNetworkCallback
     * must get the same instance that was registered.
     */
    private final ConnectivityCallback networkCallback = new ConnectivityCallback();
    /**
     * Transport types in a NetworkRequest are alternatives, so an internet-capable network on
     * either Wi-Fi or cellular matches.
     */
    private final NetworkRequest networkRequest = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;

    @Inject
    public ConnectivityMonitor(ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    @Override
    protected void onLastListenerRemoved() {
        super.onLastListenerRemoved();
        // Runs only on the change from one listener to none, which matches the single registration
        // in onFirstListenerAdded.
        this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
    }

    @Override
    protected void onFirstListenerAdded() {
        super.onFirstListenerAdded();
        this.connectivityManager.registerNetworkCallback(this.networkRequest, this.networkCallback);
    }

    private class ConnectivityCallback extends ConnectivityManager.NetworkCallback {
        public ConnectivityCallback() {
        }

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            // The name comes from NetworkHelper querying the current network through both
            // managers; the network argument itself is not used.
            String networkName = NetworkHelper.getCurrentNetworkName(ConnectivityMonitor.this.connectivityManager, ConnectivityMonitor.this.wifiManager);
            // A null or empty name ends here, so listeners get no onConnected for this network.
            if (TextUtils.isEmpty(networkName)) {
                return;
            }
            for (ConnectivityListener listener : ConnectivityMonitor.this.getListeners()) {
                listener.onConnected(networkName);
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            // Loss is reported without any name check, so a listener can get onDisconnected
            // without an earlier onConnected.
            for (ConnectivityListener listener : ConnectivityMonitor.this.getListeners()) {
                listener.onDisconnected();
            }
            // Screens that need the connection (the payment page) close on this bus event.
            EventBus.getDefault().post(new ConnectionEvent());
        }
    }

    public interface ConnectivityListener {
        void onConnected(String networkName);

        void onDisconnected();
    }
}
