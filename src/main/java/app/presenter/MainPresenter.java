/*
 * Runs the main activity's screen logic. It reacts to activity lifecycle calls, network connect
 * and disconnect events, use-case results and prompt-dialog button events from EventBus, and
 * answers with navigation through a FlightNavigator, dialogs through the dialog manager, and view
 * changes through casts of the view to MainView. A network connect leads to loadFlightData, which
 * picks airport syncing, package loading, or device-info fetching and AISM registration by flight
 * type. The outcomes are published as message, loading, ready and device-connected LiveData
 * values. Calls must run as init, attach, then onStart, because view, navigator and the event bus
 * are null before those.
 */
package app.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.adjust.sdk.Adjust;
import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.MainActivity;
import de.meldalio.conectivity.inflight.airports.usecases.CacheSearchFlightDataUseCase;
import de.meldalio.conectivity.inflight.auth.AuthType;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ConnectivityMonitor;
import de.meldalio.conectivity.inflight.common.SnackbarManager;
import de.meldalio.conectivity.inflight.common.fragments.RefreshableFragment;
import de.meldalio.conectivity.inflight.common.ui.ListenerHolder;
import de.meldalio.conectivity.inflight.common.ui.MainScreenListenable;
import de.meldalio.conectivity.inflight.common.ui.MainView;
import de.meldalio.conectivity.inflight.common.ui.TabItem;
import de.meldalio.conectivity.inflight.connect.usecases.AismRegistrationUseCase;
import de.meldalio.conectivity.inflight.connect.usecases.FetchDeviceInfoUseCase;
import de.meldalio.conectivity.inflight.data.local.AuthenticationMethod;
import de.meldalio.conectivity.inflight.data.remote.aism.response.PaxDeviceInfoResponse;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialog;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialogEvent;
import de.meldalio.conectivity.inflight.util.FlightNavigator;
import de.meldalio.conectivity.inflight.util.NetworkHelper;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.util.adjust.AdjustTracker;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;

import java.io.File;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements several listener interfaces, so the use cases, connectivity monitor and view all call
 * back into this one object; each registration made in attach or onStart is undone in onStop or
 * onDestroy.
 */
public class MainPresenter implements MainScreenListenable.MainScreenListener, AismRegistrationUseCase.AismRegistrationListener, ConnectivityMonitor.ConnectivityListener, MainContract, CacheSearchFlightDataUseCase.Listener, FlightStatusUseCase.Listener {
    /**
     * Persisted flags and values read and written across the flows below, such as splash, airport,
     * AISM trigger and authentication state.
     */
    private final AppPreferences preferences;
    private final SnackbarManager snackbarManager;
    /**
     * Set by init; call sites cast it to ListenerHolder or MainView, so the object passed in must
     * implement both.
     */
    private MainScreenListenable view;
    private final AppCompatActivity activity;
    private final AismRegistrationUseCase connectUseCase;
    private final FetchDeviceInfoUseCase deviceInfoUseCase;
    private final dialogs.DialogManager dialogManager;
    private final ConnectivityMonitor connectionMonitor;
    private final LocationManager locationManager;
    private final ConfigProvider configProvider;
    private final CacheSearchFlightDataUseCase airportDataUseCase;
    /**
     * Set on the first resume that finds location unusable without PIN authentication, so the
     * permission request or location check there runs once per presenter; later such resumes only
     * show LocationDisabledDialog while permission is still denied.
     */
    private boolean permissionRequested = false;
    private final AdjustTracker adjustTracker;
    /**
     * Null until attach, and onStart and onStop use it, so attach must come first.
     */
    private EventBus eventBus;
    private final FlightStatusUseCase flightStatusUseCase;
    /**
     * Holds the device-info subscription from loadFlightData; onDestroy disposes it, and RxJava
     * disposes anything added afterwards at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * presenter; onStop clears every pending post.
     */
    private final Handler handler = new Handler();
    /**
     * Becomes true once loadFlightData gets past its permission and location checks, and only
     * onConnected sets it back to false; while true, loads without retry or forced return at once.
     */
    private boolean offlineMode = false;
    private final FlightTypeResolver flightTypeResolver;
    private final MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    /**
     * Handed out by getReadyData; success and failure callbacks write to this holder instead of
     * loadingLiveData when the last load was a retry.
     */
    private final MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deviceConnectedData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loggedInData = new MutableLiveData<>();
    private final MutableLiveData<UiVoucher> selectedVoucherData = new MutableLiveData<>();
    /**
     * Copied from the retry argument on every loadFlightData call, even one that returns early,
     * and read later by the callbacks to choose between the ready and loading holders.
     */
    private boolean retryFlow = false;
    /**
     * Run by onBackPressed; attach sets it to navigate back, setCallback can replace it, and a
     * later attach restores the default.
     */
    private OnFinishListener finishListener;
    /**
     * Last failure kind, returned by getErrorType; null until a failure callback runs, and never
     * cleared on success.
     */
    private RequestErrorType errorType;
    /**
     * Stored as given; getCurrentFragment filters out cancelled refreshable fragments and prompt
     * dialogs when it is read.
     */
    private DialogFragment currentFragment;
    private FlightNavigator navigator;

    /**
     * Only stores dependencies; view, navigator, event bus and back action stay unset until init
     * and attach.
     */
    @Inject
    MainPresenter(AppPreferences preferences, SnackbarManager snackbarManager, ConfigProvider configProvider, AismRegistrationUseCase connectUseCase, FetchDeviceInfoUseCase deviceInfoUseCase, dialogs.DialogManager dialogManager, AdjustTracker adjustTracker, ConnectivityMonitor connectionMonitor, CacheSearchFlightDataUseCase airportDataUseCase, LocationManager locationManager, FragmentActivity activity, FlightStatusUseCase flightStatusUseCase, FlightTypeResolver flightTypeResolver) {
        this.preferences = preferences;
        this.configProvider = configProvider;
        this.snackbarManager = snackbarManager;
        this.connectUseCase = connectUseCase;
        this.deviceInfoUseCase = deviceInfoUseCase;
        this.dialogManager = dialogManager;
        this.connectionMonitor = connectionMonitor;
        this.locationManager = locationManager;
        // A FragmentActivity that is not an AppCompatActivity fails here with ClassCastException.
        this.activity = (AppCompatActivity) activity;
        this.airportDataUseCase = airportDataUseCase;
        this.adjustTracker = adjustTracker;
        this.flightStatusUseCase = flightStatusUseCase;
        this.flightTypeResolver = flightTypeResolver;
    }

    /**
     * Must run before onStart and before any call that touches the view, since all of them cast
     * this field.
     */
    public void init(MainScreenListenable view) {
        this.view = view;
    }

    /**
     * Starts one screen session: wires the navigator and default back action, resets splash,
     * airport and flight-type state in preferences, and registers with the AISM use case, flight
     * status use case and connectivity monitor, which onDestroy undoes.
     */
    public void attach(FlightNavigator navigator) {
        this.eventBus = EventBus.getDefault();
        this.navigator = navigator;
        this.finishListener = () -> {
            navigator.navigateBack();
        };
        // With these cleared, checkLocationStatus and onResume treat the splash as not yet shown,
        // and both airport slots and the flight type start empty.
        this.preferences.setSplashDisplayed(false);
        this.preferences.saveAirport(true, null);
        this.preferences.saveAirport(false, null);
        this.preferences.setCurrFlightType("");
        // The Adjust ID is stored only when none is saved yet, so an existing value is kept across
        // attaches.
        if (this.preferences.getAdjustAdid() == null) {
            this.preferences.setAdjustAdid(Adjust.getAdid());
        }
        this.connectUseCase.addListener(this);
        this.flightStatusUseCase.setListener(this);
        this.connectionMonitor.addListener(this);
    }

    /**
     * Each onStart must be paired with an onStop, because EventBus throws when the same subscriber
     * registers twice.
     */
    public void onStart() {
        ((ListenerHolder) this.view).addListener(this);
        this.eventBus.register(this);
        this.airportDataUseCase.addListener(this);
        // The main container is shown only when location permission counts as granted.
        if (!isLocationPermissionDenied()) {
            ((MainView) this.view).setMainContainerVisible(true);
        }
        DialogFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.getArguments() != null) {
            if (!isPinAuthentication() && (fragment instanceof PromptDialog)) {
                PromptDialog dialogFragment = (PromptDialog) fragment;
                dialogFragment.reset();
                this.dialogManager.showDialog(fragment);
            }
        }
    }

    /**
     * Undoes the view and EventBus registrations from onStart and clears the passed-authentication
     * flag, so it must follow the matching onStart.
     */
    public void onStop() {
        this.preferences.setPassedAuthentication(false);
        ((MainView) this.view).hideProgress();
        ((ListenerHolder) this.view).removeListener(this);
        this.eventBus.unregister(this);
        // Passing null removes every pending runnable, so LiveData updates that callbacks posted
        // but that have not run yet are dropped.
        this.handler.removeCallbacksAndMessages(null);
        this.snackbarManager.dismissSnackbar();
    }

    /**
     * Acts only after the app has been in the background. When location is usable or PIN
     * authentication is on, a PIN user goes to the PIN recheck screen if the splash was shown and
     * to the splash otherwise, while a non-PIN user on the airport chooser goes to connect.
     * Otherwise, the first such resume requests permission or checks location status, and later
     * ones show LocationDisabledDialog again while permission stays denied. Example: PIN set,
     * splash shown and the connect screen current, so it navigates to authentication with
     * RECHECK_PIN.
     */
    public void onResume() {
        if (!this.preferences.isAppPutBackground()) {
            return;
        }
        // A location dialog left from before the pause is removed first; the branches below show a
        // new one if it is still needed.
        if (this.dialogManager.isDialogShown("LocationDisabledDialog")) {
            this.dialogManager.dismissDialog();
        }
        // PIN authentication takes this branch even when location is off or permission is denied.
        if ((!isLocationPermissionDenied() && isLocationEnabled()) || isPinAuthentication()) {
            if (isPinAuthentication()) {
                hideProgress();
                DialogFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    fragment.dismissAllowingStateLoss();
                }
                // The splash flag decides between rechecking the PIN and starting from the splash;
                // attach clears it.
                if (this.preferences.wasSplashDisplayed()) {
                    // Skipped when already on the authentication screen, so no second navigation
                    // to it is made.
                    if (this.navigator.getCurrentDestinationId() != R.id.authenticationFragment) {
                        this.navigator.navigateWithAuthType(R.id.authenticationFragment, AuthType.RECHECK_PIN, false, false);
                    }
                } else {
                    this.navigator.navigateUnlessSplash(R.id.splashFragment);
                }
            } else if (this.navigator.getCurrentDestinationId() == R.id.chooseAirportFragment) {
                this.navigator.navigateToConnect();
            }
        } else if (!this.permissionRequested) {
            this.permissionRequested = true;
            // With permission denied, the main UI is hidden and the system permission prompt is
            // shown; otherwise permission is granted and location is off, which
            // checkLocationStatus handles.
            if (isLocationPermissionDenied()) {
                ((MainView) this.view).setMainContainerVisible(false);
                ((MainView) this.view).hideToolbar();
                ((MainView) this.view).setBottomNavigationVisible(false);
                this.dialogManager.dismissDialog();
                // 1001 is the request code of the location permission request
                ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 1001);
            } else {
                checkLocationStatus();
            }
        } else if (isLocationPermissionDenied()) {
            // Reached on resumes after the first request while permission is still denied; if
            // permission is granted but location is off, nothing happens here.
            this.dialogManager.showPromptDialog("LocationDisabledDialog");
        }
    }

    /**
     * The use case listeners are removed and pending fetch subscriptions are disposed.
     */
    public void onDestroy() {
        this.connectUseCase.unregisterListener(this);
        this.flightStatusUseCase.setListener(null);
        this.airportDataUseCase.removeListener(this);
        this.connectionMonitor.removeListener(this);
        // After dispose, RxJava disposes anything later added to this container immediately, so a
        // device-info fetch started after onDestroy is cancelled as soon as it is added.
        this.disposables.dispose();
    }

    /**
     * With location on, it drops any location dialog and moves to the splash if that has not been
     * shown yet. With location off and no PIN authentication, it hides the toolbar, dismisses any
     * shown LocationDisabledDialog and shows it again. With location off under PIN authentication
     * it does nothing.
     */
    public void checkLocationStatus() {
        if (isLocationEnabled()) {
            if (this.dialogManager.isDialogShown("LocationDisabledDialog")) {
                this.dialogManager.dismissDialog();
            }
            if (!this.preferences.wasSplashDisplayed()) {
                this.navigator.navigateUnlessSplash(R.id.splashFragment);
            }
        } else if (!isPinAuthentication()) {
            ((MainView) this.view).hideToolbar();
            if (this.dialogManager.isDialogShown("LocationDisabledDialog")) {
                this.dialogManager.dismissDialog();
            }
            this.dialogManager.showPromptDialog("LocationDisabledDialog");
        }
    }

    /**
     * Subscribed for every event type, since the parameter is Object; only a PromptDialogEvent
     * with one of the two tags below is acted on, and EventBus delivers it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if ((event instanceof PromptDialogEvent)) {
            PromptDialogEvent promptEvent = (PromptDialogEvent) event;
            PromptDialogEvent.Button btn = promptEvent.getButton();
            if (promptEvent.getTag().equals("LocationDisabledDialog")) {
                if (btn == PromptDialogEvent.Button.POSITIVE) {
                    openLocationSettings();
                } else {
                    // Any button other than positive on the location dialog closes this activity
                    // and those below it in the task that share its affinity.
                    this.activity.finishAffinity();
                }
            } else if (promptEvent.getTag().equals("UnsuccessfulLoginDialog")) {
                // Buttons other than negative and positive on the login dialog are ignored.
                if (btn == PromptDialogEvent.Button.NEGATIVE) {
                    this.navigator.navigateBack();
                } else if (btn == PromptDialogEvent.Button.POSITIVE) {
                    this.navigator.navigateToConnect();
                }
            }
        }
    }

    /**
     * Marks the connection as lost: Adjust goes offline, the AISM and guess flags reset,
     * CONNECTION is recorded as the error, the message clears and loading goes false. offlineMode
     * is left as it is.
     */
    @Override
    public void onDisconnected() {
        Adjust.setOfflineMode(true);
        // Removing and adding again leaves the presenter registered with the monitor after a
        // disconnect.
        this.connectionMonitor.removeListener(this);
        this.connectionMonitor.addListener(this);
        this.preferences.setWasAismTriggered(false);
        this.preferences.setGsGuessWrong(false);
        this.errorType = RequestErrorType.CONNECTION;
        this.handler.post(() -> {
            this.messageLiveData.setValue(null);
            this.loadingLiveData.setValue(false);
        });
        this.preferences.setTrackFlynet(true);
    }

    /**
     * Clears offlineMode first so the load it triggers is not stopped by the offline check, then
     * starts a load that is neither a retry nor forced.
     */
    @Override
    public void onConnected(String flightType) {
        this.offlineMode = false;
        new StringBuilder(String.join("", "onNetworkAvailable ", flightType, "; flightType: ")).append(NetworkHelper.getNetworkProfile(flightType)).toString();
        // When the reported type contains "unknown ssid", the resolver's type is loaded instead.
        if (flightType.contains("unknown ssid")) {
            flightType = this.flightTypeResolver.resolveFlightType();
        }
        loadFlightData(flightType, false, false);
        this.preferences.setTrackFlynet(true);
    }

    /**
     * Chooses the work for a network type. Groundshop, and any type that is neither airborne nor
     * FlyNet, syncs airport flight data. Long-haul types load packages, and other types fetch
     * device info, then either start AISM registration or report the device ready. With an active
     * plan, airborne and FlyNet types do no work and publish nothing. Example: with offlineMode
     * true, loadFlightData("groundshop", false, false) returns at once, while
     * loadFlightData("groundshop", true, false) syncs airport data and leaves retryFlow true.
     */
    @Override
    public void loadFlightData(String flightType, boolean retry, boolean forced) {
        this.retryFlow = retry;
        // Offline check: once a load has run, only retry or forced calls get through until
        // onConnected resets the flag.
        if (this.offlineMode && !retry && !forced) {
            return;
        }
        // Only these two exact values count as airborne; network profile names are checked through
        // NetworkHelper below.
        boolean isAirborne = flightType.equals("short_medium_flight") || flightType.equals("longhaul_flight");
        // Without location nothing loads and offlineMode is left unchanged, so this attempt does
        // not block the next plain call.
        if (isLocationPermissionDenied() || !isLocationEnabled()) {
            return;
        }
        // Set before the work starts, so further plain calls during this load return early.
        this.offlineMode = true;
        // groundshop always takes the airport branch, whatever NetworkHelper says about it.
        if (flightType.equals("groundshop") || (!isAirborne && !NetworkHelper.isFlyNetNetwork(flightType))) {
            this.handler.post(() -> {
                this.messageLiveData.setValue(this.activity.getString(R.string.airports_loading_message));
            });
            this.airportDataUseCase.syncFlightData();
            this.preferences.setWasAismTriggered(false);
        } else {
            // FlyNet or airborne path: Adjust goes offline and both airport slots are cleared
            // before loading.
            Adjust.setOfflineMode(true);
            this.preferences.saveAirport(true, null);
            this.preferences.saveAirport(false, null);
            // Long-haul by network profile, or by the exact value longhaul_flight, loads packages;
            // other types go through the device-info check.
            if (NetworkHelper.isLongHaulNetwork(flightType) || flightType.equals("longhaul_flight")) {
                // With an active plan nothing is loaded and no LiveData is set, so observers keep
                // their current values.
                if (!this.preferences.isActivePlanState()) {
                    this.handler.post(() -> {
                        this.messageLiveData.setValue(this.activity.getString(R.string.loading_packages));
                    });
                    this.flightStatusUseCase.loadPackages();
                }
            } else if (!this.preferences.isActivePlanState()) {
                // The fetched status decides the path: any status other than TRANSPARENT starts
                // AISM registration, and TRANSPARENT counts as already ready. The subscription
                // goes into disposables so onDestroy can cancel it.
                this.disposables.add(this.deviceInfoUseCase.fetchDeviceInfo().subscribe(status -> {
                    new StringBuilder("MainActivity - status ").append(status.toString()).toString();
                    if (status != PaxDeviceInfoResponse.Status.TRANSPARENT) {
                        this.handler.post(() -> {
                            this.messageLiveData.setValue(this.activity.getString(R.string.loading_packages));
                        });
                        this.connectUseCase.startAismDeviceRegistration();
                        return;
                    }
                    this.preferences.setWasAismTriggered(true);
                    this.handler.post(() -> {
                        this.deviceConnectedData.setValue(true);
                        this.messageLiveData.setValue(null);
                        // retryFlow is read when the posted runnable runs, not when the fetch
                        // started, so a newer loadFlightData call in between changes which holder
                        // receives true.
                        MutableLiveData<Boolean> liveData = this.retryFlow ? this.errorLiveData : this.loadingLiveData;
                        liveData.setValue(true);
                    });
                }, throwable -> {
                    // A failed fetch still sets the chosen holder to true, which ends the wait as
                    // if the device were ready, but with the AISM flag cleared and no
                    // device-connected update.
                    this.handler.post(() -> {
                        this.preferences.setWasAismTriggered(false);
                        this.messageLiveData.setValue(null);
                        MutableLiveData<Boolean> liveData = this.retryFlow ? this.errorLiveData : this.loadingLiveData;
                        liveData.setValue(true);
                    });
                    String str = "MainActivity - checkAismConnectionStatus exception: " + throwable.getLocalizedMessage();
                }));
            }
        }
    }

    /**
     * The argument is not kept; the error is recorded as NO_FLIGHT_DATA. Loading goes false on
     * loadingLiveData only, even on a retry.
     */
    @Override
    public void onFlightDataError(RequestErrorType errorType) {
        Adjust.setOfflineMode(true);
        this.errorType = RequestErrorType.NO_FLIGHT_DATA;
        this.handler.post(() -> {
            this.messageLiveData.setValue(null);
            this.loadingLiveData.setValue(false);
        });
    }

    /**
     * Keeps the given error, marks the device as not connected and clears the message. On a retry
     * both the ready and loading holders get false; otherwise only loading does.
     */
    @Override
    public void onError(RequestErrorType errorType) {
        this.errorType = errorType;
        this.handler.post(() -> {
            this.deviceConnectedData.setValue(false);
            this.messageLiveData.setValue(null);
            boolean retry = this.retryFlow;
            Boolean value = false;
            if (retry) {
                this.errorLiveData.setValue(value);
            }
            this.loadingLiveData.setValue(value);
        });
    }

    /**
     * Positive: shows the main container and navigates with navigateUnlessSplash to the splash.
     * Negative: shows LocationDisabledDialog unless it is already the current dialog, so declining
     * twice does not show it again.
     */
    public void onLocationDialogResult(boolean positiveClick) {
        if (positiveClick) {
            ((MainView) this.view).setMainContainerVisible(true);
            this.navigator.navigateUnlessSplash(R.id.splashFragment);
        } else if (!this.dialogManager.getCurrentDialogTag().equals("LocationDisabledDialog")) {
            this.dialogManager.showPromptDialog("LocationDisabledDialog");
        }
    }

    /**
     * True when either the GPS or the network provider is on; "gps" and "network" are the platform
     * provider names. Any exception from the manager reads as disabled.
     */
    @Override
    public boolean isLocationEnabled() {
        try {
            boolean isGps = this.locationManager.isProviderEnabled("gps");
            boolean isNetwork = this.locationManager.isProviderEnabled("network");
            return isGps || isNetwork;
        } catch (Exception e) {
            e.toString();
            return false;
        }
    }

    @Override
    public boolean isLocationPermissionDenied() {
        // Before API level 27 the permission always counts as granted.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * Enum.valueOf throws IllegalArgumentException for a stored name that is not an
     * AuthenticationMethod constant and NullPointerException for null, so preferences must hold a
     * valid name. Only PIN and PIN_AND_FINGERPRINT count.
     */
    @Override
    public boolean isPinAuthentication() {
        AuthenticationMethod method = AuthenticationMethod.valueOf(this.preferences.getAuthenticationMethod());
        if (method == AuthenticationMethod.PIN || method == AuthenticationMethod.PIN_AND_FINGERPRINT) {
            return true;
        }
        return false;
    }

    /**
     * Runs the current back action; before attach or setCallback the field is null and this
     * throws.
     */
    @Override
    public void onBackPressed() {
        this.finishListener.invoke();
    }

    /**
     * Uses setValue rather than the handler, so it must arrive on the main thread, where LiveData
     * requires setValue. It marks the device as connected and sets true on the ready holder for a
     * retry, or on the loading holder otherwise.
     */
    @Override
    public void onDeviceReady() {
        this.preferences.setWasAismTriggered(true);
        this.deviceConnectedData.setValue(true);
        this.messageLiveData.setValue(null);
        MutableLiveData<Boolean> signal = this.retryFlow ? this.errorLiveData : this.loadingLiveData;
        signal.setValue(true);
    }

    /**
     * Records INTERNET as the error and ends loading with false on loadingLiveData only.
     */
    @Override
    public void onNoInternet() {
        this.errorType = RequestErrorType.INTERNET;
        this.handler.post(() -> {
            this.messageLiveData.setValue(null);
            this.loadingLiveData.setValue(false);
        });
    }

    @Override
    public void showOverlay() {
        ((MainView) this.view).showToolbarLogo();
    }

    /**
     * Uses setValue directly, so it must be called on the main thread; it clears the message and
     * sets loading to true.
     */
    @Override
    public void resetLoading() {
        this.messageLiveData.setValue(null);
        this.loadingLiveData.setValue(true);
    }

    /**
     * Only dismisses the snackbar; no stored session data changes here.
     */
    @Override
    public void clearSession() {
        this.snackbarManager.dismissSnackbar();
    }

    /**
     * The outcome comes back to the activity's onActivityResult with request code 1002.
     */
    @Override
    public void openLocationSettings() {
        Intent locationIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.activity.startActivityForResult(locationIntent, 1002);
    }

    @Override
    public void hideMessage() {
        ((MainView) this.view).hideProgressText();
    }

    /**
     * Turns off the Adjust offline mode that disconnects and loads set; the offlineMode field is
     * not touched. Uses setValue, so main thread only.
     */
    @Override
    public void goOnline() {
        Adjust.setOfflineMode(false);
        this.messageLiveData.setValue(null);
        this.loadingLiveData.setValue(true);
    }

    /**
     * Does nothing when no app can open the URL, because ActivityNotFoundException is caught and
     * ignored.
     */
    @Override
    public void openWebsite() {
        Uri uri = Uri.parse(this.configProvider.getWebsiteUrl());
        try {
            AppCompatActivity current = this.activity;
            if (current != null) {
                Intent browser = new Intent("android.intent.action.VIEW", uri);
                this.activity.startActivity(browser);
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * finish only schedules the close, so the activity can still start a fresh MainActivity right
     * after.
     */
    @Override
    public void restartApp() {
        this.activity.finish();
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
    }

    @Override
    public MutableLiveData<String> getMessageData() {
        return this.messageLiveData;
    }

    /**
     * Returns errorLiveData, the holder the callbacks set in place of loading when the last load
     * was a retry.
     */
    @Override
    public MutableLiveData<Boolean> getReadyData() {
        return this.errorLiveData;
    }

    /**
     * Shows the keyboard for the focused view; hiding needs both a focused view and its window
     * token, otherwise nothing happens.
     */
    @Override
    public void toggleKeyboard(boolean showKeyboard) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService("input_method");
        if (showKeyboard) {
            imm.showSoftInput(this.activity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
        } else if (this.activity.getCurrentFocus() != null && this.activity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public RequestErrorType getErrorType() {
        return this.errorType;
    }

    @Override
    public MutableLiveData<Boolean> getLoadingData() {
        return this.loadingLiveData;
    }

    @Override
    public DialogFragment getCurrentFragment() {
        DialogFragment fragment = this.currentFragment;
        if (fragment == null) {
            return null;
        }
        // Cancelled refreshable fragments and prompt dialogs are never reported as current.
        if ((fragment instanceof RefreshableFragment) && ((RefreshableFragment) fragment).isCancelled()) {
            return null;
        }
        DialogFragment current = this.currentFragment;
        if (current instanceof PromptDialog) {
            return null;
        }
        return current;
    }

    /**
     * Stored without filtering; filtering happens only in getCurrentFragment.
     */
    @Override
    public void setCurrentFragment(DialogFragment fragment) {
        this.currentFragment = fragment;
    }

    /**
     * Shares the file as an email attachment through a chooser. The FileProvider authority is the
     * package name, so a provider with that authority must cover the file's location, or
     * getUriForFile throws IllegalArgumentException.
     */
    @Override
    public void sendLogs(File file) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this.activity, this.activity.getPackageName(), file));
        // Lets the receiving app read the shared file.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("android.intent.extra.SUBJECT", "[InFlight] Logs");
        // message/rfc822 offers the share to apps that handle email.
        intent.setType("message/rfc822");
        this.activity.startActivity(Intent.createChooser(intent, "Choose application"));
    }

    /**
     * Toggles the back button on the view; no progress indicator changes here.
     */
    @Override
    public void setProgressVisible(boolean show) {
        ((MainView) this.view).setBackButtonVisible(show);
    }

    @Override
    public void openUri(Uri uri) {
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        this.activity.startActivity(intent);
    }

    /**
     * Drives the bottom navigation, which is shown only when show is true and location permission
     * is granted. Example: show true with permission denied gives false, so the bar stays hidden.
     */
    @Override
    public void setLoadingOverlay(boolean show) {
        MainScreenListenable mainScreenListenable = this.view;
        boolean visible = false;
        if (show && !isLocationPermissionDenied()) {
            visible = true;
        }
        ((MainView) mainScreenListenable).setBottomNavigationVisible(visible);
    }

    /**
     * Maps the tab index to a destination: 0 connect, 1 vouchers, 2 FlyNet, 3 user settings.
     * Indexes 0 to 2 are tracked with Adjust first; 3 is not, and any other index does nothing.
     */
    @Override
    public void onItemSelected(TabItem menuItem) {
        int i = menuItem.getIndex();
        if (i == 0) {
            this.adjustTracker.trackConnectClicked();
            this.navigator.navigateToConnect();
        } else if (i != 1) {
            if (i == 2) {
                this.adjustTracker.trackFlyNetClicked();
                this.navigator.navigateClearingTo(R.id.flyNetFragment, R.id.consentFragment);
            } else if (i == 3) {
                this.navigator.navigateClearingTo(R.id.userSettingsFragment, R.id.consentFragment);
            }
        } else {
            this.adjustTracker.trackVouchersClicked();
            this.navigator.navigateClearingTo(R.id.vouchersFragment, R.id.consentFragment);
        }
    }

    /**
     * Selects a tab by the given id; no view visibility is set directly.
     */
    @Override
    public void setViewVisibility(int viewId) {
        ((MainView) this.view).selectTab(viewId);
    }

    /**
     * Closes this activity and those below it in the task that share its affinity.
     */
    @Override
    public void onFinish() {
        this.activity.finishAffinity();
    }

    @Override
    public void showText(String text) {
        ((MainView) this.view).showProgress(text);
    }

    /**
     * Resolves the string resource, then shows it as progress text.
     */
    @Override
    public void showMessageRes(int res) {
        String text = this.activity.getString(res);
        ((MainView) this.view).showProgress(text);
    }

    /**
     * Only hides the toolbar; no loading indicator is shown here.
     */
    @Override
    public void showLoading() {
        ((MainView) this.view).hideToolbar();
    }

    @Override
    public void setTitleRes(int res) {
        ((MainView) this.view).showToolbarTitle(res);
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            // immersive fullscreen: hide navigation and status bars
            this.activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        } else {
            // Zero clears all system UI flags, which brings the bars back.
            this.activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * Replaces the back action used by onBackPressed until the next attach.
     */
    @Override
    public void setCallback(OnFinishListener listener) {
        this.finishListener = listener;
    }

    @Override
    public MutableLiveData<Boolean> getDeviceConnected() {
        return this.deviceConnectedData;
    }

    /**
     * Calls setValue, so it must run on the main thread.
     */
    @Override
    public MutableLiveData<Boolean> getLoggedIn() {
        // Read again on every call, so a screen that observes it sees a login or logout made on
        // another screen.
        this.loggedInData.setValue(this.preferences.isUserLoggedIn());
        return this.loggedInData;
    }

    @Override
    public MutableLiveData<UiVoucher> getSelectedVoucher() {
        return this.selectedVoucherData;
    }

    /**
     * A null voucher empties the holder, the same as clearSelectedVoucher; main thread only, since
     * setValue is used.
     */
    @Override
    public void setSelectedVoucher(UiVoucher voucher) {
        this.selectedVoucherData.setValue(voucher);
    }

    @Override
    public void clearSelectedVoucher() {
        this.selectedVoucherData.setValue(null);
    }

    /**
     * Reads the current network name from the connectivity and Wi-Fi managers; the Wi-Fi manager
     * comes from the application context, so it does not hold on to the activity.
     */
    @Override
    public String getConnectionState() {
        return NetworkHelper.getCurrentNetworkName(
                (ConnectivityManager) this.activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE),
                (WifiManager) this.activity.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE));
    }

    /**
     * Selects tab 2 and does the same navigation as index 2 in onItemSelected, without the Adjust
     * tracking call.
     */
    @Override
    public void showPortal() {
        ((MainView) this.view).selectTab(2);
        this.navigator.navigateClearingTo(R.id.flyNetFragment, R.id.consentFragment);
    }

    @Override
    public void hideProgress() {
        ((MainView) this.view).hideProgress();
    }

    @Override
    public void setBottomNavigationVisible(boolean visible) {
        ((MainView) this.view).setBottomNavigationVisible(visible);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        ((MainView) this.view).setToolbarVisible(visible);
    }

    @Override
    public void onLocationDialogAccepted() {
        onLocationDialogResult(true);
    }

    /**
     * Same path as a negative click in onLocationDialogResult.
     */
    @Override
    public void onLocationDialogDeclined() {
        onLocationDialogResult(false);
    }

    /**
     * Single-method callback used as the back action in onBackPressed.
     */
    public interface OnFinishListener {
        void invoke();
    }
}
