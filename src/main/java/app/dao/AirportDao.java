/*
 * Declares Room operations on the Airports table. Reading all rows is deferred through a Single,
 * while the lookup by ICAO code runs at once.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.db.entity.Airport;
import io.reactivex.Single;

/**
 * The queries live in the implementing class.
 */
@Dao
public interface AirportDao {
    @Query("SELECT * FROM Airports")
    Single<List<Airport>> getAll();

    /**
     * Rows whose key already exists are replaced, not rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Airport> airports);

    @Query("DELETE FROM Airports")
    void deleteAll();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM Airports WHERE icaoCode=?")
    Airport findByIcaoCode(String icaoCode);
}
