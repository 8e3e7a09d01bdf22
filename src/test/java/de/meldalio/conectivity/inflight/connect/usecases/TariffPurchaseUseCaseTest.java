/*
 * Drives TariffPurchaseUseCase through a paid purchase: a registration request, then a
 * payment-status request, then either storing a voucher code or activating the tariff. The voucher
 * service, the activator and the listener all append to one events list, so each test checks which
 * steps ran, and in what order, with a single string comparison. Both request factories read the
 * registration and status fields when they are invoked, so a test must set those fields before
 * calling purchase.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import app.inflight.TariffActivator;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.PaymentStatusResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.PaidTariffResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.Voucher;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.settings.UserAccount;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import purchase.VoucherService;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class TariffPurchaseUseCaseTest {

    private final Gson gson = new Gson();
    /**
     * An ordered log written by the voucher service, the activator and the listener.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The parameter maps passed to the registration factory, one per registration request.
     */
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private Response<PaidTariffResponse> registration;
    private FakeCall<PaymentStatusResponse> status;
    private TariffPurchaseUseCase useCase;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context.getSharedPreferences("purchase_test", Context.MODE_PRIVATE));
        // Session id s1 is the value the authorization assertion expects to find.
        CredentialsProvider credentials = new CredentialsProvider(null) {
            @Override
            public String getSessionId() {
                return "s1";
            }

            @Override
            public UserAccount getUserAccount() {
                return new UserAccount();
            }

            @Override
            public String getClientIp() {
                return null;
            }

            @Override
            public de.meldalio.conectivity.inflight.data.remote.m3connect.ibsproxy.response.PaymentHandleSchema getPaymentHandleSchema() {
                return null;
            }
        };
        VoucherService voucherService = new VoucherService(null, credentials, null, preferences, null) {
            @Override
            public Status addVoucher(String voucherCode, String pin, boolean isShortHaulMediumHaul, boolean isZap) {
                events.add("stored " + voucherCode);
                return Status.SUCCESS;
            }
        };
        // Records the tariff name instead of activating anything.
        TariffActivator activator = new TariffActivator(credentials, null, preferences) {
            @Override
            public void activateTariff(TariffInfo tariffInfo, Voucher voucher) {
                events.add("activated " + tariffInfo.getName());
            }
        };
        BackgroundThreadPoster background = ImmediatePosters.background();
        UiThreadPoster ui = ImmediatePosters.ui();
        useCase = new TariffPurchaseUseCase(activator,
                params -> {
                    registrations.add(params);
                    return new FakeCall<>(registration);
                },
                params -> status, voucherService, context.getResources(), credentials, background, ui, gson,
                preferences);
        useCase.addListener(new TariffPurchaseUseCase.PurchaseListener() {
            @Override
            public void onVoucherAdded(String code, String tariffName) {
                // A voucher event carries both the code and the tariff name; onPurchaseStarted
                // records nothing.
                events.add("voucher " + code + " for " + tariffName);
            }

            @Override
            public void onError2(RequestErrorType errorType) {
                events.add("error " + errorType);
            }

            @Override
            public void onPurchaseStarted() {
            }

            @Override
            public void onPurchaseFinished() {
                events.add("finished");
            }
        });
    }

    /**
     * The tariff bought in every test; its name Full flight appears in the expected events.
     */
    private static TariffInfo tariff() {
        return new TariffInfo(7, "Full flight", false, 1000);
    }

    @Test
    public void paidPurchaseWithVoucherCodeAddsTheVoucher() {
        // Registration returns reference r1; the status reply says not to try again and carries
        // one voucher with discount code CODE1.
        registration = Response.success(gson.fromJson("{\"referenceId\":\"r1\"}", PaidTariffResponse.class));
        status = new FakeCall<>(Response.success(gson.fromJson(
                "{\"tryAgain\":false,\"vouchers\":[{\"discountCode\":\"CODE1\"}]}", PaymentStatusResponse.class)));

        useCase.purchase(tariff());

        // Session id s1 reaches the authorization parameter as session=s1.
        assertEquals("session=s1", registrations.get(0).get("authorization"));
        // With tryAgain false, the status is requested exactly once.
        assertEquals(1, status.executions);
        // The code is stored before the listener hears about it, and no finished event is expected
        // on this path.
        assertEquals("[stored CODE1, voucher CODE1 for Full flight]", events.toString());
    }

    @Test
    public void paidPurchaseWithoutCodeActivatesTheTariff() {
        registration = Response.success(gson.fromJson("{\"referenceId\":\"r1\"}", PaidTariffResponse.class));
        // A voucher with a username and password but no discount code.
        status = new FakeCall<>(Response.success(gson.fromJson(
                "{\"tryAgain\":false,\"vouchers\":[{\"username\":\"u\",\"password\":\"p\"}]}", PaymentStatusResponse.class)));

        useCase.purchase(tariff());

        // Without a code, the tariff is activated and the purchase then reports finished.
        assertEquals("[activated Full flight, finished]", events.toString());
    }

    @Test
    public void rejectedRegistrationReportsTheMappedError() {
        // An HTTP 400 whose JSON body is the bare string INVALID_PAYMENT_TYPE.
        registration = Response.error(400, ResponseBody.create(MediaType.parse("application/json"),
                "\"INVALID_PAYMENT_TYPE\""));

        useCase.purchase(tariff());

        // The body maps to RequestErrorType.INVALID_PAYMENT_TYPE, and that error is the only
        // event: nothing is stored, activated or finished.
        assertEquals("[error " + RequestErrorType.INVALID_PAYMENT_TYPE + "]", events.toString());
        assertTrue(status == null);
    }
}
