/*
 * Tests which URLs the payment web view client takes over and what the presenter then does. setUp
 * inflates a real PaymentWebView and gives it a MainContract proxy. It then attaches a presenter
 * whose purchase use case and navigator are anonymous subclasses. All three write into the shared
 * calls list, in the order they are invoked. The tests pass URLs or an HTTP error straight to
 * PaymentWebViewClient and compare the whole recorded sequence, so the order of the entries
 * matters as much as their content.
 */
package de.meldalio.conectivity.inflight.payment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.webkit.WebResourceResponse;

import org.robolectric.RuntimeEnvironment;

import app.factory.ComponentFactory;
import app.presenter.MainContract;

import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.util.FlightNavigator;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import usecase.PaymentUseCase;

@RunWith(RobolectricTestRunner.class)
public class PaymentWebPresenterTest {

    /**
     * A return address carrying status=ok, which the first test expects to complete the purchase.
     */
    private static final String RETURN_URL = "https://www.app-portal.example/AndroidReturnTo?status=ok";

    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The name "Full flight" is the one that appears in the expected purchase entry.
     */
    private final TariffInfo tariff = new TariffInfo(7, "Full flight", false, 1000);
    private PaymentWebPresenter presenter;
    private PaymentWebViewClient client;

    @Before
    public void setUp() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        PaymentWebView view = new ComponentFactory(LayoutInflater.from(context)).newPaymentWebView(null);
        // Every MainContract call is logged by method name only and answered with null; arguments
        // are dropped, so a test can see that showMessageRes ran but not which message it showed.
        view.setPresenter((MainContract) Proxy.newProxyInstance(MainContract.class.getClassLoader(),
                new Class<?>[]{MainContract.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        // Only purchase is overridden, recording the tariff name and the reference id; the eight
        // constructor arguments are null.
        PaymentUseCase useCase = new PaymentUseCase(null, null, null, null, null, null, null, null) {
            @Override
            public void purchase(TariffInfo tariffInfo, String referenceId) {
                calls.add("purchase " + tariffInfo.getName() + " " + referenceId);
            }
        };
        // navigateBack is recorded as "back" instead of moving anywhere.
        FlightNavigator navigator = new FlightNavigator(null, context) {
            @Override
            public void navigateBack() {
                calls.add("back");
            }
        };
        // The call order sets the view, then the tariff with reference "ref-1", then the
        // navigator; the purchase entry expects that same reference.
        presenter = new PaymentWebPresenter(null, null, null, useCase, null, null);
        presenter.setView(view);
        presenter.setTariffInfo(tariff, "ref-1");
        presenter.attach(navigator, null);
        // The client wraps the same view, so its URL decisions reach this presenter.
        client = new PaymentWebViewClient(view);
    }

    @After
    public void tearDown() {
        // The default EventBus lives for the whole process, so the presenter is unregistered after
        // each test rather than left to receive later events.
        EventBus.getDefault().unregister(presenter);
    }

    @Test
    public void returnUrlCompletesThePurchaseInsteadOfLoading() {
        // True tells the WebView not to load the URL itself; the message is expected to be shown
        // before the purchase is made.
        assertTrue(client.shouldOverrideUrlLoading(null, RETURN_URL));

        assertEquals("[showMessageRes, purchase Full flight ref-1]", calls.toString());
    }

    @Test
    public void cancelUrlsGoBackAndProviderPagesLoad() {
        // A path ending in cancel and a cancelAndReturn=true query both navigate back, while the
        // plain checkout page returns false and records nothing, which gives exactly two "back"
        // entries.
        assertTrue(client.shouldOverrideUrlLoading(null, "https://pay.example/checkout/cancel"));
        assertTrue(client.shouldOverrideUrlLoading(null, "https://pay.example/checkout?cancelAndReturn=true"));
        assertFalse(client.shouldOverrideUrlLoading(null, "https://pay.example/checkout"));

        assertEquals("[back, back]", calls.toString());
    }

    @Test
    public void httpErrorWithoutBodyIsHandled() {
        // A 404 with a null data stream and null WebView and request arguments; the empty list
        // shows that nothing is reported for it.
        client.onReceivedHttpError(null, null, new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));

        assertEquals("[]", calls.toString());
    }
}
