/*
 * Refreshes the locally cached airports, countries and routes from the airport service and reports
 * the outcome to registered listeners through the UI thread poster. syncFlightData runs the three
 * downloads in a single posted background task, always in that order. Each request is conditional
 * when a Last-Modified value for its type is stored. A step runs only while the shared syncStatus
 * field is still 0 after the previous one, and handleResponseCode turns each HTTP result into that
 * status and decides whether the step replaces its table. A run that completes ends with goOnline
 * when every step ended at 0, otherwise with one onFlightDataError carrying NO_FLIGHT_DATA.
 */
package de.meldalio.conectivity.inflight.airports.usecases;

import com.normetec.threadposter.BackgroundThreadPoster;
import com.normetec.threadposter.UiThreadPoster;

import app.db.entity.Airport;
import app.db.entity.Country;
import app.db.entity.Route;

import de.meldalio.conectivity.inflight.airports.AirportService;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.common.ListenerRegistry;
import de.meldalio.conectivity.inflight.database.InflightDatabase;
import de.meldalio.conectivity.inflight.util.RequestErrorType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dto.AirportDto;
import dto.ApiResponse;
import dto.CountryDto;
import dto.RouteDto;

import retrofit2.Call;
import retrofit2.Response;


public class CacheSearchFlightDataUseCase extends ListenerRegistry<CacheSearchFlightDataUseCase.Listener> {

    private final AirportService airportService;

    private final BackgroundThreadPoster backgroundThreadPoster;

    private final UiThreadPoster uiThreadPoster;

    private final InflightDatabase database;

    private final AppPreferences appPreferences;

    /**
     * Outcome of the latest step: 0 after fresh data was stored or a 304, 1 after a 200 with no
     * items, 2 after an error body, any other code or an IOException. It starts at -1 and is not
     * reset when a run begins, but the airports step always overwrites it before it is first read.
     */
    private int syncStatus = -1;

    @Inject
    public CacheSearchFlightDataUseCase(
            AirportService airportService,
            BackgroundThreadPoster backgroundThreadPoster,
            UiThreadPoster uiThreadPoster,
            InflightDatabase database,
            AppPreferences appPreferences
    ) {
        this.airportService = airportService;
        this.backgroundThreadPoster = backgroundThreadPoster;
        this.uiThreadPoster = uiThreadPoster;
        this.database = database;
        this.appPreferences = appPreferences;
    }

    // Updates syncStatus from the response and returns true when the received data should be stored
    private boolean handleResponseCode(final int code, final boolean noError, final boolean isNotEmpty) {
        boolean result = false;
        // Examples: a 200 whose body has items gives 0 and true; a 200 with no errors but a
        // missing or empty item list gives 1 and false; a 200 with a null body gives 2, because
        // noError is then false; a 304 gives 0 and false, so the cached rows and their stored date
        // are kept.
        switch (code) {
            case HttpURLConnection.HTTP_OK:
                if (noError) {
                    if (isNotEmpty) {
                        syncStatus = 0;
                        result = true;
                    } else {
                        syncStatus = 1;
                    }
                } else {
                    syncStatus = 2;
                }
                break;
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                syncStatus = 0;
                break;
            case HttpURLConnection.HTTP_INTERNAL_ERROR:
            case HttpURLConnection.HTTP_UNAVAILABLE:
            default:
                // Any other code counts as a failure too, so a 0 from an earlier step or run
                // cannot carry over.
                syncStatus = 2;
                break;
        }

        return result;
    }

    /**
     * The listener list is read when the posted task runs on the UI thread, not at the moment the
     * error is raised.
     */
    private void notifyError(RequestErrorType requestErrorType) {
        uiThreadPoster.post(() -> {
            for (Listener listener : getListeners()) {
                listener.onFlightDataError(requestErrorType);
            }
        });
    }

    public void syncFlightData() {
        // The three requests and their table writes all happen sequentially inside this one task,
        // so each step sees the status left by the one before it.
        backgroundThreadPoster.post(() -> {
            //Airports
            final Call<ApiResponse<AirportDto>> requestAirports;
            final String cachedAirportsModified = appPreferences.getGeneratedAt(FlightDataType.AIRPORTS);
            // With no stored date the full airport list is requested; otherwise the stored
            // Last-Modified value is sent, letting the server answer 304 when nothing changed.
            if (cachedAirportsModified == null) {
                requestAirports = airportService.getAirports();
            } else {
                requestAirports = airportService.getAirportsIfModifiedSince(cachedAirportsModified);
            }
            try {
                // Retrofit's execute() blocks until the response arrives, and network failures
                // surface as IOException.
                final Response<ApiResponse<AirportDto>> airportsResponse = requestAirports.execute();

                // Stored only with the data below, so the value always belongs to the cached rows.
                // A null stored value makes the next run request the full list.
                final String lastModified = airportsResponse.headers().get("Last-Modified");

                // A null body makes both flags false, so neither expression dereferences it.
                final boolean noErrors = airportsResponse.body() != null && airportsResponse.body().getErrors() == null;
                final boolean isNotEmpty = airportsResponse.body() != null && airportsResponse.body().getItems() != null && !airportsResponse.body().getItems().isEmpty();
                final boolean dataUpdated = handleResponseCode(airportsResponse.code(), noErrors, isNotEmpty);

                if (dataUpdated) {
                    // The table is cleared and refilled from the full response, so airports
                    // missing from the new list disappear; the date is saved only after both
                    // writes have returned.
                    database.airportDao().deleteAll();
                    database.airportDao().insertAll(toAirports(airportsResponse.body().getItems()));
                    appPreferences.setGeneratedAt(FlightDataType.AIRPORTS, lastModified);
                }
            } catch (IOException e) {
                // A non-zero status here skips the countries and routes steps and leads to
                // NO_FLIGHT_DATA.
                syncStatus = 2;
                new StringBuilder("AIRPORTS EXCEPTION: ").append(e.getLocalizedMessage()).toString();

                e.printStackTrace();
            }

            //Countries
            if (syncStatus == 0) {
                // Countries are fetched only when the airports step ended at 0, meaning fresh data
                // was stored or a 304 arrived; a 200 with no airports (status 1) also ends the
                // chain here.
                final Call<ApiResponse<CountryDto>> requestCountries;
                final String cachedCountriesModified = appPreferences.getGeneratedAt(FlightDataType.COUNTRIES);
                if (cachedCountriesModified == null) {
                    requestCountries = airportService.getCountries();
                } else {
                    requestCountries = airportService.getCountriesIfModifiedSince(cachedCountriesModified);
                }
                try {
                    final Response<ApiResponse<CountryDto>> countriesResponse = requestCountries.execute();

                    final String lastModified = countriesResponse.headers().get("Last-Modified");

                    final boolean noErrors = countriesResponse.body() != null && countriesResponse.body().getErrors() == null;
                    final boolean isNotEmpty = countriesResponse.body() != null && countriesResponse.body().getItems() != null && !countriesResponse.body().getItems().isEmpty();
                    final boolean dataUpdated = handleResponseCode(countriesResponse.code(), noErrors, isNotEmpty);

                    if (dataUpdated) {
                        database.countryDao().deleteAll();
                        final List<CountryDto> countryDtos = countriesResponse.body().getItems();
                        // The stored list can be shorter than the response: 200 items of which 3
                        // have no name leave 197 rows.
                        final List<Country> countries = new ArrayList<>();
                        for (CountryDto countryDto : countryDtos) {
                            // A country without a name is left out, and so are its airports in the
                            // lists.
                            if (countryDto.getName() != null) {
                                countries.add(new Country(countryDto.getIsoAlpha3Code(), countryDto.getName().getEnglish(), countryDto.getName().getGerman()));
                            }
                        }
                        database.countryDao().insertAll(countries);
                        appPreferences.setGeneratedAt(FlightDataType.COUNTRIES, lastModified);
                    }
                } catch (IOException e) {
                    syncStatus = 2;
                    new StringBuilder("COUNTRIES EXCEPTION: ").append(e.getLocalizedMessage()).toString();

                    e.printStackTrace();
                }

                //Routes
                if (syncStatus == 0) {
                    // Routes are requested only when both earlier steps ended at 0.
                    final Call<ApiResponse<RouteDto>> requestRoutes;
                    final String cachedRoutesModified = appPreferences.getGeneratedAt(FlightDataType.ROUTES);
                    if (cachedRoutesModified == null) {
                        requestRoutes = airportService.getRoutes();
                    } else {
                        requestRoutes = airportService.getRoutesIfModifiedSince(cachedRoutesModified);
                    }
                    try {
                        final Response<ApiResponse<RouteDto>> routesResponse = requestRoutes.execute();

                        final String lastModified = routesResponse.headers().get("Last-Modified");

                        final boolean noErrors = routesResponse.body() != null && routesResponse.body().getErrors() == null;
                        final boolean isNotEmpty = routesResponse.body() != null && routesResponse.body().getItems() != null && !routesResponse.body().getItems().isEmpty();
                        final boolean dataUpdated = handleResponseCode(routesResponse.code(), noErrors, isNotEmpty);

                        if (dataUpdated) {
                            database.routeDao().deleteAll();
                            final List<RouteDto> routeDtos = routesResponse.body().getItems();
                            final List<Route> routes = new ArrayList<>();
                            for (RouteDto routeDto : routeDtos) {
                                // Every route item is stored, with no filtering as done for
                                // countries.
                                routes.add(new Route(routeDto.getOriginIataCode(), routeDto.getDestinationIataCode(), routeDto.getOriginIcaoCode(), routeDto.getDestinationIcaoCode(), routeDto.getSatelliteProvider()));
                            }
                            database.routeDao().insertAll(routes);
                            appPreferences.setGeneratedAt(FlightDataType.ROUTES, lastModified);
                        }

                    } catch (IOException e) {
                        syncStatus = 2;
                        new StringBuilder("ROUTES EXCEPTION: ").append(e.getLocalizedMessage()).toString();

                        e.printStackTrace();
                    }

                    // goOnline is posted only when the routes step also ended at 0, so all three
                    // tables are either fresh or confirmed unchanged.
                    if (syncStatus == 0) {
                        uiThreadPoster.post(() -> {
                            for (Listener listener : getListeners()) {
                                listener.goOnline();
                            }
                        });
                    } else {
                        notifyError(RequestErrorType.NO_FLIGHT_DATA);
                    }
                } else {
                    // Reached when the countries step ended non-zero; routes are never requested
                    // in this case.
                    notifyError(RequestErrorType.NO_FLIGHT_DATA);
                }
            } else {
                // Reached when the airports step ended non-zero, so neither countries nor routes
                // were requested.
                notifyError(RequestErrorType.NO_FLIGHT_DATA);
            }
        });
    }

    /**
     * An airport without a country is kept with a null country code rather than dropped, and
     * GetAirportsUseCase later leaves such rows out of its lists.
     */
    private List<Airport> toAirports(List<AirportDto> airportDtos) {
        final List<Airport> airports = new ArrayList<>();
        for (AirportDto airportDto : airportDtos) {
            airports.add(new Airport(airportDto.getIataCode(),
                    airportDto.getIcaoCode(),
                    airportDto.getCountry() == null ? null : airportDto.getCountry().getIsoAlpha3Code(),
                    airportDto.getName().getEnglish(),
                    airportDto.getName().getGerman()));
        }
        return airports;
    }


    /**
     * Keys under which AppPreferences holds the Last-Modified value of each cached table, read
     * before each request and written after each replacement.
     */
    public enum FlightDataType {
        AIRPORTS,
        COUNTRIES,
        ROUTES,
    }

    /**
     * Both callbacks are delivered via uiThreadPoster to each listener registered when the posted
     * task runs.
     */
    public interface Listener {

        void goOnline();

        void onFlightDataError(RequestErrorType requestErrorType);

    }
}
