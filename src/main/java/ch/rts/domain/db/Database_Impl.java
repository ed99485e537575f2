/*
 * Builds and opens the app's Room database at schema version 55 and hands out its four DAOs.
 * createOpenHelper wires a RoomOpenHelper delegate into the platform SQLite helper. On a fresh
 * install the delegate creates the six tables, and on a destructive migration it drops them. On
 * every open it records the database and starts invalidation tracking before user callbacks run.
 * createInvalidationTracker names the same six tables, so observing queries rerun when they
 * change. Each DAO is built lazily, once per database instance.
 */
package ch.rts.domain.db;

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
public final class Database_Impl extends Database {
  // Written once under the lock in feeds(); volatile so a thread reading it outside the lock sees
  // a fully built DAO. The three DAO fields below follow the same rule through their own getters.
  private volatile FeedDao _feedDao;

  private volatile ElementsDao _elementsDao;

  private volatile AppScreenDao _appScreenDao;

  private volatile ConfigDao _configDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 55 is the schema version; Room brings a file at a lower version up to it before onOpen is
    // called.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(55) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns are the ones the DAO implementations read and write; elements is the table
        // MIGRATION_54_55 builds.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feed` (`key` TEXT, `title` TEXT NOT NULL, `color` TEXT, `groups` TEXT, `smartTags` TEXT, `cards` TEXT, `origin` TEXT NOT NULL, PRIMARY KEY(`origin`))");
        // Tags are keyed by tagId and origin together, so the same tag can be stored once per
        // origin.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`tagId` TEXT NOT NULL, `name` TEXT NOT NULL, `imageUrl` TEXT, `category` TEXT, `relevance` INTEGER NOT NULL, `origin` TEXT NOT NULL, PRIMARY KEY(`tagId`, `origin`))");
        // The element id alone need not be unique: the key is (id, origin), so one element can
        // have a row under several origins.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `elements` (`type` TEXT NOT NULL, `id` TEXT NOT NULL, `category` TEXT, `categoryUrl` TEXT, `bait` TEXT, `title` TEXT, `lead` TEXT, `url` TEXT, `imageUrl` TEXT, `imageAlt` TEXT, `imageCredit` TEXT, `pictoUrl` TEXT, `dateTime` INTEGER, `channel` TEXT, `mediaUrn` TEXT, `mediaDuration` INTEGER, `additionalElements` TEXT, `minutes` TEXT, `expirationDateTime` INTEGER, `flags` TEXT, `origin` TEXT NOT NULL, `bannerPlacement` INTEGER NOT NULL, `indexInResponse` INTEGER NOT NULL, `webContent` TEXT, `contentId` TEXT, `mediaRatioValue` REAL, `recoId` TEXT, `swisstxtEvent` TEXT, `tags` TEXT, `highlightedText` TEXT, `sportKey` TEXT, `name` TEXT, `swisstxtSportId` INTEGER, `categoryId` TEXT, `categoryPath` TEXT, `color` TEXT, `picto` TEXT, PRIMARY KEY(`id`, `origin`))");
        // Separate index on origin, because the composite key starts with id and so cannot serve
        // lookups by origin alone.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_elements_origin` ON `elements` (`origin`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appScreen` (`screenKey` TEXT NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `feedUrl` TEXT, `groups` TEXT, `nav` TEXT, PRIMARY KEY(`screenKey`))");
        // Rows are keyed by the non-null dumbId, while id stays a nullable column of its own.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `appConfig` (`pushRegistrationKey` TEXT, `articleTemplate` TEXT, `feedbackUrl` TEXT, `events` TEXT, `mainSportList` TEXT, `allSportList` TEXT, `dumbId` INTEGER NOT NULL, `id` INTEGER, `buildNumber` INTEGER, `message` TEXT, `messageType` TEXT, `url` TEXT, PRIMARY KEY(`dumbId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `menuConfig` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `type` TEXT NOT NULL, `url` TEXT, `iconUrl` TEXT, `children` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // The hash stored here equals the first one given to RoomOpenHelper below; Room compares
        // the two when it opens an existing file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6d1a3c2f0b8e4a97c5e1f3b2a8d40e55')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets each drop succeed even when a table is already missing; the create step
        // then builds all of them anew.
        _db.execSQL("DROP TABLE IF EXISTS `feed`");
        _db.execSQL("DROP TABLE IF EXISTS `tags`");
        _db.execSQL("DROP TABLE IF EXISTS `elements`");
        _db.execSQL("DROP TABLE IF EXISTS `appScreen`");
        _db.execSQL("DROP TABLE IF EXISTS `appConfig`");
        _db.execSQL("DROP TABLE IF EXISTS `menuConfig`");
        // Callbacks hear of the destructive migration only after every table is gone.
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
        // Stored before tracking starts and before callbacks run, so both can reach the database
        // through Room during this open.
        mDatabase = _db;
        // Sets up change tracking on this connection; without it, LiveData from the DAOs would not
        // refresh after writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Any FTS sync triggers Room keeps are removed before migration steps run; none of the
        // tables created above is an FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6d1a3c2f0b8e4a97c5e1f3b2a8d40e55", "b0e5d7c3a91f42c6e8d3a5f7b1c9e204");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no FTS content tables to map and no views over these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables the DAOs' LiveData queries observe, or those queries would
    // never be rerun.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "feed","tags","elements","appScreen","appConfig","menuConfig");
  }

  @Override
  public void clearAllTables() {
    // Rejects a main-thread call unless main-thread queries were allowed, since the deletes,
    // checkpoint and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `feed`");
      _db.execSQL("DELETE FROM `tags`");
      _db.execSQL("DELETE FROM `elements`");
      _db.execSQL("DELETE FROM `appScreen`");
      _db.execSQL("DELETE FROM `appConfig`");
      _db.execSQL("DELETE FROM `menuConfig`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs only after the transaction has ended, writing the cleared
      // pages back to the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if the caller holds an outer one,
      // endTransaction leaves it open and VACUUM is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FeedDao feeds() {
    // Fast path without locking once the DAO exists; the null check is repeated under the lock so
    // two first callers build only one FeedDao_Impl.
    if (_feedDao != null) {
      return _feedDao;
    } else {
      synchronized(this) {
        if(_feedDao == null) {
          _feedDao = new FeedDao_Impl(this);
        }
        return _feedDao;
      }
    }
  }

  @Override
  public ElementsDao elements() {
    if (_elementsDao != null) {
      return _elementsDao;
    } else {
      synchronized(this) {
        if(_elementsDao == null) {
          _elementsDao = new ElementsDao_Impl(this);
        }
        return _elementsDao;
      }
    }
  }

  @Override
  public AppScreenDao appScreen() {
    if (_appScreenDao != null) {
      return _appScreenDao;
    } else {
      synchronized(this) {
        if(_appScreenDao == null) {
          _appScreenDao = new AppScreenDao_Impl(this);
        }
        return _appScreenDao;
      }
    }
  }

  @Override
  public ConfigDao config() {
    if (_configDao != null) {
      return _configDao;
    } else {
      synchronized(this) {
        if(_configDao == null) {
          _configDao = new ConfigDao_Impl(this);
        }
        return _configDao;
      }
    }
  }
}
