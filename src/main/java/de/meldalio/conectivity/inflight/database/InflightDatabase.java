/*
 * Holds one process-wide Room database over the Airports, Countries and Routes entities and hands
 * out their DAOs. getInstance creates it lazily with double-checked locking, so every caller
 * shares the same instance from then on.
 */
package de.meldalio.conectivity.inflight.database;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.AirportDao;
import app.dao.CountryDao;
import app.dao.RouteDao;

import app.db.entity.Airport;
import app.db.entity.Country;
import app.db.entity.Route;

@Database(entities = {Airport.class, Country.class, Route.class}, version = 1, exportSchema = false)
public abstract class InflightDatabase extends RoomDatabase {

    // Volatile, so a thread that skips the lock in getInstance sees a fully built database.
    @Nullable
    private static volatile InflightDatabase instance;

    public abstract AirportDao airportDao();

    public abstract CountryDao countryDao();

    public abstract RouteDao routeDao();

    @NonNull
    public static InflightDatabase getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (InflightDatabase.class) {
                if (instance == null) {
                    // The application context is used so the singleton does not keep the context
                    // passed in by the caller.
                    RoomDatabase.Builder<InflightDatabase> builder = Room.databaseBuilder(context.getApplicationContext(),
                            InflightDatabase.class,
                            "Inflight.db"
                    );
                    // When the schema version changes and no migration is given, the existing
                    // tables are dropped and rebuilt, and their rows are lost.
                    builder.fallbackToDestructiveMigration();
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

}
