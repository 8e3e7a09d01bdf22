package payment;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ListenerRegistry;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.model.TariffPurchaseDetails;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.PaidTariffResponse;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.ErrorMapper;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.io.IOException;

import javax.inject.Inject;

import app.request.RegistrationParams;

import retrofit2.Response;

import tariff.TariffApi;

/**
 * Starts a web payment (card, PayPal, miles): registers the tariff with the buyer's details and
 * hands the payment provider's page back to the listeners on the UI thread.
 */
public class PaymentController extends ListenerRegistry<PaymentController.PaymentListener> {

    private final TariffApi tariffApi;
    private final CredentialsProvider credentials;
    private final AppPreferences settings;
    private final ErrorMapper errorMapper;
    private final Gson gson;
    private final BackgroundThreadPoster backgroundPoster;
    private final UiThreadPoster uiPoster;

    @Inject
    public PaymentController(TariffApi tariffApi, CredentialsProvider credentials, AppPreferences settings,
                             ErrorMapper errorMapper, Gson gson, BackgroundThreadPoster backgroundPoster,
                             UiThreadPoster uiPoster) {
        this.tariffApi = tariffApi;
        this.credentials = credentials;
        this.settings = settings;
        this.errorMapper = errorMapper;
        this.gson = gson;
        this.backgroundPoster = backgroundPoster;
        this.uiPoster = uiPoster;
    }

    /**
     * directPay asks the provider to keep this payment as the default payment handle of a
     * logged-in user.
     */
    public void startPayment(TariffInfo tariff, String paymentMethod, String firstName, String lastName,
                             String email, boolean directPay) {
        backgroundPoster.post(() -> {
            RegistrationParams.RegistrationParamsBuilder builder = RegistrationParams.builder();
            builder.setTariff(tariff.getId());
            builder.setPaymentType(paymentMethod);
            builder.setFirstname(firstName);
            builder.setLastname(lastName);
            builder.setEmail(email);
            builder.setTerms(true);
            if (settings.isUserLoggedIn()) {
                builder.setAccessToken(credentials.getUserAccount().getAccessToken());
                builder.setAsDefaultPaymentHandle(directPay);
            }
            builder.setSessionId(credentials.getSessionId());
            builder.setClientIp(credentials.getClientIp());
            RequestErrorType error;
            try {
                Response<PaidTariffResponse> response =
                        tariffApi.registerTariffSync(builder.build().getParams(settings.wasAismTriggered())).execute();
                if (response.isSuccessful() && response.body() != null) {
                    TariffPurchaseDetails details = new TariffPurchaseDetails(tariff,
                            response.body().getReferenceId(), response.body().getProvidedUrl());
                    uiPoster.post(() -> {
                        for (PaymentListener listener : getListeners()) {
                            listener.onPurchaseDetailsReady(details);
                        }
                    });
                    return;
                }
                error = response.errorBody() == null ? RequestErrorType.PAYMENT : RequestErrorType.fromErrorType(
                        gson.fromJson(response.errorBody().charStream(), ErrorType.class), RequestErrorType.PAYMENT);
            } catch (IOException e) {
                error = errorMapper.mapError(e, RequestErrorType.CONNECTION);
            }
            final RequestErrorType type = error;
            uiPoster.post(() -> {
                for (PaymentListener listener : getListeners()) {
                    listener.onAccountCheckError(type);
                }
            });
        });
    }

    public interface PaymentListener {
        void onPurchaseDetailsReady(TariffPurchaseDetails purchaseDetails);

        void onAccountCheckError(RequestErrorType error);
    }
}
