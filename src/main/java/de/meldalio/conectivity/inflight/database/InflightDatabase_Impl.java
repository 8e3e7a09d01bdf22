/*
 * Implements the abstract database on Room's runtime by supplying the three DAOs, the table-change
 * tracker, the SQLite open helper and table clearing. createOpenHelper wires a RoomOpenHelper
 * delegate whose callbacks create, drop, validate and open the Airports, Countries and Routes
 * tables. It then forwards each event to any callbacks registered in mCallbacks. Each DAO is built
 * once, on first request, around this instance, and the tracker watches the same three table names
 * that the delegate creates.
 */
package de.meldalio.conectivity.inflight.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.dao.AirportDao;
import app.dao.AirportDaoImpl;
import app.dao.CountryDao;
import app.dao.CountryDaoImpl;
import app.dao.RouteDao;
import app.dao.RouteDaoImpl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class InflightDatabase_Impl extends InflightDatabase {

    /**
     * Each DAO field stays null until its accessor first runs. Volatile lets the unlocked null
     * check see an instance that another thread built.
     */
    private volatile AirportDao airportDao;
    private volatile CountryDao countryDao;
    private volatile RouteDao routeDao;

    /**
     * Double-checked: the fast path returns without locking, and the second check inside the lock
     * stops two threads from each constructing a DAO. countryDao and routeDao follow the same
     * pattern.
     */
    @Override
    public AirportDao airportDao() {
        if (airportDao != null) {
            return airportDao;
        } else {
            synchronized (this) {
                if (airportDao == null) {
                    airportDao = new AirportDaoImpl(this);
                }
                return airportDao;
            }
        }
    }

    @Override
    public CountryDao countryDao() {
        if (countryDao != null) {
            return countryDao;
        } else {
            synchronized (this) {
                if (countryDao == null) {
                    countryDao = new CountryDaoImpl(this);
                }
                return countryDao;
            }
        }
    }

    @Override
    public RouteDao routeDao() {
        if (routeDao != null) {
            return routeDao;
        } else {
            synchronized (this) {
                if (routeDao == null) {
                    routeDao = new RouteDaoImpl(this);
                }
                return routeDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so no shadow-table or view mappings are registered and only the
        // three named tables are tracked for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Airports", "Countries", "Routes");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate is the schema version and matches the annotation's version =
        // 1. The two strings after the delegate are the identity hashes that RoomOpenHelper
        // compares with the hash stored in room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // IF NOT EXISTS means a file that already has the tables does not fail. Every column
            // except id is nullable TEXT, and id is an autoincrementing integer key.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Airports` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `iataCode` TEXT, `icaoCode` TEXT, `countryIsoAlpha3Code` TEXT, `translationEn` TEXT, `translationDe` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Countries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isoAlpha3Code` TEXT, `translationEn` TEXT, `translationDe` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Routes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originIataCode` TEXT, `destinationIataCode` TEXT, `originIcaoCode` TEXT, `destinationIcaoCode` TEXT, `satelliteProvider` TEXT)");
                // room_master_table keeps the schema identity hash in a single row, which
                // RoomOpenHelper reads on later opens to detect a schema that no longer matches.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps that table at one row even if this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd18a856e1ed68bb50ac792c2fb2e750f')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // All three entity tables are dropped before each callback gets onDestructiveMigration().
                // room_master_table is not dropped here.
                _db.execSQL("DROP TABLE IF EXISTS `Airports`");
                _db.execSQL("DROP TABLE IF EXISTS `Countries`");
                _db.execSQL("DROP TABLE IF EXISTS `Routes`");
                if (InflightDatabase_Impl.this.mCallbacks != null) {
                    int _size = InflightDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        InflightDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs only when the database file is first created, after createAllTables. It just
            // relays the event to the registered callbacks.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (InflightDatabase_Impl.this.mCallbacks != null) {
                    int _size = InflightDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        InflightDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is assigned before the tracker is set up and before the callbacks get onOpen(), so
                // anything they call sees the open database.
                InflightDatabase_Impl.this.mDatabase = _db;
                InflightDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (InflightDatabase_Impl.this.mCallbacks != null) {
                    int _size = InflightDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        InflightDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Called before migrations run. It removes FTS sync triggers from the file so that
            // migrations can alter tables.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares each table as declared here with what TableInfo.read finds in the file, and
            // stops at the first mismatch. A bad Airports table is therefore reported without
            // Countries or Routes being checked. A false result makes Room fail the open with the
            // message.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsAirports = new HashMap<String, TableInfo.Column>(6);
                // The Column arguments are name, SQL type, not-null flag and primary-key position.
                // id is NOT NULL at key position 1, while the other columns are nullable with
                // position 0, which means they are not part of the key.
                _columnsAirports.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAirports.put("iataCode", new TableInfo.Column("iataCode", "TEXT", false, 0, null, 1));
                _columnsAirports.put("icaoCode", new TableInfo.Column("icaoCode", "TEXT", false, 0, null, 1));
                _columnsAirports.put("countryIsoAlpha3Code", new TableInfo.Column("countryIsoAlpha3Code", "TEXT", false, 0, null, 1));
                _columnsAirports.put("translationEn", new TableInfo.Column("translationEn", "TEXT", false, 0, null, 1));
                _columnsAirports.put("translationDe", new TableInfo.Column("translationDe", "TEXT", false, 0, null, 1));
                // Both sets are empty because the tables declare no foreign keys or indices. A key
                // or index found in the file would therefore make equals fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysAirports = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAirports = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAirports = new TableInfo("Airports", _columnsAirports, _foreignKeysAirports, _indicesAirports);
                final TableInfo _existingAirports = TableInfo.read(_db, "Airports");
                // TableInfo.equals compares name, columns, foreign keys and indices. The message
                // carries both the expected and found forms, so the difference can be read from a
                // log.
                if (!_infoAirports.equals(_existingAirports)) {
                    return new RoomOpenHelper.ValidationResult(false, "Airports(de.meldalio.conectivity.inflight.database.entity.AirportEntity).\n"
                            + " Expected:\n" + _infoAirports + "\n"
                            + " Found:\n" + _existingAirports);
                }
                final HashMap<String, TableInfo.Column> _columnsCountries = new HashMap<String, TableInfo.Column>(4);
                _columnsCountries.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCountries.put("isoAlpha3Code", new TableInfo.Column("isoAlpha3Code", "TEXT", false, 0, null, 1));
                _columnsCountries.put("translationEn", new TableInfo.Column("translationEn", "TEXT", false, 0, null, 1));
                _columnsCountries.put("translationDe", new TableInfo.Column("translationDe", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCountries = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCountries = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCountries = new TableInfo("Countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
                final TableInfo _existingCountries = TableInfo.read(_db, "Countries");
                if (!_infoCountries.equals(_existingCountries)) {
                    return new RoomOpenHelper.ValidationResult(false, "Countries(de.meldalio.conectivity.inflight.database.entity.CountryEntity).\n"
                            + " Expected:\n" + _infoCountries + "\n"
                            + " Found:\n" + _existingCountries);
                }
                final HashMap<String, TableInfo.Column> _columnsRoutes = new HashMap<String, TableInfo.Column>(6);
                _columnsRoutes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRoutes.put("originIataCode", new TableInfo.Column("originIataCode", "TEXT", false, 0, null, 1));
                _columnsRoutes.put("destinationIataCode", new TableInfo.Column("destinationIataCode", "TEXT", false, 0, null, 1));
                _columnsRoutes.put("originIcaoCode", new TableInfo.Column("originIcaoCode", "TEXT", false, 0, null, 1));
                _columnsRoutes.put("destinationIcaoCode", new TableInfo.Column("destinationIcaoCode", "TEXT", false, 0, null, 1));
                _columnsRoutes.put("satelliteProvider", new TableInfo.Column("satelliteProvider", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRoutes = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRoutes = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRoutes = new TableInfo("Routes", _columnsRoutes, _foreignKeysRoutes, _indicesRoutes);
                final TableInfo _existingRoutes = TableInfo.read(_db, "Routes");
                if (!_infoRoutes.equals(_existingRoutes)) {
                    return new RoomOpenHelper.ValidationResult(false, "Routes(de.meldalio.conectivity.inflight.database.entity.RouteEntity).\n"
                            + " Expected:\n" + _infoRoutes + "\n"
                            + " Found:\n" + _existingRoutes);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "d18a856e1ed68bb50ac792c2fb2e750f", "2c4682a0877023dc808e894ce104f044");
        // The platform open helper gets the same file name as the Room configuration and routes
        // its create, upgrade and open events through _openCallback.
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _builder.name(configuration.name);
        _builder.callback(_openCallback);
        // The factory in the configuration decides the concrete helper, so this method does not
        // open the file itself.
        return configuration.sqliteOpenHelperFactory.create(_builder.build());
    }

    /**
     * Empties all three tables in one transaction, so either every DELETE commits or none does.
     * Rows are removed but the tables stay.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since a full delete plus VACUUM can block for a
        // long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Airports`");
            _db.execSQL("DELETE FROM `Countries`");
            _db.execSQL("DELETE FROM `Routes`");
            super.setTransactionSuccessful();
        } finally {
            // These steps run in finally even when a DELETE throws. The transaction is ended
            // first, then a full WAL checkpoint copies committed pages back into the main file.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM rebuilds the file to reclaim the freed pages but cannot run inside a
            // transaction. It is skipped when an outer transaction is still open on this
            // connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

}
