/*
 * Implements the country queries on a RoomDatabase by binding values to explicit SQL statements
 * and mapping cursor rows to Country objects. The constructor builds an insertion adapter and a
 * shared delete statement once. insertAll and deleteAll run these inside a transaction that rolls
 * back on failure. findByIsoAlpha3Code queries at once on the calling thread and returns the first
 * match or null.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.db.entity.Country;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDaoImpl implements CountryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CountryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // Bind positions follow this column list: id 1, isoAlpha3Code 2, translationEn 3,
        // translationDe 4. nullif(?, 0) stores an id of 0 as NULL, so SQLite can pick a key when
        // id is the integer primary key. A nonzero id such as 12 replaces any existing row 12.
        return "INSERT OR REPLACE INTO `Countries` (`id`,`isoAlpha3Code`,`translationEn`,`translationDe`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        stmt.bindLong(1, value.id);
        // A null string becomes SQL NULL instead of being passed to bindString.
        if (value.isoAlpha3Code == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.isoAlpha3Code);
        }
        if (value.translationEn == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.translationEn);
        }
        if (value.translationDe == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.translationDe);
        }
      }
    };
    // One DELETE statement shared across calls; deleteAll hands it back after each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Countries";
      }
    };
  }

  // All rows commit together or not at all. A failure on any element skips
  // setTransactionSuccessful, so endTransaction rolls the batch back.
  public void insertAll(final List<Country> countries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements run in list order, so a later duplicate key replaces an earlier one.
      __insertionAdapterOfCountry.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and returned in the finally after it
    // ends, even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    //noinspection TryFinallyCanBeTryWithResources
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  public Country findByIsoAlpha3Code(String isoAlpha3Code) {
    final String _sql = "SELECT * FROM Countries WHERE isoAlpha3Code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, which never equals anything in SQL, so the lookup then returns null.
    if (isoAlpha3Code == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, isoAlpha3Code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // A missing column throws here rather than leaving a field unread.
      final int _cursorIndexOfIsoAlpha3Code = CursorUtil.getColumnIndexOrThrow(_cursor, "isoAlpha3Code");
      final int _cursorIndexOfTranslationEn = CursorUtil.getColumnIndexOrThrow(_cursor, "translationEn");
      final int _cursorIndexOfTranslationDe = CursorUtil.getColumnIndexOrThrow(_cursor, "translationDe");
      final Country _result;
      // Only the first matching row is read; an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpIsoAlpha3Code;
        _tmpIsoAlpha3Code = _cursor.getString(_cursorIndexOfIsoAlpha3Code);
        final String _tmpTranslationEn;
        _tmpTranslationEn = _cursor.getString(_cursorIndexOfTranslationEn);
        final String _tmpTranslationDe;
        _tmpTranslationDe = _cursor.getString(_cursorIndexOfTranslationDe);
        _result = new Country(_tmpIsoAlpha3Code,_tmpTranslationEn,_tmpTranslationDe);
        // id is not a constructor argument, so it is assigned after construction.
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Both cursor and statement are released here because the query completes within this call.
      _statement.release();
    }
  }
}
