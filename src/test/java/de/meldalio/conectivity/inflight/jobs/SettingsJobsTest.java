/*
 * Walks a user through the settings and information screens, one Phone per test, and checks what
 * they show and which intents they send out. Two starters set the app up: guest passes the
 * first-run screens without a PIN and ends on the connect screen, while signedIn resets the back
 * end, signs the test user in through the login web view and opens Settings. Screens are checked
 * through the text dump of phone.screen(), outgoing intents through phone.nextOpened(), and some
 * views directly by id on phone.activity. Tests needing a fingerprint sensor or PDF rendering set
 * these up before the Phone is created.
 */
package de.meldalio.conectivity.inflight.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import biometrics.FingerprintSupport;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.data.local.StoredTariff;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.launcher.Phone;
import de.meldalio.conectivity.inflight.launcher.ShadowPdfRenderer;

import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.backend.BackendStandIn;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings and information jobs, from MainActivity against the back-end stand-in, as a user does them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp-mdpi")
public class SettingsJobsTest {

    /**
     * A settle follows each tap so the next check sees the screen the tap led to.
     */
    private static void tap(Phone phone, String target) {
        phone.tap(target);
        phone.settle(1500);
    }

    /** First run as a guest, up to the connect screen. */
    private static Phone guest(String ssid) {
        // English is stored before the Phone starts the app; the language test leaves it out to
        // see the German default.
        English.choose();
        Phone phone = new Phone(ssid);
        phone.settle(2500);
        // Two continue taps, Skip on the PIN screen, the guest login, then continue to the connect
        // screen.
        tap(phone, "continue_btn");
        tap(phone, "continue_btn");
        tap(phone, "Skip");
        tap(phone, "Continue as guest");
        tap(phone, "continue_btn");
        phone.settle(2000);
        return phone;
    }

    /** First run, signing in through the login web view with the stand-in's test user, up to settings. */
    private static Phone signedIn() throws IOException {
        // Reset first so the test user and its payment method exist again even after another test
        // deleted the account or the method.
        BackendStandIn.reset();
        English.choose();
        Phone phone = new Phone("HomeNet");
        phone.settle(2500);
        tap(phone, "continue_btn");
        tap(phone, "continue_btn");
        tap(phone, "Skip");
        tap(phone, "mm_login_btn");
        // The web view must be on the authorize page under Settings.IBS_URL before form fields are
        // sent.
        assertTrue(phone.screen().contains("[webview] page: " + Settings.IBS_URL + "authorize"));
        // A wrong password first: the page must show its error and stay open, so the second page
        // call goes to the same form.
        phone.page("username=test.user@mail.example", "password=wrong");
        assertTrue(phone.screen().contains("Wrong user or password"));
        phone.page("username=test.user@mail.example", "password=test-password");
        phone.settle(3000);
        tap(phone, "Settings");
        return phone;
    }

    @Test
    public void signedInSettingsShowTheAccountDeleteThePaymentMethodAndLogOut() throws IOException {
        Phone phone = signedIn();
        assertTrue(phone.screen().contains("[first_name_txt] Test"));
        assertTrue(phone.screen().contains("[email_txt] test.user@mail.example"));
        assertTrue(phone.screen().contains("Delete preferred payment method"));
        // Each of these actions opens a confirmation dialog that btn_positive confirms; the
        // payment option line must then be gone.
        tap(phone, "delete_payment_method_txt");
        tap(phone, "btn_positive");
        phone.settle(2000);
        assertTrue(!phone.screen().contains("Delete preferred payment method"));
        // Logging out is confirmed the same way and returns to the login choice.
        tap(phone, "Log out");
        tap(phone, "btn_positive");
        phone.settle(2000);
        assertTrue(phone.screen().contains("Continue as guest"));
    }

    @Test
    public void signedInUserDeletesTheAccount() throws IOException {
        Phone phone = signedIn();
        tap(phone, "delete_account_link");
        tap(phone, "btn_positive");
        phone.settle(2000);
        assertTrue(phone.screen().contains("Continue as guest"));
        // the account is gone from the back end: signing in with it is refused
        tap(phone, "mm_login_btn");
        phone.page("username=test.user@mail.example", "password=test-password");
        assertTrue(phone.screen().contains("Wrong user or password"));
    }

    @Test
    public void settingsLinksOpenImprintFaqAndConsent() {
        Phone phone = guest("HomeNet");
        tap(phone, "Settings");
        // A guest sees neither the logout nor the payment method option.
        assertTrue(!phone.screen().contains("Log out") && !phone.screen().contains("Delete preferred payment method"));
        tap(phone, "imprint_label_txt");
        // tapLink finds a link by its text; the phone number must start a dial intent.
        phone.tapLink("+49 69");
        assertEquals(Intent.ACTION_DIAL, phone.nextOpened().getAction());
        phone.tapLink("impressum@inflight-app.tst");
        // The mail link opens through a chooser: the opened intent carries the mail intent in
        // EXTRA_INTENT, and the address is its URI's scheme-specific part.
        assertEquals("impressum@inflight-app.tst", ((Intent) phone.nextOpened().getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        phone.tapLink("www.inflight.test");
        assertEquals("http://www.inflight.test", phone.nextOpened().getDataString());
        phone.tapLink("Example Road");
        // The postal address opens a geo: URI.
        assertTrue(phone.nextOpened().getDataString().startsWith("geo:"));
        phone.back();
        phone.settle(1000);

        tap(phone, "faq_txt");
        // The expected question is read from R.array.faq_questions, so the check follows whatever
        // text the first entry has.
        assertTrue(phone.screen().contains(phone.activity.getResources().getStringArray(R.array.faq_questions)[0]));
        phone.back();
        phone.settle(1000);

        tap(phone, "consent_txt");
        assertTrue(phone.screen().contains("Call us +49 69"));
        // a phone without a dialer: the phone links open nothing
        shadowOf(phone.activity.getApplication()).checkActivities(true);
        phone.tapLink("+49 69");
        phone.back();
        phone.settle(1000);
        tap(phone, "imprint_label_txt");
        phone.tapLink("+49 69");
        // The imprint still shows the number after the failed dial.
        assertTrue(phone.screen().contains("+49 69"));
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void termsAndPrivacyStatementAreDownloadedAndPaged() {
        Phone phone = guest("HomeNet");
        tap(phone, "Settings");
        tap(phone, "terms_conditions_txt");
        phone.settle(1500);
        assertEquals(1, ((ViewPager) phone.activity.findViewById(R.id.vertical_viewpager)).getAdapter().getCount());
        phone.back();
        phone.settle(1000);
        tap(phone, "privacy_statement_txt");
        phone.settle(1500);
        ViewPager pages = phone.activity.findViewById(R.id.vertical_viewpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(0, pages.getCurrentItem());
        // A vertical swipe of -400 on the pager must move it from page 0 to page 1.
        phone.swipeDown("vertical_viewpager", -400);
        phone.settle(1000);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void languageChoiceRestartsTheAppInEnglishAndBackInGerman() {
        // No English.choose here, so the app starts in German and the targets below are view ids
        // or German labels.
        Phone phone = new Phone("HomeNet");
        assertTrue(phone.waitFor("Fragen zum Datenschutz?", 4000));
        for (String target : new String[]{"continue_btn", "continue_btn", "pin_skip_layout", "login_guest_layout",
                "continue_btn", "Einstellungen"}) {
            tap(phone, target);
        }
        // The language row and the current choice, in German.
        assertTrue(phone.screen().contains("Sprache"));
        assertTrue(phone.screen().contains("[chosen_language_txt] Deutsch"));
        tap(phone, "language_layout");
        tap(phone, "English");
        // the app starts its activity again, which opens on the consent screen, now in English
        assertTrue(phone.waitFor("Questions about data protection?", 4000));
        // Only the consent screen comes back after the restart; one continue leads to the tabs,
        // whose Settings label is now English.
        tap(phone, "continue_btn");
        tap(phone, "Settings");
        assertTrue(phone.screen().contains("Language"));
        assertTrue(phone.screen().contains("[chosen_language_txt] English"));
        tap(phone, "language_layout");
        // Choosing German restarts the app again, with the German consent texts.
        tap(phone, "Deutsch");
        assertTrue(phone.waitFor("Fragen zum Datenschutz?", 4000));
        tap(phone, "continue_btn");
        tap(phone, "Einstellungen");
        assertTrue(phone.screen().contains("[chosen_language_txt] Deutsch"));
    }

    @Test
    public void pinAndFingerprintSwitches() {
        // The sensor is set before the Phone starts the app, so settings can offer the fingerprint
        // switch.
        FingerprintSupport.setDevice(true, true);
        Phone phone = guest("HomeNet");
        tap(phone, "Settings");
        // Switching the PIN on asks for a new code, entered twice below.
        tap(phone, "pin_switch");
        assertTrue(phone.screen().contains("Enter your new PIN."));
        for (int round = 0; round < 2; round++) {
            // Keys are tapped by their shown digit, with a short settle after each and a longer
            // one after each round of six.
            for (String digit : new String[]{"1", "2", "3", "4", "5", "6"}) {
                phone.tap(digit);
                phone.settle(200);
            }
            phone.settle(1500);
        }
        SwitchCompat pin = phone.activity.findViewById(R.id.pin_switch);
        // Both switches are read from the views themselves and must end up checked.
        assertTrue(pin.isChecked());
        tap(phone, "fingerprint_switch");
        SwitchCompat fingerprint = phone.activity.findViewById(R.id.fingerprint_switch);
        assertTrue(fingerprint.isChecked());
    }

    @Test
    public void debugScreenShowsThePackageStateAndSharesTheLog() throws ReflectiveOperationException {
        Phone phone = guest("HomeNet");
        tap(phone, "Settings");
        tap(phone, "debug_txt");
        // With nothing bought, the debug screen reports no active package and offers the log file.
        assertTrue(phone.screen().contains("[textview_description] No active package"));
        assertTrue(phone.screen().contains("Log file"));
        tap(phone, "Send");
        // Send goes through a chooser; the share intent is its EXTRA_INTENT, with ACTION_SEND and
        // a content: URI as the attached stream.
        Intent share = phone.nextOpened().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // a package bought now (stored through the screen's own credentials store) is active, and Delete removes it
        Fragment debug = phone.activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // The debug screen is the nav host's primary navigation fragment; setAccessible lets the
        // test read its private smartCredentials field, and a renamed field makes getDeclaredField
        // throw.
        Field credentials = debug.getClass().getDeclaredField("smartCredentials");
        credentials.setAccessible(true);
        ((CredentialsProvider) credentials.get(debug)).storeTariff(new StoredTariff("Mail & Surf 1h", 0, false, new Date(), null));
        // Going back and reopening the debug screen shows the stored state; the tap is not
        // followed by settle because waitFor polls for the text.
        phone.back();
        phone.settle(500);
        phone.tap("debug_txt");
        assertTrue(phone.waitFor("[textview_description] Active package", 3000));
        tap(phone, "Delete");
        // After Delete, the reopened screen must again report no package.
        phone.tap("debug_txt");
        assertTrue(phone.waitFor("[textview_description] No active package", 3000));
    }

    @Test
    public void airportChooserSearchesByNameAndCodeAndKeepsRecentChoices() {
        Phone phone = guest("HomeNet");
        tap(phone, "departure_text_view");
        tap(phone, "search_edit_text");
        // Searching "FRA" matches the airport code, so Frankfurt is listed and Munich is filtered
        // out.
        phone.type("FRA");
        phone.settle(1500);
        assertTrue(phone.screen().contains("Frankfurt (FRA)"));
        assertTrue(!phone.screen().contains("(MUC)"));
        tap(phone, "Frankfurt (FRA)");
        tap(phone, "arrival_text_view");
        // Before any typing the arrival chooser lists Munich, so its unfiltered list includes it.
        assertTrue(phone.screen().contains("Munich (MUC)"));
        tap(phone, "search_edit_text");
        // "New Y" matches by name; the choice fills the arrival field with the code "JFK" alone.
        phone.type("New Y");
        phone.settle(1500);
        assertTrue(phone.screen().contains("New York JFK (JFK)"));
        assertTrue(!phone.screen().contains("(MUC)"));
        tap(phone, "New York JFK (JFK)");
        assertTrue(phone.screen().contains("[arrival_text_view] field: \"JFK\""));
        tap(phone, "departure_text_view");
        // The departure chooser now shows a recent searches section, its label read from
        // R.string.recent_searches, with the earlier Frankfurt choice.
        assertTrue(phone.screen().contains("[recent_searched_label] " + phone.activity.getString(R.string.recent_searches)));
        assertTrue(phone.screen().contains("Frankfurt (FRA)"));
    }

    @Test
    public void productInformationListsTheCachedTariffs() {
        // Started on FlyNet, unlike the other tests here, so there are tariffs for the product
        // information to list.
        Phone phone = guest("FlyNet");
        phone.settle(2000);
        tap(phone, "info");
        phone.settle(1500);
        WebView web = phone.activity.findViewById(R.id.terms_and_conditions_web_view);
        // The product information goes into the web view through loadDataWithBaseURL; the
        // Robolectric shadow keeps the last such call, and its data is the HTML checked below.
        String html = shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Mail & Surf 1h") && html.contains("Up to 1 Mbit/s"));
    }
}
