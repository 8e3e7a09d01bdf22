/*
 * Runs PaymentUseCase.purchase against a status call that always returns whatever answer the test
 * put in status. Both posters run their work at once on the caller's thread. The fake
 * VoucherService and the registered callback append to results, so one string checks whether the
 * code was stored and how success or error was reported, in order. Credentials give a fixed
 * session id and no client IP, and the Wi-Fi provider reports a fixed SSID.
 */
package usecase;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.connect.usecases.FakeCall;
import de.meldalio.conectivity.inflight.connect.usecases.WifiSsidProvider;
import de.meldalio.conectivity.inflight.data.model.TariffInfo;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.PaymentStatusResponse;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import purchase.VoucherService;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class PaymentUseCaseTest {

    /**
     * Log of stored codes and callback outcomes, in the order they happened.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Handed out for every poll; its executions count shows how often the use case polled.
     */
    private FakeCall<PaymentStatusResponse> status;
    private PaymentUseCase useCase;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context.getSharedPreferences("payment_test", Context.MODE_PRIVATE));
        // a signed-in user: a paid code goes to the account
        preferences.setUserLoggedIn(true);
        CredentialsProvider credentials = new CredentialsProvider(null) {
            @Override
            public String getSessionId() {
                return "s1";
            }

            @Override
            public String getClientIp() {
                return null;
            }
        };
        VoucherService voucherService = new VoucherService(null, credentials, null, preferences, null) {
            @Override
            public Status addVoucher(String voucherCode, String pin, boolean isShortHaulMediumHaul, boolean isZap) {
                results.add("stored " + voucherCode);
                return Status.SUCCESS;
            }
        };
        useCase = new PaymentUseCase(
                new BackgroundThreadPoster() {
                    @Override
                    public void post(Runnable runnable) {
                        runnable.run();
                    }
                },
                new UiThreadPoster() {
                    @Override
                    public void post(Runnable runnable) {
                        runnable.run();
                    }
                },
                credentials, params -> status, null, voucherService,
                new WifiSsidProvider(null, null) {
                    @Override
                    public String getCurrentSsid() {
                        return "HomeNetwork";
                    }
                },
                preferences);
        useCase.addCallback(new PaymentUseCase.Callback() {
            @Override
            public void onPaymentError(PaymentUseCase.PaymentResult result) {
                results.add("error " + result.getErrorType());
            }

            @Override
            public void onPaymentSuccess(PaymentUseCase.PaymentResult result) {
                results.add("success " + result.getResponse().getDiscountCode() + " " + result.getErrorType());
            }
        });
    }

    /**
     * Wraps a parsed PaymentStatusResponse in a successful Retrofit Response for FakeCall to
     * return.
     */
    private static FakeCall<PaymentStatusResponse> answer(String json) {
        return new FakeCall<>(Response.success(new Gson().fromJson(json, PaymentStatusResponse.class)));
    }

    @Test
    public void paidReferenceStoresTheVoucher() {
        status = answer("{\"tryAgain\":false,\"vouchers\":[{\"discountCode\":\"CODE9\"}]}");

        useCase.purchase(new TariffInfo(7, "Full flight", false, 1000), "ref-1");

        // The code is stored before success is reported, and a successful result carries a null
        // error type.
        assertEquals("[stored CODE9, success CODE9 null]", results.toString());
    }

    @Test
    public void unpaidReferenceFailsAfterTheLastPoll() {
        // tryAgain is true on every answer, so the use case keeps polling until all MAX_POLLS
        // polls are used, and then it reports a PAYMENT error.
        status = answer("{\"tryAgain\":true}");

        useCase.purchase(new TariffInfo(7, "Full flight", false, 1000), "ref-2");

        assertEquals(PaymentUseCase.MAX_POLLS, status.executions);
        assertEquals("[error PAYMENT]", results.toString());
    }
}
