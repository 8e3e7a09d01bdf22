/*
 * Builds a list of airports from the cached database rows, with names and countries localized
 * according to the stored language preference. When the side being chosen (origin if isOrigin,
 * destination otherwise) is still empty and the other side is set, only airports linked to that
 * other airport by a cached route are returned, without duplicates and in route order. Otherwise
 * every airport with a translated name and a known country is returned, sorted by country and then
 * by name. Both paths subscribe on the io scheduler and deliver on the main-thread scheduler.
 */
package de.meldalio.conectivity.inflight.airports.usecases;

import app.scheduler.MainThreadScheduler;

import app.db.entity.Country;
import app.db.entity.Route;

import de.meldalio.conectivity.inflight.airports.Airport;
import de.meldalio.conectivity.inflight.common.AppPreferences;
import de.meldalio.conectivity.inflight.database.InflightDatabase;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class GetAirportsUseCase {

    private final AppPreferences appPreferences;

    private final InflightDatabase database;

    @Inject
    public GetAirportsUseCase(AppPreferences appPreferences, InflightDatabase database) {
        this.appPreferences = appPreferences;
        this.database = database;
    }

    /**
     * isOrigin is unboxed, so it must not be null. Example: with isOrigin true, no origin stored
     * and ABCD stored as destination, the route branch offers the origins of routes ending at
     * ABCD; with both airports stored, the full sorted list is returned instead.
     */
    public Single<List<Airport>> execute(final Boolean isOrigin) {
        final Airport selectedAirport = appPreferences.getAirport(isOrigin);
        final Airport otherAirport = appPreferences.getAirport(!isOrigin);

        if (selectedAirport == null && otherAirport != null) {
            final String otherCode = otherAirport.getIcaoCode();
            // The per-route airport and country lookups run synchronously inside this callback
            // before the finished list is emitted.
            return database.routeDao().getAll().flatMap(routes -> {
                final List<Airport> airports = new ArrayList<>();
                final boolean english = appPreferences.isEnglish();
                for (final Route route : routes) {
                    // To pick an origin, this matches routes whose destination equals the other
                    // airport and offers their origin; to pick a destination, routes whose origin
                    // equals it, offering their destination.
                    if ((isOrigin && route.getDestinationIcaoCode().equals(otherCode))
                            || (!isOrigin && route.getOriginIcaoCode().equals(otherCode))) {
                        // Routes whose candidate end has no cached airport row are skipped.
                        final app.db.entity.Airport dbAirport = database.airportDao().findByIcaoCode(isOrigin ? route.getOriginIcaoCode() : route.getDestinationIcaoCode());
                        if (dbAirport != null) {
                            final String icaoCode = dbAirport.icaoCode;
                            // A candidate whose ICAO code is already in the list, compared
                            // ignoring case, is not added again, so several routes sharing an end
                            // yield one entry.
                            boolean repeated = false;
                            for (final Airport airport : airports) {
                                if (airport.getIcaoCode().equalsIgnoreCase(icaoCode)) {
                                    repeated = true;
                                    break;
                                }
                            }
                            // Airports without a stored country code, or whose code has no country
                            // row, are not offered.
                            if (!repeated && dbAirport.countryIsoAlpha3Code != null) {
                                final Country dbCountry = database.countryDao().findByIsoAlpha3Code(dbAirport.countryIsoAlpha3Code);
                                if (dbCountry != null) {
                                    airports.add(new Airport(dbAirport.getTranslation(english), dbAirport.iataCode, dbAirport.icaoCode, dbCountry.getTranslation(english)));
                                }
                            }
                        }
                    }
                }
                // This list keeps route order; only the full list below is sorted.
                return Single.just(airports);
            }).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.getMainScheduler());
        } else {
            return database.airportDao().getAll().flatMap(dbAirports -> {
                final List<Airport> airports = new ArrayList<>();
                final boolean english = appPreferences.isEnglish();
                for (final app.db.entity.Airport dbAirport : dbAirports) {
                    final String country;
                    if (dbAirport.countryIsoAlpha3Code != null) {
                        // A code with no matching country row leaves the country null, so the
                        // airport is left out like one without a stored country in the list above.
                        final Country dbCountry = database.countryDao().findByIsoAlpha3Code(dbAirport.countryIsoAlpha3Code);
                        country = dbCountry != null ? dbCountry.getTranslation(english) : null;
                    } else {
                        country = "";
                    }
                    // This filter ensures that every entry reaching the sort has a name and a
                    // non-empty country.
                    if (dbAirport.getTranslation(english) != null
                            && country != null
                            && !country.isEmpty()) {
                        airports.add(new Airport(dbAirport.getTranslation(english), dbAirport.iataCode, dbAirport.icaoCode, country));
                    }
                }

                // Comparison ignores case: (germany, Munich), (Germany, berlin) and (Austria,
                // Vienna) come out as Austria/Vienna, Germany/berlin, Germany/Munich.
                Collections.sort(airports, (a1, a2) -> {
                    int res = a1.getCountry().compareToIgnoreCase(a2.getCountry());
                    if (res != 0) {
                        return res;
                    }

                    return a1.getName().compareToIgnoreCase(a2.getName());
                });

                return Single.just(airports);
            }).subscribeOn(Schedulers.io()).observeOn(MainThreadScheduler.getMainScheduler());
        }
    }

}
