/*
 * Registers a tariff purchase without a stored payment handle or user details, polls the payment
 * status until it is final or five polls have been made, and activates the tariff from the first
 * returned voucher. purchaseTariff builds a single Rx chain: registration yields a reference id,
 * polling reduces the status stream to one final response, and an activation step runs before that
 * response is emitted. Work is subscribed on the IO scheduler and observed on the main thread.
 * Unlike PaymentHandleTariffPurchase, this flow deletes no vouchers.
 */
package purchase;

import app.inflight.TariffActivator;
import app.request.RegistrationParams;
import app.request.TariffReferenceParams;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSource;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.PaymentStatusResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.PaidTariffResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import payment.PaymentApi;

import schedulers.SchedulerHolder;

import tariffapi.RxTariffApi;

public class TariffPurchase {
    private final RxTariffApi tariffApi;
    private final LocalCredentialsSource localStore;
    private final PaymentApi paymentApi;
    private final TariffActivator voucherStore;
    private final SchedulerHolder schedulers;
    private final CredentialsProvider credentials;
    private final AppPreferences sessionManager;
    /**
     * Poll counter shared by every purchaseTariff call on this instance; it is reset when each
     * registration response arrives.
     */
    private int attempts;

    @Inject
    public TariffPurchase(LocalCredentialsSource localStore, CredentialsProvider credentials,
                          RxTariffApi tariffApi, PaymentApi paymentApi, TariffActivator voucherStore,
                          SchedulerHolder schedulers, AppPreferences sessionManager) {
        this.localStore = localStore;
        this.tariffApi = tariffApi;
        this.paymentApi = paymentApi;
        this.voucherStore = voucherStore;
        this.schedulers = schedulers;
        this.credentials = credentials;
        this.sessionManager = sessionManager;
    }

    public Flowable<PaymentStatusResponse> purchaseTariff(final TariffInfo tariff, String discountToken) {
        // Read once and reused for registration and for every status poll.
        String accessToken = localStore.getToken();
        int tariffId = tariff.getId();
        // Registration carries fixed name and email values, the CREDIT_CARD_UNKNOWN payment type
        // and no payment handle or account qualifier; only the tariff, discount token, client IP,
        // credentials and token vary per call.
        Map<String, String> parameters = RegistrationParams.builder()
                .setPaymentType(PaymentMethod.CREDIT_CARD_UNKNOWN.getValue())
                .setFirstname("default")
                .setLastname("default")
                .setEmail("noreply@mail.example")
                .setDiscountCode(discountToken)
                .setTariff(tariffId)
                .setUsePaymentHandle(false)
                .setAsDefaultPaymentHandle(false)
                .setTerms(true)
                .setAccountQualifier(null)
                .setPaymentHandle(null)
                .setClientIp(credentials.getClientIp()).credentials(credentials.getCredentials())
                .privateToken(accessToken)
                .build().getParams(sessionManager.wasAismTriggered());

        return tariffApi.registerTariff(parameters)
                .toFlowable()
                .flatMap((PaidTariffResponse response) -> {
                    String tariffName = tariff.getIdAsString();
                    String referenceId = response.getReferenceId();
                    // Resetting here gives each registration response its own count of five polls.
                    attempts = 0;
                    // polls the payment status every 3 seconds, at most 5 times
                    return paymentApi.paymentStatus(TariffReferenceParams.builder()
                            .setTariff(tariffName)
                            .setReferenceId(referenceId)
                            .setClientIp(credentials.getClientIp()).credentials(credentials.getCredentials())
                            .privateToken(accessToken)
                            .build().getParams(sessionManager.wasAismTriggered()))
                            .repeatWhen(flowable -> flowable.delay(3L, TimeUnit.SECONDS))
                            .doOnNext((PaymentStatusResponse resp) -> {
                                attempts++;
                                // On the fifth poll the retry flag is forced off before the response
                                // is passed on, so downstream code treats it as final, even if the
                                // payment is still pending.
                                if(attempts >= 5) {
                                    resp.setTryAgain(false);
                                }
                            })
                            .takeUntil((PaymentStatusResponse resp)-> {
                                // Stops the poll stream after the first final response. If every
                                // poll returns tryAgain true, polls run at roughly 0, 3, 6, 9 and
                                // 12 seconds, and only the fifth, forced final, passes the filter
                                // below.
                                return resp.shouldTryAgain() == false || attempts >= 5;
                            })
                            .filter((PaymentStatusResponse resp) -> resp.shouldTryAgain() == false)
                            .subscribeOn(schedulers.ioThread());
                })
                .flatMapSingle((PaymentStatusResponse response) -> Completable.fromAction(() -> {
                    List<Voucher> vouchers = response.getVouchers();
                    // A final response without vouchers, such as one forced final while the
                    // payment is still pending, skips activation but is still emitted.
                    if(!response.shouldTryAgain() && vouchers != null && !vouchers.isEmpty()) {
                        // Only the first voucher is used; any further vouchers in the list are
                        // ignored.
                        voucherStore.activateTariff(tariff, vouchers.get(0));
                    }
                }).andThen(Single.just(response)))
                .subscribeOn(schedulers.ioThread())
                .observeOn(schedulers.mainThread());
    }
}
