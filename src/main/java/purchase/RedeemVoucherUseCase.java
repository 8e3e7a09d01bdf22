/*
 * Resolves a discount code to a TariffInfo. A discount-details request is built from the code, the
 * stored session token and the client IP, and the tariff data in its response becomes a TariffInfo
 * model with a display date. When the response also holds a username and password, a second
 * request activates the voucher in the old format with them before the model is emitted. The
 * Single emits Resource.success on the main thread, and a failure of either request reaches the
 * subscriber as a Single error.
 */
package purchase;

import android.text.TextUtils;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.local.LocalCredentialsSource;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.settings.Resource;
import de.meldalio.conectivity.inflight.util.DateUtils;

import io.reactivex.Single;

import java.util.Map;

import javax.inject.Inject;

import payment.PaymentApi;
import app.request.DiscountParams;
import app.request.LoginParams;
import schedulers.RxSchedulers;
import schedulers.SchedulerHolder;

public class RedeemVoucherUseCase {

    private final PaymentApi api;
    private final LocalCredentialsSource localStorage;
    private final DateUtils dateProvider;
    private final SchedulerHolder schedulers;
    private final CredentialsProvider credentials;
    private final AppPreferences settings;

    @Inject
    public RedeemVoucherUseCase(PaymentApi api, LocalCredentialsSource localStorage,
                                DateUtils provider, SchedulerHolder schedulers,
                                CredentialsProvider credentialsProvider, AppPreferences settings) {
        this.api = api;
        this.localStorage = localStorage;
        this.dateProvider = provider;
        this.schedulers = schedulers;
        this.credentials = credentialsProvider;
        this.settings = settings;
    }

    public Single<Resource<TariffInfo>> loadTariffInfo(String code, String currentDate) {
        // The session token is read once, when loadTariffInfo is called, and is reused for the
        // activation request.
        String sessionId = localStorage.getToken();
        DiscountParams.Builder discountBuilder = DiscountParams.builder();
        discountBuilder.setDiscountCode(code);
        discountBuilder.withSessionId(sessionId);
        discountBuilder.withClientIp(credentials.getClientIp());
        // wasAismTriggered() is read at call time for this request and again when the response
        // arrives for the activation request.
        return api.discountDetails(
                discountBuilder.build().getParams(settings.wasAismTriggered()))
                .flatMap(Single::just)
                .flatMap(response -> {
                    TariffInfoSchema tariffInfo = response.getTariffInfo();
                    TariffInfo model = new TariffInfo(tariffInfo.getId(),
                            tariffInfo.getName(), tariffInfo.isFree(),
                            tariffInfo.getAvailableBandwidth());
                    // A null or empty currentDate falls back to today's date from DateUtils in its
                    // toString form; any other value is used unchanged.
                    model.setDisplayDate(TextUtils.isEmpty(currentDate) ?
                            dateProvider.getCurrentDate().toString() : currentDate);
                    // If credentials came back, the voucher is activated in the old format too.
                    boolean activate = !TextUtils.isEmpty(response.getUsername())
                            && !TextUtils.isEmpty(response.getPassword());
                    // Both fields must be non-empty; a response with only one of them skips
                    // activation and emits the model directly.
                    if (activate) {
                        String username = response.getUsername();
                        String password = response.getPassword();
                        LoginParams.Builder loginBuilder = LoginParams.builder();
                        loginBuilder.setUsername(username);
                        loginBuilder.setPassword(password);
                        loginBuilder.setSessionId(sessionId);
                        loginBuilder.setClientIp(credentials.getClientIp());
                        Map<String, String> params =
                                loginBuilder.build().getParams(settings.wasAismTriggered());
                        // andThen emits the model only after the activation completes; if the
                        // activation fails, the whole Single fails and no model is emitted.
                        return api.activateOldFormatVoucher(params)
                                .subscribeOn(((RxSchedulers) schedulers).ioThread())
                                .andThen(Single.just(Resource.success(model)));
                    } else {
                        return Single.just(Resource.success(model));
                    }
                })
                .subscribeOn(((RxSchedulers) schedulers).ioThread())
                .observeOn(((RxSchedulers) schedulers).mainThread());
    }
}
