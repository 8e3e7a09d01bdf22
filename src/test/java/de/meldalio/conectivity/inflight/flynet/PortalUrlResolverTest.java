/*
 * Checks that PortalUrlResolver picks its base URL from the SSID of the connected Wi-Fi network.
 * setUp marks the active network as Wi-Fi through Robolectric's shadows, and connectTo swaps the
 * reported connection info before each resolve.
 */
package de.meldalio.conectivity.inflight.flynet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import de.meldalio.conectivity.inflight.util.NetworkHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class PortalUrlResolverTest {

    private WifiManager wifiManager;
    private PortalUrlResolver resolver;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        wifiManager = context.getSystemService(WifiManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Registered once for the active network; only the Wi-Fi connection info changes between
        // assertions.
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), capabilities);
        resolver = new PortalUrlResolver(wifiManager, connectivityManager);
    }

    private void connectTo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // COMPLETED is the supplicant state for a finished association, so the SSID is reported
        // for a connected network.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    @Test
    public void portalFollowsTheConnectedSsid() {
        // Three cases in turn: the first FlyNet SSID, the first long-haul SSID, and an SSID in
        // neither list, each expected to map to a different base URL.
        connectTo(NetworkHelper.flyNetSsids.get(0));
        assertEquals("http://v2.carrier-one.example", resolver.resolveBaseUrl());

        connectTo(NetworkHelper.longHaulSsids.get(0));
        assertEquals("http://www.carrier-one.example", resolver.resolveBaseUrl());

        connectTo("HomeNetwork");
        assertEquals("http://www.carrier-two.example", resolver.resolveBaseUrl());
    }
}
