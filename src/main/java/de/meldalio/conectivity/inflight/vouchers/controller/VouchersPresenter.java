/*
 * Drives the vouchers screen. It listens to the view, the voucher list source, the input
 * validator, the connection and connectivity monitors and EventBus events, and turns their
 * callbacks into view changes, dialogs, snackbars and navigation. attach registers every listener
 * and onScreenStopped removes each of them and disposes pending Rx subscriptions. setView has to
 * run before attach, and setInputView before any callback that touches the host input view.
 * Whether the user is a guest is read on a background thread in attach and kept in guestMode,
 * which picks the guest or logged-in branch for adding, redeeming and showing validation.
 */
package de.meldalio.conectivity.inflight.vouchers.controller;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import de.meldalio.conectivity.inflight.R;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ConnectivityMonitor;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.common.fragments.RefreshableFragment;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;
import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSource;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.FlightNavigator;
import de.meldalio.conectivity.inflight.util.NetworkHelper;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;
import de.meldalio.conectivity.inflight.vouchers.AddVoucherDialogFragment;
import de.meldalio.conectivity.inflight.vouchers.RedeemVoucherDialogFragment;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;
import de.meldalio.conectivity.inflight.vouchers.VoucherState;

import dialogs.DialogManager;

import app.model.AddVoucherEvent;
import app.model.RedeemVoucherEvent;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

import app.presenter.MainContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import purchase.ConnectionMonitor;
import purchase.DeleteVoucherUseCase;
import purchase.PaymentHandleTariffPurchase;
import purchase.RedeemVoucherUseCase;
import purchase.TariffPurchase;
import purchase.VoucherInputPresenter;
import purchase.VoucherListSource;

import app.inflight.ExpiryChecker;

import app.vouchers.ui.VouchersView;

/**
 * Perform actions on UI related to Vouchers
 * Communicate with external classes to provide them
 * with Ui informations and callbacks
 */
public class VouchersPresenter implements VouchersView.VouchersListener,
        VoucherInputPresenter.ValidationListener, VoucherListSource.VoucherListListener,
        ConnectionMonitor.ConnectionListener, ConnectivityMonitor.ConnectivityListener {

    private final EventBus eventBus = EventBus.getDefault();
    private final DialogManager dialogManager;
    private final ConnectionMonitor connectionMonitor;
    private final SnackbarManager snackbarManager;
    private final DeleteVoucherUseCase deleteVoucher;
    private final VoucherInputPresenter voucherInputPresenter;
    private final VoucherListSource voucherList;
    private final LocalCredentialsSource credentialsSource;
    private final RedeemVoucherUseCase redeemVoucher;
    private final PaymentHandleTariffPurchase addVoucher;
    private final TariffPurchase payWithTariff;
    private final ExpiryChecker networkStatus;
    private final ErrorMapper errorMapper;
    private final UiThreadPoster uiPoster;
    private final BackgroundThreadPoster backgroundPoster;
    private final ConnectivityMonitor connectivityMonitor;
    private final AppPreferences preferences;
    private final AdjustTracker adjustTracker;
    /**
     * Holds the delete, redeem and purchase subscriptions; onScreenStopped clears it, which
     * disposes them so their callbacks cannot touch the view after the screen stops.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final WifiSsidProvider ssidProvider;
    private VouchersView view;
    private FlightNavigator navigation;
    /**
     * Volatile because attach writes it on the background poster and the main thread reads it. It
     * stays false until that task runs, so any callback before then takes the logged-in branch.
     */
    private volatile boolean guestMode = false;
    /**
     * Set in attach; validateCode reads resources from it, so it needs attach to have run first.
     */
    private Context context;
    private MainContract inputView;

    @Inject
    public VouchersPresenter(DialogManager dialogManager, ConnectionMonitor connectionMonitor,
                             SnackbarManager snackbarManager, DeleteVoucherUseCase deleteVoucher,
                             PaymentHandleTariffPurchase addVoucher, RedeemVoucherUseCase redeemVoucher,
                             TariffPurchase payWithTariff, ErrorMapper errorMapper, LocalCredentialsSource credentialsSource,
                             VoucherListSource voucherList, VoucherInputPresenter voucherInputPresenter,
                             ExpiryChecker networkStatus, UiThreadPoster uiPoster,
                             WifiSsidProvider ssidProvider, BackgroundThreadPoster backgroundPoster,
                             ConnectivityMonitor connectivityMonitor, AppPreferences preferences,
                             AdjustTracker adjustTracker) {

        this.dialogManager = dialogManager;
        this.connectionMonitor = connectionMonitor;
        this.snackbarManager = snackbarManager;
        this.deleteVoucher = deleteVoucher;
        this.addVoucher = addVoucher;
        this.redeemVoucher = redeemVoucher;
        this.payWithTariff = payWithTariff;
        this.networkStatus = networkStatus;
        this.errorMapper = errorMapper;
        this.credentialsSource = credentialsSource;
        this.voucherList = voucherList;
        this.voucherInputPresenter = voucherInputPresenter;
        this.uiPoster = uiPoster;
        this.backgroundPoster = backgroundPoster;
        this.preferences = preferences;
        this.connectivityMonitor = connectivityMonitor;
        this.ssidProvider = ssidProvider;
        this.adjustTracker = adjustTracker;
    }

    @Override
    public String validateCode(final String result) {
        // Example: for "" empty is true and the empty-code message is returned; for a non-empty
        // code that fails the resource regex, the invalid-code message is returned; a match
        // returns null.
        final boolean empty = result != null && TextUtils.isEmpty(result);

        //Prepare the pattern for checking the voucher code format
        Pattern p = Pattern.compile(context.getString(R.string.regex_voucher_code));

        //Check the pattern
        if ((result != null && empty) || !p.matcher(result).matches()) {
            return context.getString((empty ? R.string.validation_error_voucher_empty : R.string.validation_error_voucher_invalid));
        } else {
            return null;
        }
    }


    @Override
    public void onAddVoucher() {
        // A guest whose network state needs refreshing gets the expired dialog and no add dialog.
        if (guestMode && networkStatus.needsRefresh()) {
            dialogManager.showExpiredDialog();
        } else {
            // Guests open the dialog in REDEEM_AS_GUEST state, logged-in users in ADD_VOUCHER
            // state.
            dialogManager.showDialog(AddVoucherDialogFragment.newInstance(guestMode ? VoucherState.REDEEM_AS_GUEST : VoucherState.ADD_VOUCHER), AddVoucherDialogFragment.TAG);
            // Stores the dialog as the host's current fragment, which VouchersFragment.onStart
            // reads back to restart its task.
            inputView.setCurrentFragment(dialogManager.getCurrentDialog());
        }
    }

    /**
     * Hides the progress indicator, like hideLoading, but leaves the refresh state alone.
     */
    public void hideProgress() {
        inputView.hideProgress();
    }

    /**
     * Besides hiding progress, this also stops the view's refreshing state that resetInput turns
     * on.
     */
    public void hideLoading() {
        inputView.hideProgress();
        view.setRefreshing(false);
    }

    public void onFragmentPaused() {
        androidx.fragment.app.DialogFragment currentDialog = dialogManager.getCurrentDialog();
        if (currentDialog instanceof RefreshableFragment) {
            ((RefreshableFragment) currentDialog).onTaskEnd();
        }
    }

    /**
     * Removes every listener that attach added, so a later attach starts from a clean state.
     */
    public void onScreenStopped() {
        view.dismissPopupMenu();
        connectivityMonitor.removeListener(this);
        hideProgress();
        view.removeListener(this);
        eventBus.unregister(this);
        connectionMonitor.removeListener(this);
        voucherList.removeListener(this);
        voucherInputPresenter.removeListener(this);
        // Disposes the requests still pending, so their doFinally and result callbacks no longer
        // run against the stopped view.
        disposables.clear();
        snackbarManager.dismissSnackbar();
    }

    public void clearCodeInput() {
        inputView.showText("");
    }

    public void resetInput() {
        inputView.showText("");
        // Turns on the refreshing state when a refresh or a new connection starts; hideLoading
        // turns it off.
        view.setRefreshing(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RedeemVoucherEvent event) {
        // Guests pay through payWithTariff and logged-in users through addVoucher; otherwise the
        // two branches are the same.
        if (guestMode) {
            final TariffInfo tariff = event.getTariff();
            final String voucherCode = event.getCode();
            disposables.add(payWithTariff.purchaseTariff(tariff, voucherCode)
                    .doOnSubscribe(d -> clearCodeInput())
                    .doFinally(this::hideProgress)
                    .subscribe(tariffResult -> {
                        // When shouldTryAgain is true nothing is shown, and doFinally still hides
                        // the progress.
                        if (!tariffResult.shouldTryAgain()) {
                            final List<Voucher> vouchers = tariffResult.getVouchers();
                            if (vouchers != null && !vouchers.isEmpty()) {
                                // The tracking call runs 3500 ms later through a Handler that is
                                // not in disposables, so onScreenStopped does not cancel it.
                                new Handler().postDelayed(() -> adjustTracker.trackVoucherRedeemed(tariff.getName()), 3500L);
                                navigation.navigateToVoucherDialog(de.meldalio.conectivity.inflight.R.id.action_vouchersFragment_to_successfulPaymentFragment, null, false, false,
                                        R.string.voucher_redeemed_title, R.string.voucher_redeemed_subtitle);
                            } else {
                                // A result with a null or empty voucher list is handled as a
                                // connection error with no throwable.
                                handleError(null, RequestErrorType.CONNECTION);
                            }

                        }
                    }, e -> handleError(e, RequestErrorType.REDEEM)));
        } else {
            final TariffInfo tariff = event.getTariff();
            final String voucherCode = event.getCode();
            disposables.add(addVoucher.purchaseTariff(tariff, voucherCode)
                    .doOnSubscribe(d -> clearCodeInput())
                    .doFinally(this::hideProgress)
                    .subscribe(tariffResult -> {
                        // Same result handling as the guest branch: success navigates, an empty
                        // list is a connection error, and a stream error is a redeem error.
                        if (!tariffResult.shouldTryAgain()) {
                            final List<Voucher> vouchers = tariffResult.getVouchers();
                            if (vouchers != null && !vouchers.isEmpty()) {
                                new Handler().postDelayed(() -> adjustTracker.trackVoucherRedeemed(tariff.getName()), 3500L);
                                navigation.navigateToVoucherDialog(de.meldalio.conectivity.inflight.R.id.action_vouchersFragment_to_successfulPaymentFragment, null, false, false,
                                        R.string.voucher_redeemed_title, R.string.voucher_redeemed_subtitle);
                            } else {
                                handleError(null, RequestErrorType.CONNECTION);
                            }
                        }
                    }, e -> handleError(e, RequestErrorType.REDEEM)));
        }
    }

    @Override
    public void onDataChanged() {
        // Any data change reported here sends the user to the privacy screen instead of reloading
        // the list.
        navigation.navigateToDataPrivacy(de.meldalio.conectivity.inflight.R.id.action_vouchersFragment_to_privacyFragment, false);
    }

    @Override
    public void onNotLoggedIn() {
        hideLoading();
        view.showNoVouchers();
    }

    /**
     * The purchase date is passed through unchanged, and onEvent(AddVoucherEvent) passes an empty
     * string.
     */
    private void redeemCode(String voucherCode, String purchaseDate) {
        // When the network state needs refreshing, the expired dialog is shown and no request
        // starts.
        if (networkStatus.needsRefresh()) {
            dialogManager.showExpiredDialog();
        } else {
            disposables.add(redeemVoucher.loadTariffInfo(voucherCode, purchaseDate)
                    .doOnSubscribe(d -> clearCodeInput())
                    .doFinally(this::hideProgress)
                    .subscribe(result -> {

                        // first status is success, second is error
                        int ordinal = result.status.ordinal();
                        // A success result with data opens the redeem dialog for this code. An
                        // error result with an error type shows that type's snackbar. Any other
                        // outcome shows nothing, and doFinally still hides the progress.
                        if (ordinal != Status.SUCCESS.ordinal()) {
                            if (ordinal == Status.ERROR.ordinal()) {
                                RequestErrorType errorType = result.error;
                                if (errorType != null) {
                                    snackbarManager.showSimpleSnackbar(errorType.getTitleRes(), errorType.getMessageRes());
                                }
                            }
                        } else if (result.getData() != null) {
                            dialogManager.showDialog(RedeemVoucherDialogFragment.newInstance(voucherCode, result.getData()), RedeemVoucherDialogFragment.TAG);
                        }
                    }, e -> {
                        hideProgress();
                        // The throwable is mapped together with REDEEM to the type whose title and
                        // message resources are shown.
                        RequestErrorType error = errorMapper.mapError(e, RequestErrorType.REDEEM);
                        snackbarManager.showSimpleSnackbar(error.getTitleRes(), error.getMessageRes());
                    }));
        }
    }

    public void attach(FlightNavigator navigator, Context context) {
        navigation = navigator;
        this.context = context;
        connectivityMonitor.addListener(this);
        view.addListener(this);
        eventBus.register(this);
        connectionMonitor.addListener(this);
        voucherInputPresenter.addListener(this);
        voucherList.addListener(this);
        // publishValidation runs in the same task after guestMode is set, so validation published
        // from here uses the current guest state.
        backgroundPoster.post(() -> {
            guestMode = !preferences.isUserLoggedIn();
            voucherInputPresenter.publishValidation();
        });
    }

    @Override
    public void onDeleteVoucher(final UiVoucher voucher) {
        // The voucher leaves the view only after the delete completes; on failure the list stays
        // unchanged and a DELETE_VOUCHER snackbar is shown.
        disposables.add(deleteVoucher.delete(voucher.getCode())
                .doOnSubscribe(d -> clearCodeInput())
                .doFinally(this::hideProgress)
                .subscribe(() -> view.removeVoucher(voucher), e -> {
                    RequestErrorType error = errorMapper.mapError(e, RequestErrorType.DELETE_VOUCHER);
                    snackbarManager.showSimpleSnackbar(error.getTitleRes(), error.getMessageRes());
                }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AddVoucherEvent event) {
        // The input is cleared for every state, including the ones that are ignored.
        clearCodeInput();
        // first state adds the voucher to the list, second redeems it right away
        int ordinal = event.getState().ordinal();
        // Ordinal 0 adds the voucher to the list, ordinal 1 redeems it at once with no purchase
        // date, and other states are ignored.
        if (ordinal != VoucherState.ADD_VOUCHER.ordinal()) {
            if (ordinal == VoucherState.REDEEM_AS_GUEST.ordinal()) {
                redeemCode(event.getCode(), "");
            }
        } else {
            // This path goes to the voucher list source and not to redeemCode, so no expiry check
            // runs here.
            voucherList.redeem(event.getCode(), event.getName());
        }
    }

    public void setInputView(MainContract hostView) {
        inputView = hostView;
    }

    public void setFragment(androidx.fragment.app.DialogFragment fragment) {
        // Makes the restored dialog the dialog manager's current one, where onFragmentPaused looks
        // for it.
        dialogManager.setCurrentDialog(fragment);
    }

    public void setView(VouchersView view) {
        this.view = view;
    }

    @Override
    public void onRedeem(String voucherCode, String purchaseDate) {
        // The keyboard is hidden before the redeem request starts.
        inputView.toggleKeyboard(false);
        redeemCode(voucherCode, purchaseDate);
    }

    @Override
    public void onDisconnected() {
        // View changes are posted to the UI thread because this callback can come from elsewhere.
        // The result is the same as onValidated(false, false): for guests, add and the redeem form
        // are off; for logged-in users, add is off, the screen is inactive and the on-ground empty
        // text is shown.
        uiPoster.post(() -> {
            view.setAddHidden(guestMode);
            if (guestMode) {
                view.setAddEnabled(false);
                view.showRedeemForm(false);
            } else {
                view.showNoVouchers();
                view.setActiveMode(false);
                view.setAddEnabled(false || false);
                view.setEmptyText(!false && !false ? R.string.guest_mode_on_ground_msg : R.string.no_vouchers);
            }
        });
        // Resets the wasAismTriggered preference on every disconnect; this runs on the calling
        // thread, outside the UI post.
        preferences.setWasAismTriggered(false);
    }

    private void handleError(Throwable throwable, RequestErrorType error) {
        boolean showErrorMessage = true;
        // Stored credentials are cleared on every call, even for the empty-list connection case
        // with no throwable.
        credentialsSource.clearCredentials();
        if (throwable != null) {
            error = errorMapper.mapError(throwable, error);
            // For a missing account the user is sent to the login options and no snackbar is
            // shown; every other case shows the mapped error and hides the progress.
            if (RequestErrorType.isAccountNonExistent(error)) {
                navigation.navigateUnlessSplash(de.meldalio.conectivity.inflight.R.id.action_vouchersFragment_to_chooseLoginOptionFragment);
                showErrorMessage = false;
            }
        }
        if (showErrorMessage) {
            error = errorMapper.mapError(throwable, error);
            snackbarManager.showSimpleSnackbar(error.getTitleRes(), error.getMessageRes());
            hideProgress();
        }
    }

    @Override
    public void onError(RequestErrorType error) {
        hideLoading();
        boolean accountMissing = RequestErrorType.isAccountNonExistent(error);
        // A missing account only navigates to the login options; any other error only shows a
        // snackbar.
        if (accountMissing) {
            navigation.navigateUnlessSplash(de.meldalio.conectivity.inflight.R.id.action_vouchersFragment_to_chooseLoginOptionFragment);
        } else {
            snackbarManager.showSimpleSnackbar(error.getTitleRes(), error.getMessageRes());
        }
    }

    @Override
    public void onRefreshRequested() {
        resetInput();
        // The refreshing state is turned on before the fetch starts.
        connectionMonitor.fetch();
    }

    @Override
    public void onConnected(String connection) {
        // Only resetInput is posted to the UI thread; the fetch and the validation publish run on
        // the calling thread.
        uiPoster.post(this::resetInput);
        connectionMonitor.fetch();
        voucherInputPresenter.publishValidation();
    }

    @Override
    public void onValidated(final boolean inFlight, final boolean client) {
        // Guests: add and the redeem form follow inFlight. Logged-in users: add is on when client
        // or inFlight is true, and the empty text is no_vouchers in that case, otherwise the
        // on-ground message. Example: client true and inFlight false gives add on, no_vouchers and
        // an inactive screen.
        uiPoster.post(() -> {
            view.setAddHidden(guestMode);
            if (guestMode) {
                view.setAddEnabled(inFlight);
                view.showRedeemForm(inFlight);
            } else {
                view.showNoVouchers();
                view.setActiveMode(inFlight);
                view.setAddEnabled(client || inFlight);
                view.setEmptyText(client || inFlight ? R.string.no_vouchers : R.string.guest_mode_on_ground_msg);
            }
        });
    }

    @Override
    public void onVoucherAdded(UiVoucher event) {
        // The new voucher is added to the shown list without reloading it.
        hideProgress();
        view.addVoucher(event);
    }

    @Override
    public void onRequestError(RequestErrorType error) {
        // Both the progress and the refreshing state are turned off before the error is handled.
        hideLoading();
        // Unlike onError, this shows the snackbar even after navigating to login for a
        // missing account.
        if (RequestErrorType.isAccountNonExistent(error)) {
            navigation.navigateUnlessSplash(de.meldalio.conectivity.inflight.R.id.action_vouchersFragment_to_chooseLoginOptionFragment);
        }
        snackbarManager.showSimpleSnackbar(error.getTitleRes(), error.getMessageRes());
    }

    @Override
    public void onVouchersLoaded(List<UiVoucher> vouchers) {

        hideLoading();
        // A null or empty list shows the no-vouchers state.
        if (vouchers != null && vouchers.size() > 0) {

            if (vouchers.size() == 0) {
                view.showVouchers(null, null);
            } else {
                List<UiVoucher> currentVoucher = new ArrayList<>();
                List<UiVoucher> previousVoucher = new ArrayList<>();
                String connection = ssidProvider.getCurrentSsid();
                String currentFlight = preferences.getCurrFlightType();
                // Splitting happens only when NetworkHelper.isFlyNetNetwork accepts the current
                // SSID. Example: with a stored flight type "A", vouchers of type "A", null and "B"
                // go to current [A, null] and previous [B].
                if (NetworkHelper.isFlyNetNetwork(connection)) {

                    for (UiVoucher voucher : vouchers) {

                        // The null check comes first so that equals and isEmpty are never called
                        // on null; an empty flight type also counts as current.
                        if (voucher.getFlightType() == null || voucher.getFlightType().equals(currentFlight) ||
                                voucher.getFlightType().isEmpty()) {
                            currentVoucher.add(voucher);
                        } else {
                            previousVoucher.add(voucher);
                        }
                    }
                } else {
                    // On other networks every voucher counts as current and the previous list
                    // stays empty; currentVoucher then refers to the passed list itself.
                    currentVoucher = vouchers;
                }
                view.showVouchers(currentVoucher, previousVoucher);
            }
        } else {
            view.showNoVouchers();
        }
    }
}
