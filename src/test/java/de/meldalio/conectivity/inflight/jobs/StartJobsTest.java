/*
 * Covers the app's first moments, one Phone per test: the splash, the consent screen and its
 * contact links, the tracking switch, the PIN and login choices, a refused sign-in, back
 * navigation from the tabs, and a new push token. Most tests store English before the Phone is
 * created; the back-navigation test taps view ids and runs in the German default. Checks read the
 * text dump of phone.screen(), the navigation destination, intents from phone.nextOpened(), and
 * values the app stored in shared preferences.
 */
package de.meldalio.conectivity.inflight.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.SwitchCompat;

import com.adjust.sdk.Adjust;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.launcher.Phone;
import de.meldalio.conectivity.inflight.util.adjust.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Start-up jobs, from MainActivity against the back-end stand-in, as a user does them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartJobsTest {

    /**
     * A settle follows each tap so the next check sees its result.
     */
    private static void tap(Phone phone, String target) {
        phone.tap(target);
        phone.settle(1500);
    }

    @Test
    public void firstRunGoesFromSplashThroughConsentAndAnalyticsToLoginChoice() {
        English.choose();
        Phone phone = new Phone("HomeNet");
        // The splash message is checked right after construction, before any settle; waitFor then
        // waits for the consent screen.
        assertTrue(phone.screen().contains(phone.activity.getString(R.string.splash_message)));
        assertTrue(phone.waitFor("Call us +49 69", 4000));

        // A tap on the phone number text must start a dial intent with exactly this tel: URI.
        phone.tapLink("+49 69 1234");
        Intent dial = phone.nextOpened();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+496912340567", dial.getDataString());
        phone.tapLink("privacy@inflight-app.test");
        // The mail link opens through a chooser whose EXTRA_INTENT holds the SENDTO intent with
        // the address.
        Intent mail = phone.nextOpened().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("privacy@inflight-app.test", mail.getData().getSchemeSpecificPart());

        tap(phone, "continue_btn");
        assertTrue(phone.screen().contains("Tracking tools"));
        SwitchCompat tracking = phone.activity.findViewById(R.id.tracking_tool_switch);
        // Switching tracking on must enable the Adjust SDK, and switching it off disables it
        // again.
        tap(phone, "tracking_tool_switch");
        assertTrue(tracking.isChecked());
        assertTrue(Adjust.isEnabled());
        tap(phone, "tracking_tool_switch");
        assertFalse(tracking.isChecked());
        assertFalse(Adjust.isEnabled());
        // getBoolean's default is true, so this passes only if the app stored opt_out_status as
        // false, not if it left the key unset.
        assertFalse(phone.application.getSharedPreferences("inflight shared prefs", Context.MODE_PRIVATE)
                .getBoolean("opt_out_status", true));

        tap(phone, "continue_btn");
        assertTrue(phone.screen().contains("Create a PIN"));
        // Skipping the PIN leads to the login choice with both the guest and the frequent flyer
        // option.
        tap(phone, "Skip");
        assertTrue(phone.screen().contains("Continue as guest"));
        assertTrue(phone.screen().contains("Sign in with your frequent flyer account"));
    }

    @Test
    public void rootedDeviceStaysOnSplash() {
        English.choose();
        // With "test-keys" as second argument the app must treat the device as rooted and stay on
        // the splash destination with the warning.
        Phone phone = new Phone("HomeNet", "test-keys");
        phone.settle(3000);
        assertTrue(phone.screen().contains("This app cannot be used on a rooted device."));
        assertEquals("splashFragment", phone.destination());
    }

    @Test
    public void refusedSignInSaysSo() {
        English.choose();
        Phone phone = new Phone("HomeNet");
        phone.settle(2500);
        tap(phone, "continue_btn");
        tap(phone, "continue_btn");
        tap(phone, "Skip");
        tap(phone, "mm_login_btn");
        // the sign-in page redirects back to the app with a code the stand-in does not know
        phone.go("inflightapp://callbackauth?code=unknown");
        phone.settle(2000);
        assertTrue(phone.screen().contains("The login did not succeed."));
    }

    @Test
    public void backOnATabShowsTheConsentWhoseBackLeavesTheApp() {
        // No English.choose, so the steps use view ids instead of labels.
        Phone phone = new Phone("HomeNet");
        phone.settle(2500);
        tap(phone, "continue_btn");
        tap(phone, "continue_btn");
        tap(phone, "pin_skip_layout");
        tap(phone, "login_guest_layout");
        tap(phone, "continue_btn");
        assertEquals("connectFragment", phone.destination());
        // Back on the connect tab leads to the consent destination, and back there finishes the
        // activity.
        phone.back();
        phone.settle(1000);
        assertEquals("consentFragment", phone.destination());
        phone.back();
        phone.settle(500);
        assertTrue(phone.activity.isFinishing());
    }

    @Test
    public void newPushTokenGoesToTheAnalyticsSdk() {
        Phone phone = new Phone("HomeNet");
        // setupService creates the messaging service directly; the new token must end up under
        // push_token in the adjust_preferences file.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-token-1");
        phone.settle(1000);
        assertEquals("push-token-1", phone.application.getSharedPreferences("adjust_preferences", Context.MODE_PRIVATE)
                .getString("push_token", null));
    }
}
