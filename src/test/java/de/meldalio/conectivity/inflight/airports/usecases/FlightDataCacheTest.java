/*
 * Tests the flight-data sync and the airport pick lists against a local HttpServer and an
 * in-memory Room database. The server returns airport, country and route lists as JSON, each with
 * a fixed Last-Modified header. CacheSearchFlightDataUseCase fills the tables on a background
 * thread and reports on the main looper; GetAirportsUseCase then reads the lists back as Rx
 * streams. The tests cover sorting and localized names, limiting arrivals to stored routes, route
 * lookup by ICAO pair, dropping airports whose country is not stored, and the error when a list
 * fails on a later sync.
 */
package de.meldalio.conectivity.inflight.airports.usecases;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.room.EmptyResultSetException;
import androidx.room.Room;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;
import com.sun.net.httpserver.HttpServer;

import de.meldalio.conectivity.inflight.airports.Airport;
import de.meldalio.conectivity.inflight.airports.AirportService;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.database.InflightDatabase;
import de.meldalio.conectivity.inflight.util.RequestErrorType;
import de.meldalio.conectivity.inflight.util.SupportedLocale;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.observers.TestObserver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.db.entity.Route;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Syncs airports, countries and routes from a local flight-data server into the Room tables and
 * reads them back the way the airport and connect screens do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlightDataCacheTest {
    /**
     * Three airports in two countries, each with English and German names, so both the country
     * sort and the language choice can be checked.
     */
    private static final String AIRPORTS = "{\"items\":["
            + "{\"iataCode\":\"FRA\",\"icaoCode\":\"EDDF\",\"name\":{\"en\":\"Frankfurt\",\"de\":\"Frankfurt am Main\"},\"country\":{\"isoAlpha3Code\":\"DEU\"}},"
            + "{\"iataCode\":\"MUC\",\"icaoCode\":\"EDDM\",\"name\":{\"en\":\"Munich\",\"de\":\"Muenchen\"},\"country\":{\"isoAlpha3Code\":\"DEU\"}},"
            + "{\"iataCode\":\"VIE\",\"icaoCode\":\"LOWW\",\"name\":{\"en\":\"Vienna\",\"de\":\"Wien\"},\"country\":{\"isoAlpha3Code\":\"AUT\"}}]}";
    private static final String COUNTRIES = "{\"items\":["
            + "{\"isoAlpha3Code\":\"DEU\",\"name\":{\"en\":\"Germany\",\"de\":\"Deutschland\"}},"
            + "{\"isoAlpha3Code\":\"AUT\",\"name\":{\"en\":\"Austria\",\"de\":\"Oesterreich\"}}]}";
    /**
     * Two one-way routes, FRA to VIE and MUC to FRA. No route leaves VIE, and no pair is stored in
     * reverse.
     */
    private static final String ROUTES = "{\"items\":["
            + "{\"originIataCode\":\"FRA\",\"destinationIataCode\":\"VIE\",\"originIcaoCode\":\"EDDF\",\"destinationIcaoCode\":\"LOWW\",\"satelliteProvider\":\"ISAT\"},"
            + "{\"originIataCode\":\"MUC\",\"destinationIataCode\":\"FRA\",\"originIcaoCode\":\"EDDM\",\"destinationIcaoCode\":\"EDDF\",\"satelliteProvider\":\"PANASONIC\"}]}";

    private HttpServer server;
    /**
     * Holds the If-Modified-Since value of each request to any path, in arrival order, with null
     * where the header was absent. Handlers run on the server's thread, hence the lock on add.
     */
    private final List<String> ifModifiedSince = new ArrayList<>();
    private InflightDatabase database;
    private AppPreferences preferences;
    private CacheSearchFlightDataUseCase sync;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; the Retrofit base URL reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/airports", AIRPORTS);
        serve("/countries", COUNTRIES);
        serve("/routes", ROUTES);
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        AirportService service = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(AirportService.class);
        // The in-memory database starts empty for each test. Main-thread queries are allowed
        // because the test thread calls DAO methods directly.
        database = Room.inMemoryDatabaseBuilder(context, InflightDatabase.class).allowMainThreadQueries().build();
        preferences = new AppPreferences(context.getSharedPreferences("flight-data-test", Context.MODE_PRIVATE));
        // Real posters, so the sync runs off the test thread and its result arrives only when the
        // main looper is idled.
        sync = new CacheSearchFlightDataUseCase(service, new BackgroundThreadPoster(), new UiThreadPoster(), database, preferences);
    }

    @After
    public void tearDown() {
        // The null check covers a setUp that failed before the server was created.
        if (server != null) {
            server.stop(0);
            database.close();
        }
    }

    /**
     * Every path served this way answers 200 with its full body whatever the request headers, so
     * no 304 is ever sent; the tests only check that the header goes out.
     */
    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            synchronized (ifModifiedSince) {
                // getFirst returns null when the header is missing, as on a first sync with
                // nothing stored.
                ifModifiedSince.add(exchange.getRequestHeaders().getFirst("if-modified-since"));
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Last-Modified", "Mon, 07 Dec 2026 10:00:00 GMT");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** Runs a sync and returns "ok" or the error it reported. */
    private String runSync() throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        // A new listener is added on every call. Earlier ones stay registered but write only to
        // their own result holder.
        sync.addListener(new CacheSearchFlightDataUseCase.Listener() {
            @Override
            public void goOnline() {
                result.set("ok");
            }

            @Override
            public void onFlightDataError(RequestErrorType requestErrorType) {
                result.set(requestErrorType.name());
            }
        });
        sync.syncFlightData();
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s, idling the main looper every 20 ms so the posted result is delivered;
        // a timeout returns null and fails the caller's assertion.
        while (result.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result.get();
    }

    private <T> T await(TestObserver<T> observer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Stops at the first value or error. assertNoErrors then rejects an error, and get(0)
        // throws if nothing came within 10 s.
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    @Test
    public void syncFillsTablesAndPickListIsSortedByCountryThenName() throws Exception {
        assertEquals("ok", runSync());
        // Names follow the chosen language; with none chosen the app shows German.
        preferences.setSelectedLanguage(SupportedLocale.ENGLISH.getKey());
        // execute(true) returns the full list here; execute(false), in the next test, returns the
        // arrivals from the chosen airport.
        List<Airport> airports = await(new GetAirportsUseCase(preferences, database).execute(true).test());

        // All three airports have a stored country, so none is dropped.
        assertEquals(3, airports.size());
        // Austria sorts before Germany; within Germany, Frankfurt before Munich.
        assertEquals("VIE", airports.get(0).getIataCode());
        assertEquals("Vienna", airports.get(0).getName());
        assertEquals("Austria", airports.get(0).getCountry());
        assertEquals("FRA", airports.get(1).getIataCode());
        assertEquals("EDDF", airports.get(1).getIcaoCode());
        assertEquals("Frankfurt", airports.get(1).getName());
        assertEquals("Munich", airports.get(2).getName());
        // The stored Last-Modified value is sent on the next sync so the server can answer 304.
        assertEquals("ok", runSync());
        // Whichever list was fetched last, each returned the same Last-Modified value, so the last
        // recorded header must equal it.
        assertEquals("Mon, 07 Dec 2026 10:00:00 GMT", ifModifiedSince.get(ifModifiedSince.size() - 1));
    }

    @Test
    public void pickListIsLimitedToRoutesFromTheChosenAirport() throws Exception {
        assertEquals("ok", runSync());
        // Saves Frankfurt as the chosen airport; the constructor takes name, IATA code, ICAO code
        // and country, in that order.
        preferences.saveAirport(true, new Airport("Frankfurt", "FRA", "EDDF", "Germany"));

        List<Airport> arrivals = await(new GetAirportsUseCase(preferences, database).execute(false).test());

        // Only FRA -> VIE starts at Frankfurt, so the arrival list offers Vienna alone.
        assertEquals(1, arrivals.size());
        assertEquals("VIE", arrivals.get(0).getIataCode());
    }

    @Test
    public void routeIsFoundByIcaoCodesAndAMissingPairFails() throws Exception {
        assertEquals("ok", runSync());

        // EDDF to LOWW is stored as FRA to VIE with its satellite provider.
        Route route = database.routeDao().findByIcaoCodes("EDDF", "LOWW").blockingGet();
        assertEquals("FRA", route.originIataCode);
        assertEquals("VIE", route.destinationIataCode);
        assertEquals("ISAT", route.satelliteProvider);

        // The reverse pair is not stored, and Room's Single signals that with
        // EmptyResultSetException rather than a null value.
        TestObserver<Route> reverse = database.routeDao().findByIcaoCodes("LOWW", "EDDF").test();
        reverse.awaitTerminalEvent();
        reverse.assertError(EmptyResultSetException.class);
    }

    @Test
    public void airportWithoutAStoredCountryIsLeftOutOfTheFullList() throws Exception {
        // Adds Zurich under CHE, a country the country list lacks. AIRPORTS contains its closing
        // "]}" only once, so the replace appends exactly one item.
        server.removeContext("/airports");
        serve("/airports", AIRPORTS.replace("]}", ",{\"iataCode\":\"ZRH\",\"icaoCode\":\"LSZH\","
                + "\"name\":{\"en\":\"Zurich\",\"de\":\"Zuerich\"},\"country\":{\"isoAlpha3Code\":\"CHE\"}}]}"));

        assertEquals("ok", runSync());
        // The sync still succeeds, but the full list keeps only the three airports whose country
        // is stored.
        assertEquals(3, await(new GetAirportsUseCase(preferences, database).execute(true).test()).size());
    }

    @Test
    public void laterSyncWithAMissingListReportsNoFlightData() throws Exception {
        assertEquals("ok", runSync());
        server.removeContext("/countries");
        // A 404 with length -1 sends no body. The earlier sync already filled the tables, yet the
        // failure is still reported.
        server.createContext("/countries", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        assertEquals(RequestErrorType.NO_FLIGHT_DATA.name(), runSync());
    }

    @Test
    public void failedServerReportsNoFlightDataAndKeepsTheTables() throws Exception {
        assertEquals("ok", runSync());
        server.removeContext("/airports");
        server.createContext("/airports", exchange -> {
            // A 503 on the airport list during a second sync.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });

        assertEquals(RequestErrorType.NO_FLIGHT_DATA.name(), runSync());
        // An airport from the first sync is still present, so the failed sync did not clear the
        // table.
        assertTrue(database.airportDao().findByIcaoCode("EDDM") != null);
    }
}
