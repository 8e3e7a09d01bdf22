/*
 * Puts AuthInterceptor ahead of an inline interceptor that answers every request itself, so no
 * network is used. The fake credentials hand out apiKey, and the fake refresher counts refreshes
 * and switches apiKey to "fresh". The counters and the body that was read let each test tell
 * whether a refresh or a resend happened.
 */
package payment.auth;

import static org.junit.Assert.assertEquals;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.settings.Resource;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

import app.auth.TokenRefresher;

/**
 * The access token is refreshed when the server calls it invalid, and not while it is accepted.
 */
public class AuthInterceptorTest {

    /**
     * Key the fake credentials return; each test sets it before calling.
     */
    private String apiKey;
    private int refreshes;
    private int requests;
    /** When set, the server answers 404 with this body. */
    private String error;
    private String body;

    private final CredentialsProvider credentials = new CredentialsProvider(null) {
        @Override
        public Resource<String> getCredentials() {
            return Resource.success(apiKey);
        }
    };

    private final TokenRefresher refresher = new TokenRefresher(null, null, null, null, null) {
        @Override
        public Status refreshToken() {
            refreshes++;
            apiKey = "fresh";
            return Status.SUCCESS;
        }
    };

    /** Unless an error is set, the server accepts only the fresh key and answers any other with invalid_token. */
    private int call() throws Exception {
        // A new client is built per call, and the answering interceptor comes last, so it sees
        // each request after AuthInterceptor has handled it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(credentials, refresher))
                .addInterceptor(chain -> {
                    requests++;
                    boolean valid = "fresh".equals(chain.request().header("X-API-KEY"));
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(error != null ? 404 : valid ? 200 : 401).message("-")
                            .body(ResponseBody.create(MediaType.get("application/json"),
                                    error != null ? error : valid ? "{}" : "{\"error\":\"invalid_token\"}")).build();
                }).build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = client.newCall(new Request.Builder().url("http://localhost/paymenthandle").build()).execute()) {
            body = response.body().string();
            return response.code();
        }
    }

    @Test
    public void validTokenIsNotRefreshed() throws Exception {
        apiKey = "fresh";

        assertEquals(200, call());
        assertEquals(0, refreshes);
    }

    @Test
    public void invalidTokenIsRefreshedOnceAndTheCallRetried() throws Exception {
        apiKey = "stale";

        // "stale" gets 401 invalid_token, one refresh sets "fresh", and the retried request gets
        // 200.
        assertEquals(200, call());
        assertEquals(1, refreshes);
    }

    @Test
    public void otherErrorIsReturnedAsItCameWithoutRefreshOrResend() throws Exception {
        apiKey = "fresh";
        error = "{\"error\":{\"message\":\"no such handle\"}}";

        assertEquals(404, call());
        assertEquals(error, body);
        assertEquals(0, refreshes);
        // A single request means the 404 was not sent again.
        assertEquals(1, requests);
    }
}
