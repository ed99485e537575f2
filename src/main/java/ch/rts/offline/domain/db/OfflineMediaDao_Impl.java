/*
 * Reads and writes downloaded-media rows of the medias table in the offline database. Writes run
 * inside transactions on the shared RoomDatabase. Single inserts and the single-urn update and
 * delete reuse a statement compiled once per DAO, while the list delete compiles a new one on each
 * call. The insertion adapter turns OfflineMedia fields into columns, and getAll and
 * getAllLiveData turn them back, with Converters and MediaTypeConverter handling the element,
 * analytics and type columns. The two LiveData queries rerun whenever medias changes.
 */
package ch.rts.offline.domain.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.rts.domain.db.Converters;
import ch.rts.domain.model.Element;
import ch.rts.domain.model.PlayerAnalytics;
import ch.rts.offline.domain.model.OfflineMedia;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class OfflineMediaDao_Impl implements OfflineMediaDao {
  // The database every call here runs on, passed in by OfflineDatabase_Impl; its transactions and
  // invalidation tracker serve all queries below.
  private final RoomDatabase __db;

  // Holds the insert statement and binds one OfflineMedia to it; both insert and insertAll go
  // through it.
  private final EntityInsertionAdapter<OfflineMedia> __insertionAdapterOfOfflineMedia;

  // One converter instance per DAO, used for the element and analytics columns in both directions.
  private final Converters __converters = new Converters();

  // Compiled once and reused between calls; acquire hands the statement out and release returns
  // it.
  private final SharedSQLiteStatement __preparedStmtOfSetMediaRead;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUrn;

  public OfflineMediaDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles its statement once per insert call and binds each entity in turn, so a
    // whole list reuses one statement.
    this.__insertionAdapterOfOfflineMedia = new EntityInsertionAdapter<OfflineMedia>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id,
        // while any other id replaces the row that has it. Example: a new OfflineMedia with id 0
        // becomes a fresh row, while one read back with id 7 and inserted again overwrites row 7.
        return "INSERT OR REPLACE INTO `medias` (`id`,`urn`,`size`,`downloadedBytes`,`downloadedDate`,`downloadUrl`,`dateTime`,`type`,`title`,`subtitle`,`description`,`duration`,`imageUrl`,`is360`,`read`,`element`,`playerAnalytics`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, OfflineMedia value) {
        // Parameter indexes follow the column list of the query above, starting at 1 for id.
        stmt.bindLong(1, value.getId());
        // urn is NOT NULL in the table, so binding NULL here makes the insert fail with a
        // constraint error.
        if (value.getUrn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrn());
        }
        if (value.getSize() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getSize());
        }
        if (value.getDownloadedBytes() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDownloadedBytes());
        }
        // downloadedDate is a primitive, so it is always bound as a number.
        stmt.bindLong(5, value.getDownloadedDate());
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDownloadUrl());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDateTime());
        }
        final String _tmp_8;
        // A null type stays NULL; otherwise MediaTypeConverter gives the text stored in the
        // column, which toMediaType turns back when reading.
        _tmp_8 = value.getType() == null ? null : MediaTypeConverter.fromMediaType(value.getType());
        if (_tmp_8 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_8);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubtitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDescription());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getDuration());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImageUrl());
        }
        final int _tmp_14;
        // Booleans are stored as 1 or 0, and reading turns any nonzero value back into true.
        _tmp_14 = value.is360() ? 1 : 0;
        stmt.bindLong(14, _tmp_14);
        final int _tmp_15;
        _tmp_15 = value.getRead() ? 1 : 0;
        stmt.bindLong(15, _tmp_15);
        final String _tmp_16;
        // The element goes to the converter even when it is null; NULL is bound only when the
        // converter returns null.
        _tmp_16 = __converters.elementToString(value.getElement());
        if (_tmp_16 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_16);
        }
        final String _tmp_17;
        _tmp_17 = __converters.fromPlayerAnalytics(value.getPlayerAnalytics());
        if (_tmp_17 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_17);
        }
      }
    };
    this.__preparedStmtOfSetMediaRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS treats a null argument as a value rather than giving an unknown result; since urn is
        // NOT NULL, a null urn still updates no row.
        final String _query = "UPDATE medias SET read = ? where urn IS ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUrn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With =, a null urn matches no row.
        final String _query = "DELETE FROM medias WHERE urn = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final OfflineMedia media) {
    // Room checks that this blocking call is not made from inside a suspending transaction's
    // coroutine context.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert atomic, and its commit marks medias as changed so observing
    // LiveData reruns.
    __db.beginTransaction();
    try {
      __insertionAdapterOfOfflineMedia.insert(media);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertAll(final List<OfflineMedia> mediaList, final Continuation<? super Unit> $completion) {
    // Unless the caller is already in a transaction, the work runs on Room's transaction
    // dispatcher; the suspending call resumes with Unit once the transaction ends.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If any row fails, endTransaction runs without setTransactionSuccessful, so no row of
          // the list is kept.
          __insertionAdapterOfOfflineMedia.insert(mediaList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void setMediaRead(final String urn, final boolean isRead) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is free for
    // the next call even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetMediaRead.acquire();
    int _argIndex = 1;
    // isRead goes in as 1 or 0, matching how the adapter stores read.
    final int _tmp = isRead ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (urn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, urn);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // After release, the statement belongs to the next caller and must not be used here.
      __preparedStmtOfSetMediaRead.release(_stmt);
    }
  }

  @Override
  public void deleteByUrn(final String urn) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrn.acquire();
    int _argIndex = 1;
    if (urn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, urn);
    }
    __db.beginTransaction();
    try {
      // Removes every row with that urn, including several stored under different ids.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUrn.release(_stmt);
    }
  }

  @Override
  public void deleteByUrn(final List<String> urnList) {
    __db.assertNotSuspendingTransaction();
    // Builds the IN list with one placeholder per entry: for three urns, appendPlaceholders writes
    // three question marks joined by commas.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM medias WHERE urn IN (");
    final int _inputSize = urnList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // A fresh statement on each call, because its placeholder count depends on the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Arguments are bound in list order from index 1; a null entry is bound as NULL, which IN
    // never matches.
    for (String _item : urnList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // All listed rows go in one statement inside one transaction, so they are removed together.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int countByUrn(final String urn) {
    // Counts rows rather than media: a urn inserted twice under different ids gives 2.
    final String _sql = "SELECT count(*) FROM medias WHERE urn = ?";
    // acquire takes a pooled query object sized for one argument, and release in finally returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (urn == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, urn);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Long> countSize() {
    // SUM skips rows whose downloadedBytes is NULL, and IFNULL turns the NULL sum of no rows into
    // 0: rows with 100 and NULL give 100, and an empty table gives 0.
    final String _sql = "SELECT IFNULL(SUM(downloadedBytes),0) FROM medias";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room reruns the callable on a background executor whenever medias is written while the
    // LiveData is active; false runs the query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"medias"}, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun of this LiveData reuses the pooled query, so it is released only when the
      // callable itself is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<OfflineMedia> getAll() {
    // Newest downloads first, by downloadedDate descending; rows with equal dates come in no
    // defined order.
    final String _sql = "SELECT * FROM medias ORDER BY downloadedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, so the column order of SELECT *
      // does not matter; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "urn");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
      final int _cursorIndexOfDownloadedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedDate");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfIs360 = CursorUtil.getColumnIndexOrThrow(_cursor, "is360");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
      final int _cursorIndexOfPlayerAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "playerAnalytics");
      final List<OfflineMedia> _result = new ArrayList<OfflineMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final OfflineMedia _item;
        final long _tmpId;
        // id and downloadedDate are read directly; the nullable columns are checked with isNull
        // first, so NULL stays null instead of becoming 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUrn;
        if (_cursor.isNull(_cursorIndexOfUrn)) {
          _tmpUrn = null;
        } else {
          _tmpUrn = _cursor.getString(_cursorIndexOfUrn);
        }
        final Long _tmpSize;
        if (_cursor.isNull(_cursorIndexOfSize)) {
          _tmpSize = null;
        } else {
          _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        }
        final Long _tmpDownloadedBytes;
        // downloadedBytes, like size, is a nullable Long, so an unknown byte count reads back as
        // null.
        if (_cursor.isNull(_cursorIndexOfDownloadedBytes)) {
          _tmpDownloadedBytes = null;
        } else {
          _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
        }
        final long _tmpDownloadedDate;
        _tmpDownloadedDate = _cursor.getLong(_cursorIndexOfDownloadedDate);
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        final String _tmpDateTime;
        if (_cursor.isNull(_cursorIndexOfDateTime)) {
          _tmpDateTime = null;
        } else {
          _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        }
        final MediaType _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          // The stored text is mapped back by MediaTypeConverter, the inverse of what bind wrote.
          _tmpType = MediaTypeConverter.toMediaType(_cursor.getString(_cursorIndexOfType));
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final Long _tmpDuration;
        if (_cursor.isNull(_cursorIndexOfDuration)) {
          _tmpDuration = null;
        } else {
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final boolean _tmpIs360;
        final int _tmpIs360_1;
        // is360 and read are NOT NULL, so getInt is used without a null check.
        _tmpIs360_1 = _cursor.getInt(_cursorIndexOfIs360);
        _tmpIs360 = _tmpIs360_1 != 0;
        final boolean _tmpRead;
        final int _tmpRead_1;
        _tmpRead_1 = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmpRead_1 != 0;
        final Element _tmpElement;
        final String _tmpElement_1;
        if (_cursor.isNull(_cursorIndexOfElement)) {
          _tmpElement_1 = null;
        } else {
          _tmpElement_1 = _cursor.getString(_cursorIndexOfElement);
        }
        // A NULL element column reaches the converter as null, and whatever it returns is taken as
        // is.
        _tmpElement = __converters.stringToElement(_tmpElement_1);
        final PlayerAnalytics _tmpPlayerAnalytics;
        final String _tmpPlayerAnalytics_1;
        if (_cursor.isNull(_cursorIndexOfPlayerAnalytics)) {
          _tmpPlayerAnalytics_1 = null;
        } else {
          _tmpPlayerAnalytics_1 = _cursor.getString(_cursorIndexOfPlayerAnalytics);
        }
        // Uses the same converter pair as bind: toPlayerAnalytics here undoes fromPlayerAnalytics
        // there.
        _tmpPlayerAnalytics = __converters.toPlayerAnalytics(_tmpPlayerAnalytics_1);
        // The arguments must follow the OfflineMedia constructor order; two swapped String or Long
        // arguments would still compile.
        _item = new OfflineMedia(_tmpId,_tmpUrn,_tmpSize,_tmpDownloadedBytes,_tmpDownloadedDate,_tmpDownloadUrl,_tmpDateTime,_tmpType,_tmpTitle,_tmpSubtitle,_tmpDescription,_tmpDuration,_tmpImageUrl,_tmpIs360,_tmpRead,_tmpElement,_tmpPlayerAnalytics);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed and the pooled query returned in finally, also when a converter
      // throws.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<OfflineMedia>> getAllLiveData() {
    // Same query and row mapping as getAll, but rerun whenever medias changes while the LiveData
    // is observed.
    final String _sql = "SELECT * FROM medias ORDER BY downloadedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"medias"}, false, new Callable<List<OfflineMedia>>() {
      @Override
      public List<OfflineMedia> call() throws Exception {
        // Runs on Room's background executor each time the LiveData refreshes, not on the thread
        // that called getAllLiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "urn");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDownloadedBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedBytes");
          final int _cursorIndexOfDownloadedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadedDate");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfIs360 = CursorUtil.getColumnIndexOrThrow(_cursor, "is360");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfElement = CursorUtil.getColumnIndexOrThrow(_cursor, "element");
          final int _cursorIndexOfPlayerAnalytics = CursorUtil.getColumnIndexOrThrow(_cursor, "playerAnalytics");
          // Each refresh builds a new list, so observers receive a fresh list object on every
          // change.
          final List<OfflineMedia> _result = new ArrayList<OfflineMedia>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final OfflineMedia _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUrn;
            if (_cursor.isNull(_cursorIndexOfUrn)) {
              _tmpUrn = null;
            } else {
              _tmpUrn = _cursor.getString(_cursorIndexOfUrn);
            }
            final Long _tmpSize;
            if (_cursor.isNull(_cursorIndexOfSize)) {
              _tmpSize = null;
            } else {
              _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            }
            final Long _tmpDownloadedBytes;
            if (_cursor.isNull(_cursorIndexOfDownloadedBytes)) {
              _tmpDownloadedBytes = null;
            } else {
              _tmpDownloadedBytes = _cursor.getLong(_cursorIndexOfDownloadedBytes);
            }
            final long _tmpDownloadedDate;
            _tmpDownloadedDate = _cursor.getLong(_cursorIndexOfDownloadedDate);
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final String _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
            }
            final MediaType _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = MediaTypeConverter.toMediaType(_cursor.getString(_cursorIndexOfType));
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSubtitle;
            if (_cursor.isNull(_cursorIndexOfSubtitle)) {
              _tmpSubtitle = null;
            } else {
              _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            }
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final Long _tmpDuration;
            if (_cursor.isNull(_cursorIndexOfDuration)) {
              _tmpDuration = null;
            } else {
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final boolean _tmpIs360;
            final int _tmpIs360_1;
            _tmpIs360_1 = _cursor.getInt(_cursorIndexOfIs360);
            _tmpIs360 = _tmpIs360_1 != 0;
            final boolean _tmpRead;
            final int _tmpRead_1;
            _tmpRead_1 = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmpRead_1 != 0;
            final Element _tmpElement;
            final String _tmpElement_1;
            if (_cursor.isNull(_cursorIndexOfElement)) {
              _tmpElement_1 = null;
            } else {
              _tmpElement_1 = _cursor.getString(_cursorIndexOfElement);
            }
            _tmpElement = __converters.stringToElement(_tmpElement_1);
            final PlayerAnalytics _tmpPlayerAnalytics;
            final String _tmpPlayerAnalytics_1;
            if (_cursor.isNull(_cursorIndexOfPlayerAnalytics)) {
              _tmpPlayerAnalytics_1 = null;
            } else {
              _tmpPlayerAnalytics_1 = _cursor.getString(_cursorIndexOfPlayerAnalytics);
            }
            _tmpPlayerAnalytics = __converters.toPlayerAnalytics(_tmpPlayerAnalytics_1);
            _item = new OfflineMedia(_tmpId,_tmpUrn,_tmpSize,_tmpDownloadedBytes,_tmpDownloadedDate,_tmpDownloadUrl,_tmpDateTime,_tmpType,_tmpTitle,_tmpSubtitle,_tmpDescription,_tmpDuration,_tmpImageUrl,_tmpIs360,_tmpRead,_tmpElement,_tmpPlayerAnalytics);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query stays alive for later reruns until
          // finalize releases it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
