package app.dao;

import androidx.room.Dao;

/**
 * Declares no methods; the queries live in the implementing class.
 */
@Dao
public interface CountryDao {
}
