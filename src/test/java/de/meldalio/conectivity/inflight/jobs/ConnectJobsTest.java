/*
 * Runs whole user journeys through the app on a simulated Phone against BackendStandIn. The
 * journeys cover onboarding as a guest or a signed-in user, tariff display and currency choice,
 * route search on the ground, portal navigation, payment by several methods, free vouchers,
 * disconnecting, and the advert tile. Helpers tap by view id or visible text, wait with see until
 * expected text appears, and settle the phone between steps. Every phone is tracked in STARTED and
 * left after each test, and BackendStandIn is reset before each phone starts.
 */
package de.meldalio.conectivity.inflight.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.backend.BackendStandIn;
import de.meldalio.conectivity.inflight.launcher.Phone;
import de.meldalio.conectivity.inflight.launcher.ShadowSoftKeyboard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The jobs of the connect tab, the payment web screen, its result and the portal tab, done as a
 * user does them from MainActivity (as a guest) against the back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ConnectJobsTest {
    /** The short/medium-haul tariff of the stand-in, under its English name. */
    private static final String TARIFF = "Mail & Surf 1h";

    private static final List<Phone> STARTED = new ArrayList<>();

    /** The app leaves the screen after each test, so its presenters stop listening (the event bus outlives a test). */
    @After
    public void stopApp() {
        // VoucherJobsTest.leave takes each phone off the screen; the list is then cleared so the
        // next test starts with none.
        for (Phone phone : STARTED) {
            VoucherJobsTest.leave(phone);
        }
        STARTED.clear();
    }

    /** Starts the phone on that Wi-Fi and walks through the first screens (as a guest) to the connect tab. */
    private static Phone connectTab(String ssid) {
        // The backend and the language are set up before the Phone exists, so the app starts
        // against them.
        BackendStandIn.reset();
        English.choose();
        Phone phone = new Phone(ssid);
        STARTED.add(phone);
        // Pairs of entries: first the text to wait for, then the id or text to tap, so the length
        // must stay even. This path ends on the connect tab as a guest.
        String[] shownThenTapped = {"[consent_body_txt]", "continue_btn", "Tracking tools", "continue_btn",
                "Create a PIN", "pin_skip_layout", "Continue as guest", "login_guest_layout", "as a guest", "continue_btn"};
        for (int i = 0; i < shownThenTapped.length; i += 2) {
            see(phone, shownThenTapped[i]);
            phone.tap(shownThenTapped[i + 1]);
            phone.settle(500);
        }
        return phone;
    }

    private static void see(Phone phone, String text) {
        // Polls for up to 15 seconds; on failure, the message names the current destination and
        // dumps the screen text.
        assertTrue("expected \"" + text + "\" on " + phone.destination() + ":\n" + phone.screen(), phone.waitFor(text, 15000));
    }

    /** The page in the web view sends the phone to that address (a link or a redirect). */
    private static void pageGoesTo(Phone phone, String url) {
        // A short settle lets the app react to the navigation before the next check.
        phone.go(url);
        phone.settle(500);
    }

    @Test
    public void inFlightTariffsShowWithPricesAndTheCurrencyPickerChangesThem() {
        Phone phone = connectTab("FlyNet");
        // Tapping the tariff unfolds it; picking USD in the currency spinner should change the
        // shown price from 4.95 EUR to 5.95 USD.
        see(phone, TARIFF);
        see(phone, "4.95 EUR");
        phone.tap(TARIFF);
        phone.settle(1500);
        phone.tap("currency_spinner");
        phone.settle(500);
        phone.tap("USD");
        phone.settle(500);
        see(phone, "[default_currency_content_text_view] 5.95 USD");
    }

    /** Picks the departure and arrival airports and starts the route search. */
    private static void searchRoute(Phone phone, String departure, String arrival) {
        // Each airport is awaited in the picker before it is tapped, and a settle follows so the
        // choice is applied.
        phone.tap("departure_text_view");
        see(phone, departure);
        phone.tap(departure);
        phone.settle(1000);
        phone.tap("arrival_text_view");
        see(phone, arrival);
        phone.tap(arrival);
        phone.settle(1000);
        phone.tap("search_wifi");
    }

    @Test
    public void onGroundTheRouteSearchGivesTheFlightTypeAndItsTariffs() {
        // On HomeNet, the test expects the route heading, the flight type, and the tariff with its
        // EUR price after the search.
        Phone phone = connectTab("HomeNet");
        searchRoute(phone, "Frankfurt (FRA)", "Munich (MUC)");
        see(phone, "Route FRA - MUC");
        see(phone, "Short / Medium-haul flight");
        see(phone, "[tariff_foreground_text_view] " + TARIFF);
        see(phone, "4.95 EUR");
    }

    @Test
    public void withoutLocationTheLocationPromptShows() {
        // <unknown ssid> is the value Android reports when it cannot read the network name; here
        // the search should end in the location prompt.
        Phone phone = connectTab("<unknown ssid>");
        searchRoute(phone, "Frankfurt (FRA)", "Munich (MUC)");
        see(phone, "Location is off");
    }

    @Test
    public void portalTabLoadsThePortalAndHandsALoginLinkToTheConnectTab() {
        Phone phone = connectTab("FlyNet");
        // The Portal tab should open flyNetFragment and load the FlyNet portal; sending the web
        // view to the login address should bring the user back to connectFragment.
        phone.tap("Portal");
        phone.settle(1500);
        assertEquals("flyNetFragment", phone.destination());
        see(phone, "[webview] page: http://v2.carrier-one.example");
        pageGoesTo(phone, "http://login.cabin-access.example/login");
        assertEquals("connectFragment", phone.destination());
    }

    @Test
    public void infoLinkOpensTheProductInformation() {
        Phone phone = connectTab("FlyNet");
        see(phone, TARIFF);
        // Once the tariff is listed, the info control should lead to productInformationFragment.
        phone.tap("info");
        phone.settle(1500);
        assertEquals("productInformationFragment", phone.destination());
    }

    /** Unfolds the tariff and scrolls down to its payment choice. */
    private static void unfoldTariff(Phone phone) {
        see(phone, TARIFF);
        phone.tap(TARIFF);
        phone.settle(2000);
        // Scrolls the nested scroll view by -400 so the payment options come into view.
        phone.swipeDown("nestedScrollView", -400);
        phone.settle(1000);
    }

    /** Unfolds the tariff, picks that payment, scrolls to Continue and fills the personal details. */
    private static void buy(Phone phone, String payment, String shownPayment) {
        unfoldTariff(phone);
        // The radio button picks the method; the selected-payment field should then show that
        // method's display name.
        phone.tap(payment);
        phone.settle(300);
        phone.tap("continue_payment_btn");
        see(phone, "[edittext_selected_payment] field: \"" + shownPayment);
        // Pairs of field id and text, tapped and typed in order.
        String[] fieldThenText = {"edittext_first_name", "Erika", "edittext_last_name", "Muster",
                "edittext_email", "erika@mail.example"};
        for (int i = 0; i < fieldThenText.length; i += 2) {
            phone.tap(fieldThenText[i]);
            phone.type(fieldThenText[i + 1]);
        }
        // Confirming the details should lead to the Choose payment screen, with a web page whose
        // address contains the pay/ref- path under Settings.baseUrl.
        phone.tap("btn_positive");
        see(phone, "[toolbar_title] Choose payment");
        see(phone, "[webview] page: " + Settings.baseUrl("pay/ref-"));
    }

    @Test
    public void payPalAndMilesOpenThePersonalDetailsThenThePaymentPageAndAnUnpaidPaymentFails() {
        Phone phone = connectTab("FlyNet");
        buy(phone, "paypal_radio_btn", "PayPal");
        // Back leaves the payment page so that a second method can be chosen on the same tariff.
        phone.back();
        buy(phone, "mm_radio_btn", "Redeem your miles");
        // The return address puts the app into its payment-in-progress state; nothing is marked
        // paid, so the status polling should end in Payment failed.
        pageGoesTo(phone, "https://www.app-portal.example/AndroidReturnTo");
        see(phone, "Payment in progress");
        // the app asks five times, three seconds apart, before it gives up on the unpaid payment
        assertTrue(phone.screen(), phone.waitFor("Payment failed", 25000));
    }

    @Test
    public void buyingByCardStaysUnpaidUntilPaidThenTheResultShowsAndCopiesTheVoucherCode() {
        Phone phone = connectTab("FlyNet");
        buy(phone, "card_radio_btn", "Credit card");
        pageGoesTo(phone, "https://www.app-portal.example/AndroidReturnTo");
        see(phone, "Payment in progress");
        assertEquals("paymentWebFragment", phone.destination());
        // Marking the latest reference as paid should let the polling end with a voucher code that
        // begins with PAID-.
        BackendStandIn.markPaid(BackendStandIn.lastReferenceId());
        see(phone, "[voucher_code_text_view] PAID-");
        phone.tap("copy_to_clipboard_btn");
        phone.settle(300);
        // After the copy button is tapped, the clipboard's first item must match the code shown on
        // screen.
        ClipboardManager clipboard = (ClipboardManager) phone.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(phone.screen(), phone.screen().contains("[voucher_code_text_view] "
                + clipboard.getPrimaryClip().getItemAt(0).getText()));
    }

    @Test
    public void pullToRefreshReloadsTheTariffs() {
        Phone phone = connectTab("FlyNet");
        see(phone, "4.95 EUR");
        // The session count before the pull, used to prove that the refresh opened exactly one
        // more session.
        int sessions = BackendStandIn.sessionsOpened();
        phone.swipe("swiperefresh", "down");
        // Waits up to five seconds, in 100 ms steps, until a new session has been opened and the
        // loading text is gone; the assertions after the loop then check both conditions.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                && (BackendStandIn.sessionsOpened() == sessions || phone.screen().contains("Loading packages")); ) {
            phone.settle(100);
        }
        assertEquals(sessions + 1, BackendStandIn.sessionsOpened());
        assertFalse(phone.screen(), phone.screen().contains("Loading packages"));
        see(phone, "4.95 EUR");
    }

    /** Starts the phone on that Wi-Fi, signs the stand-in's test user in on the web sign-in page, to the connect tab. */
    private static Phone signedInConnectTab(String ssid) throws IOException {
        BackendStandIn.reset();
        English.choose();
        Phone phone = new Phone(ssid);
        STARTED.add(phone);
        // Same onboarding as connectTab up to the guest choice, where mm_login_btn is tapped
        // instead to reach the web sign-in page; the array holds four pairs.
        String[] shownThenTapped = {"[consent_body_txt]", "continue_btn", "Tracking tools", "continue_btn",
                "Create a PIN", "pin_skip_layout", "Continue as guest", "mm_login_btn"};
        for (int i = 0; i < shownThenTapped.length; i += 2) {
            see(phone, shownThenTapped[i]);
            phone.tap(shownThenTapped[i + 1]);
            phone.settle(500);
        }
        // Fills the sign-in page with the test user's credentials, then waits three seconds for
        // the app to move on.
        phone.page("username=test.user@mail.example", "password=test-password");
        phone.settle(3000);
        return phone;
    }

    private static void requestFreeVoucher(Phone phone) {
        see(phone, "Free voucher");
        phone.tap("Free voucher");
        phone.settle(1500);
        phone.tap("request_promo_voucher_btn");
    }

    @Test
    public void aGuestIsShownTheFreeVoucherOnceAndRefusedTheSecondTime() {
        Phone phone = connectTab("FlyNet");
        // The first request should show code FREE-0001 with the sign-in hint; a second request
        // from the Connect tab should be refused.
        requestFreeVoucher(phone);
        see(phone, "Sign in at any time to see your vouchers on all your devices.");
        see(phone, "[voucher_code_text_view] FREE-0001");
        VoucherJobsTest.tab(phone, "Connect");
        requestFreeVoucher(phone);
        see(phone, "No more free vouchers are available.");
    }

    @Test
    public void signedInBuysByTheStoredPaymentHandleWhichFailsUnpaidAndSucceedsOncePaid() throws IOException {
        Phone phone = signedInConnectTab("FlyNet");
        unfoldTariff(phone);
        // A signed-in user sees the stored card handle VISA-1111, and Continue is tapped without
        // choosing a method or filling in any details.
        see(phone, "VISA-1111");
        phone.tap("continue_payment_btn");
        // the app asks six times, three seconds apart, before it gives up on the unpaid payment
        assertTrue(phone.screen(), phone.waitFor("Payment failed", 25000));
        // Keeps the unpaid reference id; after the snackbar button and a second Continue, it is
        // handed to VoucherJobsTest.paid.
        String unpaid = BackendStandIn.lastReferenceId();
        phone.tap("button_snackbar");
        phone.settle(500);
        phone.tap("continue_payment_btn");
        VoucherJobsTest.paid(phone, unpaid);
        see(phone, "Your voucher was added to your account.");
    }

    @Test
    public void signedInTheVouchersLinkOpensTheVouchersTab() throws IOException {
        Phone phone = signedInConnectTab("FlyNet");
        see(phone, TARIFF);
        phone.tap("view_vouchers_btn");
        phone.settle(1500);
        assertEquals("vouchersFragment", phone.destination());
    }

    private static void disconnect(Phone phone) {
        // Opens the end-session prompt from the network indicator and confirms it.
        phone.tap("button_network_indicator");
        see(phone, "Do you want to end your Wi-Fi session?");
        phone.tap("btn_positive");
        phone.settle(1000);
    }

    @Test
    public void theDisconnectPromptLogsOutOfTheWifiSessionWhichThenRefusesASecondLogout() {
        Phone phone = connectTab("FlyNet");
        see(phone, TARIFF);
        disconnect(phone);
        assertFalse(phone.screen(), phone.screen().contains("Disconnect failed"));
        // After a successful logout, the indicator should show the ic_status_no_internet drawable,
        // compared by its resource id.
        assertEquals(R.drawable.ic_status_no_internet, shadowOf(((ImageView) phone.activity
                .findViewById(R.id.button_network_indicator)).getDrawable()).getCreatedFromResId());
        // A second logout should fail and show Disconnect failed.
        disconnect(phone);
        see(phone, "Disconnect failed");
    }

    @Test
    @Config(shadows = ShadowSoftKeyboard.class)
    public void withARedeemedPlanTheAdvertOpensTheAdditionalServices() {
        Phone phone = connectTab("FlyNet");
        VoucherJobsTest.tab(phone, "Vouchers");
        // Redeeming DISCOUNT-1 on the Vouchers tab, confirming its use and completing payment
        // gives the redeemed plan that the advert needs.
        phone.tap("code_edit_text");
        phone.type("DISCOUNT-1");
        phone.tap("redeem_button");
        see(phone, "Use this voucher for");
        phone.tap("btn_positive");
        VoucherJobsTest.paid(phone);
        see(phone, "Voucher redeemed");
        VoucherJobsTest.tab(phone, "Connect");
        see(phone, "[visit_lufthansa_txt]");
        // Back on Connect, scrolling down brings the advert tile into reach, and tapping it should
        // open the additional-services page.
        phone.swipeDown("nestedScrollView", -400);
        phone.settle(1000);
        phone.tap("advertise_tile_img");
        phone.settle(300);
        assertEquals("https://www.airline.example/ch/en/additional-services",
                phone.nextOpened().getDataString());
    }
}
