/*
 * Runs LoginInteractor end to end against a local HTTP server that answers as the token endpoint,
 * using real encrypted credential storage and shared preferences. The server records the form body
 * and replies with a fixed token JSON under a status the test can change. The interactor works on
 * a background thread and reports on the main looper, which the helper drains while waiting. Tests
 * check the form sent, the tokens and claims stored, and the logged-in flag, for both an accepted
 * and a rejected code.
 */
package auth;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;
import com.sun.net.httpserver.HttpServer;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsConfigurationFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsEncryptionFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.data.smartcredentials.SmartCredentialsClient;
import de.meldalio.conectivity.inflight.util.DateUtils;
import de.meldalio.conectivity.inflight.util.JwtDecoder;
import de.meldalio.smartcredentials.storage.repositories.RepositoryFactory;
import de.meldalio.smartcredentials.storage.repositories.StorageRepositories;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import app.storage.CredentialStorage;
import remote.AuthenticationApi;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The web login's redirect code is exchanged for tokens at the authentication service, and the
 * account built from them is stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginInteractorTest {
    private static final String PAYLOAD = "{\"http://gcp.meldalio.de/axschema/email\":\"jane@example.test\","
            + "\"http://gcp.meldalio.de/axschema/firstname\":\"Jane\"}";
    /**
     * The claims are encoded as a JWT middle segment (URL-safe Base64, no padding or wrapping)
     * between arbitrary outer segments, so email and first name can only come from decoding it.
     */
    private static final String ACCESS_TOKEN = "h." + Base64.encodeToString(PAYLOAD.getBytes(StandardCharsets.UTF_8),
            Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".s";

    private HttpServer server;
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    /**
     * Read by the server handler when each request arrives, so a test can change it before logging
     * in; it defaults to 200.
     */
    private int status = 200;
    private CredentialsProvider credentials;
    private AppPreferences preferences;
    private LoginInteractor interactor;

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setTags("release-keys");
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A context matches every path under its prefix, so any token endpoint below /oauth/ is
        // answered.
        server.createContext("/oauth/", exchange -> {
            // The \A delimiter makes the whole body a single token; an empty body would make
            // next() throw.
            requestBody.set(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] bytes = ("{\"access_token\":\"" + ACCESS_TOKEN + "\",\"refresh_token\":\"refresh-1\","
                    + "\"service_id\":\"svc-9\",\"expires_in\":3600}").getBytes(StandardCharsets.UTF_8);
            // The same token body is sent whatever the status. The rejection test therefore shows
            // that the interactor goes by the status code, not by the body.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        RepositoryFactory repositories = new RepositoryFactory(context, gson);
        // Real storage with encryption, so the assertions read tokens back through the same path
        // the app uses.
        CredentialStorage storage = new CredentialStorage(CredentialsConfigurationFactory.create().get(),
                new StorageRepositories(repositories.getDataRepository(), repositories.getKeyRepository()),
                CredentialsEncryptionFactory.create().get(context), gson);
        credentials = new CredentialsProvider(new SmartCredentialsClient(storage, gson));
        preferences = new AppPreferences(context.getSharedPreferences("login-test", Context.MODE_PRIVATE));
        AuthenticationApi api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(AuthenticationApi.class);
        // Real posters: the exchange runs off the test thread, and results are posted to the main
        // looper, which only runs when idled.
        interactor = new LoginInteractor(api, credentials, gson, new JwtDecoder(), new DateUtils(), preferences,
                new BackgroundThreadPoster(), new UiThreadPoster());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Returns "success", "error", or null if neither arrives within 10 s.
     */
    private String login(String code) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        interactor.addListener(new LoginInteractor.LoginListener() {
            @Override
            public void onLoginSuccess() {
                result.set("success");
            }

            @Override
            public void onLoginError() {
                result.set("error");
            }
        });
        interactor.loginWithCode(code);
        long end = System.currentTimeMillis() + 10000;
        // Each pass sleeps 20 ms and then idles the main looper, so a result posted there gets
        // delivered.
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    @Test
    public void codeIsExchangedAndTheAccountStored() throws Exception {
        assertEquals("success", login("code-123"));

        // The code goes out as an authorization-code grant in the form body.
        assertTrue(requestBody.get().contains("grant_type=authorization_code"));
        assertTrue(requestBody.get().contains("code=code-123"));
        assertEquals(ACCESS_TOKEN, credentials.getToken());
        assertEquals("refresh-1", credentials.getRefreshToken());
        // Email and first name come from the token's claims, not from the JSON fields.
        assertEquals("jane@example.test", credentials.getUserAccount().getEmail());
        assertEquals("Jane", credentials.getUserAccount().getFirstName());
        assertTrue(preferences.isUserLoggedIn());
    }

    @Test
    public void rejectedCodeStoresNothing() throws Exception {
        // The server now answers 400 while still sending the token JSON.
        status = 400;

        assertEquals("error", login("expired"));

        // Nothing is stored, and the user is not marked as logged in.
        assertNull(credentials.getToken());
        assertFalse(preferences.isUserLoggedIn());
    }
}
