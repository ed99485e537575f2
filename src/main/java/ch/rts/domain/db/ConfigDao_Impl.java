/*
 * Stores and reads the app's configuration record and its menu entries in a Room SQLite database,
 * implementing ConfigDao. Two insertion adapters bind an AppConfig or a MenuConfig to the
 * parameters of INSERT OR REPLACE statements, and the one shared Converters instance flattens
 * lists and enums into text columns on the way in and rebuilds them on the way out. The nested
 * AppVersionInfo has no table of its own and lives as five flat columns of the appConfig row. Each
 * write, delete and blocking read runs in its own transaction on db, while getLiveAppConfig and
 * getMenuConfig return LiveData that reruns its query whenever the invalidation tracker sees its
 * table change.
 */
package ch.rts.domain.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.rts.domain.model.config.AppConfig;
import ch.rts.domain.model.config.AppVersionInfo;
import ch.rts.domain.model.config.EventConfig;
import ch.rts.domain.model.config.MenuConfig;
import ch.rts.domain.model.sport.Sport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every adapter and shared statement is built once in the constructor and reused by each call, so
 * one instance should serve the whole database.
 */
public final class ConfigDao_Impl implements ConfigDao {
  private final RoomDatabase db;

  /**
   * Writes one complete AppConfig row, including the five flattened AppVersionInfo columns.
   */
  private final EntityInsertionAdapter<AppConfig> appConfigInsertionAdapter;

  private final EntityInsertionAdapter<MenuConfig> menuConfigInsertionAdapter;

  /**
   * The same converters object serves both directions, so text written by eventsToString,
   * sportsToString, messageTypeToString, menuTypeToString or menuConfigToString is read back by
   * the matching stringTo method; changing one side of a pair without the other breaks existing
   * rows.
   */
  private final Converters converters = new Converters();

  /**
   * Cached DELETE statements; acquire and release let repeated calls share one compiled statement
   * instead of recompiling it each time.
   */
  private final SharedSQLiteStatement clearAppConfigStatement;

  private final SharedSQLiteStatement clearMenuConfigStatement;

  public ConfigDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.appConfigInsertionAdapter = new EntityInsertionAdapter<AppConfig>(db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a primary key or unique
        // constraint replace it rather than fail the insert.
        return "INSERT OR REPLACE INTO `appConfig` (`pushRegistrationKey`,`articleTemplate`,`feedbackUrl`,`events`,`mainSportList`,`allSportList`,`dumbId`,`id`,`buildNumber`,`message`,`messageType`,`url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppConfig value) {
        // Parameter indexes 1 to 12 follow the column order in createQuery; adding or moving a
        // column means renumbering both here and in the query text.
        if (value.getPushRegistrationKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPushRegistrationKey());
        }
        if (value.getArticleTemplate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticleTemplate());
        }
        if (value.getFeedbackUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFeedbackUrl());
        }
        final String _tmp;
        // The events list is stored as one text column; if the converter returns null the column
        // becomes SQL NULL rather than an empty string.
        _tmp = converters.eventsToString(value.getEvents());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        // Both sport lists go through the same sportsToString converter and come back through
        // stringToSportList.
        _tmp_1 = converters.sportsToString(value.getMainSportList());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = converters.sportsToString(value.getAllSportList());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // dumbId comes from a primitive getter, so it has no null branch and is always bound as a
        // number.
        stmt.bindLong(7, value.getDumbId());
        // AppVersionInfo fills columns 8 to 12; when it is absent, all five are bound as NULL.
        final AppVersionInfo _tmpAppVersionInfo = value.getAppVersionInfo();
        if (_tmpAppVersionInfo != null) {
          stmt.bindLong(8, _tmpAppVersionInfo.getId());
          stmt.bindLong(9, _tmpAppVersionInfo.getBuildNumber());
          if (_tmpAppVersionInfo.getMessage() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpAppVersionInfo.getMessage());
          }
          final String _tmpType;
          _tmpType = converters.messageTypeToString(_tmpAppVersionInfo.getMessageType());
          if (_tmpType == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpType);
          }
          if (_tmpAppVersionInfo.getUrl() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpAppVersionInfo.getUrl());
          }
        } else {
          // These five NULLs are exactly what the read methods test for to return a null
          // AppVersionInfo; leaving any of them non-NULL would bring back an AppVersionInfo object
          // on the next read.
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }
    };
    this.menuConfigInsertionAdapter = new EntityInsertionAdapter<MenuConfig>(db) {
      @Override
      public String createQuery() {
        // Each MenuConfig becomes one row; nested child menus are not rows of their own.
        return "INSERT OR REPLACE INTO `menuConfig` (`id`,`title`,`type`,`url`,`iconUrl`,`children`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MenuConfig value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        final String _tmp;
        _tmp = converters.menuTypeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUrl());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIconUrl());
        }
        final String _tmp_1;
        // The children list is serialized into a single text column through menuConfigToString, so
        // a whole subtree travels inside its parent's row.
        _tmp_1 = converters.menuConfigToString(value.getChildren());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
      }
    };
    this.clearAppConfigStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this empties the entire appConfig table.
        final String _query = "DELETE FROM appConfig";
        return _query;
      }
    };
    this.clearMenuConfigStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so this empties the entire menuConfig table.
        final String _query = "DELETE FROM menuConfig";
        return _query;
      }
    };
  }

  @Override
  public void insertAppConfig(final AppConfig app) {
    // Fails fast when called from inside a suspending transaction, which these blocking methods
    // cannot join.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls the write back.
      appConfigInsertionAdapter.insert(app);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertMenu(final List<MenuConfig> menu) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so if any item fails none of the items are
      // kept.
      menuConfigInsertionAdapter.insert(menu);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void clearAppConfig() {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = clearAppConfigStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      clearAppConfigStatement.release(_stmt);
    }
  }

  @Override
  public void clearMenuConfig() {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearMenuConfigStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      clearMenuConfigStatement.release(_stmt);
    }
  }

  @Override
  public LiveData<AppConfig> getLiveAppConfig() {
    // LIMIT 1 reads a single row; without an ORDER BY, SQLite does not promise which row comes
    // first when the table holds several.
    final String _sql = "SELECT * FROM appConfig LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tables array ties this LiveData to appConfig, so any write or delete there reruns
    // call(); the true argument runs that query inside a transaction, and an empty table delivers
    // null to observers.
    return db.getInvalidationTracker().createLiveData(new String[]{"appConfig"}, true, new Callable<AppConfig>() {
      @Override
      public AppConfig call() throws Exception {
        db.beginTransaction();
        try {
          // No cancellation signal is passed, and the false flag keeps the live cursor instead of
          // copying it into memory.
          final Cursor _cursor = DBUtil.query(db, _statement, false, null);
          try {
            // Column positions are looked up by name on each run; getColumnIndexOrThrow throws if
            // the table lacks a column, for example after a schema change that did not update this
            // mapping.
            final int _cursorIndexOfPushRegistrationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pushRegistrationKey");
            final int _cursorIndexOfArticleTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "articleTemplate");
            final int _cursorIndexOfFeedbackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackUrl");
            final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
            final int _cursorIndexOfMainSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "mainSportList");
            final int _cursorIndexOfAllSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "allSportList");
            final int _cursorIndexOfDumbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumbId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfBuildNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "buildNumber");
            final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final AppConfig _result;
            // moveToFirst returns false on an empty table, which leads to the null result below.
            if (_cursor.moveToFirst()) {
              final String _tmpPushRegistrationKey;
              _tmpPushRegistrationKey = _cursor.getString(_cursorIndexOfPushRegistrationKey);
              final String _tmpArticleTemplate;
              _tmpArticleTemplate = _cursor.getString(_cursorIndexOfArticleTemplate);
              final String _tmpFeedbackUrl;
              _tmpFeedbackUrl = _cursor.getString(_cursorIndexOfFeedbackUrl);
              final List<EventConfig> _tmpEvents;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfEvents);
              _tmpEvents = converters.stringToEventsList(_tmp);
              final List<Sport> _tmpMainSportList;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfMainSportList);
              _tmpMainSportList = converters.stringToSportList(_tmp_1);
              final List<Sport> _tmpAllSportList;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfAllSportList);
              _tmpAllSportList = converters.stringToSportList(_tmp_2);
              final int _tmpDumbId;
              _tmpDumbId = _cursor.getInt(_cursorIndexOfDumbId);
              final AppVersionInfo _tmpAppVersionInfo;
              // AppVersionInfo is rebuilt unless all five of its columns are NULL. For example, a
              // row with only message set and the other four NULL still yields an AppVersionInfo
              // object.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBuildNumber) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfMessageType) && _cursor.isNull(_cursorIndexOfUrl))) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpBuildNumber;
                _tmpBuildNumber = _cursor.getInt(_cursorIndexOfBuildNumber);
                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
                final AppVersionInfo.MessageType _tmpMessageType;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMessageType);
                // The message type text is turned back into the enum by the converter that
                // messageTypeToString pairs with.
                _tmpMessageType = converters.stringToMessageType(_tmp_3);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                _tmpAppVersionInfo = new AppVersionInfo(_tmpId,_tmpBuildNumber,_tmpMessage,_tmpMessageType,_tmpUrl);
              } else {
                _tmpAppVersionInfo = null;
              }
              _result = new AppConfig(_tmpPushRegistrationKey,_tmpAppVersionInfo,_tmpArticleTemplate,_tmpFeedbackUrl,_tmpEvents,_tmpMainSportList,_tmpAllSportList,_tmpDumbId);
            } else {
              _result = null;
            }
            // Marked successful only after the whole object is built; if any converter throws
            // first, endTransaction rolls the read transaction back and the exception reaches the
            // LiveData machinery.
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.endTransaction();
        }
      }

      // The query object must outlive every rerun of call(), so it is released only when this
      // callable is garbage collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking twin of getLiveAppConfig with the same column mapping; when the appConfig columns
   * change, both methods must be updated together.
   */
  @Override
  public AppConfig getAppConfig() {
    final String _sql = "SELECT * FROM appConfig LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike the LiveData callables, this runs on the caller's thread, so it has the same
    // suspending-transaction check as the writers.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfPushRegistrationKey = CursorUtil.getColumnIndexOrThrow(_cursor, "pushRegistrationKey");
        final int _cursorIndexOfArticleTemplate = CursorUtil.getColumnIndexOrThrow(_cursor, "articleTemplate");
        final int _cursorIndexOfFeedbackUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedbackUrl");
        final int _cursorIndexOfEvents = CursorUtil.getColumnIndexOrThrow(_cursor, "events");
        final int _cursorIndexOfMainSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "mainSportList");
        final int _cursorIndexOfAllSportList = CursorUtil.getColumnIndexOrThrow(_cursor, "allSportList");
        final int _cursorIndexOfDumbId = CursorUtil.getColumnIndexOrThrow(_cursor, "dumbId");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBuildNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "buildNumber");
        final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
        final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "messageType");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final AppConfig _result;
        if (_cursor.moveToFirst()) {
          final String _tmpPushRegistrationKey;
          _tmpPushRegistrationKey = _cursor.getString(_cursorIndexOfPushRegistrationKey);
          final String _tmpArticleTemplate;
          _tmpArticleTemplate = _cursor.getString(_cursorIndexOfArticleTemplate);
          final String _tmpFeedbackUrl;
          _tmpFeedbackUrl = _cursor.getString(_cursorIndexOfFeedbackUrl);
          final List<EventConfig> _tmpEvents;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfEvents);
          _tmpEvents = converters.stringToEventsList(_tmp);
          final List<Sport> _tmpMainSportList;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfMainSportList);
          _tmpMainSportList = converters.stringToSportList(_tmp_1);
          final List<Sport> _tmpAllSportList;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfAllSportList);
          _tmpAllSportList = converters.stringToSportList(_tmp_2);
          final int _tmpDumbId;
          _tmpDumbId = _cursor.getInt(_cursorIndexOfDumbId);
          final AppVersionInfo _tmpAppVersionInfo;
          // Same rule as the live read: only an all-NULL set of the five version columns yields a
          // null AppVersionInfo.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBuildNumber) && _cursor.isNull(_cursorIndexOfMessage) && _cursor.isNull(_cursorIndexOfMessageType) && _cursor.isNull(_cursorIndexOfUrl))) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpBuildNumber;
            _tmpBuildNumber = _cursor.getInt(_cursorIndexOfBuildNumber);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final AppVersionInfo.MessageType _tmpMessageType;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfMessageType);
            _tmpMessageType = converters.stringToMessageType(_tmp_3);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _tmpAppVersionInfo = new AppVersionInfo(_tmpId,_tmpBuildNumber,_tmpMessage,_tmpMessageType,_tmpUrl);
          } else {
            _tmpAppVersionInfo = null;
          }
          _result = new AppConfig(_tmpPushRegistrationKey,_tmpAppVersionInfo,_tmpArticleTemplate,_tmpFeedbackUrl,_tmpEvents,_tmpMainSportList,_tmpAllSportList,_tmpDumbId);
        } else {
          _result = null;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // This query is used once, so it is released right after the cursor closes, even when
        // mapping throws.
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns null both when the table is empty and when the stored articleTemplate is NULL, so
   * callers cannot tell those two cases apart.
   */
  @Override
  public String getArticleTemplate() {
    // Selects only one column, so the value sits at index 0 and no lookup by name is needed.
    final String _sql = "SELECT articleTemplate FROM appConfig LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final String _result;
        if (_cursor.moveToFirst()) {
          // An explicit isNull check turns a stored NULL into a Java null before getString is
          // called.
          if (_cursor.isNull(0)) {
            _result = null;
          } else {
            _result = _cursor.getString(0);
          }
        } else {
          _result = null;
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public LiveData<List<MenuConfig>> getMenuConfig() {
    // Reads every menu row, with no LIMIT and no ORDER BY, so the list order is whatever SQLite
    // returns.
    final String _sql = "SELECT * FROM menuConfig";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reruns whenever menuConfig is invalidated; clearMenuConfig followed by insertMenu notifies
    // observers in between, and they may briefly see an empty list.
    return db.getInvalidationTracker().createLiveData(new String[]{"menuConfig"}, true, new Callable<List<MenuConfig>>() {
      @Override
      public List<MenuConfig> call() throws Exception {
        db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfChildren = CursorUtil.getColumnIndexOrThrow(_cursor, "children");
            // Sized from getCount; an empty table gives an empty list, never null.
            final List<MenuConfig> _result = new ArrayList<MenuConfig>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once.
            while (_cursor.moveToNext()) {
              final MenuConfig _item;
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final MenuConfig.Type _tmpType;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfType);
              _tmpType = converters.stringToMenuType(_tmp);
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpIconUrl;
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
              final List<MenuConfig> _tmpChildren;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfChildren);
              // Rebuilds the nested child menus from the single text column written by
              // menuConfigToString.
              _tmpChildren = converters.stringToMenuConfigList(_tmp_1);
              _item = new MenuConfig(_tmpId,_tmpTitle,_tmpType,_tmpUrl,_tmpIconUrl,_tmpChildren);
              _result.add(_item);
            }
            db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          db.endTransaction();
        }
      }

      // Same deferred release as in getLiveAppConfig: the query stays valid for as long as the
      // LiveData can rerun it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
