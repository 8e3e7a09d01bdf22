/*
 * Loads the logged-in user's vouchers off the UI thread and reports the outcome to registered
 * listeners on the UI thread. fetch() posts fetchVouchers to the background poster, which checks
 * login state and token, calls the voucher API synchronously and sorts the result. It then posts a
 * not-logged-in notice, a mapped error, or the vouchers converted to UiVoucher. Alongside the
 * loaded list it posts a yes/no answer to one optional ActiveVoucherListener, decided on the UI
 * thread from the current Wi-Fi SSID and flight type. Listeners live in a concurrent set, so they
 * can be added or removed while a notification loop runs.
 */
package purchase;

import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.VoucherCode;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.NetworkHelper;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.vouchers.UiVoucher;
import de.meldalio.conectivity.inflight.vouchers.UiVoucherMapper;

import app.text.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import remote.VoucherApi;
import remote.VoucherList;

import retrofit2.Call;
import retrofit2.Response;

public class ConnectionMonitor {

    private final Set<ConnectionListener> listeners = CollectionUtils.newConcurrentSet();
    private final VoucherApi api;
    private final CredentialsProvider credentials;
    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;
    private final AppPreferences settings;
    private final ErrorMapper errorMapper;
    private final UiVoucherMapper voucherMapper;
    private final Gson gson;
    private final WifiSsidProvider wifiSsidProvider;

    private ActiveVoucherListener voucherListener;

    @Inject
    public ConnectionMonitor(VoucherApi api, CredentialsProvider credentials,
                             BackgroundThreadPoster backgroundThreadPoster,
                             UiThreadPoster uiPoster, AppPreferences settings,
                             ErrorMapper errorMapper, UiVoucherMapper voucherMapper, Gson gson,
                             WifiSsidProvider wifiSsidProvider) {
        this.api = api;
        this.credentials = credentials;
        this.backgroundPoster = backgroundThreadPoster;
        this.uiPoster = uiPoster;
        this.settings = settings;
        this.errorMapper = errorMapper;
        this.voucherMapper = voucherMapper;
        this.gson = gson;
        this.wifiSsidProvider = wifiSsidProvider;
    }

    @WorkerThread
    private void fetchVouchers() {
        // Being logged out and being logged in without a token both end in onNotLoggedIn for every
        // listener.
        if (settings.isUserLoggedIn()) {
            String token = credentials.getToken();
            if (TextUtils.isEmpty(token)) {
                // Without a token, vouchers cannot be fetched.
                uiPoster.post(this::notifyNotLoggedIn);
                return;
            }
            // The call runs synchronously on this worker thread and is keyed by the stored
            // account's gcpid.
            Call<VoucherList> vouchersResponseCall = api
                    .getVouchersSync("10000381", credentials.getUserAccount().getGcpid());
            try {
                Response<VoucherList> response = vouchersResponseCall.execute();
                // A failed response that carries no error body ends the fetch without any listener
                // callback.
                if (response != null && response.isSuccessful()) {
                    List<VoucherCode> vouchers = response.body().getVouchers();
                    // Sort vouchers so they are in the correct order for clients consumption.
                    Collections.sort(vouchers);
                    // The active check runs as a UI-thread task, so the SSID and flight type are
                    // read when that task runs, not when the response arrived.
                    uiPoster.post(() -> {
                        boolean onInflightNetwork =
                                NetworkHelper.isFlyNetNetwork(wifiSsidProvider.getCurrentSsid());
                        // On the inflight network only a voucher for the current flight type
                        // counts; elsewhere any fetched voucher counts as active.
                        boolean connected = false;
                        // Example: with current flight type "A" and vouchers typed null, "B" and
                        // "A", the loop stops at "A" and reports true; off that network any
                        // non-empty list reports true, and an empty list reports false in both
                        // cases.
                        if (onInflightNetwork) {
                            String currentFlight = settings.getCurrFlightType();
                            for (VoucherCode code : vouchers) {
                                if (code.getFlightType() != null &&
                                        code.getFlightType().equals(currentFlight)) {
                                    connected = true;
                                    break;
                                }
                            }
                        } else {
                            if (vouchers.size() > 0) {
                                connected = true;
                            }
                        }
                        // Read once into a local so that a clear between the null check and the
                        // call cannot leave a null to call.
                        ActiveVoucherListener listener = voucherListener;
                        if (listener != null) {
                            listener.onActiveFlightVoucher(connected);
                        }
                    });
                    // Mapping to UiVoucher happens on the worker thread, and this post is queued
                    // after the active-voucher post.
                    List<UiVoucher> uiVouchers = new ArrayList<>(vouchers.size());
                    for (VoucherCode voucherCode : vouchers) {
                        uiVouchers.add(voucherMapper.apply(voucherCode));
                    }
                    uiPoster.post(() -> {
                        for (ConnectionListener listener : listeners) {
                            listener.onVouchersLoaded(uiVouchers);
                        }
                    });
                } else if (response != null && response.errorBody() != null) {
                    // The error body is parsed with Gson into an ErrorType and converted, with
                    // NETWORK as the fallback type.
                    final RequestErrorType error = RequestErrorType.fromErrorType(
                            gson.fromJson(response.errorBody().charStream(), ErrorType.class),
                            RequestErrorType.NETWORK);
                    uiPoster.post(() -> notifyError(error));
                }
            } catch (IOException e) {
                // Transport failures go through the ErrorMapper, again with NETWORK as the
                // fallback.
                RequestErrorType error = errorMapper.mapError(e, RequestErrorType.NETWORK);
                uiPoster.post(() -> notifyError(error));
            }
        } else {
            uiPoster.post(this::notifyNotLoggedIn);
        }
    }

    @UiThread
    private void notifyNotLoggedIn() {
        for (ConnectionListener listener : listeners) {
            listener.onNotLoggedIn();
        }
    }

    public void addListener(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Replaces any listener set before; only one is kept.
     */
    public void setActiveVoucherListener(ActiveVoucherListener listener) {
        voucherListener = listener;
    }

    public void clearActiveVoucherListener() {
        voucherListener = null;
    }

    /**
     * Returns at once; results arrive only through the listener callbacks.
     */
    public void fetch() {
        backgroundPoster.post(this::fetchVouchers);
    }

    @UiThread
    private void notifyError(RequestErrorType error) {
        for (ConnectionListener listener : listeners) {
            listener.onError(error);
        }
    }

    /*
     * Told whether the user holds a voucher that is active for the current flight.
     */
    public interface ActiveVoucherListener {
        void onActiveFlightVoucher(boolean active);
    }

    /**
     * Callbacks arrive on the UI thread, and each fetch gives each listener at most one of them.
     */
    public interface ConnectionListener {

        void onVouchersLoaded(List<UiVoucher> vouchers);

        void onError(RequestErrorType error);

        void onNotLoggedIn();
    }
}
