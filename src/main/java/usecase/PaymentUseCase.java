/*
 * Runs a purchase's status check as one background task: after an SSID check it builds a single
 * status request from the tariff, reference id, client IP and session id, then sends copies of it
 * until a voucher comes back or the poll limit is reached. The voucher is then stored on the
 * account, left to a guest, or used to activate the tariff. The task ends by posting one success
 * or error result to the callbacks held by the ListenerRegistry base class.
 */
package usecase;

import android.text.TextUtils;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ListenerRegistry;
import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.PaymentStatusResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.io.IOException;

import javax.inject.Inject;

import app.inflight.TariffActivator;
import app.request.TariffReferenceParams;

import paymentstatus.PaymentStatusApi;

import purchase.VoucherService;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Completes a web payment once the provider has sent the user back to the app: polls the payment
 * status for the voucher, then adds it to a signed-in user's account (a code; a guest is shown it)
 * or activates the tariff at once.
 * Results reach the callbacks on the UI thread.
 */
public class PaymentUseCase extends ListenerRegistry<PaymentUseCase.Callback> {

    /**
     * At most five status requests per purchase. The sleep runs only between polls, so a purchase
     * that never gets a voucher waits 4 × 3000 ms = 12 s, plus the time of the five requests,
     * before it reports PAYMENT.
     */
    static final int MAX_POLLS = 5;
    static final long POLL_INTERVAL_MS = 3000;

    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;
    /**
     * Supplies the client IP and session id sent with every status request.
     */
    private final CredentialsProvider credentials;
    private final PaymentStatusApi paymentStatusApi;
    /**
     * Used only when the voucher has no discount code.
     */
    private final TariffActivator tariffActivator;
    private final VoucherService voucherService;
    private final WifiSsidProvider ssidProvider;
    /**
     * Read for the AISM flag, which shapes the request params, and for the login state, which
     * decides whether a voucher goes to the account.
     */
    private final AppPreferences settings;

    @Inject
    public PaymentUseCase(BackgroundThreadPoster backgroundPoster, UiThreadPoster uiPoster,
                          CredentialsProvider credentials, PaymentStatusApi paymentStatusApi,
                          TariffActivator tariffActivator, VoucherService voucherService,
                          WifiSsidProvider ssidProvider, AppPreferences settings) {
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
        this.credentials = credentials;
        this.paymentStatusApi = paymentStatusApi;
        this.tariffActivator = tariffActivator;
        this.voucherService = voucherService;
        this.ssidProvider = ssidProvider;
        this.settings = settings;
    }

    /**
     * The listener list is read when the UI task runs, so a callback removed before then is not
     * called.
     */
    public void addCallback(Callback callback) {
        addListener(callback);
    }

    public void removeCallback(Callback callback) {
        removeListener(callback);
    }

    /**
     * Returns at once; the requests and sleeps all run in the posted task, and each call starts
     * its own independent polling run.
     */
    public void purchase(TariffInfo tariffInfo, String referenceId) {
        backgroundPoster.post(() -> {
            // The SSID reads as this text when it cannot be determined, which is reported as
            // missing location before any request is sent.
            if ("<unknown ssid>".equals(ssidProvider.getCurrentSsid())) {
                notifyError(RequestErrorType.LOCATION_NOT_AVAILABLE);
                return;
            }
            // The tariff id goes out as its decimal string, for example id 31 becomes "31".
            TariffReferenceParams params = (TariffReferenceParams) TariffReferenceParams.builder()
                    .setTariff(String.valueOf(tariffInfo.getId()))
                    .setReferenceId(referenceId)
                    .setClientIp(credentials.getClientIp())
                    .setSessionId(credentials.getSessionId())
                    .build();
            // This call is built once and never executed itself: a Retrofit Call can run only
            // once, so each poll executes a clone.
            Call<PaymentStatusResponse> request = paymentStatusApi.paymentStatusSync(params.getParams(settings.wasAismTriggered()));
            Voucher voucher = null;
            try {
                // Stops after the first poll that yields a voucher, or after poll 5. For example,
                // shouldTryAgain on poll 1 sleeps 3 s, then a voucher on poll 2 ends the loop with
                // no further sleep.
                for (int poll = 1; voucher == null && poll <= MAX_POLLS; poll++) {
                    Response<PaymentStatusResponse> response = request.clone().execute();
                    // Any non-2xx answer ends polling at once, with no retry; the error is mapped
                    // from its HTTP code, with PAYMENT passed as the second argument.
                    if (!response.isSuccessful()) {
                        notifyError(RequestErrorType.fromErrorType(ErrorType.fromInt(response.code()), RequestErrorType.PAYMENT));
                        return;
                    }
                    PaymentStatusResponse status = response.body();
                    // A poll counts only if the body is present, the server does not ask to retry,
                    // and the voucher list is non-null and non-empty. Only the first voucher is
                    // taken.
                    if (status != null && !status.shouldTryAgain() && status.getVouchers() != null && !status.getVouchers().isEmpty()) {
                        voucher = status.getVouchers().get(0);
                    } else if (poll < MAX_POLLS) {
                        Thread.sleep(POLL_INTERVAL_MS);
                    }
                }
            } catch (IOException e) {
                // A network failure on any poll aborts the whole run with a CONNECTION error.
                notifyError(RequestErrorType.CONNECTION);
                return;
            } catch (InterruptedException e) {
                // An interrupted sleep ends the task without notifying any callback.
                return;
            }
            // Reached only when all five polls ran without a usable voucher.
            if (voucher == null) {
                notifyError(RequestErrorType.PAYMENT);
                return;
            }
            RequestErrorType error = null;
            // A voucher with a discount code is a code for the user: a signed-in user gets it
            // added to the account, while a guest only gets the result carrying it. A voucher
            // without a code activates the tariff right away.
            if (!TextUtils.isEmpty(voucher.getDiscountCode())) {
                if (settings.isUserLoggedIn()
                        && voucherService.addVoucher(voucher.getDiscountCode(), tariffInfo.getName(), false, false) != Status.SUCCESS) {
                    // A failed add still ends in onPaymentSuccess, with both the voucher and
                    // VOUCHER_NOT_ADDED in the result.
                    error = RequestErrorType.VOUCHER_NOT_ADDED;
                }
            } else {
                tariffActivator.activateTariff(tariffInfo, voucher);
            }
            PaymentResult result = new PaymentResult(voucher, error);
            uiPoster.post(() -> {
                for (Callback callback : getListeners()) {
                    callback.onPaymentSuccess(result);
                }
            });
        });
    }

    /**
     * Builds a result with no voucher and posts it to onPaymentError of each callback registered
     * when the UI task runs.
     */
    private void notifyError(RequestErrorType error) {
        PaymentResult result = new PaymentResult(null, error);
        uiPoster.post(() -> {
            for (Callback callback : getListeners()) {
                callback.onPaymentError(result);
            }
        });
    }

    /**
     * For each purchase call, every path the code handles invokes exactly one of these on each
     * callback, except an interrupted sleep, which invokes neither.
     */
    public interface Callback {
        void onPaymentError(PaymentResult result);

        void onPaymentSuccess(PaymentResult result);
    }

    /**
     * The voucher the payment produced (on success) and the error, if any. A success can still
     * carry VOUCHER_NOT_ADDED when the voucher could not be stored on the account.
     */
    public static class PaymentResult {
        /**
         * Despite its name, this holds the voucher; it is null in every error result.
         */
        private final Voucher response;
        private final RequestErrorType errorType;

        PaymentResult(Voucher response, RequestErrorType errorType) {
            this.response = response;
            this.errorType = errorType;
        }

        public Voucher getResponse() {
            return response;
        }

        public RequestErrorType getErrorType() {
            return errorType;
        }
    }
}
