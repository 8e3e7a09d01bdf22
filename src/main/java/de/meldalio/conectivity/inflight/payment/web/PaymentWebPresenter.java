/*
 * Drives the payment web page. It watches the URLs the page moves to and starts the purchase when
 * the page reaches the app's return address. It also reacts to purchase results, SSL errors, load
 * timeouts and dialog answers. setView must come before loadUrl and attach. attach registers the
 * presenter as web view listener, EventBus subscriber and payment use-case callback, and release
 * undoes all three. Dialog answers arrive through EventBus and are told apart by tag, so the tags
 * given to showPromptDialog must equal those checked in onEvent.
 */
package de.meldalio.conectivity.inflight.payment.web;

import android.text.TextUtils;
import android.webkit.SslErrorHandler;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialogEvent;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.util.FlightNavigator;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import dialogs.DialogManager;

import events.ConnectionEvent;

import javax.inject.Inject;

import app.presenter.MainContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import usecase.PaymentUseCase;

public class PaymentWebPresenter implements PaymentWebView.PaymentWebCallbacks, PaymentUseCase.Callback
{
    private final EventBus eventBus = EventBus.getDefault();
    private final DialogManager dialogManager;
    private final SnackbarManager errorHandler;
    private final ErrorMapper requestErrorMapper;
    private final PaymentUseCase paymentUseCase;
    private final AppPreferences settings;
    private final AdjustTracker adjustTracker;
    /**
     * The navigator and the location dialog handler are set only by attach, so both are null
     * before it.
     */
    private FlightNavigator dialogNavigator;
    private MainContract locationDialogHandler;
    /**
     * Holds the handler of the latest SSL error until the user answers the SSL dialog.
     */
    private SslErrorHandler sslErrorHandler;

    /**
     * Set by setView, and every method that uses it assumes that call came first.
     */
    private PaymentWebView webView;
    private TariffInfo tariffInfo;
    private String referenceId;

    @Inject
    PaymentWebPresenter
    (
        DialogManager dialogManager,
        SnackbarManager errorHandler,
        ErrorMapper requestErrorMapper,
        PaymentUseCase paymentUseCase,
        AppPreferences settings,
        AdjustTracker adjustTracker
    )
    {
        this.dialogManager = dialogManager;
        this.errorHandler = errorHandler;
        this.requestErrorMapper = requestErrorMapper;
        this.paymentUseCase = paymentUseCase;
        this.settings = settings;
        this.adjustTracker = adjustTracker;
    }

    public void setTariffInfo(TariffInfo tariffInfo, String referenceId) {
        this.tariffInfo = tariffInfo;
        this.referenceId = referenceId;
    }

    public void setView(PaymentWebView webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void attach(FlightNavigator navigator, MainContract mainContract)
    {
        dialogNavigator = navigator;
        locationDialogHandler = mainContract;
        this.webView.addListener(this);
        eventBus.register(this);
        paymentUseCase.addCallback(this);
    }


    public void onBackPressed()
    {
        // Back first walks the page's own history and leaves the screen only when there is none
        // left.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            dialogNavigator.navigateBack();
        }
    }

    public void release()
    {
        webView.removeListener(this);
        eventBus.unregister(this);
        // Unregistering mirrors attach, so no callbacks reach this presenter after the screen
        // stops.
        paymentUseCase.removeCallback(this);
        webView.pausePresenter();
        errorHandler.dismissSnackbar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event)
    {
        if (event instanceof PromptDialogEvent)
        {
            final PromptDialogEvent eventDialog = (PromptDialogEvent) event;
            String tag =  eventDialog.getTag();
            // Events without a tag are ignored.
            if (TextUtils.isEmpty(tag))
            {
                return;
            }

            PromptDialogEvent.Button button = eventDialog.getButton();

            // Both SSL dialog answers call cancel on the stored handler, and only the negative one
            // also navigates to the connect screen. The SSL tag is matched ignoring case, the
            // location tag exactly.
            if (tag.equalsIgnoreCase("SSLErrorDialog") && button == PromptDialogEvent.Button.POSITIVE)
            {
                if(sslErrorHandler != null)
                {
                    sslErrorHandler.cancel();
                }
            }
            else if (tag.equalsIgnoreCase("SSLErrorDialog") && button == PromptDialogEvent.Button.NEGATIVE)
            {
                dialogNavigator.navigateWithPortalFlags(R.id.action_paymentWebFragment_to_connectFragment, false, false);
                if(sslErrorHandler != null)
                {
                    sslErrorHandler.cancel();
                }
            }
            else if (tag.equals("LocationDisabledDialog") && button == PromptDialogEvent.Button.NEGATIVE)
            {
                locationDialogHandler.onLocationDialogDeclined();
            }
            else if (tag.equals("LocationDisabledDialog") && button == PromptDialogEvent.Button.POSITIVE)
            {
                locationDialogHandler.onLocationDialogAccepted();
            }
        }
        else if (event instanceof ConnectionEvent)
        {
            // Any connection event closes the payment screen.
            dialogNavigator.navigateBack();
        }
    }

    @Override
    public void onUrlLoading(String url)
    {
        if (url != null) {
            // Cancel markers are checked first, so a return URL that also contains "/cancel"
            // counts as a cancel. Any other URL triggers nothing here.
            if (url.contains("/cancel") || url.contains("cancelAndReturn=true")) {
                dialogNavigator.navigateBack();
            } else if (url.startsWith("https://www.app-portal.example/AndroidReturnTo")) {
                webView.showProgress();
                // The purchase uses the tariff and reference id stored by setTariffInfo.
                paymentUseCase.purchase(tariffInfo, referenceId);
            }
        }
    }

    @Override
    public void onSslError(SslErrorHandler handler) {
        this.sslErrorHandler = handler;
        // The handler is kept so the answer to this dialog, handled in onEvent, can act on it.
        dialogManager.showPromptDialog("SSLErrorDialog");
    }

    @Override
    public void onNavigateBack()
    {
        dialogNavigator.navigateWithPortalFlags(R.id.action_paymentWebFragment_to_connectFragment, false, false);
    }

    @Override
    public void onPaymentError(PaymentUseCase.PaymentResult result) {
        webView.resumePresenter();
        // A missing location gets a dialog, and every other error type becomes a snackbar through
        // the error mapper.
        if (result.getErrorType() == RequestErrorType.LOCATION_NOT_AVAILABLE) {
            dialogManager.showPromptDialog("LocationDisabledDialog");
        } else {
            errorHandler.showSnackbar(requestErrorMapper.toSnackbarState(result.getErrorType()));
        }
    }

    @Override
    public void onPaymentSuccess(PaymentUseCase.PaymentResult result) {
        String code = result.getResponse().getDiscountCode();
        int subTitle;
        // Without a discount code the plain thank-you text is used. With a code, the text depends
        // on whether the user is logged in.
        if (TextUtils.isEmpty(code)) {
            subTitle = R.string.thanks_for_purchase_details;
        } else if (settings.isUserLoggedIn()) {
            subTitle = R.string.voucher_for_next_flight_logged_in;
        } else {
            subTitle = R.string.voucher_sent_to_email;
        }
        // tariffInfo must not be null here, or this throws NullPointerException.
        adjustTracker.trackTariffBooked(tariffInfo.getName(), false);


        // A successful result can still carry an error type, and VOUCHER_NOT_ADDED is passed on as
        // a flag to the voucher dialog.
        dialogNavigator.navigateToVoucherDialog
        (
            R.id.action_paymentWebFragment_to_successfulPaymentFragment,
            code,
            result.getErrorType() == RequestErrorType.VOUCHER_NOT_ADDED,
            false,
            R.string.thanks_for_purchase_title,
            subTitle
        );
    }

    @Override
    public void onLoadingTimeout()
    {
        dialogManager.showTimeoutDialog();
    }
}
