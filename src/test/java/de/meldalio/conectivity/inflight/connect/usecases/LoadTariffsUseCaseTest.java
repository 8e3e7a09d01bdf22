/*
 * Runs LoadTariffsUseCase with synchronous posters and stubbed collaborators, and checks what its
 * listener receives. The session stub returns the sessionResult field, so each test sets that
 * field before calling loadTariffs. The payment handle stub always succeeds with an UNKNOWN
 * method, the expiry check never asks for a refresh, and the SSID is fixed. Tariff items and
 * errors pushed to the listener are collected in two lists that the assertions read.
 */
package de.meldalio.conectivity.inflight.connect.usecases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import app.inflight.ExpiryChecker;

import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.Clock;
import de.meldalio.conectivity.inflight.common.PaymentSelection;
import de.meldalio.conectivity.inflight.common.Status;
import de.meldalio.conectivity.inflight.connect.CurrencyOption;
import de.meldalio.conectivity.inflight.connect.TariffItem;
import de.meldalio.conectivity.inflight.connect.TariffItemFactory;
import de.meldalio.conectivity.inflight.connect.TariffOptionMapper;
import de.meldalio.conectivity.inflight.data.local.StoredTariff;
import de.meldalio.conectivity.inflight.data.remote.m3connect.wbs.response.tariff.info.TariffInfoSchema;
import de.meldalio.conectivity.inflight.data.smartcredentials.CredentialsProvider;
import de.meldalio.conectivity.inflight.payment.method.PaymentMethod;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadTariffsUseCaseTest {

    /**
     * Five tariffs: ids 1 and 2 share the name Full flight in EUR and USD, id 3 is Messaging at
     * 4.95 EUR, id 4 is hidden, and id 5 is free at price 0.
     */
    private static final String TARIFFS = "["
            + "{\"id\":1,\"currency\":\"EUR\",\"price\":19.95,\"overwriteContent\":{\"name\":{\"de_DE\":\"Full flight\",\"en_US\":\"Full flight\"}}},"
            + "{\"id\":2,\"currency\":\"USD\",\"price\":21.5,\"overwriteContent\":{\"name\":{\"de_DE\":\"Full flight\",\"en_US\":\"Full flight\"}}},"
            + "{\"id\":3,\"currency\":\"EUR\",\"price\":4.95,\"overwriteContent\":{\"name\":{\"de_DE\":\"Messaging\",\"en_US\":\"Messaging\"}}},"
            + "{\"id\":4,\"currency\":\"EUR\",\"price\":1.0,\"hidden\":true,\"overwriteContent\":{\"name\":{\"de_DE\":\"Hidden\",\"en_US\":\"Hidden\"}}},"
            + "{\"id\":5,\"currency\":\"EUR\",\"price\":0,\"free\":true,\"overwriteContent\":{\"name\":{\"de_DE\":\"Free\",\"en_US\":\"Free\"}}}"
            + "]";

    /**
     * Filled by onTariffsLoaded; the flyNet flag passed alongside is not checked.
     */
    private final List<TariffItem> loaded = new ArrayList<>();
    private final List<RequestErrorType> errors = new ArrayList<>();
    /**
     * Returned by the session stub; it stays null until a test assigns it.
     */
    private CreateSessionUseCase.SessionResult sessionResult;
    private LoadTariffsUseCase useCase;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(context.getSharedPreferences("load_tariffs_test", Context.MODE_PRIVATE));
        // The TypeToken keeps the generic element type, so Gson builds TariffInfoSchema objects
        // rather than maps.
        List<TariffInfoSchema> tariffs = new Gson().fromJson(TARIFFS, new TypeToken<List<TariffInfoSchema>>() { }.getType());
        CredentialsProvider credentials = new CredentialsProvider(null) {
            @Override
            public List<TariffInfoSchema> getTariffs() {
                return tariffs;
            }

            @Override
            public StoredTariff getStoredTariff() {
                return new StoredTariff(null, 0, false, null, null);
            }
        };
        FetchPaymentHandleUseCase paymentHandle = new FetchPaymentHandleUseCase(null, preferences, credentials) {
            @Override
            public PaymentHandleResult fetchPaymentHandle() {
                // An empty handle text with PaymentMethod.UNKNOWN, reported as SUCCESS.
                return new PaymentHandleResult(new PaymentSelection("", PaymentMethod.UNKNOWN), Status.SUCCESS);
            }
        };
        CreateSessionUseCase session = new CreateSessionUseCase(null, new Clock(), credentials, preferences, null, new Gson()) {
            @Override
            public SessionResult createSession(String ssid, boolean isLongFlight, boolean forced) {
                return sessionResult;
            }
        };
        ExpiryChecker expiryChecker = new ExpiryChecker(credentials, null, null, null) {
            @Override
            public boolean needsRefresh() {
                return false;
            }
        };
        WifiSsidProvider ssidProvider = new WifiSsidProvider(null, null) {
            @Override
            public String getCurrentSsid() {
                // A fixed SSID, so the outcome does not depend on any Wi-Fi state.
                return "GroundNet";
            }
        };
        BackgroundThreadPoster background = ImmediatePosters.background();
        UiThreadPoster ui = ImmediatePosters.ui();
        useCase = new LoadTariffsUseCase(paymentHandle, session, expiryChecker, ssidProvider,
                new SmartCredentialsUseCase(null, null, null), new TariffItemFactory(context, preferences),
                new TariffOptionMapper(), background, ui, credentials, preferences);
        // Registered before any test calls loadTariffs; with the immediate posters, every callback
        // lands in the lists synchronously.
        useCase.addListener(new LoadTariffsUseCase.TariffsListener() {
            @Override
            public void onError(RequestErrorType error) {
                errors.add(error);
            }

            @Override
            public void onTariffsLoaded(List<TariffItem> tariffItems, boolean flyNet) {
                loaded.addAll(tariffItems);
            }

            @Override
            public void onAlreadyConnected() {
            }
        });
    }

    @Test
    public void visibleTariffsAreMergedByNameAndSortedByPriceWithTheFreeOne() {
        sessionResult = new CreateSessionUseCase.SessionResult("s1", false, null, Status.SUCCESS);

        // Id 4 is dropped as hidden, and ids 1 and 2 merge under Full flight. The three items then
        // sort as free (0), Messaging (4.95), Full flight (19.95).
        useCase.loadTariffs(true);

        assertEquals(3, loaded.size());
        assertTrue(loaded.get(0).isFree());
        assertEquals("Messaging", loaded.get(1).getName());
        TariffItem fullFlight = loaded.get(2);
        assertEquals("Full flight", fullFlight.getName());
        assertEquals(2, fullFlight.getOptions().size());
        // Within the merged item, the EUR option comes first, keeps tariff id 1 and formats its
        // price as amount then currency.
        CurrencyOption euro = fullFlight.getOptions().get(0);
        assertEquals("19.95 EUR", euro.getPrice());
        assertEquals(1, euro.getTariffId());
        assertEquals("USD", fullFlight.getOptions().get(1).getCurrency());
    }

    @Test
    public void sessionErrorIsReportedWithoutTariffs() {
        // An ERROR session result whose error type is CONNECTION.
        sessionResult = new CreateSessionUseCase.SessionResult("", false, RequestErrorType.CONNECTION, Status.ERROR);

        useCase.loadTariffs(true);

        // The error reaches onError exactly once and the loaded list stays empty.
        assertEquals(1, errors.size());
        assertEquals(RequestErrorType.CONNECTION, errors.get(0));
        assertEquals(0, loaded.size());
    }
}
