/*
 * Reads the name of the active connection through ConnectivityManager and WifiManager and maps
 * SSID strings to flight profile names. The checks compare exact strings, so an SSID must already
 * be stripped of the quotes Android wraps it in, as getCurrentNetworkName does.
 */
package de.meldalio.conectivity.inflight.util;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class NetworkHelper {

    public static final ArrayList<String> flyNetSsids = new ArrayList<>(Arrays.asList(
            "AviationRemote7",
            "AviationRemote29",
            "AviationRemote28",
            "FlyNet",
            "FlyNet.BL",
            "FlyNet.EL",
            "DTI_PREPROD_TESTSWR_3830_LX",
            "DTI_STAGING_TEST-A310_8989_LHLS",
            "DTI_LIVE_TEST-A310_8989_LHLS",
            "DTI_LIVE_D-xxxx1_2121_LH",
            "DTI_STAGING_D-xxxx1_2121_LH",
            "OVPN-C1P1",
            "Austrian FlyNet"));

    public static final ArrayList<String> longHaulSsids = new ArrayList<>(Arrays.asList(
            "Telekom_FlyNet",
            "DTI_STAGING_TEST-A310_8989_LHLS",
            "DTI_LIVE_Test-A310_8989_LHLS"));

    /**
     * Telekom_FlyNet gives longhaul_flight, FlyNet gives short_medium_flight, and anything else
     * gives groundshop. That includes null or empty, which isFlyNetNetwork rejects before any
     * equals call.
     */
    public static String getNetworkProfile(String SSID) {
        String networkProfile = "groundshop";

        if (isFlyNetNetwork(SSID)) {
            if (SSID.equals("Telekom_FlyNet")) {
                networkProfile = "longhaul_flight";
            } else {
                networkProfile = "short_medium_flight";
            }
        }

        return networkProfile;
    }

    /**
     * Matching ignores case, and any other name returns null. SSID must not be null, since
     * equalsIgnoreCase is called on it.
     */
    public static String getAirborneProfile(String SSID) {
        if (SSID.equalsIgnoreCase("ISAT")) {
            return "short_medium_flight";
        } else if (SSID.equalsIgnoreCase("PANASONIC")) {
            return "longhaul_flight";
        }
        return null;
    }

    public static boolean isFlyNetNetwork(String SSID) {
        return (!TextUtils.isEmpty(SSID) &&
                (SSID.equals("FlyNet") || SSID.equals("Telekom_FlyNet")));
    }

    /**
     * Unlike isFlyNetNetwork, this and isShortMediumNetwork call equals on the argument directly,
     * so it must not be null.
     */
    public static boolean isLongHaulNetwork(String SSID) {
        return SSID.equals("Telekom_FlyNet");
    }

    public static boolean isShortMediumNetwork(String SSID) {
        return SSID.equals("FlyNet");
    }

    public static String getCurrentNetworkName(ConnectivityManager cm, WifiManager wifi) {
        String mSSID = null;

        // On API 23 and above the active Network's capabilities decide the transport. Older
        // releases use the NetworkInfo branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network n = cm.getActiveNetwork();

            NetworkCapabilities nc = null;
            if (n != null) {
                nc = cm.getNetworkCapabilities(n);
            }
            if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                WifiInfo wifiInfo = wifi.getConnectionInfo();
                // Only a fully associated Wi-Fi link (supplicant COMPLETED) yields a name.
                // Otherwise control falls through to the final empty-string return.
                if (wifiInfo != null && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
                    String ssid = wifiInfo.getSSID();
                    if (!TextUtils.isEmpty(ssid)) {
                        // Quotes are stripped, so "FlyNet" becomes FlyNet. An empty SSID leaves
                        // mSSID null, so null rather than an empty string is returned.
                        mSSID = ssid.replace("\"", "");
                    }
                    return mSSID;
                }
            } else if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // Cellular gets the fixed label MOBILE DATA, which none of the SSID checks match.
                return "MOBILE DATA";
            }
        } else {
            NetworkInfo connectivityActiveNetworkInfo = cm.getActiveNetworkInfo();
            if (connectivityActiveNetworkInfo != null && connectivityActiveNetworkInfo.isConnected()) {
                if (connectivityActiveNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    String ssid = wifi.getConnectionInfo().getSSID();
                    if (!TextUtils.isEmpty(ssid)) {
                        mSSID = ssid.replace("\"", "");
                    }
                    return mSSID;
                } else if (connectivityActiveNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    return "MOBILE DATA";
                }
            }
        }
        // An empty string means neither a usable Wi-Fi nor a cellular connection was found.
        return "";
    }
}
