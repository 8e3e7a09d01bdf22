/*
 * Checks that CreateSessionUseCase reuses one session per SSID within a time window and copes with
 * an empty body. It drives the use case with an in-memory credentials provider, a settable clock
 * and a FakeCall that counts requests. The request factory lambda returns whatever the call field
 * holds when it runs, so a test can swap the response after setUp. Each createSession call takes
 * the SSID, a long-flight flag and a forced flag, in that order.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Clock;
import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.SessionResponse;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CreateSessionUseCaseTest {

    /**
     * 60,000 ms; the first test moves the clock by 240,000 ms and then by 120,000 ms.
     */
    private static final long MINUTE = 60 * 1000L;

    /**
     * The Clock reads now[0] on every call, so a test moves time for the use case by changing this
     * element.
     */
    private final long[] now = {1_000_000L};
    private FakeCall<SessionResponse> call;
    private CreateSessionUseCase useCase;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context.getSharedPreferences("session_test", Context.MODE_PRIVATE));
        // The parsed body holds session "abc", one EUR tariff and one payment method, and every
        // successful request returns this same object.
        SessionResponse body = new Gson().fromJson(
                "{\"session\":\"abc\",\"tariffs\":[{\"id\":1,\"currency\":\"EUR\",\"price\":4.95}],"
                        + "\"capabilities\":{\"supportedPaymentMethods\":[\"telekom_paypal\"]}}",
                SessionResponse.class);
        call = new FakeCall<>(Response.success(body));
        // Keeps the session id and tariff list in fields so that what the use case stores can be
        // read back. Supported payment methods are dropped and the client IP is null. Only the
        // overridden methods are backed here, because the client passed in is null.
        CredentialsProvider credentials = new CredentialsProvider(null) {
            private String session;
            private List<TariffInfoSchema> tariffs = new ArrayList<>();

            @Override
            public String getSessionId() {
                return session;
            }

            @Override
            public void setSessionId(String sessionId) {
                session = sessionId;
            }

            @Override
            public List<TariffInfoSchema> getTariffsList() {
                return tariffs;
            }

            @Override
            public void setTariffsList(List<TariffInfoSchema> list) {
                tariffs = list;
            }

            @Override
            public void setSupportedPaymentMethods(List<PaymentMethod> paymentMethods) {
            }

            @Override
            public String getClientIp() {
                return null;
            }
        };
        Clock clock = new Clock() {
            @Override
            public long currentTimeMillis() {
                return now[0];
            }
        };
        useCase = new CreateSessionUseCase(params -> call, clock, credentials, preferences, null, new Gson());
    }

    @Test
    public void sessionIsReusedForTheSameSsidForFiveMinutes() {
        assertEquals("abc", useCase.createSession("NetA", false, false).getSession());
        assertEquals(1, call.executions);

        // The first request ran at 1,000,000 ms; at 1,240,000 ms, four minutes later, session
        // "abc" is reused and no new request goes out.
        now[0] += 4 * MINUTE;
        assertEquals("abc", useCase.createSession("NetA", false, false).getSession());
        assertEquals(1, call.executions);

        // At 1,360,000 ms, six minutes after the first request, the cached session is no longer
        // reused and a second request goes out.
        now[0] += 2 * MINUTE;
        useCase.createSession("NetA", false, false);
        assertEquals(2, call.executions);
    }

    @Test
    public void otherSsidOrForcedRequestCreatesNewSession() {
        useCase.createSession("NetA", false, false);
        // A different SSID gets its own request, even inside the reuse window.
        useCase.createSession("NetB", false, false);
        assertEquals(2, call.executions);

        // With forced set to true, the cached NetB session is bypassed, which gives a third
        // request.
        useCase.createSession("NetB", false, true);
        assertEquals(3, call.executions);
    }

    @Test
    public void emptyBodyEndsWithAResult() {
        // Replaces the call after setUp; the factory lambda picks it up because it reads the field
        // at request time. A null body is still expected to give SUCCESS.
        call = new FakeCall<>(Response.success(null));
        assertEquals(Status.SUCCESS, useCase.createSession("NetA", false, false).getStatus());
    }
}
