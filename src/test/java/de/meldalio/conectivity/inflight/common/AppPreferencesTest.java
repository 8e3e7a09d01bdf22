/*
 * Checks AppPreferences against a real SharedPreferences file from the Robolectric application,
 * covering the stored Adjust id and the recent and chosen airports, including how storing null
 * clears them.
 */
package de.meldalio.conectivity.inflight.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import de.meldalio.conectivity.inflight.airports.Airport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private AppPreferences preferences;

    @Before
    public void setUp() {
        SharedPreferences shared = RuntimeEnvironment.getApplication()
                .getSharedPreferences("test prefs", Context.MODE_PRIVATE);
        preferences = new AppPreferences(shared);
    }

    @Test
    public void adjustIdIsNullUntilStoredSoCallersFetchIt() {
        // Nothing stored yet gives null, not an empty string.
        assertNull(preferences.getAdjustAdid());

        preferences.setAdjustAdid("adid-1");
        assertEquals("adid-1", preferences.getAdjustAdid());

        // Adjust may not know its id yet: storing null keeps the lookup going.
        preferences.setAdjustAdid(null);
        assertNull(preferences.getAdjustAdid());
    }

    @Test
    public void recentAirportsSkipEmptiedSlotsAndAirportsClearToNull() {
        preferences.saveRecentAirport(new Airport("Frankfurt", "FRA", "EDDF", "DEU"), 1);
        preferences.saveRecentAirport(new Airport("Munich", "MUC", "EDDM", "DEU"), 2);
        preferences.saveRecentAirport(new Airport("Vienna", "VIE", "LOWW", "AUT"), 7);
        // Saving null into slot 2 empties it; slot 7 shows that slot numbers need not be
        // contiguous.
        preferences.saveRecentAirport(null, 2);

        List<Airport> recent = preferences.getRecentAirports();
        // Only filled slots come back, in slot order: FRA from slot 1, then VIE from slot 7.
        assertEquals(2, recent.size());
        assertEquals("FRA", recent.get(0).getIataCode());
        assertEquals("VIE", recent.get(1).getIataCode());

        preferences.saveAirport(true, recent.get(0));
        // Saving null after a real airport clears the entry, so getAirport returns null rather
        // than the earlier airport.
        preferences.saveAirport(true, null);
        assertNull(preferences.getAirport(true));
    }
}
