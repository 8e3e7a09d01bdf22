/*
 * Declares Room operations on the Countries table: a bulk insert that replaces conflicting rows, a
 * full delete, and a blocking lookup by ISO alpha-3 code that yields null when nothing matches.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.db.entity.Country;

/**
 * The queries live in the implementing class.
 */
@Dao
public interface CountryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Country> countries);

    @Query("DELETE FROM Countries")
    void deleteAll();

    @Query("SELECT * FROM Countries WHERE isoAlpha3Code = ?")
    Country findByIsoAlpha3Code(String isoAlpha3Code);
}
