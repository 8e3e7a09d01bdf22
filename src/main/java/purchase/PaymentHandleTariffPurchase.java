/*
 * Registers a tariff purchase using the stored payment handle and user details, then polls the
 * payment status until the server stops asking to retry or five polls have been made. It then
 * clears the discount voucher and activates the tariff from the first returned voucher.
 * purchaseTariff builds all of this as one Rx chain: registration yields a reference id, the
 * polling stage reduces the status stream to one final response, and the last stage runs the
 * voucher calls in parallel before passing that response on. Work is subscribed on the IO
 * scheduler and observed on the main thread. The poll counter is an instance field, so every
 * purchaseTariff call on the same object shares it.
 */
package purchase;

import android.content.res.Resources;
import android.text.TextUtils;

import app.inflight.TariffActivator;
import app.request.RegistrationParams;
import app.request.TariffReferenceParams;

import de.meldalio.conectivity.inflight.R;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSource;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleSchema;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.PaymentStatusResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.PaidTariffResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;
import de.meldalio.conectivity.inflight.settings.UserAccount;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableMergeArray;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import payment.PaymentApi;

import io.reactivex.plugins.RxJavaPlugins;

import remote.VoucherApi;

import schedulers.SchedulerHolder;

import tariffapi.RxTariffApi;

public class PaymentHandleTariffPurchase {
    private final RxTariffApi tariffApi;
    private final LocalCredentialsSource localStore;
    private final PaymentApi paymentApi;
    private final TariffActivator voucherStore;
    private final SchedulerHolder schedulers;
    private final CredentialsProvider credentials;
    private final AppPreferences sessionManager;
    /**
     * Counts status polls for the current registration; it is reset to zero when the registration
     * response arrives and is read by both doOnNext and takeUntil.
     */
    private int attempts;
    private final VoucherApi voucherApi;
    private final Resources resources;

    @Inject
    public PaymentHandleTariffPurchase(VoucherApi voucherApi, LocalCredentialsSource localStore,
                                       RxTariffApi tariffApi, AppPreferences sessionManager,
                                       PaymentApi paymentApi, TariffActivator voucherStore,
                                       Resources resources, SchedulerHolder schedulers,
                                       CredentialsProvider credentials) {
        this.voucherApi = voucherApi;
        this.localStore = localStore;
        this.tariffApi = tariffApi;
        this.paymentApi = paymentApi;
        this.resources = resources;
        this.voucherStore = voucherStore;
        this.schedulers = schedulers;
        this.credentials = credentials;
        this.sessionManager = sessionManager;
    }

    public Flowable<PaymentStatusResponse> purchaseTariff(final TariffInfo tariff, String discount) {
        // Token read once at call time for the registration request; the polling request re-reads
        // it later.
        String accessToken = localStore.getToken();
        UserAccount userSettings = localStore.getUserSettings();
        int tariffId = tariff.getId();

        //get payment handle
        PaymentHandleSchema paymentInfo = localStore.getPaymentHandle();

        // Falls back to the CREDIT_CARD_UNKNOWN payment type when the stored method is empty, and
        // asks the server to use a payment handle only when one is stored; the handle itself goes
        // through handleSpecialCharacters first.
        Map<String, String> parameters = RegistrationParams.builder()
                .setPaymentType(!TextUtils.isEmpty(paymentInfo.getPaymentMethod()) ?
                        paymentInfo.getPaymentMethod() : PaymentMethod.CREDIT_CARD_UNKNOWN.getValue())
                .setFirstname(userSettings.getFirstName())
                .setLastname(userSettings.getLastName())
                .setEmail(userSettings.getEmail())
                .setDiscountCode(discount)
                .setTariff(tariffId)
                .setAccessToken(userSettings.getAccessToken())
                .setUsePaymentHandle(paymentInfo.getPaymentHandle() != null)
                .setAsDefaultPaymentHandle(false)
                .setTerms(true)
                .setAccountQualifier(paymentInfo.getAccountQualifier())
                .setPaymentHandle(handleSpecialCharacters(paymentInfo.getPaymentHandle()))
                .setClientIp(credentials.getClientIp()).credentials(credentials.getCredentials())
                .privateToken(accessToken)
                .build().getParams(sessionManager.wasAismTriggered());

        return tariffApi.registerTariff(parameters)
                .toFlowable()
                .flatMap((PaidTariffResponse response) -> {
                    // Re-read here so the status polls carry the token stored when registration
                    // answered, not the one read at the start of the call.
                    String accessToken1 = localStore.getToken();
                    String tariffName = tariff.getIdAsString();
                    String referenceId = response.getReferenceId();
                    attempts = 0;
                    // polls the payment status every 3 seconds, at most 5 times
                    return paymentApi.paymentStatus(TariffReferenceParams.builder()
                            .setTariff(tariffName)
                            .setReferenceId(referenceId)
                            .setClientIp(credentials.getClientIp()).credentials(credentials.getCredentials())
                            .privateToken(accessToken1)
                            .build().getParams(sessionManager.wasAismTriggered()))
                            .toFlowable()
                            .repeatWhen(flowable -> flowable.delay(3L, TimeUnit.SECONDS))
                            .doOnNext((PaymentStatusResponse resp) -> {
                                attempts++;
                                // On the fifth poll the retry flag is forced off before the response
                                // is passed on, so the voucher step below still runs when the
                                // payment never confirmed.
                                if(attempts >= 5) {
                                    resp.setTryAgain(false);
                                }
                            })
                            .takeUntil((PaymentStatusResponse resp)-> {
                                // Completes the poll stream on the first final response. Example:
                                // polls 1 to 4 return tryAgain true and the filter below drops
                                // them; poll 5 is forced final, so takeUntil ends the stream and
                                // the filter lets exactly that one response through, at least 12
                                // seconds after the first poll.
                                return resp.shouldTryAgain() == false || attempts >= 5;
                            })
                            .filter((PaymentStatusResponse resp) -> resp.shouldTryAgain() == false)
                            .subscribeOn(schedulers.ioThread());
                })
                .flatMapSingle((PaymentStatusResponse response) -> {
                    // The two voucher deletions and the activation start together, with no order
                    // between them, and the deletions run whatever the payment outcome;
                    // getAccountId is read afresh for each deletion.
                    CompletableSource[] sources = {
                            voucherApi.deleteVoucher("10000381", getAccountId(), discount).subscribeOn(schedulers.ioThread()),
                            voucherApi.deleteVoucherKey("10000381", getAccountId(), discount).subscribeOn(schedulers.ioThread()),
                            Completable.fromAction(() -> {
                                // Activation only happens for a final response that carries at
                                // least one voucher, so a poll forced final after five attempts
                                // with no vouchers activates nothing.
                                if(!response.shouldTryAgain() && response.getVouchers() != null && !response.getVouchers().isEmpty()) {
                                    Voucher voucher = response.getVouchers().get(0);
                                    voucherStore.activateTariff(tariff, voucher);
                                }
                            }).subscribeOn(schedulers.ioThread())};
                    // merges the sources; the response is emitted once all of them have completed
                    io.reactivex.internal.functions.ObjectHelper.requireNonNull(sources, "sources is null");
                    Completable merged;
                    if (sources.length == 0) {
                        merged = RxJavaPlugins.onAssembly(io.reactivex.internal.operators.completable.CompletableEmpty.INSTANCE);
                    } else if (sources.length == 1) {
                        CompletableSource source = sources[0];
                        io.reactivex.internal.functions.ObjectHelper.requireNonNull(source, "source is null");
                        merged = source instanceof Completable ? RxJavaPlugins.onAssembly((Completable) source)
                                : RxJavaPlugins.onAssembly(new io.reactivex.internal.operators.completable.CompletableFromUnsafeSource(source));
                    } else {
                        // Subscribes to all sources at once and completes when every one has
                        // completed; an error from any of them ends the merge with that error, so
                        // the response below is not emitted.
                        merged = RxJavaPlugins.onAssembly(new CompletableMergeArray(sources));
                    }
                    // Emits the final status only after the merge completes, so subscribers see
                    // the response once the voucher work is done.
                    return merged.andThen(Single.just(response));
                })
                .subscribeOn(schedulers.ioThread())
                .observeOn(schedulers.mainThread());
    }

    private String handleSpecialCharacters(String paymentHandle) {
        // Null or empty handles are returned unchanged; otherwise every match of the regex read
        // from string resources is replaced with the replacement text from resources.
        return TextUtils.isEmpty(paymentHandle) ? paymentHandle :
                paymentHandle.replaceAll(resources.getString(R.string.regex_plus_character), resources.getString(R.string.plus_character_replacement));
    }

    private String getAccountId() {
        // Reads user settings on every call rather than caching them.
        return localStore.getUserSettings().getGcpid();
    }
}
