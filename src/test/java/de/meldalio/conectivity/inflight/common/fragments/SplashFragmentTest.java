/*
 * Runs SplashFragment without an activity. The view is inflated directly, the host state and
 * navigator are set by reflection, and navigation goes through a real NavController built on the
 * app's nav graph. The single test checks that, with the splash already shown and a PIN set,
 * onStart goes straight to the PIN check in RECHECK_PIN mode and hides the splash messages.
 */
package de.meldalio.conectivity.inflight.common.fragments;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.auth.AuthType;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.util.FlightNavigator;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import app.presenter.MainContract;
import integrity.RootDetectorImpl;

/**
 * The splash screen stops on a rooted device, asks for the PIN when one is set, and otherwise
 * shows its messages once before moving on to the consent screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashFragmentTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private NavController navController;
    private AppPreferences preferences;
    /**
     * Read by the host proxy on each call, so a test can set it after setUp has built the proxy.
     */
    private boolean pinSet;
    private SplashFragment fragment;
    private View view;

    /** Stands in for the fragment navigator of the host activity: it only records the destination. */
    @Navigator.Name("fragment")
    static class RecordingNavigator extends Navigator<NavDestination> {
        @NonNull
        @Override
        public NavDestination createDestination() {
            return new NavDestination(this);
        }

        @Nullable
        @Override
        public NavDestination navigate(@NonNull NavDestination destination, @Nullable Bundle args,
                                       @Nullable NavOptions navOptions, @Nullable Extras navigatorExtras) {
            // Returning the destination tells the NavController that navigation happened, so the
            // destination is pushed onto the back stack and becomes current.
            return destination;
        }

        @Override
        public boolean popBackStack() {
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The recording navigator is registered under the name fragment and takes the place of the
        // fragment navigator, so the graph's fragment destinations can be navigated without any
        // FragmentManager.
        navController = new NavController(context);
        navController.getNavigatorProvider().addNavigator(new RecordingNavigator());
        // Set after the navigator is added, because inflating the graph needs a navigator for
        // every destination type it names.
        navController.setGraph(R.xml.nav_graph);
        preferences = new AppPreferences(context.getSharedPreferences("splash-test", Context.MODE_PRIVATE));
        fragment = new SplashFragment();
        fragment.preferences = preferences;
        // Inflated with no parent; the test keeps the returned view to check the splash messages
        // layout.
        view = fragment.onCreateView(LayoutInflater.from(context), null, null);
        // Answers isPinAuthentication with pinSet and returns null for any other method.
        MainContract host = (MainContract) Proxy.newProxyInstance(MainContract.class.getClassLoader(),
                new Class[]{MainContract.class},
                (proxy, method, args) -> method.getName().equals("isPinAuthentication") ? pinSet : null);
        set("mainActivityState", host);
        set("navigator", new FlightNavigator(navController, context));
    }

    private void set(String name, Object value) throws Exception {
        // The host state and navigator are private fields of NavigationFragment, so reflection
        // looks them up on that class rather than on SplashFragment.
        Field field = NavigationFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(fragment, value);
    }

    @Test
    public void setPinOpensThePinCheckAtOnceWhenSplashWasShown() {
        preferences.setSplashDisplayed(true);
        pinSet = true;

        // The real root detector is used; reaching the PIN check below shows that it did not
        // report root in this environment.
        fragment.rootDetector = new RootDetectorImpl();
        fragment.onStart();

        // The check destination is current and carries RECHECK_PIN under the auth_type key, read
        // back from its back stack entry.
        assertEquals(R.id.authenticationFragment, navController.getCurrentDestination().getId());
        assertEquals(AuthType.RECHECK_PIN, navController.getBackStackEntry(R.id.authenticationFragment)
                .getArguments().getSerializable(context.getString(R.string.auth_type)));
        assertEquals(View.GONE, view.findViewById(R.id.splashMessagesLayout).getVisibility());
    }
}
