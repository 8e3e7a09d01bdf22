/*
 * Implements the route queries on a RoomDatabase by binding values to explicit SQL statements and
 * mapping cursor rows to Route objects. The constructor builds one insertion adapter and one
 * shared delete statement, and later calls reuse both. insertAll and deleteAll run them in a
 * transaction that rolls back on failure. Both reads return a Single that queries only when
 * subscribed and re-runs on each subscription. When no route matches, findByIcaoCodes signals an
 * error instead of a value.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;
import app.db.entity.Route;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RouteDaoImpl implements RouteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Route> __insertionAdapterOfRoute;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RouteDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoute = new EntityInsertionAdapter<Route>(__db) {
      @Override
      public String createQuery() {
        // Bind positions follow this column list, with id first and satelliteProvider sixth.
        // nullif(?, 0) stores an id of 0 as NULL, so SQLite assigns a key when id is the integer
        // primary key. A nonzero id replaces the row that has that id.
        return "INSERT OR REPLACE INTO `Routes` (`id`,`originIataCode`,`destinationIataCode`,`originIcaoCode`,`destinationIcaoCode`,`satelliteProvider`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Route value) {
        stmt.bindLong(1, value.id);
        // Each nullable text column binds SQL NULL explicitly rather than passing null to
        // bindString.
        if (value.originIataCode == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.originIataCode);
        }
        if (value.destinationIataCode == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.destinationIataCode);
        }
        if (value.originIcaoCode == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.originIcaoCode);
        }
        if (value.destinationIcaoCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.destinationIcaoCode);
        }
        if (value.satelliteProvider == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.satelliteProvider);
        }
      }
    };
    // DELETE statement reused across calls; deleteAll must pair every acquire with a release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Routes";
      }
    };
  }

  public Single<List<Route>> getAll() {
    final String _sql = "SELECT * FROM Routes";
    // The statement stays with the callable and is not released after a run, so every subscription
    // repeats the same query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Route>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Route> call() throws Exception {
        // Opens a fresh cursor per subscription, so each run reflects the table at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looks up columns by name once per run; any missing column throws before rows are read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOriginIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originIataCode");
          final int _cursorIndexOfDestinationIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationIataCode");
          final int _cursorIndexOfOriginIcaoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originIcaoCode");
          final int _cursorIndexOfDestinationIcaoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationIcaoCode");
          final int _cursorIndexOfSatelliteProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteProvider");
          // Pre-sized to the row count; an empty table emits an empty list.
          final List<Route> _result = new ArrayList<Route>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpOriginIataCode;
            _tmpOriginIataCode = _cursor.getString(_cursorIndexOfOriginIataCode);
            final String _tmpDestinationIataCode;
            _tmpDestinationIataCode = _cursor.getString(_cursorIndexOfDestinationIataCode);
            final String _tmpOriginIcaoCode;
            _tmpOriginIcaoCode = _cursor.getString(_cursorIndexOfOriginIcaoCode);
            final String _tmpDestinationIcaoCode;
            _tmpDestinationIcaoCode = _cursor.getString(_cursorIndexOfDestinationIcaoCode);
            final String _tmpSatelliteProvider;
            _tmpSatelliteProvider = _cursor.getString(_cursorIndexOfSatelliteProvider);
            final Route _item;
            // The constructor takes origin IATA, destination IATA, origin ICAO, destination ICAO
            // and provider in that order. All five are strings, so swapping two arguments would
            // silently swap fields.
            _item = new Route(_tmpOriginIataCode,_tmpDestinationIataCode,_tmpOriginIcaoCode,_tmpDestinationIcaoCode,_tmpSatelliteProvider);
            // id is not a constructor argument, so it is read as an int after construction.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed even when mapping throws, so the Single fails without leaking the cursor.
          _cursor.close();
        }
      }
    });
  }

  // Inserts the list atomically. If any element fails, setTransactionSuccessful is skipped and
  // endTransaction rolls back the whole batch. Later rows replace earlier ones that have the same
  // key.
  public void insertAll(final List<Route> routes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoute.insert(routes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction and released in the finally after it ends, so the shared
    // statement comes back even if the delete throws.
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

  public Single<Route> findByIcaoCodes(final String originIcaoCode, final String destinationIcaoCode) {
    final String _sql = "SELECT * FROM Routes WHERE originIcaoCode=? AND destinationIcaoCode=?";
    // Two bind arguments, origin at 1 and destination at 2, in the order of the placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null code binds NULL, and a NULL comparison is never true in SQL. A null origin or
    // destination therefore always ends in the empty-result error.
    if (originIcaoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, originIcaoCode);
    }
    _argIndex = 2;
    if (destinationIcaoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, destinationIcaoCode);
    }
    // Arguments are bound now, at call time, but the query runs only on subscription, and each
    // subscription re-runs it with the same codes.
    return Single.fromCallable(new Callable<Route>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Route call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOriginIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originIataCode");
          final int _cursorIndexOfDestinationIataCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationIataCode");
          final int _cursorIndexOfOriginIcaoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originIcaoCode");
          final int _cursorIndexOfDestinationIcaoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationIcaoCode");
          final int _cursorIndexOfSatelliteProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "satelliteProvider");
          final Route _result;
          // Only the first matching row is mapped; further routes with the same pair of codes are
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpOriginIataCode;
            _tmpOriginIataCode = _cursor.getString(_cursorIndexOfOriginIataCode);
            final String _tmpDestinationIataCode;
            _tmpDestinationIataCode = _cursor.getString(_cursorIndexOfDestinationIataCode);
            final String _tmpOriginIcaoCode;
            _tmpOriginIcaoCode = _cursor.getString(_cursorIndexOfOriginIcaoCode);
            final String _tmpDestinationIcaoCode;
            _tmpDestinationIcaoCode = _cursor.getString(_cursorIndexOfDestinationIcaoCode);
            final String _tmpSatelliteProvider;
            _tmpSatelliteProvider = _cursor.getString(_cursorIndexOfSatelliteProvider);
            _result = new Route(_tmpOriginIataCode,_tmpDestinationIataCode,_tmpOriginIcaoCode,_tmpDestinationIcaoCode,_tmpSatelliteProvider);
            _result.id = _cursor.getInt(_cursorIndexOfId);
          } else {
            _result = null;
          }
          // An RxJava Single cannot emit null, so an empty result becomes an
          // EmptyResultSetException delivered to onError. For example, a pair of codes with no
          // stored route produces this error rather than a value, and the message carries the
          // query text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for later subscriptions and
          // is released in finalize.
          _cursor.close();
        }
      }
    });
  }
}
