/*
 * Sends a login request with the username and password of the stored voucher and sorts the outcome
 * into success, rejection or error. login posts loginInBackground to the background poster. The
 * request is built from the voucher, session id, client IP and the wasAismTriggered flag, and each
 * result is delivered to listeners through uiPoster. A rejection also clears the stored tariff,
 * whereas an error leaves it in place.
 */
package app.inflight;

import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import payment.PaymentApi;

import app.text.CollectionUtils;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.LoginVoucherResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import app.request.LoginParams;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Logs in with the voucher of the stored tariff and tells the added listeners the result.
 */
public class VoucherLoginController {

    private final CredentialsProvider session;
    private final PaymentApi api;
    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;
    private final AppPreferences preferences;
    private final Gson gson;

    private final Set<LoginListener> listeners = CollectionUtils.newConcurrentSet();

    @Inject
    public VoucherLoginController(CredentialsProvider session, PaymentApi api,
                           BackgroundThreadPoster backgroundPoster, UiThreadPoster uiPoster,
                           AppPreferences preferences, Gson gson) {
        this.session = session;
        this.api = api;
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
        this.preferences = preferences;
        this.gson = gson;
    }

    @UiThread
    private void notifyLoginFailed(RequestErrorType error) {
        for (LoginListener listener : listeners) {
            listener.onLoginError(error);
        }
    }

    @UiThread
    private void notifyLoginSucceeded() {
        for (LoginListener listener : listeners) {
            listener.onLoginSucceeded();
        }
    }

    @WorkerThread
    private void loginInBackground() {
        Voucher voucher = session.getStoredTariff().getVoucher();
        // Without a stored voucher there is nothing to log in with.
        if (voucher == null) {
            // Returning here calls no listener, so a caller waiting on the result gets no callback
            // when no voucher is stored.
            return;
        }
        String sessionId = session.getSessionId();
        String username = voucher.getUsername();
        String password = voucher.getPassword();
        LoginParams.Builder builder = LoginParams.builder();
        builder.setUsername(username);
        builder.setPassword(password);
        builder.setSessionId(sessionId);
        builder.setClientIp(session.getClientIp());
        Map<String, String> details = builder.build().getParams(preferences.wasAismTriggered());
        Call<LoginVoucherResponse> responseCall = api.loginVoucherSync(details);

        try {
            Response<LoginVoucherResponse> response = responseCall.execute();
            // On success the plan is marked active, and the active package is taken from the
            // stored tariff's name, read again from the session after the call returns.
            if (response != null && response.isSuccessful()) {
                preferences.setActivePlanState(true);
                preferences.setActivePackage(session.getStoredTariff().getTariffName());
                uiPoster.post(this::notifyLoginSucceeded);
            } else if (response != null && response.errorBody() != null) {
                // The error body is parsed with Gson into ErrorType and mapped to a
                // RequestErrorType, with CONNECTION passed as the second argument to
                // fromErrorType.
                ErrorType errorType = gson.fromJson(response.errorBody().charStream(), ErrorType
                        .class);
                // type is effectively final, which lets both UI lambdas below capture it.
                RequestErrorType type = RequestErrorType.fromErrorType(errorType, RequestErrorType.CONNECTION);
                // user is logged out when voucher has expired or is rejected as invalid
                if (type == RequestErrorType.LOGIN_FAILED || type == RequestErrorType.EXPIRED_VOUCHER) {
                    preferences.setActivePlanState(false);
                    preferences.setActivePackage("NotActive");
                    session.clearStoredTariff();
                    uiPoster.post(() -> {
                        for (LoginListener loginListener : listeners) {
                            loginListener.onLoginRejected(type);
                        }
                    });
                } else {
                    uiPoster.post(() -> notifyLoginFailed(type));
                }
            }
        } catch (IOException e) {
            // A network failure during execute is reported as CONNECTION through onLoginError, and
            // the stored tariff and preferences stay unchanged.
            e.printStackTrace();
            uiPoster.post(() -> notifyLoginFailed(RequestErrorType.CONNECTION));
        }
    }

    public void login() {
        backgroundPoster.post(this::loginInBackground);
    }

    public void addListener(LoginListener loginListener) {
        listeners.add(loginListener);
    }

    public void removeListener(LoginListener loginListener) {
        listeners.remove(loginListener);
    }

    public interface LoginListener {
        void onLoginRejected(RequestErrorType reason);
        void onLoginError(RequestErrorType error);
        void onLoginSucceeded();
    }
}
