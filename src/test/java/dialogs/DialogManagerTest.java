/*
 * Drives the payment page's SSL prompt through a real DialogManager on a Robolectric activity.
 * PaymentWebPresenter.onSslError shows a PromptDialog tagged "SSLErrorDialog", and the tests click
 * its buttons and check what the SslErrorHandler and the navigator were told. Every outcome is
 * appended to calls, so one string checks both content and order. Fragment transactions settle
 * only when the main looper is idled, which shownPrompt and press do. tearDown unregisters the
 * presenter from the default EventBus so later tests start without it.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.factory.ComponentFactory;

import de.meldalio.conectivity.inflight.R;
import de.meldalio.conectivity.inflight.payment.web.PaymentWebView;
import de.meldalio.conectivity.inflight.payment.web.PaymentWebPresenter;
import de.meldalio.conectivity.inflight.payment.web.PaymentWebPresenterFactory;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialog;
import de.meldalio.conectivity.inflight.util.FlightNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import usecase.PaymentUseCase;

/**
 * The payment page's certificate prompt, shown and answered through a real DialogManager.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    /**
     * Shared log for the handler and navigator fakes, with entries in call order.
     */
    private final List<String> calls = new ArrayList<>();
    private FragmentActivity activity;
    private DialogManager dialogManager;
    private PaymentWebPresenter presenter;

    /**
     * Records each answer instead of acting on a real SSL error.
     */
    private final SslErrorHandler handler = new SslErrorHandler() {
        @Override
        public void proceed() {
            calls.add("proceed");
        }

        @Override
        public void cancel() {
            calls.add("cancel");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialogManager = new DialogManager(activity, activity.getSupportFragmentManager());
        // The payment view is inflated through an AppCompat-themed wrapper around the activity.
        Context themed = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        PaymentWebView view = new ComponentFactory(LayoutInflater.from(themed)).newPaymentWebView(null);
        PaymentUseCase useCase = new PaymentUseCase(null, null, null, null, null, null, null, null);
        // Leaving the page is recorded instead of navigating anywhere.
        FlightNavigator navigator = new FlightNavigator(null, activity) {
            @Override
            public void navigateWithPortalFlags(int destinationId, boolean shouldShowPortal, boolean shouldShowVouchers) {
                calls.add("leave page");
            }
        };
        presenter = PaymentWebPresenterFactory.newInstance(dialogManager, null, null, useCase, null, null);
        presenter.setView(view);
        presenter.attach(navigator, null);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(presenter);
    }

    private PromptDialog shownPrompt() {
        // Idling runs pending fragment transactions, so the lookup by tag finds the dialog once it
        // is shown and returns null once it is dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        return (PromptDialog) activity.getSupportFragmentManager().findFragmentByTag("SSLErrorDialog");
    }

    private void press(DialogFragment dialog, int buttonId) {
        // Clicks a button inside the shown dialog, then idles so any dismissal it causes has
        // finished before the asserts.
        dialog.requireDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void positiveAnswerCancelsOnceAndClosesThePrompt() {
        presenter.onSslError(handler);
        PromptDialog prompt = shownPrompt();
        assertTrue(dialogManager.isDialogShown("SSLErrorDialog"));
        assertEquals("SSLErrorDialog", dialogManager.getCurrentDialogTag());

        View positive = prompt.requireDialog().findViewById(R.id.btn_positive);
        // Two clicks come before idling, yet the handler must get only one cancel, so a second tap
        // while the prompt closes has no effect.
        positive.performClick();
        positive.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[cancel]", calls.toString());
        assertFalse(dialogManager.isDialogShown("SSLErrorDialog"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SSLErrorDialog"));
    }

    @Test
    public void negativeAnswerLeavesThePageAndCancels() {
        presenter.onSslError(handler);

        press(shownPrompt(), R.id.btn_negative);

        // The page is left first, and then the handler is cancelled.
        assertEquals("[leave page, cancel]", calls.toString());
    }

    @Test
    public void storedPromptAnswersAgainAfterResetUnderItsOwnTag() {
        presenter.onSslError(handler);
        PromptDialog prompt = shownPrompt();
        press(prompt, R.id.btn_positive);

        // reset lets the same PromptDialog instance be shown again; showDialog without a tag is
        // expected to reuse "SSLErrorDialog", since shownPrompt looks it up under that tag.
        prompt.reset();
        dialogManager.showDialog(prompt);
        press(shownPrompt(), R.id.btn_positive);

        assertEquals("[cancel, cancel]", calls.toString());
    }

    @Test
    public void dismissDialogClosesTheShownPrompt() {
        presenter.onSslError(handler);
        shownPrompt();

        dialogManager.dismissDialog();

        assertNull(shownPrompt());
        // After dismissal the current tag reads as an empty string, not null.
        assertEquals("", dialogManager.getCurrentDialogTag());
    }
}
