package de.meldalio.conectivity.inflight.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import de.meldalio.conectivity.inflight.launcher.Phone;

import java.util.Collections;
import java.util.Map;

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
    /** The short/medium-haul tariff of the stand-in, under the app's default (German) name. */
    private static final String TARIFF = "Mail & Surf 1 Std.";

    /** Starts the phone on that Wi-Fi and walks through the first screens (as a guest) to the connect tab. */
    private static Phone connectTab(String ssid) {
        Phone phone = new Phone(ssid);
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
        assertTrue("expected \"" + text + "\" on " + phone.destination() + ":\n" + phone.screen(), phone.waitFor(text, 15000));
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null && found.isShown()) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page in the web view sends the phone to that address (a link or a redirect). */
    private static void pageGoesTo(Phone phone, final String url) {
        WebView view = webView(phone.activity.getWindow().getDecorView());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
        phone.settle(500);
    }

    private static String loadedUrl(Phone phone) {
        return shadowOf(webView(phone.activity.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void inFlightTariffsShowWithPricesAndTheCurrencyPickerChangesThem() {
        Phone phone = connectTab("FlyNet");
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
        Phone phone = connectTab("HomeNet");
        searchRoute(phone, "Frankfurt (FRA)", "München (MUC)");
        see(phone, "Route FRA - MUC");
        see(phone, "Short / Medium-haul flight");
        see(phone, "[tariff_foreground_text_view] " + TARIFF);
        see(phone, "4.95 EUR");
    }

    @Test
    public void withoutLocationTheLocationPromptShows() {
        Phone phone = connectTab("<unknown ssid>");
        searchRoute(phone, "Frankfurt (FRA)", "München (MUC)");
        see(phone, "Location is off");
    }

    @Test
    public void portalTabLoadsThePortalAndHandsALoginLinkToTheConnectTab() {
        Phone phone = connectTab("FlyNet");
        phone.tap("Portal");
        phone.settle(1500);
        assertEquals("flyNetFragment", phone.destination());
        assertTrue(loadedUrl(phone), loadedUrl(phone).startsWith("http://v2.carrier-one.example"));
        pageGoesTo(phone, "http://login.cabin-access.example/login");
        assertEquals("connectFragment", phone.destination());
    }

    @Test
    public void infoLinkOpensTheProductInformation() {
        Phone phone = connectTab("FlyNet");
        see(phone, TARIFF);
        phone.tap("info");
        phone.settle(1500);
        assertEquals("productInformationFragment", phone.destination());
    }
}
