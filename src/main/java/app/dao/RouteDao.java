/*
 * Declares Room operations on the Routes table: deferred reads through Single for all routes and
 * for one route by origin and destination ICAO codes, plus a bulk replacing insert and a full
 * delete.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.db.entity.Route;
import io.reactivex.Single;

/**
 * The queries live in the implementing class.
 */
@Dao
public interface RouteDao {
    @Query("SELECT * FROM Routes")
    Single<List<Route>> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Route> routes);

    @Query("DELETE FROM Routes")
    void deleteAll();

    @Query("SELECT * FROM Routes WHERE originIcaoCode=? AND destinationIcaoCode=?")
    Single<Route> findByIcaoCodes(String originIcaoCode, String destinationIcaoCode);
}
