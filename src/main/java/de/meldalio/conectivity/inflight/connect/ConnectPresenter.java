/*
 * Presenter for the connect screen: it turns connectivity, tariff, login, logout, purchase,
 * payment, free-voucher, active-voucher and log-file callbacks into view updates, snackbars,
 * dialogs, navigation and Adjust tracking. setView and setScreen must run before attachContext,
 * because attachContext casts the view to register with it and later callbacks call the screen;
 * detach undoes every registration attachContext makes. onConnected records the SSID, asks the
 * screen to load flight data and sets the tariffs fetch mode. reloadTariffs then either logs in or
 * loads tariffs, onTariffsLoaded renders them, and for logged-in users it asks the
 * ConnectionMonitor for the active voucher. Network and flight state is split between static
 * fields shared by all instances and AppPreferences.
 */
package de.meldalio.conectivity.inflight.connect;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import app.dao.RouteDaoImpl;

import com.adjust.sdk.Adjust;
import de.meldalio.conectivity.inflight.R;
import com.normetec.threadposter.UiThreadPoster;

import app.inflight.ExpiryChecker;
import app.inflight.LogoutController;
import app.inflight.TariffRefreshController;
import app.inflight.VoucherLoginController;

import de.meldalio.conectivity.inflight.airports.Airport;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ConnectivityMonitor;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.common.ToastMessenger;
import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.connect.ui.ConnectFragmentView;
import de.meldalio.conectivity.inflight.connect.ui.ConnectScreen;
import de.meldalio.conectivity.inflight.connect.usecases.AddFreeVoucherUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.LoadTariffsUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.TariffPurchaseUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.model.TariffPurchaseDetails;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.database.InflightDatabase;
import de.meldalio.conectivity.inflight.debug.LogFileSharer;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialog;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialogEvent;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.FlightNavigator;
import de.meldalio.conectivity.inflight.util.NetworkHelper;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;

import dialogs.DialogManager;
import personaldetails.ArgumentDialog;
import model.TermsOfUseEvent;
import model.CredentialsEvent;
import payment.PaymentController;
import app.presenter.MainContract;
import app.scheduler.MainThreadScheduler;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.CompositeDisposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import purchase.ConnectionMonitor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One object implements every listener interface its collaborators call back into, so all results
 * for the connect screen arrive here and share the same static flags and preferences.
 */
public class ConnectPresenter implements ConnectScreen.ConnectListener, LogoutController.LogoutListener,
        TariffRefreshController.RefreshListener, PaymentController.PaymentListener,
        VoucherLoginController.LoginListener, TariffPurchaseUseCase.PurchaseListener,
        LoadTariffsUseCase.TariffsListener, AddFreeVoucherUseCase.FreeVoucherListener,
        ConnectivityMonitor.ConnectivityListener, ConnectionMonitor.ActiveVoucherListener,
        LogFileSharer.LogFileListener {

    /**
     * These flags are static, so they are shared by every presenter instance and outlive detach().
     * ssidChanged is set when the SSID differs from the last one seen. It forces the next
     * reloadTariffs call to request a refresh, and reloadTariffs then clears it.
     */
    private static boolean ssidChanged;
    /**
     * The SSID of the current network. It is static and is overwritten by the constructor on every
     * injection. onDisconnected sets it to an empty string, which onActiveFlightVoucher treats as
     * "not connected".
     */
    private static String currentSsid;
    /**
     * Set by showRequestError when the error's message is flight_data_error_message. While it is
     * set, onConnected hides the search header instead of showing the two airport search fields.
     */
    private static boolean flightDataError;
    /**
     * Set by onError when AISM was triggered, meaning a flight data retry is waiting behind the
     * snackbar. While it is set, onRefresh reloads flight data instead of tariffs; onConnected and
     * onDisconnected clear it.
     */
    private static boolean retryPending;
    /**
     * Set once onSearchWifiClick finds a route for the two stored airports. On networks where
     * isFlyNetNetwork is false, onRefresh needs it before refreshing, and onConnected needs it to
     * switch tariffs fetch mode on. onDisconnected clears it.
     */
    private static boolean routesLoaded;

    /**
     * Holds the route lookup from onSearchWifiClick; detach clears it so a late result cannot
     * update a detached screen.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private final AppPreferences sessionStore;
    private final SnackbarManager alerts;
    private final LoadTariffsUseCase loadTariffsUseCase;
    private final ErrorMapper errorResolver;
    private final TariffPurchaseUseCase purchaseUseCase;
    private final VoucherLoginController sessionController;
    private final LogoutController logoutController;
    private final ConnectivityMonitor statusObserver;
    private final TariffRefreshController tariffRefreshController;
    private final AddFreeVoucherUseCase addVoucherUseCase;
    private final CredentialsProvider credentialsStore;
    private final PaymentController paymentUseCase;
    private final UiThreadPoster uiPoster;
    private final ConnectionMonitor connectionMonitor;
    private final DialogManager dialogManager;
    private final ExpiryChecker loginChecker;
    private final ToastMessenger notifier;
    private final InflightDatabase database;
    private final AdjustTracker adjustTracker;
    private final LogFileSharer debugTools;
    /**
     * Registered in attachContext and unregistered in detach; onEvent is the only subscriber
     * method.
     */
    private final EventBus eventBus = EventBus.getDefault();

    /**
     * context and navigator are only set by attachContext, so onLogFileReady and every navigation
     * callback rely on it having run.
     */
    private Context context;
    private MainContract screen;
    private ConnectScreen view;
    private FlightNavigator navigator;

    /**
     * Only stores collaborators and reads the network; no listener is registered here, which is
     * left to attachContext.
     */
    @Inject
    ConnectPresenter(ErrorMapper errorResolver,
                     DialogManager dialogManager,
                     SnackbarManager alerts,
                     VoucherLoginController sessionController,
                     LoadTariffsUseCase loadTariffsUseCase,
                     ExpiryChecker loginChecker,
                     CredentialsProvider credentialsStore,
                     TariffPurchaseUseCase purchaseUseCase,
                     AddFreeVoucherUseCase addVoucherUseCase,
                     PaymentController paymentUseCase,
                     ConnectivityMonitor statusObserver,
                     LogoutController logoutController,
                     TariffRefreshController tariffRefreshController,
                     AppPreferences sessionPreferences,
                     UiThreadPoster uiPoster,
                     InflightDatabase database,
                     ToastMessenger notifier,
                     WifiSsidProvider wifiSsidProvider,
                     ConnectionMonitor connectionMonitor,
                     LogFileSharer debugTools,
                     AdjustTracker adjustTracker) {
        this.errorResolver = errorResolver;
        this.dialogManager = dialogManager;
        this.alerts = alerts;
        this.sessionController = sessionController;
        this.loadTariffsUseCase = loadTariffsUseCase;
        this.statusObserver = statusObserver;
        this.purchaseUseCase = purchaseUseCase;
        this.addVoucherUseCase = addVoucherUseCase;
        this.paymentUseCase = paymentUseCase;
        this.logoutController = logoutController;
        this.tariffRefreshController = tariffRefreshController;
        this.sessionStore = sessionPreferences;
        this.uiPoster = uiPoster;
        this.notifier = notifier;
        this.connectionMonitor = connectionMonitor;
        this.loginChecker = loginChecker;
        this.credentialsStore = credentialsStore;
        // The SSID (and on FlyNet its flight type) is read here so that network checks and a first
        // tariff load work before the first onConnected callback.
        currentSsid = wifiSsidProvider.getCurrentSsid();
        // Only SSIDs for which isFlyNetNetwork is true carry a network profile; on other networks
        // the flight type comes later from the route found in onSearchWifiClick.
        if (NetworkHelper.isFlyNetNetwork(currentSsid)) {
            sessionPreferences.setCurrFlightType(NetworkHelper.getNetworkProfile(currentSsid));
        }
        this.database = database;
        this.debugTools = debugTools;
        this.adjustTracker = adjustTracker;
    }

    /**
     * Must be called before attachContext, which casts this view to ListenerHolder to register
     * with it.
     */
    public void setView(ConnectScreen view) {
        this.view = view;
    }

    @Override
    public void onDisconnected() {
        // The view changes are posted through uiPoster, while the preference and flag resets below
        // run at once on the caller's thread.
        uiPoster.post(() -> {
            ((ConnectFragmentView) view).showNotConnected();
            ((ConnectFragmentView) view).hideTariffList();
            ((ConnectFragmentView) view).hideHeader();
            ((ConnectFragmentView) view).hideSearchHeader();
        });
        // All per-flight session state is reset here. The FlyNet check below must run before
        // currentSsid is cleared at the end of this method.
        sessionStore.setCurrFlightType("");
        routesLoaded = false;
        retryPending = false;
        // Clearing the AISM flag keeps onRefresh and onError from retrying flight data for a
        // network that is gone.
        sessionStore.setWasAismTriggered(false);
        if (NetworkHelper.isFlyNetNetwork(currentSsid)) {
            // Leaving a FlyNet network marks the package as "NotActive", the value that
            // reloadTariffs and onAlreadyConnected compare against, and sends a connection
            // tracking event.
            sessionStore.setTrackFlynet(true);
            sessionStore.setActivePackage("NotActive");
            adjustTracker.trackInflightConnected();
        }
        currentSsid = "";
    }
    @Override
    public void onRefresh() {
        // Airports are stored under the keys true and false; both must be present to count as
        // fetched.
        final boolean dataFetched = sessionStore.getAirport(true) != null && sessionStore.getAirport(false) != null;
        // On other networks a refresh only proceeds after a route search succeeded and both
        // airports are stored. For example, with routesLoaded true but airport false still null,
        // the method returns without stopping the swipe animation.
        if (!NetworkHelper.isFlyNetNetwork(currentSsid) && (!routesLoaded || !dataFetched)) {
            return;
        }
        ((ConnectFragmentView) view).showSwipeAnimation(false);
        // When AISM was triggered and onError left a retry pending, the refresh reloads flight
        // data (third argument true) instead of tariffs.
        if (sessionStore.wasAismTriggered() && retryPending) {
            screen.loadFlightData(currentSsid, false, true);
        } else {
            screen.showMessageRes(R.string.loading_packages);
            ((ConnectFragmentView) view).setRefreshing(true);
            // A forced load; its result arrives in onTariffsLoaded, or in onError on failure.
            loadTariffsUseCase.loadTariffs(true);
        }
    }
    @Override
    public void onLoginError(RequestErrorType error) {
        // The snackbar takes its title and message resources straight from the error type.
        screen.hideProgress();
        alerts.showSimpleSnackbar(error.getTitleRes(), error.getMessageRes());
    }
    @Override
    public void onPaidTariffSelected() {
        notifier.showChoosePaymentToast();
    }
    @Override
    public void onLogoutFailed() {
        screen.hideProgress();
        // Every logout failure is reported as the fixed DISCONNECT error, whatever the cause was.
        alerts.showSnackbar(errorResolver.toSnackbarState(RequestErrorType.DISCONNECT));
    }
    @Override
    public void onVouchersClick() {
        navigator.navigateUnlessSplash(R.id.action_connectFragment_to_vouchersFragment);
    }
    @Override
    public void onInactive() {
        // The inactive state forces a tariff reload; on FlyNet, Adjust is also switched offline
        // before the connection event is tracked.
        loadTariffsUseCase.loadTariffs(true);
        if (NetworkHelper.isFlyNetNetwork(currentSsid)) {
            Adjust.setOfflineMode(true);
            sessionStore.setTrackFlynet(true);
            adjustTracker.trackInflightConnected();
        }
    }

    @Override
    public void onLoginSucceeded() {
        screen.hideProgress();
        ((ConnectFragmentView) view).setNetworkIcon(R.drawable.ic_status_connected);
        if (NetworkHelper.isFlyNetNetwork(currentSsid)) {
            Adjust.setOfflineMode(false);
            // The connection event is tracked now and again 3500 ms later. The no-argument Handler
            // binds to the calling thread's Looper, so this callback must arrive on a thread that
            // has one.
            new Handler().postDelayed(adjustTracker::trackInflightConnected, 3500);
            adjustTracker.trackInflightConnected();
        }
    }
    @Override
    public void onFreeTariffSelected() {
        // Clears any screen text before requesting the free voucher.
        screen.showText("");
        addVoucherUseCase.requestFreeVoucher();
    }
    @Override
    public void onSearchWifiClick() {
        // Looks up the route for the ICAO codes of both stored airports on the io scheduler and
        // handles the result on the main scheduler. Both airports must already be stored, because
        // getIcaoCode is called on them before the query is built.
        disposables.add(((RouteDaoImpl) database.routeDao()).findByIcaoCodes(sessionStore.getAirport(true).getIcaoCode(),
                sessionStore.getAirport(false).getIcaoCode())
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadScheduler.getMainScheduler())
                .subscribe(route -> {
                    // Example: with both airports stored and fetch mode now true,
                    // reloadTariffs(true) computes tariffsFetchMode = false and isNonFleetNet =
                    // false, so it loads tariffs with a forced refresh.
                    sessionStore.setCurrFlightType(NetworkHelper.getAirborneProfile(route.satelliteProvider));
                    adjustTracker.trackFlightSearchStarted();
                    sessionStore.setTariffsFetchMode(true);
                    routesLoaded = true;
                    reloadTariffs(true);
                }, error -> {
                    String msg="getRouteForAirportsIcaoCodes exception: "+error.getLocalizedMessage();
                }));
    }
    @Override
    public void onPurchaseFinished() {
        // A finished purchase is tracked without a tariff name, and the success screen is shown
        // with purchaseFinished true.
        adjustTracker.trackTariffBooked(null, true);
        showPaymentSuccess(null, false, true, R.string.thanks_for_purchase_details);
    }
    @Override
    public void onLogoutSucceeded() {
        // After logout, Adjust goes offline and the icon switches to no internet before the
        // connection event is tracked.
        Adjust.setOfflineMode(true);
        screen.hideProgress();
        ((ConnectFragmentView) view).setNetworkIcon(R.drawable.ic_status_no_internet);
        sessionStore.setTrackFlynet(true);
        adjustTracker.trackInflightConnected();
    }
    @Override
    public void onInfoClick() {
        navigator.navigateUnlessSplash(R.id.action_connectFragment_to_productInformationFragment);
        adjustTracker.trackProductInfoOpened();
    }

    /**
     * A single subscriber for all Object events on the main thread; it dispatches on the runtime
     * type, and events of other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object params) {
        if (params instanceof TermsOfUseEvent) {
            // Before going to the privacy screen, any open dialog is told its task ended, handed
            // to the screen and then dismissed.
            if (dialogManager.getCurrentDialog() != null) {
                ((ArgumentDialog) dialogManager.getCurrentDialog()).onTaskEnd();
                screen.setCurrentFragment(dialogManager.getCurrentDialog());
                dialogManager.dismissDialog();
            }
            navigator.navigateToDataPrivacy(R.id.action_connectFragment_to_privacyFragment, false);
        } else if (params instanceof CredentialsEvent) {
            CredentialsEvent event = (CredentialsEvent) params;
            // The chosen payment method is stored and tracked before the payment starts, with the
            // user's name, email and direct-pay flag taken from the event.
            sessionStore.setPaymentMethod(event.getPaymentMethod());
            adjustTracker.trackTariffPaymentContinue(event.getTariffInfo().getName(), false);
            screen.showMessageRes(R.string.progress_redirect_to_payment_description);
            paymentUseCase.startPayment(event.getTariffInfo(), event.getPaymentMethod(), event.getFirstName(),
                    event.getLastName(), event.getEmail(), event.isDirectPay());
        } else if (params instanceof PromptDialogEvent) {
            PromptDialogEvent event = (PromptDialogEvent) params;
            String tag = event.getTag();
            PromptDialogEvent.Button button = event.getButton();
            // Only a positive or negative press with a non-empty tag acts. A positive press on
            // "DisconnectDialog" logs out, whose result arrives in onLogoutSucceeded or
            // onLogoutFailed; a positive press on "LocationDisabledDialog" opens location
            // settings.
            if (button == PromptDialogEvent.Button.POSITIVE && !TextUtils.isEmpty(tag)) {
                switch (tag) {
                    case "DisconnectDialog":
                        screen.showText("");
                        logoutController.logout();
                        break;
                    case "LocationDisabledDialog":
                        screen.openLocationSettings();
                        break;
                }
            } else if (button == PromptDialogEvent.Button.NEGATIVE && !TextUtils.isEmpty(tag)) {
                // Declining the location prompt finishes the screen.
                if (tag.equalsIgnoreCase("LocationDisabledDialog")) {
                    screen.onFinish();
                }
            }
        }
    }

    public void dismissLocationDialog() {
        // Other dialogs stay open; only the location prompt is dismissed.
        if (dialogManager.isDialogShown("LocationDisabledDialog")) {
            dialogManager.dismissDialog();
        }
    }

    public void clearError() {
        alerts.dismissSnackbar();
    }
    public void attachCurrentFragment() {
        // The dialog manager's current dialog takes precedence, and the screen's fragment is used
        // only when no dialog is current.
        DialogFragment current = dialogManager.getCurrentDialog();
        if (current == null && screen != null) {
            current = screen.getCurrentFragment();
        }
        if (current != null) {
            // A null tag (for example a fragment that came from the screen) is not the payment
            // dialog's.
            if (ArgumentDialog.TAG.equals(dialogManager.getCurrentDialogTag())) {
                ((ArgumentDialog) current).onTaskEnd();
            }
            // The fragment is handed back to the screen whether or not it is the payment dialog.
            screen.setCurrentFragment(current);
        }
    }

    /**
     * Mirrors attachContext. CompositeDisposable.clear disposes the pending route lookup but
     * leaves the container usable for a later attachContext.
     */
    public void detach() {
        statusObserver.removeListener(this);
        paymentUseCase.removeListener(this);
        loadTariffsUseCase.removeListener(this);
        ((ListenerHolder) view).removeListener(this);
        eventBus.unregister(this);
        if (screen != null) {
            screen.hideProgress();
        }
        logoutController.removeListener(this);
        tariffRefreshController.removeListener(this);
        sessionController.removeListener(this);
        purchaseUseCase.removeListener(this);
        addVoucherUseCase.removeListener(this);
        connectionMonitor.clearActiveVoucherListener();
        disposables.clear();
        debugTools.removeListener(this);
        alerts.dismissSnackbar();
    }

    public void onPause() {
        // Pausing the screen triggers a voucher login; the result arrives in onLoginSucceeded,
        // onLoginError or onLoginRejected.
        sessionController.login();
    }

    /**
     * A voucher picked on the vouchers screen is used to log in, as a paused logged-in screen does.
     */
    public void onVoucherSelected() {
        sessionController.login();
    }

    /**
     * Shows the given network (its SSID), or the disconnected state when there is none.
     */
    public void showConnectionState(String ssid) {
        // TextUtils.isEmpty is true for both null and "", so either one shows the disconnected
        // state.
        if (TextUtils.isEmpty(ssid)) {
            onDisconnected();
        } else {
            onConnected(ssid);
        }
    }

    /**
     * Registers this presenter with every collaborator, the view and the EventBus; the view must
     * already be set.
     */
    public void attachContext(final Context context, final FlightNavigator navigator) {
        this.context = context;
        this.navigator = navigator;
        statusObserver.addListener(this);
        ((ListenerHolder) view).addListener(this);
        eventBus.register(this);
        loadTariffsUseCase.addListener(this);
        logoutController.addListener(this);
        tariffRefreshController.addListener(this);
        sessionController.addListener(this);
        paymentUseCase.addListener(this);
        debugTools.addListener(this);
        // Example: with needsRefresh true on a FlyNet network, the first branch is skipped and the
        // else branch refreshes tariffs. With needsRefresh false on another network, neither
        // branch runs.
        if (loginChecker.needsRefresh() && !NetworkHelper.isFlyNetNetwork(currentSsid)) {
            credentialsStore.clear();
            sessionStore.setActivePlanState(false);
            sessionStore.setActivePackage("NotActive");
        } else if (NetworkHelper.isFlyNetNetwork(currentSsid)) {
            tariffRefreshController.refresh();
        }
        addVoucherUseCase.addListener(this);
        connectionMonitor.setActiveVoucherListener(this);
        // A prompt dialog still open from an earlier attach is dismissed; other dialog types are
        // kept.
        if (dialogManager.getCurrentDialog() != null && dialogManager.getCurrentDialog() instanceof PromptDialog) {
            dialogManager.dismissDialog();
        }
    }

    @Override
    public void onPurchaseStarted() {
        screen.hideMessage();
    }
    public void showRequestError(RequestErrorType error) {
        // A null error is ignored.
        if (error != null) {
            alerts.showSnackbar(errorResolver.toSnackbarState(error));
            if (error.getMessageRes() == R.string.flight_data_error_message)
                flightDataError = true;
        }
    }
    public void reloadTariffs(boolean forceRefresh) {
        // A stored package name other than "NotActive" with the plan state false means a plan
        // exists that is not yet active here, so a login is made instead of loading tariffs.
        if (!sessionStore.getActivePackage().equals("NotActive") && !sessionStore.isActivePlanState()) {
            sessionController.login();
        } else {
            // A non-forced reload on FlyNet is tracked as a connection.
            if (!forceRefresh && NetworkHelper.isFlyNetNetwork(currentSsid)) {
                adjustTracker.trackInflightConnected();
            }
            final boolean dataFetched = sessionStore.getAirport(true) != null && sessionStore.getAirport(false) != null;
            // On other networks tariffs load only when both airports are stored and fetch mode is
            // on. For example, with both airports stored but fetch mode off, tariffsFetchMode is
            // true and nothing loads.
            final boolean isNonFleetNet = !NetworkHelper.isFlyNetNetwork(currentSsid) && !dataFetched;
            final boolean tariffsFetchMode = !sessionStore.isTariffsFetchMode() && !NetworkHelper.isFlyNetNetwork(currentSsid);
            if (!tariffsFetchMode && !isNonFleetNet) {
                // A changed SSID forces one refresh; the flag is then cleared so later reloads
                // depend only on forceRefresh.
                loadTariffsUseCase.loadTariffs(forceRefresh || ssidChanged);
                ssidChanged = false;
                // The screen updates are posted, while the snackbar is dismissed right away.
                uiPoster.post(() -> {
                    screen.showMessageRes(R.string.loading_packages);
                    screen.clearSession();
                });
                alerts.dismissSnackbar();
            }
        }
    }
    @Override
    public void onLoginRejected(RequestErrorType error) {
        // Unlike onLoginError, a rejected login also forces a tariff reload and, on FlyNet, turns
        // Adjust offline.
        screen.hideProgress();
        alerts.showSimpleSnackbar(error.getTitleRes(), error.getMessageRes());
        loadTariffsUseCase.loadTariffs(true);
        if (NetworkHelper.isFlyNetNetwork(currentSsid)) {
            Adjust.setOfflineMode(true);
            sessionStore.setTrackFlynet(true);
            adjustTracker.trackInflightConnected();
        }
    }
    @Override
    public void onAccountCheckError(RequestErrorType error) {
        screen.hideProgress();
        // An account that does not exist leads to the login options, a missing location leads to
        // the prompt dialog, and any other error shows a mapped snackbar.
        if (RequestErrorType.isAccountNonExistent(error)) {
            navigator.navigateUnlessSplash(R.id.action_connectFragment_to_chooseLoginOptionFragment);
        } else if (error == RequestErrorType.LOCATION_NOT_AVAILABLE) {
            dialogManager.showPromptDialog("LocationDisabledDialog");
        } else {
            alerts.showSnackbar(errorResolver.toSnackbarState(error));
        }
    }
    @Override
    public void onVoucherRedeemed(String voucherName) {
        screen.hideProgress();
        // The success message depends on whether the user is logged in.
        showPaymentSuccess(voucherName, false, false, sessionStore.isUserLoggedIn()
                ? R.string.voucher_for_next_flight_logged_in : R.string.message_use_guest_functionalities);
    }
    @Override
    public void onActiveFlightVoucher(boolean emailNotAdded) {
        // Clears currentSsid-dependent state only through the voucher row: it is visible just
        // while connected and the email is not yet added.
        screen.hideProgress();
        ((ConnectFragmentView) view).setVoucherVisible(!TextUtils.isEmpty(currentSsid) && emailNotAdded);
    }
    @Override
    public void onMessageShown(String message) {
        // The shown message text is tracked as the clicked tariff.
        adjustTracker.trackTariffClicked(message);
    }
    @Override
    public void onError2(RequestErrorType error) {
        screen.hideProgress();
        // A VOUCHER_NOT_ADDED error is handled as a success whose voucher-fail flag is true, with
        // the message that the voucher was sent by email.
        if (error == RequestErrorType.LOCATION_NOT_AVAILABLE) {
            dialogManager.showPromptDialog("LocationDisabledDialog");
        } else if (error == RequestErrorType.VOUCHER_NOT_ADDED) {
            showPaymentSuccess(null, true, false, R.string.voucher_sent_to_email);
        } else {
            alerts.showSnackbar(errorResolver.toSnackbarState(error));
        }
    }
    public void setScreen(MainContract screen) {
        // Must be set before any callback that calls the screen; it shows the overlay and hides
        // progress at once.
        this.screen = screen;
        screen.showOverlay();
        screen.setProgressVisible(false);
    }
    @Override
    public void onAlreadyConnected() {
        // Reached from onTariffsLoaded with an empty list. With no active package, other networks
        // get a NO_TARIFFS snackbar while FlyNet shows the swipe animation. Progress and
        // refreshing are stopped in every case.
        if (sessionStore.getActivePackage().equals("NotActive")) {
            if (!NetworkHelper.isFlyNetNetwork(currentSsid)) {
                showRequestError(RequestErrorType.NO_TARIFFS);
            } else {
                ((ConnectFragmentView) view).showSwipeAnimation(true);
            }
        }
        screen.hideProgress();
        ((ConnectFragmentView) view).setRefreshing(false);
    }
    public void showFragment(DialogFragment fragment) {
        dialogManager.showDialog(fragment);
    }
    @Override
    public void onPaymentRequested(TariffInfo tariff,
                                   PaymentMethod paymentMethod,
                                   String revenue,
                                   String currency) {
        // Only the first space-separated token of revenue is parsed, so "9.95 EUR" stores 9.95; a
        // non-numeric first token throws NumberFormatException.
        sessionStore.setRevenue(Float.parseFloat(revenue.split(" ")[0]));
        sessionStore.setCurrency(currency);
        Bundle args = new Bundle();
        args.putSerializable("tariff_info", tariff);
        args.putSerializable("payment_method", paymentMethod);
        ArgumentDialog dialog = new ArgumentDialog();
        dialog.setArguments(args);
        // Shown under ArgumentDialog.TAG so that attachCurrentFragment recognises it as the
        // payment dialog.
        dialogManager.showDialog(dialog, ArgumentDialog.TAG);
    }
    @Override
    public void onConnected(String ssid) {
        // Example: if the constructor read "X" and onConnected("X") follows, nothing changes.
        // After onDisconnected sets currentSsid to "", reconnecting to "X" sets ssidChanged, so
        // the next reload is forced.
        if (!ssid.equals(currentSsid)) {
            ssidChanged = true;
        }
        currentSsid = ssid;
        // A new connection drops any flight data retry left pending by onError.
        retryPending = false;
        if (NetworkHelper.isFlyNetNetwork(ssid)) {
            sessionStore.setCurrFlightType(NetworkHelper.getNetworkProfile(ssid));
        }
        // The first load for a network passes false for the third argument; only retries pass
        // true.
        screen.loadFlightData(ssid, false, false);
        uiPoster.post(() -> {
            ((ConnectFragmentView) view).showConnectedTo(ssid);
            ((ConnectFragmentView) view).showInfoIcon();
            ((ConnectFragmentView) view).setNetworkIcon(NetworkHelper.isFlyNetNetwork(ssid) ?
                    R.drawable.ic_status_no_internet : R.drawable.ic_status_connected);
            final boolean dataFetched = sessionStore.getAirport(true) != null && sessionStore.getAirport(false) != null;
            // Fetch mode is on for FlyNet, or for other networks once a route was found and both
            // airports are stored.
            sessionStore.setTariffsFetchMode(NetworkHelper.isFlyNetNetwork(ssid) || (routesLoaded && dataFetched));
            // An active plan does not carry over to a network for which isFlyNetNetwork is false,
            // so the plan, package and credentials are cleared.
            if (!NetworkHelper.isFlyNetNetwork(ssid) && sessionStore.isActivePlanState()) {
                sessionStore.setActivePlanState(false);
                sessionStore.setActivePackage("NotActive");
                credentialsStore.clear();
            }
            // currentSsid was already updated to ssid above, so this check uses the new network.
            if (!NetworkHelper.isFlyNetNetwork(currentSsid) && !flightDataError) {
                // One search field for each of the two airports (true first, then false)
                for (int i = 0; i<2; i++) {
                    // A stored airport shows its IATA code with icon -1; a missing one shows no
                    // text and the search icon.
                    Airport fetchedAirport = sessionStore.getAirport(i==0);
                    ((ConnectFragmentView) view).showSearchField(i == 0,
                            fetchedAirport != null ? fetchedAirport.getIataCode() : null,
                            fetchedAirport != null ? -1 : R.drawable.ic_search);

                }
                // Only the search-field branch dismisses the snackbar.
                alerts.dismissSnackbar();
            } else {
                ((ConnectFragmentView) view).hideSearchHeader();
            }
        });
    }
    @Override
    public void onVoucherRequested(TariffInfo tariff, String paymentMethod, String revenue, String currency) {
        // Payment method, revenue and currency are stored before purchasing; revenue is parsed as
        // in onPaymentRequested.
        sessionStore.setPaymentMethod(paymentMethod);
        sessionStore.setRevenue(Float.parseFloat(revenue.split(" ")[0]));
        sessionStore.setCurrency(currency);
        adjustTracker.trackTariffPaymentContinue(tariff.getName(), true);
        screen.showMessageRes(R.string.payment_in_progress);
        // The purchase listener is added just before the purchase, and detach removes it.
        purchaseUseCase.addListener(this);
        purchaseUseCase.purchase(tariff);
    }
    @Override
    public void onActive(String name, int validity, boolean enoughData) {
        ((ConnectFragmentView) view).showSwipeAnimation(false);
        ((ConnectFragmentView) view).hideInfoIcon();
        ((ConnectFragmentView) view).showCurrentTariff(name, validity);
        ((ConnectFragmentView) view).setNetworkIcon(enoughData ? R.drawable.ic_status_connected : R.drawable.ic_status_no_internet);
        ((ConnectFragmentView) view).setHeader(R.string.your_wifi_package, R.string.thanks_for_purchase_title, NetworkHelper.isFlyNetNetwork(currentSsid));
        // On FlyNet, Adjust goes online only when enoughData is true, while the delayed connection
        // event is tracked either way.
        if (NetworkHelper.isFlyNetNetwork(currentSsid)) {
            if (enoughData) {
                Adjust.setOfflineMode(false);
            }
            new Handler().postDelayed(adjustTracker::trackInflightConnected, 3500);
        }
    }
    @Override
    public void onPurchaseDetailsReady(TariffPurchaseDetails purchaseDetails) {
        // Opens the payment web page with the tariff, reference id and provided URL.
        screen.hideProgress();
        navigator.navigateWithTariff(R.id.action_connectFragment_to_paymentWebFragment,
                purchaseDetails.getTariffInfo(), purchaseDetails.getReferenceId(),
                purchaseDetails.getProvidedUrl());
    }
    @Override
    public void onAdvertiseClick() {
        adjustTracker.trackAdditionalServicesClicked();
        // Opens a fixed external page after tracking the click.
        screen.openUri(Uri.parse("https://www.airline.example/ch/en/additional-services"));
    }
    @Override
    public void onVoucherAdded(String voucherName, String tariffName) {
        // A voucher added for the next flight is tracked as a booked tariff under its tariff name.
        adjustTracker.trackTariffBooked(tariffName, true);
        showPaymentSuccess(voucherName, false, false, R.string.voucher_for_next_flight_logged_in);
    }
    @Override
    public void onTariffsLoaded(List<TariffItem> tariffItems, boolean isActive) {
        // An empty list is handled like an already connected state.
        if (tariffItems.isEmpty()) {
            onAlreadyConnected();
            return;
        }
        ((ConnectFragmentView) view).setRefreshing(false);
        ((ConnectFragmentView) view).showSwipeAnimation(false);
        ((ConnectFragmentView) view).setHeader(isActive ? R.string.wifi_packages : R.string.buy_wifi_packages,
                R.string.pay_with_money_or_miles, isActive);
        ((ConnectFragmentView) view).showTariffs(tariffItems);
        ((ConnectFragmentView) view).showInfoIcon();
        ((ConnectFragmentView) view).setNetworkIcon(
                isActive ? R.drawable.ic_status_no_internet : R.drawable.ic_status_connected);
        // Flight info needs a network for which isFlyNetNetwork is false and both airports with
        // IATA codes. For example, codes "AAA" and "BBB" give the title "AAA - BBB".
        boolean flightInfoExist = !NetworkHelper.isFlyNetNetwork(currentSsid) &&
                (sessionStore.getAirport(true) != null && sessionStore.getAirport(true).getIataCode() != null) &&
                (sessionStore.getAirport(false) != null && sessionStore.getAirport(false).getIataCode() != null);
        if (flightInfoExist) {
            String flightTitle = String.format("%s - %s",
                    sessionStore.getAirport(true).getIataCode(),
                    sessionStore.getAirport(false).getIataCode());
            // The flight type is compared to "longhaul_flight" ignoring case.
            boolean longHaulFlight = sessionStore.getCurrFlightType().equalsIgnoreCase("longhaul_flight");
            ((ConnectFragmentView) view).showFlightInfo(flightTitle, longHaulFlight, sessionStore.isEnglish());
        }
        // For logged-in users, progress stays up until connectionMonitor.fetch reaches
        // onActiveFlightVoucher; guests have the voucher row hidden and progress hidden here.
        if (sessionStore.isUserLoggedIn()) {
            connectionMonitor.fetch();
        } else {
            ((ConnectFragmentView) view).setVoucherVisible(false);
            screen.hideProgress();
        }
    }
    @Override
    public void onError(RequestErrorType error) {
        if (error == RequestErrorType.CONNECTION) {
            // Only CONNECTION errors switch Adjust offline.
            Adjust.setOfflineMode(true);
        }
        screen.hideProgress();
        ((ConnectFragmentView) view).setRefreshing(false);
        ((ConnectFragmentView) view).clearTariffs();
        ((ConnectFragmentView) view).hideHeader();
        ((ConnectFragmentView) view).showSwipeAnimation(true);
        if (error == RequestErrorType.LOCATION_NOT_AVAILABLE) {
            dialogManager.showPromptDialog("LocationDisabledDialog");
        } else {
            // When AISM was triggered, the snackbar's pending callback reloads flight data, and
            // retryPending makes a swipe refresh do the same.
            if (sessionStore.wasAismTriggered()) {
                alerts.setPendingCallback(() -> screen.loadFlightData(currentSsid, false, true));
                retryPending = true;
            }
            alerts.showTwoButtonSnackbar(error.getTitleRes(), error.getMessageRes());
        }
    }

    @Override
    public void onError(@StringRes final int stringId) {
        // -1 is passed as the message resource, so the snackbar has only the given string.
        alerts.showSimpleSnackbar(stringId, -1);
        screen.hideProgress();
    }

    @Override
    public void onSearchFieldClick(final boolean isSource) {
        // Airport selection opens only while the connect fragment is the current destination.
        if (navigator.getCurrentDestinationId() == R.id.connectFragment) {
            navigator.navigateToChooseAirport(isSource);
        }
    }

    @Override
    public void onLogFileReady(final File file) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Logs");
        WebView wv = new WebView(context);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();
        }
        catch (IOException e) {
            String msg="Logging file exception: "+e.getMessage();
        }
        // With a null base URL the HTML loads without an origin, and "about:blank" is used as its
        // history URL.
        wv.loadDataWithBaseURL(null, text.toString(), "text/html", null, "about:blank");
        builder.setView(wv);
        builder.setNeutralButton("Close", DismissClickListener.instance);
        builder.setNegativeButton("Go up", null);
        builder.setPositiveButton("Go down", null);
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Setting click listeners after show() replaces the dialog's default dismiss, so the "Go
        // down" and "Go up" buttons scroll the WebView and leave it open, while the neutral button
        // closes it.
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        negativeButton.setOnClickListener(new PageDownClickListener(wv));
        Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        neutralButton.setOnClickListener(new PageUpClickListener(wv));
        // The window attributes are copied after show() and then widened to fill the screen in
        // both directions.
        WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
        Window dialogWindow=dialog.getWindow();
        lp.copyFrom(dialogWindow.getAttributes());
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
    }

    private void showPaymentSuccess(final String voucherName,
                                    final boolean showVoucherFailDialog, final boolean purchaseFinished,
                                    @StringRes final int messageId) {
        // Success is shown only from the payment web page or the connect screen, each through its
        // own action; from any other destination nothing happens.
        if (navigator.getCurrentDestinationId() == R.id.paymentWebFragment) {
            navigator.navigateToVoucherDialog(R.id.action_paymentWebFragment_to_successfulPaymentFragment,
                    voucherName, showVoucherFailDialog, purchaseFinished, R.string.thanks_for_purchase_title,
                    messageId);
        } else if (navigator.getCurrentDestinationId() == R.id.connectFragment) {
            navigator.navigateToVoucherDialog(R.id.action_connectFragment_to_successfulPaymentFragment,
                    voucherName, showVoucherFailDialog, purchaseFinished, R.string.thanks_for_purchase_title,
                    messageId);
        }
    }
}
