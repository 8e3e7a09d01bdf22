package de.meldalio.conectivity.inflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app starts as a phone starts it: the application builds the graph, MainActivity is injected
 * through it, shows the splash screen and then moves on to the consent screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsThroughTheGraphFromSplashToConsent() {
        Application application = RuntimeEnvironment.getApplication();
        ShadowBuild.setTags("release-keys");
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.splashFragment, navController.getCurrentDestination().getId());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(R.id.consentFragment, navController.getCurrentDestination().getId());
        assertNotNull(activity.findViewById(R.id.consent_body_txt));
    }
}
