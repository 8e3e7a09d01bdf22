/*
 * Sends tariff registrations through an OkHttp client carrying ConnectionInterceptor, whose
 * session renewals use a SessionApi built on a plain client. A cache timestamp preset to 1234
 * shows whether a renewal happened. An unknown session leads to a 200 with a reference id and the
 * timestamp reset to 0, while a 400 on a valid session comes back unchanged and leaves the
 * timestamp as it was.
 */
package connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.backend.BackendStandIn;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.PaidTariffResponse;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;

import app.request.RegistrationParams;
import okhttp3.OkHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import session.SessionApi;
import tariff.TariffApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionInterceptorTest {

    private AppPreferences settings;
    private TariffApi tariffApi;

    @Before
    public void setUp() {
        BackendStandIn.start();
        BackendStandIn.reset();
        settings = new AppPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", Context.MODE_PRIVATE));
        settings.setCurrFlightType("longhaul_flight");
        // The tests tell a renewal from none by whether this value becomes 0.
        settings.setTimestampForCache(1234L);
        // This Retrofit keeps the default client, so the interceptor's own session calls do not
        // pass through the interceptor again.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Settings.WBS_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ConnectionInterceptor(retrofit.create(SessionApi.class), settings))
                .build();
        // Same base URL and converter, but with the intercepting client, so only tariffApi calls
        // are intercepted.
        tariffApi = retrofit.newBuilder().client(client).build().create(TariffApi.class);
    }

    @Test
    public void unknownSessionIsRenewedAndTheCallRepeated() throws Exception {
        // A session id the backend does not know; the interceptor must obtain a new session and
        // repeat the call.
        Response<PaidTariffResponse> response = tariffApi.registerTariffSync(registration("expired-session", 31)).execute();

        assertEquals(200, response.code());
        assertNotNull(response.body().getReferenceId());
        assertEquals(0L, settings.getTimestampForCache());
    }

    @Test
    public void otherErrorsPassUnchanged() throws Exception {
        // A real session is opened first, so the later failure cannot be taken for an unknown
        // session.
        String session = new Retrofit.Builder().baseUrl(Settings.WBS_URL).addConverterFactory(GsonConverterFactory.create())
                .build().create(SessionApi.class).createSessionSync(apiKey()).execute().body().getSession();

        // Tariff 999 is refused with 400, which the interceptor must hand back without renewing.
        Response<PaidTariffResponse> response = tariffApi.registerTariffSync(registration(session, 999)).execute();

        assertEquals(400, response.code());
        assertEquals(1234L, settings.getTimestampForCache());
    }

    /**
     * Builds the form for a credit-card registration of the given tariff under the given session
     * id.
     */
    private static java.util.Map<String, String> registration(String session, int tariff) {
        RegistrationParams.RegistrationParamsBuilder builder = RegistrationParams.builder();
        builder.setTariff(tariff);
        builder.setPaymentType(PaymentMethod.CREDIT_CARD_UNKNOWN.getValue());
        builder.setFirstname("Test");
        builder.setLastname("User");
        builder.setEmail("test.user@mail.example");
        builder.setTerms(true);
        builder.setSessionId(session);
        return builder.build().getParams(false);
    }

    private static java.util.Map<String, String> apiKey() {
        app.request.ApiKeyParams.ApiKeyParamsBuilder params = app.request.ApiKeyParams.builder();
        params.setApiKey("YOUR_LONG_FLIGHT_API_KEY");
        params.setLocale("en");
        return params.build().getParams(false);
    }
}
