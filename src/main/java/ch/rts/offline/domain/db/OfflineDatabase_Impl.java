/*
 * Builds and opens the offline media database at schema version 6 and hands out its single DAO.
 * The RoomOpenHelper delegate creates the medias table on a fresh install and drops it on a
 * destructive migration. On each open it records the database and starts change tracking before
 * user callbacks run. The tracker watches medias, the table the DAO's LiveData queries observe.
 */
package ch.rts.offline.domain.db;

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
public final class OfflineDatabase_Impl extends OfflineDatabase {
  // Created once under the lock in offlineMedias(); volatile so readers outside the lock see it
  // fully built.
  private volatile OfflineMediaDao _offlineMediaDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT, SQLite does not hand out the id of a deleted row again; urn,
        // downloadedDate, is360 and read must be non-null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `medias` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `urn` TEXT NOT NULL, `size` INTEGER, `downloadedBytes` INTEGER, `downloadedDate` INTEGER NOT NULL, `downloadUrl` TEXT, `dateTime` TEXT, `type` TEXT, `title` TEXT, `subtitle` TEXT, `description` TEXT, `duration` INTEGER, `imageUrl` TEXT, `is360` INTEGER NOT NULL, `read` INTEGER NOT NULL, `element` TEXT, `playerAnalytics` TEXT)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores the same hash as the first one passed to RoomOpenHelper below, which Room checks
        // when it opens an existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c4e81b2d7f6a4093b5d2e8a1f7c3b960')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Callbacks are told of the destructive migration only after medias is gone.
        _db.execSQL("DROP TABLE IF EXISTS `medias`");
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
        // Set before tracking starts and before callbacks, which may query through Room during the
        // open.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c4e81b2d7f6a4093b5d2e8a1f7c3b960", "5b7e9d1f3a2c4e6081d3f5b7a9c2e4f6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only medias is tracked; a committed write to it reruns the DAO's observed LiveData queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "medias");
  }

  @Override
  public void clearAllTables() {
    // Rejects a main-thread call unless main-thread queries are allowed, since the delete,
    // checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `medias`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // Skipped while an outer transaction is still open, since SQLite refuses VACUUM inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public OfflineMediaDao offlineMedias() {
    // Double-checked: the lock is taken only while the DAO is missing, and the second check keeps
    // two first callers from building two.
    if (_offlineMediaDao != null) {
      return _offlineMediaDao;
    } else {
      synchronized(this) {
        if(_offlineMediaDao == null) {
          _offlineMediaDao = new OfflineMediaDao_Impl(this);
        }
        return _offlineMediaDao;
      }
    }
  }
}
