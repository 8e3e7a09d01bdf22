/*
 * Checks how ErrorResponseInterceptor rewrites failed responses into the app's ErrorType JSON,
 * both through Retrofit APIs and through bare OkHttp calls. setUp starts and resets
 * BackendStandIn, stores a logged-in user and wraps credentials so that clear() only sets a flag.
 * The two Retrofit tests tell logout from no logout by that flag and the stored login. failWith
 * puts a 500 answer with a chosen body behind the interceptor and reads back what it left as an
 * ErrorType. One test makes a second failing request run on another thread while the first one's
 * error is being handled.
 */
package remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.Settings;
import de.meldalio.conectivity.inflight.backend.BackendStandIn;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.remote.ErrorType;
import de.meldalio.conectivity.inflight.data.remote.RxErrorHandlingCallAdapterFactory;
import de.meldalio.conectivity.inflight.data.remote.ibs.response.AuthenticationResponse;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.util.ErrorMapperFactory;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import app.request.DiscountParams;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import payment.PaymentApi;
import request.TokenRequest;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorResponseInterceptorTest {

    /**
     * The same Gson serves the interceptor, the converter and the reading of error bodies back, so
     * all three parse alike.
     */
    private final Gson gson = new Gson();
    private AppPreferences settings;
    private boolean cleared;
    private OkHttpClient client;

    @Before
    public void setUp() {
        // Started and then reset, so each test begins from the same BackendStandIn state.
        BackendStandIn.start();
        BackendStandIn.reset();
        settings = new AppPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", Context.MODE_PRIVATE));
        settings.setUserLoggedIn(true);
        // Records that clear() ran instead of clearing anything; the first test expects it to run,
        // and the second expects it not to.
        CredentialsProvider credentials = new CredentialsProvider(null) {
            @Override
            public synchronized void clear() {
                cleared = true;
            }
        };
        client = new OkHttpClient.Builder()
                .addInterceptor(new ErrorResponseInterceptor(gson, credentials, settings)).build();
    }

    @Test
    public void rejectedRefreshTokenBecomesInvalidGrantAndLogsOut() throws Exception {
        AuthenticationApi api = retrofit(Settings.IBS_URL).create(AuthenticationApi.class);
        // An unknown refresh token is expected to be refused with 400; the interceptor turns that
        // body into INVALID_GRANT, clears credentials and marks the user logged out.
        Response<AuthenticationResponse> response = api.refreshAccessToken(TokenRequest.builder()
                .refreshToken("unknown").grantType("refresh_token").build().toParameters()).execute();

        assertEquals(400, response.code());
        assertEquals(ErrorType.INVALID_GRANT, gson.fromJson(response.errorBody().charStream(), ErrorType.class));
        assertTrue(cleared);
        assertFalse(settings.isUserLoggedIn());
    }

    @Test
    public void rxErrorReachesTheErrorMapperAsTheAppsErrorTypeWithoutLogout() {
        // This goes through RxErrorHandlingCallAdapterFactory, so the failure surfaces from
        // blockingGet as a RuntimeException that ErrorMapper can map.
        PaymentApi api = retrofit(Settings.WBS_URL).create(PaymentApi.class);
        DiscountParams.Builder params = DiscountParams.builder();
        params.setDiscountCode("NO-SUCH-CODE");
        params.withSessionId("any");
        try {
            api.discountDetails(params.build().getParams(false)).blockingGet();
            fail();
        } catch (RuntimeException e) {
            assertEquals(RequestErrorType.INVALID_DISCOUNT_CODE, ErrorMapperFactory.createErrorMapper().mapError(e, RequestErrorType.REDEEM));
        }
        assertFalse(cleared);
        assertTrue(settings.isUserLoggedIn());
    }

    @Test
    public void errorBodiesOfOtherShapesBecomeUnknown() throws Exception {
        // An error field holding an object or null, and an errors field holding a list of objects
        // or a plain string, all map to UNKNOWN.
        assertEquals(ErrorType.UNKNOWN, failWith(client, "{\"error\":{\"message\":\"x\"}}"));
        assertEquals(ErrorType.UNKNOWN, failWith(client, "{\"error\":null}"));
        assertEquals(ErrorType.UNKNOWN, failWith(client, "{\"errors\":[{\"message\":\"x\"}]}"));
        assertEquals(ErrorType.UNKNOWN, failWith(client, "{\"errors\":\"x\"}"));
    }

    @Test
    public void aRequestFailingWhileAnotherOnesErrorIsReadKeepsItsOwnError() throws Exception {
        // One-element arrays make the client and the once-only flag reachable from the anonymous
        // subclass and the lambda, which can only capture effectively final locals.
        OkHttpClient[] shared = new OkHttpClient[1];
        boolean[] second = new boolean[1];
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", Context.MODE_PRIVATE)) {
            // setGsGuessWrong serves as a hook reached while the interceptor handles an error; the
            // first call fires a nested failing request on another thread and waits for it.
            @Override
            public void setGsGuessWrong(boolean isGsGuessWrong) {
                // a second request fails on another thread while this one's error is read
                if (!second[0]) {
                    // The flag is set before the thread starts, so the nested request's own hook
                    // call does not start a third request.
                    second[0] = true;
                    Thread thread = new Thread(() -> failWith(shared[0], "{\"errors\":[]}"));
                    thread.start();
                    try {
                        // join blocks until the nested request is done, so it runs entirely inside
                        // the outer request's handling.
                        thread.join();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        };
        shared[0] = new OkHttpClient.Builder().addInterceptor(new ErrorResponseInterceptor(gson, null, preferences)).build();

        // Despite the nested failure, the outer request still yields EXPIRED_VOUCHER from its own
        // body.
        assertEquals(ErrorType.EXPIRED_VOUCHER, failWith(shared[0], "{\"error\":\"expired_voucher\"}"));
    }

    /** Sends a request that the server answers with 500 and the given body; returns the error type it became. */
    private ErrorType failWith(OkHttpClient client, String body) {
        // newBuilder keeps the given client's interceptors and adds a last one that answers 500
        // with the body, so the error interceptor sees that answer.
        try (okhttp3.Response response = client.newBuilder().addInterceptor(chain -> new okhttp3.Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(500).message("-")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build()).build()
                .newCall(new Request.Builder().url("http://localhost/").build()).execute()) {
            // The interceptor is expected to have replaced the body with ErrorType JSON, which
            // Gson reads directly.
            return gson.fromJson(response.body().charStream(), ErrorType.class);
        } catch (java.io.IOException e) {
            // Rethrown as an unchecked AssertionError, so failWith can also run inside the
            // Runnable lambda, which cannot throw IOException.
            throw new AssertionError(e);
        }
    }

    private Retrofit retrofit(String baseUrl) {
        // Retrofit over the shared client, with Gson conversion and the app's Rx error adapter, so
        // both Retrofit tests pass through the interceptor.
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create()).build();
    }
}
