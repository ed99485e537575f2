/*
 * Opens and maintains the SQLite store behind PushDatabase, which holds a single table,
 * notifications. createOpenHelper passes a RoomOpenHelper delegate to the configured open helper
 * factory. The delegate creates, drops and opens the schema at version 3. When the database opens,
 * onOpen starts the invalidation tracker built by createInvalidationTracker and then runs the
 * registered callbacks. clearAllTables empties the table off the main thread, and pushDao builds
 * one DAO per database instance the first time it is asked for.
 */
package ch.rts.push.domain.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PushDatabase_Impl extends PushDatabase {
  // Assigned once, under the lock in pushDao. It is volatile so that a thread reading it outside
  // the lock sees a fully built object.
  private volatile PushDao _pushDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 3 is the schema version. The two strings after the delegate are the identity hash and a
    // legacy hash. The identity hash must equal the one that createAllTables writes into
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only id, receivedDate, isRead and podcast are NOT NULL; every other column accepts null.
        // Because id is the primary key, no two rows can share an id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL, `articleId` TEXT, `eventId` TEXT, `incidentId` TEXT, `tabIndex` INTEGER, `title` TEXT, `message` TEXT, `type` TEXT, `idUrn` TEXT, `url` TEXT, `imageUrl` TEXT, `receivedDate` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, `podcast` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // This literal must stay identical to the first hash passed to RoomOpenHelper, or the
        // stored identity will not match when the database is next opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f9c1e7a52b84d06a1c5e2f7d9b3a480')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        // Listeners are told about the destructive migration only after the table is dropped. If
        // no callbacks are registered, the loop is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts and before the callbacks run, so both already
        // see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before a migration runs; this schema declares no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Accepts the open database as it is: no table or column check runs and no message is
        // returned.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f9c1e7a52b84d06a1c5e2f7d9b3a480", "8a2d4f6c1e3b5a7092c4e6f8a1b3d5c7");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The database name and the callback reach whatever SQLite implementation the configuration's
    // factory builds.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps stay empty because there are no shadow tables or views, so notifications is the
    // only table whose writes are reported to observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notifications");
  }

  @Override
  public void clearAllTables() {
    // Rejects calls made on the main thread, because the delete, the checkpoint and the VACUUM are
    // all blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `notifications`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended even if the delete throws, and the WAL checkpoint runs after it
      // in either case.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction
      // opened by a caller is still active.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PushDao pushDao() {
    // Double-checked locking: once the DAO exists, the first read avoids the lock; the second read
    // stops two threads from each building one.
    if (_pushDao != null) {
      return _pushDao;
    } else {
      synchronized(this) {
        if(_pushDao == null) {
          _pushDao = new PushDao_Impl(this);
        }
        return _pushDao;
      }
    }
  }
}
