/*
 * Checks how NetworkHelper maps Wi-Fi network names and airborne provider names to profile
 * strings. FlyNet maps to short_medium_flight and Telekom_FlyNet to longhaul_flight. Any other
 * name, including null, maps to groundshop.
 */
package de.meldalio.conectivity.inflight.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkHelperTest {

    @Test
    public void classifiesInFlightAndGroundSsids() {
        assertEquals("short_medium_flight", NetworkHelper.getNetworkProfile("FlyNet"));
        assertEquals("longhaul_flight", NetworkHelper.getNetworkProfile("Telekom_FlyNet"));
        assertEquals("groundshop", NetworkHelper.getNetworkProfile("HomeWifi"));
        assertEquals("groundshop", NetworkHelper.getNetworkProfile(null));
        // Lowercase flynet is not recognised, so SSID matching is case-sensitive.
        assertFalse(NetworkHelper.isFlyNetNetwork("flynet"));
        assertTrue(NetworkHelper.isLongHaulNetwork("Telekom_FlyNet"));
        assertTrue(NetworkHelper.isShortMediumNetwork("FlyNet"));
    }

    @Test
    public void airborneProfileIgnoresCase() {
        // Airborne provider names, by contrast, are expected to match regardless of case.
        assertEquals("short_medium_flight", NetworkHelper.getAirborneProfile("isat"));
        assertEquals("longhaul_flight", NetworkHelper.getAirborneProfile("Panasonic"));
        // An unknown provider gives null rather than a fallback profile.
        assertNull(NetworkHelper.getAirborneProfile("other"));
    }
}
