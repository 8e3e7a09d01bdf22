/*
 * Implements the airport queries on a RoomDatabase by binding values to explicit SQL statements
 * and mapping cursor rows to Airport objects. The constructor builds one insertion adapter and one
 * shared delete statement, and later calls reuse both. insertAll and deleteAll wrap them in a
 * transaction that rolls back if the statement throws. getAll defers its query into a Single that
 * runs on whichever thread subscribes, while findByIcaoCode queries at once on the calling thread.
 * Columns are read by name, so a missing column throws.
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

import io.reactivex.Single;
import app.db.entity.Airport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AirportDaoImpl implements AirportDao {
  // Every statement and transaction below runs against this database, including the adapter and
  // delete statement built in the constructor.
  private final RoomDatabase __db;

  // Writes each Airport through one compiled INSERT OR REPLACE statement.
  private final EntityInsertionAdapter<Airport> __insertionAdapterOfAirport;

  // One DELETE statement reused across deleteAll calls; each acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AirportDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAirport = new EntityInsertionAdapter<Airport>(__db) {
      @Override
      public String createQuery() {
        // This column list fixes the bind positions below: id is 1, iataCode 2, through
        // translationDe 6. nullif(?, 0) turns a bound id of 0 into NULL, so SQLite picks a key
        // when id is the integer primary key. A nonzero id such as 7 is kept and replaces any
        // existing row 7.
        return "INSERT OR REPLACE INTO `Airports` (`id`,`iataCode`,`icaoCode`,`countryIsoAlpha3Code`,`translationEn`,`translationDe`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Airport value) {
        stmt.bindLong(1, value.id);
        // A null string binds SQL NULL explicitly instead of being passed to bindString.
        if (value.iataCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.iataCode);
        }
        if (value.icaoCode == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.icaoCode);
        }
        if (value.countryIsoAlpha3Code == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.countryIsoAlpha3Code);
        }
        if (value.translationEn == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.translationEn);
        }
        if (value.translationDe == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.translationDe);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Airports";
      }
    };
  }

  public Single<List<Airport>> getAll() {
    final String _sql = "SELECT * FROM Airports";
    // Takes no bind arguments. The statement stays with the callable and is not released after a
    // run, so each subscription to the Single re-runs the same query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing touches the database until the Single is subscribed; the subscriber's scheduler
    // decides the thread.
    return Single.fromCallable(new Callable<List<Airport>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Airport> call() throws Exception {
        // Opens a fresh cursor on each run, so a later subscription sees rows inserted or deleted
        // since.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looks up column positions by name once per run; a missing column throws before any row
          // is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
          final int _cursorIndexOfIcaoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "icaoCode");
          final int _cursorIndexOfCountryIsoAlpha3Code = CursorUtil.getColumnIndexOrThrow(_cursor, "countryIsoAlpha3Code");
          final int _cursorIndexOfTranslationEn = CursorUtil.getColumnIndexOrThrow(_cursor, "translationEn");
          final int _cursorIndexOfTranslationDe = CursorUtil.getColumnIndexOrThrow(_cursor, "translationDe");
          // Pre-sized to the row count; an empty table yields an empty list, not an error.
          final List<Airport> _result = new ArrayList<Airport>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpIataCode;
            _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
            final String _tmpIcaoCode;
            _tmpIcaoCode = _cursor.getString(_cursorIndexOfIcaoCode);
            final String _tmpCountryIsoAlpha3Code;
            _tmpCountryIsoAlpha3Code = _cursor.getString(_cursorIndexOfCountryIsoAlpha3Code);
            final String _tmpTranslationEn;
            _tmpTranslationEn = _cursor.getString(_cursorIndexOfTranslationEn);
            final String _tmpTranslationDe;
            _tmpTranslationDe = _cursor.getString(_cursorIndexOfTranslationDe);
            final Airport _item;
            // The constructor takes only the five text columns, so id is assigned on the next
            // line.
            _item = new Airport(_tmpIataCode,_tmpIcaoCode,_tmpCountryIsoAlpha3Code,_tmpTranslationEn,_tmpTranslationDe);
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even if mapping a row throws, so a failed subscription does not leak the
          // cursor.
          _cursor.close();
        }
      }
    });
  }

  // The whole list commits together. If any element throws, setTransactionSuccessful is skipped
  // and endTransaction rolls back every row of this call.
  public void insertAll(final List<Airport> airports) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Executes the statement once per element in list order, so a later element with the same
      // key replaces an earlier one.
      __insertionAdapterOfAirport.insert(airports);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally after it ends, so the shared
    // statement comes back even when the delete throws.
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

  // Blocks on the calling thread, unlike getAll.
  public Airport findByIcaoCode(String icaoCode) {
    final String _sql = "SELECT * FROM Airports WHERE icaoCode=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null code binds NULL, and icaoCode=NULL is never true in SQL, so a null argument always
    // yields null.
    if (icaoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, icaoCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "iataCode");
      final int _cursorIndexOfIcaoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "icaoCode");
      final int _cursorIndexOfCountryIsoAlpha3Code = CursorUtil.getColumnIndexOrThrow(_cursor, "countryIsoAlpha3Code");
      final int _cursorIndexOfTranslationEn = CursorUtil.getColumnIndexOrThrow(_cursor, "translationEn");
      final int _cursorIndexOfTranslationDe = CursorUtil.getColumnIndexOrThrow(_cursor, "translationDe");
      final Airport _result;
      // Only the first row is mapped. If two airports share a code, whichever the database returns
      // first wins.
      if(_cursor.moveToFirst()) {
        final String _tmpIataCode;
        _tmpIataCode = _cursor.getString(_cursorIndexOfIataCode);
        final String _tmpIcaoCode;
        _tmpIcaoCode = _cursor.getString(_cursorIndexOfIcaoCode);
        final String _tmpCountryIsoAlpha3Code;
        _tmpCountryIsoAlpha3Code = _cursor.getString(_cursorIndexOfCountryIsoAlpha3Code);
        final String _tmpTranslationEn;
        _tmpTranslationEn = _cursor.getString(_cursorIndexOfTranslationEn);
        final String _tmpTranslationDe;
        _tmpTranslationDe = _cursor.getString(_cursorIndexOfTranslationDe);
        _result = new Airport(_tmpIataCode,_tmpIcaoCode,_tmpCountryIsoAlpha3Code,_tmpTranslationEn,_tmpTranslationDe);
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        // No match gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released here, unlike in getAll, because the query finishes within this call.
      _statement.release();
    }
  }
}
