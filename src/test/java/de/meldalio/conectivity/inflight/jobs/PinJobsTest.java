/*
 * Drives the PIN lock through whole user journeys on one Phone per test: a first start up to PIN
 * creation, enrolment, guest sign-in, then a new start of the app where the lock is checked. Each
 * test builds its Phone through firstStart, which also records it in current so the @After method
 * can pause and stop its activity with VoucherJobsTest.leave. Digits are entered by tapping the
 * keypad ids held in KEYS. Screens are checked through the text dump of phone.screen() and the
 * navigation destination name, and fingerprint tests answer the prompt through
 * FingerprintAuthenticator.
 */
package de.meldalio.conectivity.inflight.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import biometrics.FingerprintSupport;

import de.meldalio.conectivity.inflight.launcher.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import platform.FingerprintAuthenticator;

/** The PIN screen's jobs, from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class PinJobsTest {
    /** The running phone; stopped after each test, so its screen leaves the shared event bus. */
    private static Phone current;

    /**
     * Runs after each test so the phone from firstStart is paused and stopped the same way the
     * voucher tests leave theirs; every test here calls firstStart, so current is set by then.
     */
    @After
    public void stopApp() {
        VoucherJobsTest.leave(current);
    }
    /**
     * Keypad view ids in digit order, so index n holds the id of the key for digit n.
     */
    private static final String[] KEYS = {"button_zero", "button_one", "button_two", "button_three", "button_four",
            "button_five", "button_six", "button_seven", "button_eight", "button_nine"};

    /**
     * A settle follows every single tap so the next assertion sees the screen the tap led to.
     */
    private static void tap(Phone phone, String target) {
        phone.tap(target);
        phone.settle(1500);
    }

    /**
     * Each character picks its key by digit - '0', e.g. '7' - '0' = 7 gives "button_seven"; a
     * non-digit character falls outside the ten entries and throws. The digits are tapped back to
     * back and settle runs once after the whole code.
     */
    private static void pin(Phone phone, String digits) {
        for (char digit : digits.toCharArray()) {
            phone.tap(KEYS[digit - '0']);
        }
        phone.settle(1000);
    }

    /** First start up to the PIN screen (fingerprint sensor as given). */
    private static Phone firstStart(boolean fingerprint) {
        // Set before the Phone is created so the app sees this fingerprint setting from its first
        // start; the one flag is passed for both arguments.
        FingerprintSupport.setDevice(fingerprint, fingerprint);
        English.choose();
        Phone phone = new Phone("HomeNet");
        // Recorded so stopApp can stop this phone after the test.
        current = phone;
        phone.settle(2500);
        // Two continue taps pass the screens before PIN creation; the assertion stops the test
        // early if that path changes.
        tap(phone, "continue_btn");
        tap(phone, "continue_btn");
        assertTrue(phone.screen().contains("Create a PIN"));
        return phone;
    }

    /** From the login options on as a guest, then the next start of the app. */
    private static Phone guestAndRestart(Phone phone) {
        // waitFor rather than a plain screen check, since the login options may need longer than
        // the settle after the PIN step.
        assertTrue(phone.waitFor("Continue as guest", 3000));
        tap(phone, "Continue as guest");
        tap(phone, "continue_btn");
        phone.settle(2000);
        return restart(phone);
    }

    /** The app is closed and opened again from its launcher icon. */
    private static Phone restart(Phone phone) {
        // The lock is checked only on a new start, which is why the tests restart before asserting
        // the locked screen.
        phone.restart();
        phone.settle(2500);
        return phone;
    }

    @Test
    public void enrolRefusesMismatchAndRechecksAtNextStart() {
        Phone phone = firstStart(false);
        pin(phone, "123456");
        // The first entry leads to the repeat step, and a mismatched repeat keeps the user there
        // without saving either code.
        assertTrue(phone.screen().contains("Repeat your PIN"));
        pin(phone, "654321");
        assertTrue(phone.screen().contains("Repeat your PIN"));
        pin(phone, "123456");
        phone = guestAndRestart(phone);
        assertTrue(phone.screen().contains("Enter your PIN."));
        pin(phone, "111111");
        // One wrong code leaves four attempts, so five tries are allowed in all; the lockout test
        // below relies on that count.
        assertTrue(phone.screen().contains("Wrong PIN. Attempts left: 4."));
        pin(phone, "123456");
        assertNotEquals("authenticationFragment", phone.destination());
    }

    @Test
    public void skipLeavesTheAppUnlocked() {
        Phone phone = firstStart(false);
        // Skipping creation stores no PIN, so no PIN prompt may appear after the restart.
        tap(phone, "Skip");
        phone = guestAndRestart(phone);
        assertNotEquals("authenticationFragment", phone.destination());
        assertFalse(phone.screen().contains("Enter your PIN"));
    }

    @Test
    public void fiveWrongPinsLockFiveMinutesAlsoAfterRestart() {
        Phone phone = firstStart(false);
        pin(phone, "123456");
        pin(phone, "123456");
        phone = guestAndRestart(phone);
        for (int i = 0; i < 5; i++) {
            pin(phone, "999999");
        }
        assertTrue(phone.screen().contains("Too many wrong PINs. Try again in 5 minutes."));
        // The screen dump names views by id in brackets, so a missing "[button_one]" means the
        // keypad is hidden while locked.
        assertFalse(phone.screen().contains("[button_one]"));
        // The lockout and its message must survive a restart of the app.
        phone = restart(phone);
        assertTrue(phone.screen().contains("Too many wrong PINs. Try again in 5 minutes."));
        assertFalse(phone.screen().contains("[button_one]"));
    }

    @Test
    public void changeThenDisablePinInSettings() {
        Phone phone = firstStart(false);
        pin(phone, "123456");
        pin(phone, "123456");
        assertTrue(phone.waitFor("Continue as guest", 3000));
        tap(phone, "Continue as guest");
        tap(phone, "continue_btn");
        phone.settle(2000);
        tap(phone, "Settings");
        // Changing the PIN asks for the current code first, then the new one twice.
        tap(phone, "change_pin_code_txt");
        assertTrue(phone.screen().contains("Enter your PIN."));
        pin(phone, "123456");
        assertTrue(phone.screen().contains("Enter your new PIN."));
        pin(phone, "222222");
        pin(phone, "222222");
        assertEquals("userSettingsFragment", phone.destination());
        // Switching the PIN off asks for the code; the old 123456 must now be refused and only
        // 222222 accepted.
        tap(phone, "pin_switch");
        pin(phone, "123456");
        assertTrue(phone.screen().contains("Wrong PIN"));
        pin(phone, "222222");
        assertEquals("userSettingsFragment", phone.destination());
        phone = restart(phone);
        assertNotEquals("authenticationFragment", phone.destination());
    }

    @Test
    public void fingerprintOfferThenCancelAndUnlock() {
        Phone phone = firstStart(true);
        pin(phone, "123456");
        pin(phone, "123456");
        // The offer follows enrolment here because firstStart(true) gave the device a sensor.
        assertTrue(phone.screen().contains("Use fingerprint?"));
        tap(phone, "Yes");
        phone = guestAndRestart(phone);
        assertTrue(phone.screen().contains("Enter your PIN or use your fingerprint."));
        // pressCancel must report true, so a fingerprint prompt is already open at the locked
        // start; cancelling it leaves the user on the authentication screen.
        assertTrue(FingerprintAuthenticator.pressCancel());
        phone.settle(1000);
        assertEquals("authenticationFragment", phone.destination());
        // The icon opens the prompt again, and a matching touch unlocks the app.
        tap(phone, "pin_fingerprint_icon");
        assertTrue(FingerprintAuthenticator.touch(true));
        phone.settle(1500);
        assertNotEquals("authenticationFragment", phone.destination());
    }
}
