/*
 * Drives the vouchers tab for guests and signed-in users: listing, adding, deleting and redeeming
 * codes, and how the list follows the Wi-Fi in use. Each starter resets the back end, stores
 * English, starts a Phone, records it in STARTED and walks the first-run screens before opening
 * the tab through tab. Redeeming waits on the back end: paid finds the registration the app has
 * just made and marks it paid. Besides the screen dump, some checks act on views directly or write
 * to the back end with post, and the @After method leaves every started phone.
 */
package de.meldalio.conectivity.inflight.jobs;

import android.app.Instrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.backend.BackendStandIn;
import de.meldalio.conectivity.inflight.launcher.Phone;
import de.meldalio.conectivity.inflight.launcher.ShadowSoftKeyboard;
import de.meldalio.conectivity.inflight.launcher.ShadowPdfRenderer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** The vouchers tab's jobs, from MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi", shadows = ShadowSoftKeyboard.class)
public class VoucherJobsTest {
    /** Started phones; each test's activity is stopped afterwards, so its screen leaves the shared event bus. */
    private static final List<Phone> STARTED = new ArrayList<>();

    /** The app leaves the screen (paused and stopped, as when the user leaves it). */
    static void leave(Phone phone) {
        // Pause comes before stop, the order in which a screen is left; the decor view is hidden
        // too, and a short settle lets the app handle the calls. PinJobsTest uses this as well.
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(phone.activity);
        instrumentation.callActivityOnStop(phone.activity);
        phone.activity.getWindow().getDecorView().setVisibility(View.GONE);
        phone.settle(200);
    }

    @After
    public void stopApp() {
        // Leaves every phone started in this test and empties the list, so the next test starts
        // with none.
        for (Phone phone : STARTED) {
            leave(phone);
        }
        STARTED.clear();
    }

    /**
     * A settle follows each tap so the next check sees its result.
     */
    private static void tap(Phone phone, String target) {
        phone.tap(target);
        phone.settle(1500);
    }

    /** Opens a bottom tab (a touch on the tab bar does not reach the tab under Robolectric; see report). */
    static void tab(Phone phone, String title) {
        // Looks inside the bottom navigation for views showing the title and clicks the first; if
        // none has that text, found.get(0) throws.
        ViewGroup tabs = phone.activity.findViewById(R.id.bottom_navigation_view);
        ArrayList<View> found = new ArrayList<>();
        tabs.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        phone.settle(2000);
    }

    /** First start as a guest without a PIN, then the vouchers tab. */
    private static Phone guestVouchers(String ssid) {
        // Reset first so vouchers, payments and references from earlier tests are gone.
        BackendStandIn.reset();
        English.choose();
        Phone phone = new Phone(ssid);
        // Recorded so stopApp can leave this phone.
        STARTED.add(phone);
        phone.settle(2500);
        tap(phone, "continue_btn");
        tap(phone, "continue_btn");
        tap(phone, "Skip");
        tap(phone, "Continue as guest");
        tap(phone, "continue_btn");
        phone.settle(2000);
        tab(phone, "Vouchers");
        return phone;
    }

    /** Types the code into the redeem form's field (its old text deleted first) and taps Redeem. */
    private static void enterCode(Phone phone, String code) {
        tap(phone, "code_edit_text");
        ((EditText) phone.activity.findViewById(R.id.code_edit_text)).getText().clear();
        phone.type(code);
        tap(phone, "redeem_button");
    }

    private static final String GROUND_FOOTER = "Vouchers can be redeemed once you are connected to the on-board Wi-Fi.";

    /** The back end takes the payment of the registration the app has just made (a test's own call). */
    static void paid(Phone phone) {
        // With null as the earlier reference, this waits until any registration exists.
        paid(phone, null);
    }

    /** Like paid(phone), for a registration made after the one with that reference. */
    static void paid(Phone phone, String earlier) {
        // Polls for up to five seconds, settling 100 at a time, until the last reference differs
        // from earlier; e.g. a registration appearing after 300 ends the loop after three rounds.
        // Past the deadline markPaid is still called with whatever reference is last.
        long end = System.currentTimeMillis() + 5000;
        while (Objects.equals(BackendStandIn.lastReferenceId(), earlier) && System.currentTimeMillis() < end) {
            phone.settle(100);
        }
        BackendStandIn.markPaid(BackendStandIn.lastReferenceId());
    }

    /** The Redeem link in the list row of that voucher code. */
    private static View redeemLinkOf(Phone phone, String code) {
        // Only rows the list currently holds as children are searched.
        ViewGroup list = phone.activity.findViewById(R.id.vouchers_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView codeView = list.getChildAt(i).findViewById(R.id.voucher_code_text_view);
            if (codeView != null && codeView.getText().toString().equals(code)) {
                return list.getChildAt(i).findViewById(R.id.redeem_text_link);
            }
        }
        throw new AssertionError("no row for " + code + " in:\n" + phone.screen());
    }

    /** Sends a form or JSON body to the back-end stand-in; returns the connection (redirects not followed). */
    private static HttpURLConnection post(String path, String contentType, String body) throws IOException {
        // With redirects off, a redirect reply comes back to the caller as it is.
        HttpURLConnection connection = (HttpURLConnection) new URL(Settings.baseUrl(path)).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", contentType);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the body and waits for the reply before the connection is
        // returned.
        connection.getResponseCode();
        return connection;
    }

    /** First start on the given Wi-Fi without a PIN, signs the test user in on the web sign-in page, then the vouchers tab. */
    private static Phone signedInVouchers(String ssid) throws IOException {
        // Same reset and English setup as guestVouchers, then the sign-in form with the correct
        // password.
        BackendStandIn.reset();
        English.choose();
        Phone phone = new Phone(ssid);
        STARTED.add(phone);
        phone.settle(2500);
        tap(phone, "continue_btn");
        tap(phone, "continue_btn");
        tap(phone, "Skip");
        tap(phone, "mm_login_btn");
        phone.page("username=test.user@mail.example", "password=test-password");
        phone.settle(3000);
        tab(phone, "Vouchers");
        phone.settle(2000);
        return phone;
    }

    /** The add dialog: code and name typed, then Add voucher. */
    private static void addVoucher(Phone phone, String code, String name) {
        tap(phone, "Add");
        tap(phone, "code_edit_text");
        phone.type(code);
        // The name is optional: null leaves its field untouched.
        if (name != null) {
            tap(phone, "voucher_name_edit_text");
            phone.type(name);
        }
        // No settle after the positive button; callers wait for the expected message with waitFor.
        phone.tap("btn_positive");
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void signedInListSplitsByFlightRefreshesOnPullAndLinksTheDataPrivacy() throws Exception {
        Phone phone = signedInVouchers("FlyNet");
        assertTrue(phone.waitFor("VOUCHER-A", 5000));
        assertFalse(phone.screen().contains("Vouchers for other flights"));
        // Adds a long-haul voucher LONG-1 to customer-1's attributes on the back end, outside the
        // app, so only a refresh can bring it in.
        post("ibs/10000381/customers/customer-1/attributes/", "application/json",
                "{\"vouchers\":{\"LONG-1\":\"LONG-1\"},\"LONG-1\":{\"code\":\"LONG-1\",\"pin\":\"Stream Full Flight\","
                        + "\"purchaseTime\":\"20261202101500\",\"flightType\":\"longhaul_flight\"}}");
        // A pull on swipeRefresh must load it and split the list into active vouchers and those
        // for other flights.
        phone.swipe("swipeRefresh", "down");
        assertTrue(phone.waitFor("LONG-1", 5000));
        assertTrue(phone.screen().contains("Vouchers for other flights"));
        assertTrue(phone.screen().contains("Active vouchers"));
        tap(phone, "info");
        assertEquals("privacyFragment", phone.destination());
    }

    @Test
    public void signedInAddsVouchersWithTheirMessagesAndDeletesOne() throws IOException {
        Phone phone = signedInVouchers("FlyNet");
        assertTrue(phone.waitFor("VOUCHER-A", 5000));
        // An empty code, an invalid code and an existing code each give their own message; the
        // first two dialogs are closed with btn_negative.
        addVoucher(phone, "", null);
        assertTrue(phone.waitFor("Please enter a voucher code.", 2000));
        tap(phone, "btn_negative");
        addVoucher(phone, "no!", null);
        assertTrue(phone.waitFor("This voucher code is not valid.", 2000));
        tap(phone, "btn_negative");
        addVoucher(phone, "VOUCHER-A", null);
        assertTrue(phone.waitFor("This voucher has already been added.", 5000));
        // A new code with a name must appear in the list together with that name.
        addVoucher(phone, "NEWCODE-1", "Trip home");
        assertTrue(phone.waitFor("NEWCODE-1", 5000));
        assertTrue(phone.screen().contains("Trip home"));
        tap(phone, "more_options");
        tap(phone, "Delete voucher");
        phone.settle(2000);
        // split with limit -1 keeps trailing empty parts, so n occurrences of the id give n + 1
        // parts; one row left gives 2 parts, minus 1 = 1.
        assertEquals(1, phone.screen().split("\\[voucher_code_text_view\\]", -1).length - 1);
    }

    @Test
    public void signedInListSwitchesBetweenGroundAndInFlightModeWithTheWifi() throws IOException {
        Phone phone = signedInVouchers("HomeNet");
        assertTrue(phone.waitFor("VOUCHER-A", 5000));
        assertTrue(phone.screen().contains(GROUND_FOOTER));
        // Moving to FlyNet must drop the ground footer and moving back to HomeNet must show it
        // again; the screen dump serves as failure message.
        phone.ssid("FlyNet");
        phone.settle(3000);
        assertFalse(phone.screen(), phone.screen().contains(GROUND_FOOTER));
        phone.ssid("HomeNet");
        phone.settle(3000);
        assertTrue(phone.screen(), phone.screen().contains(GROUND_FOOTER));
    }

    @Test
    public void signedInRedeemsAnAddedDiscountCodeOncePaid() throws IOException {
        Phone phone = signedInVouchers("FlyNet");
        assertTrue(phone.waitFor("VOUCHER-A", 5000));
        addVoucher(phone, "DISCOUNT-1", null);
        // Settles so the added row is in the list before its Redeem link is looked up.
        phone.settle(2000);
        redeemLinkOf(phone, "DISCOUNT-1").performClick();
        assertTrue(phone.screen(), phone.waitFor("Use this voucher for Mail & Surf", 5000));
        tap(phone, "btn_positive");
        // paid marks the new registration as paid, after which the success message must appear
        // within eight seconds.
        paid(phone);
        assertTrue(phone.screen(), phone.waitFor("Voucher redeemed", 8000));
    }

    @Test
    public void aGuestRedeemThatStaysUnpaidEndsInConnectionFailedAndTheConnectTabLoadsAgain() {
        Phone phone = guestVouchers("FlyNet");
        enterCode(phone, "DISCOUNT-1");
        assertTrue(phone.waitFor("Use this voucher for Mail & Surf", 5000));
        tap(phone, "btn_positive");
        // the app asks five times, three seconds apart, before it gives up on the unpaid payment
        assertTrue(phone.screen(), phone.waitFor("Connection failed", 25000));
        assertFalse(phone.screen(), phone.screen().contains("Voucher redeemed"));
        tab(phone, "Connect");
        // Polls up to 50 times 100 for the loading text to go, then it must be gone and the 4.95
        // EUR price shown.
        for (int i = 0; i < 50 && phone.screen().contains("Loading packages"); i++) {
            phone.settle(100);
        }
        assertFalse(phone.screen(), phone.screen().contains("Loading packages"));
        assertTrue(phone.screen(), phone.waitFor("4.95 EUR", 5000));
    }

    @Test
    public void guestRedeemsADiscountCodeIntoItsTariffOncePaid() {
        Phone phone = guestVouchers("FlyNet");
        // An empty code and "no!" must each show their message on the form before the valid code
        // is entered.
        enterCode(phone, "");
        assertTrue(phone.screen().contains("Please enter a voucher code."));
        enterCode(phone, "no!");
        assertTrue(phone.screen().contains("This voucher code is not valid."));
        enterCode(phone, "DISCOUNT-1");
        assertTrue(phone.waitFor("Use this voucher for Mail & Surf", 5000));
        tap(phone, "btn_positive");
        paid(phone);
        assertTrue(phone.waitFor("Voucher redeemed", 8000));
        // A paid guest redeem also connects the phone.
        assertTrue(phone.screen().contains("You are now connected."));
    }
}
