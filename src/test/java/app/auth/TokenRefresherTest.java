/*
 * Drives TokenRefresher through a Retrofit AuthenticationApi whose OkHttp client never reaches a
 * network: an interceptor records the form body sent and answers with a scripted status and JSON.
 * A stub credentials store supplies the current refresh token and records any saved account. Each
 * test therefore checks both what was sent and what, if anything, was saved.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.google.gson.Gson;

import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.settings.UserAccount;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.JwtDecoder;

import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import remote.AuthenticationApi;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A refresh-token grant: a granted one replaces the stored session, a rejected one keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TokenRefresherTest {

    /**
     * Overrides only the refresh-token read and the account save. The saved field stays null until
     * saveUserAccount is called, which the rejection test relies on.
     */
    static class Store extends CredentialsProvider {
        UserAccount saved;

        Store() {
            super(null);
        }

        @Override
        public String getRefreshToken() {
            return "refresh-1";
        }

        @Override
        public void saveUserAccount(UserAccount account) {
            saved = account;
        }
    }

    private String sentForm;

    /**
     * The interceptor returns its own response without calling proceed, so the localhost base URL
     * is never contacted. sentForm holds the body of the latest request.
     */
    private TokenRefresher refresher(Store store, int code, String body) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Buffer buffer = new Buffer();
            // Expects a request body; refreshToken sends the grant as a form, which the assertions
            // read back as text.
            chain.request().body().writeTo(buffer);
            sentForm = buffer.readUtf8();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("-")
                    .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
        }).build();
        AuthenticationApi api = new Retrofit.Builder().baseUrl("http://localhost/").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(AuthenticationApi.class);
        // Real Gson, JwtDecoder and DateUtils are used, so the saved account comes from actually
        // decoding the returned token.
        return new TokenRefresher(api, store, new Gson(), new JwtDecoder(), new DateUtils());
    }

    @Test
    public void grantedRefreshSavesTheSessionFromTheNewToken() {
        // The claims JSON is encoded like a JWT segment: URL-safe Base64 without padding or line
        // breaks.
        String payload = Base64.encodeToString("{\"http://gcp.meldalio.de/axschema/email\":\"ann@example.org\"}"
                .getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The outer segments are arbitrary text; the claims the test checks sit only in the middle
        // segment.
        String accessToken = "head." + payload + ".sig";
        Store store = new Store();

        Status status = refresher(store, 200, "{\"access_token\":\"" + accessToken
                + "\",\"refresh_token\":\"refresh-2\",\"service_id\":\"svc\",\"expires_in\":3600}").refreshToken();

        assertEquals(Status.SUCCESS, status);
        assertTrue(sentForm.contains("grant_type=refresh_token"));
        assertTrue(sentForm.contains("refresh_token=refresh-1"));
        // The email is read from the claims inside the access token, not from any field of the
        // JSON answer.
        assertEquals("ann@example.org", store.saved.getEmail());
        assertEquals(accessToken, store.saved.getAccessToken());
        // The stored refresh token is the new one from the answer, not the one that was sent.
        assertEquals("refresh-2", store.saved.getRefreshToken());
    }

    @Test
    public void rejectedRefreshKeepsTheStoredSession() {
        Store store = new Store();

        Status status = refresher(store, 401, "{\"error\":\"invalid_grant\"}").refreshToken();

        assertEquals(Status.ERROR, status);
        // Null means saveUserAccount was never called, so the stored session was left as it was.
        assertNull(store.saved);
    }
}
