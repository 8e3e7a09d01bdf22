/*
 * Checks that ConnectionTypeInterceptor routes a session request by the connection type it is
 * given. Each call to openSession builds a fresh OkHttp client whose only interceptor receives a
 * connection-type object fixed to one value. It wraps that client in a Retrofit SessionApi based
 * on Settings.WBS_URL and sends one session request synchronously. The tests then read the status,
 * the decoded error body, and the request that actually went out, taken from the raw OkHttp
 * response.
 */
package de.meldalio.conectivity.inflight.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.backend.BackendStandIn;
import de.meldalio.conectivity.inflight.connect.usecases.GetConnectionTypeUseCaseSync;
import de.meldalio.conectivity.inflight.connect.usecases.GetConnectionTypeUseCaseSync.CONNECTION_TYPE;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.SessionResponse;

import app.request.ApiKeyParams;
import okhttp3.OkHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import session.SessionApi;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionTypeInterceptorTest {

    /**
     * One Gson instance feeds the interceptor and the Retrofit converter, and decodes the error
     * body, so all three use the same JSON mapping.
     */
    private final Gson gson = new Gson();

    @Before
    public void startBackend() {
        // Runs before every test method, so each test starts with the backend started and then
        // reset.
        BackendStandIn.start();
        BackendStandIn.reset();
    }

    @Test
    public void unknownConnectionIsAnsweredLocallyWithLocationNotAvailable() throws Exception {
        // No backend reply is expected for an unknown connection: the status and the body are
        // expected to come from the interceptor itself.
        Response<SessionResponse> response = openSession(CONNECTION_TYPE.UNKNOWN_CONNECTION);

        // 600 lies outside 200 to 299, so Retrofit treats the response as unsuccessful and puts
        // the payload in errorBody() rather than body().
        assertEquals(600, response.code());
        assertEquals(ErrorType.LOCATION_NOT_AVAILABLE,
                gson.fromJson(response.errorBody().charStream(), ErrorType.class));
    }

    @Test
    public void groundCallsGoToTheGroundHostWithoutTheFirstThreeSegmentsInFlightCallsStay() throws Exception {
        // Each openSession call builds its own client and interceptor, so the two requests share
        // no routing state.
        Response<SessionResponse> ground = openSession(CONNECTION_TYPE.GROUND_CONNECTION);
        Response<SessionResponse> inflight = openSession(CONNECTION_TYPE.INFLIGHT_CONNECTION);

        // raw().request() is the request as it left the interceptor chain, so any rewrite shows
        // here: /wbs/api/v1/session loses wbs, api and v1 and becomes /session, and the POST
        // method is kept.
        assertEquals("/session", ground.raw().request().url().encodedPath());
        assertEquals("POST", ground.raw().request().method());
        assertEquals(200, ground.code());
        // The in-flight request keeps the full path built from the base URL and the SessionApi
        // route.
        assertEquals("/wbs/api/v1/session", inflight.raw().request().url().encodedPath());
        assertEquals(200, inflight.code());
    }

    private Response<SessionResponse> openSession(CONNECTION_TYPE type) throws Exception {
        // The anonymous subclass returns the fixed type without consulting anything, so the
        // constructor gets null.
        GetConnectionTypeUseCaseSync connectionType = new GetConnectionTypeUseCaseSync(null) {
            @Override
            public CONNECTION_TYPE getConnectionType() {
                return type;
            }
        };
        // Added with addInterceptor, so it runs once per call as an application interceptor, ahead
        // of any network I/O.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ConnectionTypeInterceptor(connectionType, gson))
                .build();
        SessionApi api = new Retrofit.Builder().baseUrl(Settings.WBS_URL).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson)).build().create(SessionApi.class);
        // The builder collects the key and the locale, and getParams(false) turns them into the
        // request parameters.
        ApiKeyParams.ApiKeyParamsBuilder params = ApiKeyParams.builder();
        params.setApiKey("YOUR_LONG_FLIGHT_API_KEY");
        params.setLocale("en");
        // execute() runs on the test thread, so the response is complete when openSession returns.
        return api.createSessionSync(params.build().getParams(false)).execute();
    }
}
