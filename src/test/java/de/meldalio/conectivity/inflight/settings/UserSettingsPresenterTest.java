/*
 * Runs the logout and delete-account flows of UserSettingsPresenter against a local JDK
 * HttpServer. Real credential storage, preferences, LogoutHandler and AccountDeleter are wired up,
 * and only the Retrofit base URL points at the server. The server logs every request as method,
 * path and body, and chooses its reply by path. Each test can therefore steer the outcome through
 * registrations and deleteCustomerStatus before it confirms. The handlers get background and UI
 * thread posters, so confirm sleeps and idles the main looper until a listener sets result. The
 * assertions then check the logged requests and whether the token, the account and the logged-in
 * flag were cleared.
 */
package de.meldalio.conectivity.inflight.settings;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;
import com.sun.net.httpserver.HttpServer;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsConfigurationFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsEncryptionFactory;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.data.smartcredentials.SmartCredentialsClient;
import de.meldalio.conectivity.inflight.screens.dialogs.promptdialog.PromptDialogEvent;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.smartcredentials.storage.repositories.RepositoryFactory;
import de.meldalio.smartcredentials.storage.repositories.StorageRepositories;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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

import app.auth.AccountDeleter;
import app.auth.LogoutHandler;
import app.auth.TokenRevoker;
import app.presenter.MainContract;
import app.storage.CredentialStorage;
import remote.AuthenticationApi;
import remote.VoucherApi;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Confirming the logout or delete-account prompt on the settings screen ends the session at the
 * server and clears the stored credentials.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSettingsPresenterTest {
    private HttpServer server;
    /**
     * The server's dispatcher thread appends to this list while the test thread reads it, so it
     * needs a thread-safe list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * With 204 the customer DELETE gets an empty body; a test that sets 500 gets an error reply
     * instead.
     */
    private int deleteCustomerStatus = 204;
    /**
     * One registered entry with id 7, which matches the registration DELETE path asserted in the
     * deletion test.
     */
    private String registrations = "[{\"registrationId\":7,\"registered\":true}]";
    private CredentialsProvider credentials;
    private AppPreferences preferences;
    private LogoutHandler logoutHandler;
    private AccountDeleter accountDeleter;
    private UserSettingsPresenter presenter;
    /**
     * Listeners set this from whichever thread reports the result, and it stays null until one of
     * them fires.
     */
    private final AtomicReference<String> result = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setTags("release-keys");
        // Port 0 lets the operating system pick a free port, which is read back for the base URL;
        // a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is read in full so the log line can include it, for example the refresh-1
            // token sent on logout.
            String body = okio.Okio.buffer(okio.Okio.source(exchange.getRequestBody())).readString(StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + body);
            String response = "";
            int status = 200;
            // The order of the checks matters: /registrations/6 must be tested before the general
            // /registrations/ case, or id 6 would get the success reply; only the customer DELETE,
            // whose path matches neither, reaches the DELETE branch.
            if (path.endsWith("/registrationstatus")) {
                response = registrations;
            } else if (path.endsWith("/registrations/6")) {
                status = 500;
                response = "\"UNKNOWN\"";
            } else if (path.contains("/registrations/")) {
                response = "{\"deletedAccount\":true}";
            } else if (exchange.getRequestMethod().equals("DELETE")) {
                status = deleteCustomerStatus;
                // 204 carries no body, while any other status sends the JSON string "UNKNOWN".
                response = status == 204 ? "" : "\"UNKNOWN\"";
            }
            byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of -1 means no body and 0 would mean chunked, so an empty
            // reply must pass -1.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            // The body stream is opened only when there are bytes to write.
            if (bytes.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
            // close() ends the exchange in every case, including bodiless replies.
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        RepositoryFactory repositories = new RepositoryFactory(context, gson);
        // Real storage is assembled from the configuration, repository and encryption factories,
        // so saving and clearing go through the same code the app uses.
        CredentialStorage storage = new CredentialStorage(CredentialsConfigurationFactory.create().get(),
                new StorageRepositories(repositories.getDataRepository(), repositories.getKeyRepository()),
                CredentialsEncryptionFactory.create().get(context), gson);
        credentials = new CredentialsProvider(new SmartCredentialsClient(storage, gson));
        // The customer id customer-1 given here is the one expected in both DELETE paths.
        UserAccount account = gson.fromJson("{\"http://gcp.meldalio.de/axschema/email\":\"jane@example.test\","
                + "\"http://gcp.meldalio.de/axschema/gcpid\":\"customer-1\"}", UserAccount.class);
        // The tokens are set before saving: logout expects refresh-1 in the revoke request, and a
        // failed deletion expects token-1 to remain.
        account.setAccessToken("token-1");
        account.setRefreshToken("refresh-1");
        credentials.saveUserAccount(account);
        preferences = new AppPreferences(context.getSharedPreferences("settings-test", Context.MODE_PRIVATE));
        // The flag starts as true, so each test can see whether the flow switches it off.
        preferences.setUserLoggedIn(true);

        // The base URL ends in a slash because Retrofit rejects a base URL whose path lacks a
        // trailing slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The same two posters are shared by the logout and the deletion handlers.
        BackgroundThreadPoster background = new BackgroundThreadPoster();
        UiThreadPoster ui = new UiThreadPoster();
        logoutHandler = new LogoutHandler(new TokenRevoker(retrofit.create(AuthenticationApi.class), credentials),
                background, ui, credentials, preferences);
        accountDeleter = new AccountDeleter(retrofit.create(VoucherApi.class), credentials, preferences, background, ui, gson);
        logoutHandler.addListener(() -> result.set("logged out"));
        // Whichever listener fires sets result, and confirm returns the first non-null value it
        // sees.
        accountDeleter.addListener(new AccountDeleter.AccountDeleteListener() {
            @Override
            public void onError(RequestErrorType errorType) {
                result.set("error");
            }

            @Override
            public void onDeleted() {
                result.set("deleted");
            }
        });
        // Of the collaborators, only preferences, accountDeleter and logoutHandler are supplied;
        // the rest are null.
        presenter = new UserSettingsPresenter(null, null, null, preferences, null, null, accountDeleter,
                logoutHandler, null, null, null);
        // The host only shows the progress indicator on these paths.
        presenter.setHost((MainContract) Proxy.newProxyInstance(MainContract.class.getClassLoader(),
                new Class[]{MainContract.class}, (proxy, method, args) -> null));
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server immediately after each test.
        server.stop(0);
    }

    private String confirm(String dialogTag) throws InterruptedException {
        // A positive button event with the dialog's tag, in the same form the prompt dialog sends
        // it.
        presenter.onEvent(new PromptDialogEvent(dialogTag, PromptDialogEvent.Button.POSITIVE));
        // Polls every 20 ms for up to 10 seconds, idling the main looper on each pass so posted
        // callbacks can run; a null result after the timeout fails the caller's assertion.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    @Test
    public void confirmedLogoutRevokesTheTokenAndClearsTheCredentials() throws Exception {
        assertEquals("logged out", confirm("LogoutDialog"));

        // The revoke call is the first request logged, and its body carries the refresh token.
        assertTrue(requests.get(0).startsWith("POST /oauth/revoke/"));
        assertTrue(requests.get(0).contains("refresh-1"));
        assertNull(credentials.getToken());
        assertNull(credentials.getUserAccount().getEmail());
        assertFalse(preferences.isUserLoggedIn());
    }

    @Test
    public void confirmedAccountDeletionRemovesRegistrationAndCustomerThenTheCredentials() throws Exception {
        assertEquals("deleted", confirm("DeleteAccountDialog"));

        // Three requests are logged: the registration status first, then the registration delete,
        // then the customer delete.
        assertEquals(3, requests.size());
        assertTrue(requests.get(1).startsWith("DELETE /YOUR_API_KEY/customers/customer-1/registrations/7"));
        // The trailing space in the expected prefix marks the end of the path, which tells the
        // customer DELETE apart from the registration DELETE beneath it.
        assertTrue(requests.get(2).startsWith("DELETE /YOUR_API_KEY/customers/customer-1 "));
        assertNull(credentials.getToken());
        assertNull(credentials.getUserAccount().getEmail());
        assertFalse(preferences.isUserLoggedIn());
    }

    @Test
    public void deletionAfterAFailedDeregistrationReportsOnlyTheDeletion() throws Exception {
        // Registration 6 is answered with 500 by the server, while registration 7 succeeds.
        registrations = "[{\"registrationId\":6,\"registered\":true},{\"registrationId\":7,\"registered\":true}]";

        assertEquals("deleted", confirm("DeleteAccountDialog"));
        // Waiting and draining once more shows that no later error overwrites the "deleted"
        // result.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("deleted", result.get());
    }

    @Test
    public void failedAccountDeletionKeepsTheCredentials() throws Exception {
        // The customer DELETE now returns 500 with the "UNKNOWN" body.
        deleteCustomerStatus = 500;

        assertEquals("error", confirm("DeleteAccountDialog"));

        // On failure the stored token and the logged-in flag are expected to stay as they were set
        // up.
        assertEquals("token-1", credentials.getToken());
        assertTrue(preferences.isUserLoggedIn());
    }
}
