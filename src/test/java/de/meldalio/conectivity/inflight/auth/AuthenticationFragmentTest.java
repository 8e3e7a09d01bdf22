/*
 * Drives the PIN screen through Robolectric by clicking its digit buttons, with every collaborator
 * replaced by a fake held in the test. TestApp answers the fragment's component lookup with proxy
 * graphs whose injection call lands in inject. That hands the fragment the in-memory PIN store,
 * the shared preferences and a lockout timer built on those same preferences. show attaches a
 * HostedFragment with the requested AuthType to a fresh activity, and type clicks the keys and
 * lets delayed main-looper work run. Each test then reads the outcome from the stored PIN, the
 * preferences, the visible views and the destinations the recording navigator collected.
 */
package de.meldalio.conectivity.inflight.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.InFlightApplication;
import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.dependencyinjection.AppComponent;
import de.meldalio.conectivity.inflight.dependencyinjection.InflightSubcomponent;
import de.meldalio.conectivity.inflight.util.FlightNavigator;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;
import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintCallback;
import de.meldalio.conectivity.inflight.util.fingerprint.FingerprintHelper;

import dialogs.DialogManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.presenter.MainContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The PIN screen driven through its keypad: enrolment with confirmation, the re-check at app start,
 * and the five-minute lockout after five wrong PINs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = AuthenticationFragmentTest.TestApp.class)
public class AuthenticationFragmentTest {

    /**
     * Marker that the recording navigator stores for navigateBack, so one list holds both forward
     * destinations and back steps in call order.
     */
    private static final int BACK = -1;

    /** The graph hands the screen the fakes of the running test. */
    public static class TestApp extends InFlightApplication {
        /**
         * Set by setUp before any screen is shown; getComponent reads it only when called, so
         * injection reaches the fakes of the test now running.
         */
        static AuthenticationFragmentTest test;

        /**
         * Left empty so the application's own start-up does not run; the fragment gets what it
         * needs through getComponent instead.
         */
        @Override
        public void onCreate() {
        }

        @Override
        public AppComponent getComponent() {
            // Any subcomponent call whose first argument is an AuthenticationFragment is taken as
            // the injection call. Other calls are ignored, including calls without arguments,
            // which a proxy receives as null.
            InflightSubcomponent graph = fake(InflightSubcomponent.class, args -> {
                if (args != null && args[0] instanceof AuthenticationFragment) {
                    test.inject((AuthenticationFragment) args[0]);
                }
            });
            // Each AppComponent method returns graph when its return type accepts an
            // InflightSubcomponent and null otherwise, so whichever accessor the fragment uses to
            // reach the subcomponent gets the fake.
            return fake(AppComponent.class, args -> { }, graph);
        }
    }

    /** Hosts the screen without the main activity: its state and navigator are fakes. */
    public static class HostedFragment extends AuthenticationFragment {
        RecordingNavigator navigator;

        @Override
        public MainContract getMainActivityState() {
            // Each call on this state is swallowed and answered with null, as fake does for every
            // non-Object method.
            return fake(MainContract.class, args -> { });
        }

        @Override
        public FlightNavigator getNavigator() {
            return navigator;
        }
    }

    /**
     * Records each requested destination id, and BACK for a back step, instead of navigating.
     */
    static class RecordingNavigator extends FlightNavigator {
        final List<Integer> targets = new ArrayList<>();

        RecordingNavigator(Context context) {
            super(null, context);
        }

        @Override
        public boolean tryNavigate(int destinationId) {
            targets.add(destinationId);
            // Reports success so the screen carries on as if navigation had happened.
            return true;
        }

        @Override
        public void navigateBack() {
            targets.add(BACK);
        }

        @Override
        public int getCurrentDestinationId() {
            return -1;
        }
    }

    /**
     * Keeps the PIN in memory; tests set pin directly to represent a PIN saved earlier.
     */
    static class StoredPin extends CredentialsProvider {
        String pin;

        StoredPin() {
            super(null);
        }

        @Override
        public String getPin() {
            // An unsaved PIN is reported as an empty string, not null.
            return pin == null ? "" : pin;
        }

        @Override
        public void savePin(String pin) {
            this.pin = pin;
        }
    }

    private AppPreferences preferences;
    private StoredPin credentials;
    private FragmentActivity activity;

    /**
     * Builds a JDK dynamic proxy for an interface. equals compares identity, hashCode is 0 and
     * toString gives the interface name. Every other call passes its arguments to onCall and
     * returns the first extra value when the method's return type accepts it, else null.
     */
    @SuppressWarnings("unchecked")
    static <T> T fake(Class<T> type, java.util.function.Consumer<Object[]> onCall, Object... returned) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : type.getName();
            }
            onCall.accept(args);
            return returned.length > 0 && method.getReturnType().isInstance(returned[0]) ? returned[0] : null;
        });
    }

    @Before
    public void setUp() {
        // Must come before any fragment is shown, because TestApp.getComponent injects through
        // this field.
        TestApp.test = this;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The screen and the LockoutTimer write to this same store, so the counters and timer
        // flags the tests assert are the ones the screen wrote.
        preferences = new AppPreferences(activity.getSharedPreferences("auth_test", Context.MODE_PRIVATE));
        credentials = new StoredPin();
    }

    void inject(AuthenticationFragment fragment) {
        AuthenticationFragmentMembersInjector.injectSmartCredentials(fragment, credentials);
        AuthenticationFragmentMembersInjector.injectPreferences(fragment, preferences);
        // Reports no registered or valid fingerprint and never calls back, so no fingerprint
        // prompt can complete during a test.
        AuthenticationFragmentMembersInjector.injectFingerprintManager(fragment, new FingerprintHelper(null, null) {
            @Override
            public void authenticate(FingerprintCallback callback) {
            }

            @Override
            public boolean hasRegisteredFingerprint() {
                return false;
            }

            @Override
            public boolean hasValidFingerprint() {
                return false;
            }

            @Override
            public void cancel() {
            }
        });
        AuthenticationFragmentMembersInjector.injectDialogManager(fragment,
                new DialogManager(activity, activity.getSupportFragmentManager()));
        AuthenticationFragmentMembersInjector.injectAdjustTracker(fragment, new AdjustTracker(preferences) {
            @Override
            public void trackPinCreated() {
            }
        });
        AuthenticationFragmentMembersInjector.injectUiThreadPoster(fragment, new UiThreadPoster());
        // Built on the same preferences, so the lockout state the timer writes can be checked
        // through preferences.isTimerRunning and set up through setPinEndTime.
        AuthenticationFragmentMembersInjector.injectLockoutTimer(fragment, new LockoutTimer(preferences));
    }

    private HostedFragment show(AuthType authType) {
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // The fragment's view sits inside container, so a NavController lookup from that view
        // walks up the parents and finds this one.
        Navigation.setViewNavController(container, new NavController(activity));

        HostedFragment fragment = new HostedFragment();
        fragment.navigator = new RecordingNavigator(activity);
        Bundle args = new Bundle();
        // The screen reads its mode from this argument, keyed by the auth_type string resource.
        args.putSerializable(activity.getString(R.string.auth_type), authType);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, and idling the main looper then runs
        // whatever its start-up posted.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private void type(HostedFragment fragment, String pin) {
        // Indexed by digit value: '7' - '0' is 7, which selects button_seven. A non-digit
        // character would fall outside the array.
        int[] keys = {R.id.button_zero, R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four,
                R.id.button_five, R.id.button_six, R.id.button_seven, R.id.button_eight, R.id.button_nine};
        for (char digit : pin.toCharArray()) {
            fragment.requireView().findViewById(keys[digit - '0']).performClick();
        }
        // Advances the main looper clock by 300 ms after the last click, so work the screen delays
        // by up to that long runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void newPinIsSavedOnlyAfterAMatchingRepeat() {
        // START_APP with no stored PIN means enrolment: a PIN followed by its repeat.
        HostedFragment fragment = show(AuthType.START_APP);

        type(fragment, "123456");
        // A mismatched repeat saves nothing. Because the third entry below is saved, the screen
        // must have kept the first PIN and asked only for the repeat again.
        type(fragment, "654321");
        assertNull(credentials.pin);

        type(fragment, "123456");
        assertEquals("123456", credentials.pin);
        assertEquals("PIN", preferences.getAuthenticationMethod());
        // Exactly one navigation, to the login-option choice, and no back step.
        assertEquals(Arrays.asList(R.id.action_authenticationFragment_to_chooseLoginOptionFragment), fragment.navigator.targets);
    }

    @Test
    public void recheckCountsAWrongPinAndAcceptsTheStoredOne() {
        credentials.pin = "123456";
        preferences.setAuthenticationMethod("PIN");
        HostedFragment fragment = show(AuthType.RECHECK_PIN);

        type(fragment, "111111");
        // The counter holds tries left rather than failures: one wrong PIN takes it from 5 to 4,
        // and the message shows the same 4.
        assertEquals(4, preferences.getWrongPinTimes());
        assertEquals(activity.getString(R.string.attempts_left, 4), fragment.incorrectPinText.getText().toString());
        assertTrue(fragment.navigator.targets.isEmpty());

        type(fragment, "123456");
        // A correct PIN restores the full five tries, marks authentication as passed and leaves by
        // one back step.
        assertEquals(5, preferences.getWrongPinTimes());
        assertTrue(preferences.isPassedAuthentication());
        assertEquals(Arrays.asList(BACK), fragment.navigator.targets);
    }

    @Test
    public void fiveWrongPinsLockTheKeypadForFiveMinutes() {
        credentials.pin = "123456";
        preferences.setAuthenticationMethod("PIN");
        HostedFragment fragment = show(AuthType.RECHECK_PIN);
        View keypad = fragment.requireView().findViewById(R.id.pin_keypad_layout);

        // Four failures take the count from 5 to 1 without locking the keypad.
        for (int i = 0; i < 4; i++) {
            type(fragment, "000000");
        }
        assertEquals(View.VISIBLE, keypad.getVisibility());
        // The fifth failure starts the lockout: the keypad hides and a countdown shows in its
        // place.
        type(fragment, "000000");
        assertTrue(preferences.isTimerRunning());
        assertEquals(View.GONE, keypad.getVisibility());
        assertEquals(View.VISIBLE, fragment.countdownText.getVisibility());

        // 298 s after the lockout, plus the 0.3 s that type idled, is still inside the 300 s
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(298));
        assertEquals(View.GONE, keypad.getVisibility());

        // Three more seconds make about 301.3 s, past the five minutes, so the keypad returns with
        // five fresh tries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, keypad.getVisibility());
        assertEquals(5, preferences.getWrongPinTimes());
        type(fragment, "1");
        // A single digit typed after the lockout reaches the screen, since the cancel/delete link
        // is visible afterwards.
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.pin_cancel_delete_link).getVisibility());
    }

    @Test
    public void lockoutThatEndedWhileAwayGivesFiveNewTries() {
        credentials.pin = "123456";
        preferences.setAuthenticationMethod("PIN");
        // Saved state of a lockout still running when the screen was last left: no tries left, and
        // an end time one second in the past.
        preferences.setWrongPinTimes(0);
        preferences.setTimerRunning(true);
        preferences.setPinEndTime(System.currentTimeMillis() - 1_000L);

        HostedFragment fragment = show(AuthType.RECHECK_PIN);

        // Showing the screen is enough to notice the passed end time, restore five tries and show
        // the keypad, without advancing any clock.
        assertEquals(5, preferences.getWrongPinTimes());
        assertEquals(View.VISIBLE, fragment.requireView().findViewById(R.id.pin_keypad_layout).getVisibility());
    }
}
