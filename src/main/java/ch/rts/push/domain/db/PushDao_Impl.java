/*
 * Persists push notifications in the SQLite table `notifications` through Room and reads them back
 * as NotificationData objects. The constructor binds one insertion adapter and six reusable
 * update/delete statements to the shared RoomDatabase. Each write acquires its statement, binds
 * arguments, runs it inside a transaction, and releases it in a finally block. Reads map cursor
 * columns to the fourteen NotificationData constructor arguments, using Converters for the `type`
 * column. The LiveData readers re-run their query whenever Room's invalidation tracker reports a
 * change to `notifications`. Blocking methods first assert that no suspending transaction is open,
 * while insertAll runs through CoroutinesRoom as a suspending call.
 */
package ch.rts.push.domain.db;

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
import ch.rts.push.domain.model.NotificationData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements PushDao over one RoomDatabase. Every statement, cursor and transaction below goes
 * through the same `__db`, so all of them see one connection pool and one invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PushDao_Impl implements PushDao {
  // Owner of every transaction and query in this class; also supplies the invalidation tracker
  // that drives the LiveData readers.
  private final RoomDatabase __db;

  // Writes one NotificationData row per call, or one row per list element. Its bind method must
  // keep its fourteen positions in the same order as the column list in its INSERT text.
  private final EntityInsertionAdapter<NotificationData> __insertionAdapterOfNotificationData;

  // One Converters instance serves both directions: typeToString when binding `type` on insert,
  // and stringToType when reading `type` back in every full-row reader.
  private final Converters __converters = new Converters();

  // A SharedSQLiteStatement hands out a compiled statement through acquire() and takes it back
  // through release(). Every method that uses one pairs the two calls in a finally block so the
  // statement can be reused by the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByArticleId;

  // Statement reused by deleteById; its `id is ?` match treats a null argument as matching rows
  // whose id is NULL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Statement reused by deleteByUrn; it matches on the `idUrn` column, which NotificationData
  // exposes as getUrn.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUrn;

  // Statement reused by resetAllNotificationsReadState; it has a single placeholder and no WHERE
  // clause.
  private final SharedSQLiteStatement __preparedStmtOfResetAllNotificationsReadState;

  // Statement reused by setReadByArticleId; placeholder 1 is the read flag and placeholder 2 is
  // the article id.
  private final SharedSQLiteStatement __preparedStmtOfSetReadByArticleId;

  // Statement reused by setReadById; its placeholders are ordered the same way as in the
  // article-id variant.
  private final SharedSQLiteStatement __preparedStmtOfSetReadById;

  // Builds the insertion adapter and the shared statements around the given database. Each object
  // supplies its SQL text through createQuery and binds its arguments per call.
  public PushDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationData = new EntityInsertionAdapter<NotificationData>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that conflicts with a key or unique constraint of the
        // table overwrite the stored row instead of failing. Re-inserting a notification therefore
        // updates it, including its isRead flag.
        return "INSERT OR REPLACE INTO `notifications` (`id`,`articleId`,`eventId`,`incidentId`,`tabIndex`,`title`,`message`,`type`,`idUrn`,`url`,`imageUrl`,`receivedDate`,`isRead`,`podcast`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NotificationData value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getArticleId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getArticleId());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEventId());
        }
        if (value.getIncidentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIncidentId());
        }
        if (value.getTabIndex() == null) {
          stmt.bindNull(5);
        } else {
          // tabIndex is a nullable Integer, so it is bound as a long only when present. The
          // readers rebuild it with getInt only when the column is not NULL.
          stmt.bindLong(5, value.getTabIndex());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMessage());
        }
        final String _tmp_8;
        // The converter is only called for a non-null type. Its own result is then checked again,
        // so a converter returning null also ends up as SQL NULL.
        _tmp_8 = value.getType() == null ? null : __converters.typeToString(value.getType());
        if (_tmp_8 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_8);
        }
        if (value.getUrn() == null) {
          stmt.bindNull(9);
        } else {
          // The urn field is stored in the `idUrn` column. getByUrn, deleteByUrn and getFirst all
          // query that column name.
          stmt.bindString(9, value.getUrn());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageUrl());
        }
        // dateTime is a primitive long, so it is always bound. It becomes `receivedDate`, the
        // column that the ordering in getFirst, getLast and getLdAll and the filter in
        // countNotRead rely on.
        stmt.bindLong(12, value.getDateTime());
        final int _tmp_13;
        // Booleans are stored as the integers 0 and 1. The readers turn any nonzero value back
        // into true, and countNotRead filters on `isRead = 0`, so this encoding must stay in step
        // with them.
        _tmp_13 = value.getRead() ? 1 : 0;
        stmt.bindLong(13, _tmp_13);
        final int _tmp_14;
        _tmp_14 = value.getPodcast() ? 1 : 0;
        stmt.bindLong(14, _tmp_14);
      }
    };
    this.__preparedStmtOfDeleteByArticleId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite `IS` treats NULL as equal to NULL. Passing null therefore deletes the rows whose
        // articleId is NULL, whereas `=` would match nothing.
        final String _query = "DELETE FROM notifications WHERE articleId is ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same `IS` comparison: deleteById(null) removes the rows stored with a NULL id.
        final String _query = "DELETE FROM notifications WHERE id is ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUrn = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on `idUrn`, again with `IS`, so a null urn targets the rows whose idUrn is NULL.
        final String _query = "DELETE FROM notifications WHERE idUrn is ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetAllNotificationsReadState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row in the table receives the bound read flag.
        final String _query = "UPDATE notifications SET isRead= ? ";
        return _query;
      }
    };
    this.__preparedStmtOfSetReadByArticleId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite `==` is ordinary equality, so a NULL article id matches no row. For example,
        // setReadByArticleId(null, true) updates nothing, while deleteByArticleId(null) deletes
        // the NULL-article rows.
        final String _query = "UPDATE notifications SET isRead= ? where articleId == ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetReadById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same `==` rule: a null notificationId updates zero rows.
        final String _query = "UPDATE notifications SET isRead= ? where id == ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final NotificationData notification) {
    // Room throws here if the calling thread is inside a suspending transaction. Blocking writes
    // must be called outside coroutine transactions.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNotificationData.insert(notification);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertAll(final List<NotificationData> list, final Continuation<? super Unit> $completion) {
    // The `true` argument makes Room run the callable as a transaction on its own executor and
    // resume the continuation when it finishes. The return value is Room's suspend marker or Unit.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts the whole list inside one transaction, so either all elements are stored or,
          // if any insert throws, none are. Two elements that conflict on the table's key leave
          // the later one stored, because each write uses INSERT OR REPLACE.
          __insertionAdapterOfNotificationData.insert(list);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin result of a suspend function that returns nothing. It is
          // returned only after the transaction has been marked successful.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public void deleteByArticleId(final String articleId) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens. Release happens after endTransaction in
    // the finally block, so the statement returns to the shared slot whether the delete succeeds
    // or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByArticleId.acquire();
    int _argIndex = 1;
    if (articleId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, articleId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, but that count is dropped.
      // Callers cannot tell whether anything matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByArticleId.release(_stmt);
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // Same acquire, bind, transaction and release sequence as deleteByArticleId, applied to the id
    // column.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByUrn(final String urn) {
    __db.assertNotSuspendingTransaction();
    // Same sequence again, here binding the urn against `idUrn`.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUrn.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteByUrn.release(_stmt);
    }
  }

  @Override
  public void resetAllNotificationsReadState(final boolean isRead) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetAllNotificationsReadState.acquire();
    int _argIndex = 1;
    // Converts the flag to the 0/1 encoding used on insert, so later reads and the `isRead = 0`
    // filter in countNotRead see consistent values.
    final int _tmp = isRead ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      // This one statement updates every row inside a single transaction. Observers of getLdAll,
      // countAll and countNotRead are notified once the transaction commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetAllNotificationsReadState.release(_stmt);
    }
  }

  @Override
  public void setReadByArticleId(final String articleId, final boolean isRead) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetReadByArticleId.acquire();
    int _argIndex = 1;
    // Placeholder 1 in the UPDATE text is the new isRead value, so it is bound before the article
    // id.
    final int _tmp = isRead ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    // Placeholder 2 is the `articleId ==` comparison. A null is bound as NULL and, under `==`,
    // leaves every row unchanged.
    _argIndex = 2;
    if (articleId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, articleId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetReadByArticleId.release(_stmt);
    }
  }

  @Override
  public void setReadById(final String notificationId, final boolean isRead) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetReadById.acquire();
    int _argIndex = 1;
    final int _tmp = isRead ? 1 : 0;
    // The read flag again takes position 1 and the id takes position 2, matching the order in the
    // shared statement's SQL.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (notificationId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, notificationId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetReadById.release(_stmt);
    }
  }

  @Override
  public void deleteAll(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // The SQL is assembled per call because the NOT IN list needs one placeholder per element of
    // ids. Rows whose `_insert_time` is listed are kept. Among the others, ordered by
    // `_insert_time` descending, the first 100 are skipped and all the rest are deleted, since
    // LIMIT -1 means no limit in SQLite. For example, 130 unlisted rows lose their 30 lowest
    // `_insert_time` values, and 100 or fewer unlisted rows lose nothing.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM notifications where _insert_time in (SELECT _insert_time FROM (SELECT _insert_time FROM notifications WHERE _insert_time not IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY _insert_time DESC LIMIT -1 OFFSET 100))");
    final String _sql = _stringBuilder.toString();
    // This statement is compiled fresh on every call and is not taken from a shared slot, because
    // its text changes with the size of ids.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Each id is bound as a long at consecutive positions starting at 1. If any element is null,
    // `NOT IN` evaluates to NULL for every row under SQL rules, so the subquery selects nothing
    // and nothing is deleted.
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<Integer> countAll() {
    final String _sql = "SELECT COUNT(*) FROM notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields exactly one non-null row, so in practice the value is the row count.
          // The null branches only apply if the cursor is empty or holds NULL.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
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

      // The single RoomSQLiteQuery is reused on every re-run of call(), so it cannot be released
      // after each query. Releasing it back to Room's pool is left to finalization of this
      // callable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Integer> countNotRead(final long lastVisit) {
    // Counts the rows that are unread and received strictly after lastVisit. For rows
    // (receivedDate 100, unread), (200, unread) and (300, read) with lastVisit 150, only the 200
    // row counts, giving 1.
    final String _sql = "SELECT COUNT(*) FROM notifications WHERE isRead = 0 AND receivedDate > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // lastVisit is bound once, when the LiveData is created. Every later recount compares against
    // that same value, so a new threshold needs a new call.
    _statement.bindLong(_argIndex, lastVisit);
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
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

      // Same deferred release as countAll, since the bound statement must outlive each individual
      // recount.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int countRows() {
    // COUNT(id) counts only the rows whose id is not NULL. It can therefore be lower than the
    // COUNT(*) that countAll reports.
    final String _sql = "SELECT COUNT(id) FROM notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // An empty cursor falls back to 0 rather than null, because the return type is a primitive
        // int.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query runs once, so the statement is released immediately in the finally block, unlike
      // in the LiveData readers.
      _statement.release();
    }
  }

  @Override
  public List<NotificationData> getAll() {
    // Has no ORDER BY, so the row order of the returned list is whatever SQLite yields; only
    // getLdAll guarantees newest-first ordering.
    final String _sql = "SELECT * FROM notifications";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop, so the mapping does not depend
      // on the table's column order. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfIncidentId = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentId");
      final int _cursorIndexOfTabIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "tabIndex");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "idUrn");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfPodcast = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast");
      // The list is pre-sized to the cursor's row count. An empty table returns an empty list, not
      // null.
      final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NotificationData _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpArticleId;
        if (_cursor.isNull(_cursorIndexOfArticleId)) {
          _tmpArticleId = null;
        } else {
          _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
        }
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpIncidentId;
        if (_cursor.isNull(_cursorIndexOfIncidentId)) {
          _tmpIncidentId = null;
        } else {
          _tmpIncidentId = _cursor.getString(_cursorIndexOfIncidentId);
        }
        final Integer _tmpTabIndex;
        if (_cursor.isNull(_cursorIndexOfTabIndex)) {
          _tmpTabIndex = null;
        } else {
          // A non-NULL tabIndex is read with getInt and boxed, so the object keeps the distinction
          // between no tab and tab 0.
          _tmpTabIndex = _cursor.getInt(_cursorIndexOfTabIndex);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final Element.Type _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          // Stored type text is turned back into Element.Type by the same Converters instance that
          // wrote it, and only when the column is not NULL.
          _tmpType = __converters.stringToType(_cursor.getString(_cursorIndexOfType));
        }
        final String _tmpIdUrn;
        if (_cursor.isNull(_cursorIndexOfIdUrn)) {
          _tmpIdUrn = null;
        } else {
          _tmpIdUrn = _cursor.getString(_cursorIndexOfIdUrn);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final long _tmpReceivedDate;
        // receivedDate is read directly as a long with no null check, matching the primitive
        // dateTime that insert always binds.
        _tmpReceivedDate = _cursor.getLong(_cursorIndexOfReceivedDate);
        final boolean _tmpIsRead;
        final int _tmpIsRead_1;
        _tmpIsRead_1 = _cursor.getInt(_cursorIndexOfIsRead);
        // Any nonzero stored value counts as read, mirroring the 1/0 encoding written by insert
        // and the update statements.
        _tmpIsRead = _tmpIsRead_1 != 0;
        final boolean _tmpPodcast;
        final int _tmpPodcast_1;
        _tmpPodcast_1 = _cursor.getInt(_cursorIndexOfPodcast);
        _tmpPodcast = _tmpPodcast_1 != 0;
        // The constructor arguments follow the table's column order, with receivedDate supplying
        // the dateTime value.
        _item = new NotificationData(_tmpId,_tmpArticleId,_tmpEventId,_tmpIncidentId,_tmpTabIndex,_tmpTitle,_tmpMessage,_tmpType,_tmpIdUrn,_tmpUrl,_tmpImageUrl,_tmpReceivedDate,_tmpIsRead,_tmpPodcast);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotificationData getByArticleId(final String articleId) {
    // `IS ?` lets a null articleId find a row whose articleId is NULL. LIMIT 1 returns a single
    // row, and with no ORDER BY the choice among several matches is left to SQLite.
    final String _sql = "SELECT * FROM notifications WHERE articleId is ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (articleId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, articleId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfIncidentId = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentId");
      final int _cursorIndexOfTabIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "tabIndex");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "idUrn");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfPodcast = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast");
      final NotificationData _result;
      // An empty result returns null, so callers must handle a missing notification.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpArticleId;
        if (_cursor.isNull(_cursorIndexOfArticleId)) {
          _tmpArticleId = null;
        } else {
          _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
        }
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpIncidentId;
        if (_cursor.isNull(_cursorIndexOfIncidentId)) {
          _tmpIncidentId = null;
        } else {
          _tmpIncidentId = _cursor.getString(_cursorIndexOfIncidentId);
        }
        final Integer _tmpTabIndex;
        if (_cursor.isNull(_cursorIndexOfTabIndex)) {
          _tmpTabIndex = null;
        } else {
          _tmpTabIndex = _cursor.getInt(_cursorIndexOfTabIndex);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final Element.Type _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          // Same conversion of the stored type text back to Element.Type as in getAll.
          _tmpType = __converters.stringToType(_cursor.getString(_cursorIndexOfType));
        }
        final String _tmpIdUrn;
        if (_cursor.isNull(_cursorIndexOfIdUrn)) {
          _tmpIdUrn = null;
        } else {
          _tmpIdUrn = _cursor.getString(_cursorIndexOfIdUrn);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final long _tmpReceivedDate;
        _tmpReceivedDate = _cursor.getLong(_cursorIndexOfReceivedDate);
        final boolean _tmpIsRead;
        final int _tmpIsRead_1;
        _tmpIsRead_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmpIsRead_1 != 0;
        final boolean _tmpPodcast;
        final int _tmpPodcast_1;
        _tmpPodcast_1 = _cursor.getInt(_cursorIndexOfPodcast);
        _tmpPodcast = _tmpPodcast_1 != 0;
        // Builds the single result with the same argument order used by every full-row reader.
        _result = new NotificationData(_tmpId,_tmpArticleId,_tmpEventId,_tmpIncidentId,_tmpTabIndex,_tmpTitle,_tmpMessage,_tmpType,_tmpIdUrn,_tmpUrl,_tmpImageUrl,_tmpReceivedDate,_tmpIsRead,_tmpPodcast);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotificationData getByUrn(final String urn) {
    // Looks a row up by `idUrn` with `IS` semantics and LIMIT 1, and returns null when no row
    // matches.
    final String _sql = "SELECT * FROM notifications WHERE idUrn is ? LIMIT 1";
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfIncidentId = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentId");
      final int _cursorIndexOfTabIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "tabIndex");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "idUrn");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfPodcast = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast");
      final NotificationData _result;
      // Only the first row is read. Because of LIMIT 1 it is also the only one.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpArticleId;
        if (_cursor.isNull(_cursorIndexOfArticleId)) {
          _tmpArticleId = null;
        } else {
          _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
        }
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpIncidentId;
        if (_cursor.isNull(_cursorIndexOfIncidentId)) {
          _tmpIncidentId = null;
        } else {
          _tmpIncidentId = _cursor.getString(_cursorIndexOfIncidentId);
        }
        final Integer _tmpTabIndex;
        if (_cursor.isNull(_cursorIndexOfTabIndex)) {
          _tmpTabIndex = null;
        } else {
          _tmpTabIndex = _cursor.getInt(_cursorIndexOfTabIndex);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final Element.Type _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = __converters.stringToType(_cursor.getString(_cursorIndexOfType));
        }
        final String _tmpIdUrn;
        if (_cursor.isNull(_cursorIndexOfIdUrn)) {
          _tmpIdUrn = null;
        } else {
          _tmpIdUrn = _cursor.getString(_cursorIndexOfIdUrn);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final long _tmpReceivedDate;
        _tmpReceivedDate = _cursor.getLong(_cursorIndexOfReceivedDate);
        final boolean _tmpIsRead;
        final int _tmpIsRead_1;
        _tmpIsRead_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmpIsRead_1 != 0;
        final boolean _tmpPodcast;
        final int _tmpPodcast_1;
        _tmpPodcast_1 = _cursor.getInt(_cursorIndexOfPodcast);
        _tmpPodcast = _tmpPodcast_1 != 0;
        _result = new NotificationData(_tmpId,_tmpArticleId,_tmpEventId,_tmpIncidentId,_tmpTabIndex,_tmpTitle,_tmpMessage,_tmpType,_tmpIdUrn,_tmpUrl,_tmpImageUrl,_tmpReceivedDate,_tmpIsRead,_tmpPodcast);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getFirst() {
    // Returns only the idUrn of the notification with the smallest receivedDate among rows whose
    // idUrn is neither NULL nor empty, or null when no row qualifies. With idUrn 'a' at time 5, ''
    // at time 1 and 'b' at time 9, it returns 'a'.
    final String _sql = "SELECT idUrn FROM notifications WHERE idUrn IS NOT NULL AND idUrn IS NOT '' ORDER BY receivedDate ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // The WHERE clause already excludes NULL, so this null branch is reached only if the query
        // text changes.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NotificationData getLast() {
    // Reads the full row with the largest receivedDate. It returns null for an empty table, and
    // ties on receivedDate are resolved by SQLite.
    final String _sql = "SELECT * FROM notifications ORDER BY receivedDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfIncidentId = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentId");
      final int _cursorIndexOfTabIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "tabIndex");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfIdUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "idUrn");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      final int _cursorIndexOfPodcast = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast");
      final NotificationData _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpArticleId;
        if (_cursor.isNull(_cursorIndexOfArticleId)) {
          _tmpArticleId = null;
        } else {
          _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
        }
        final String _tmpEventId;
        if (_cursor.isNull(_cursorIndexOfEventId)) {
          _tmpEventId = null;
        } else {
          _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        }
        final String _tmpIncidentId;
        if (_cursor.isNull(_cursorIndexOfIncidentId)) {
          _tmpIncidentId = null;
        } else {
          _tmpIncidentId = _cursor.getString(_cursorIndexOfIncidentId);
        }
        final Integer _tmpTabIndex;
        if (_cursor.isNull(_cursorIndexOfTabIndex)) {
          _tmpTabIndex = null;
        } else {
          _tmpTabIndex = _cursor.getInt(_cursorIndexOfTabIndex);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final Element.Type _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          // Same type conversion as the other full-row readers.
          _tmpType = __converters.stringToType(_cursor.getString(_cursorIndexOfType));
        }
        final String _tmpIdUrn;
        if (_cursor.isNull(_cursorIndexOfIdUrn)) {
          _tmpIdUrn = null;
        } else {
          _tmpIdUrn = _cursor.getString(_cursorIndexOfIdUrn);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpImageUrl;
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null;
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        }
        final long _tmpReceivedDate;
        _tmpReceivedDate = _cursor.getLong(_cursorIndexOfReceivedDate);
        final boolean _tmpIsRead;
        final int _tmpIsRead_1;
        _tmpIsRead_1 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmpIsRead_1 != 0;
        final boolean _tmpPodcast;
        final int _tmpPodcast_1;
        _tmpPodcast_1 = _cursor.getInt(_cursorIndexOfPodcast);
        _tmpPodcast = _tmpPodcast_1 != 0;
        // The newest row is mapped exactly like the rows in getAll.
        _result = new NotificationData(_tmpId,_tmpArticleId,_tmpEventId,_tmpIncidentId,_tmpTabIndex,_tmpTitle,_tmpMessage,_tmpType,_tmpIdUrn,_tmpUrl,_tmpImageUrl,_tmpReceivedDate,_tmpIsRead,_tmpPodcast);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<NotificationData>> getLdAll() {
    // Like getAll but ordered newest first by receivedDate. The LiveData re-runs the query after
    // every committed change to `notifications`, including inserts, deletes and read-state
    // updates.
    final String _sql = "SELECT * FROM notifications ORDER BY receivedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, new Callable<List<NotificationData>>() {
      @Override
      public List<NotificationData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "articleId");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfIncidentId = CursorUtil.getColumnIndexOrThrow(_cursor, "incidentId");
          final int _cursorIndexOfTabIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "tabIndex");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfIdUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "idUrn");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfReceivedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedDate");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfPodcast = CursorUtil.getColumnIndexOrThrow(_cursor, "podcast");
          // Each re-run builds a new list, so observers receive a fresh list object on every
          // invalidation.
          final List<NotificationData> _result = new ArrayList<NotificationData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final NotificationData _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpArticleId;
            if (_cursor.isNull(_cursorIndexOfArticleId)) {
              _tmpArticleId = null;
            } else {
              _tmpArticleId = _cursor.getString(_cursorIndexOfArticleId);
            }
            final String _tmpEventId;
            if (_cursor.isNull(_cursorIndexOfEventId)) {
              _tmpEventId = null;
            } else {
              _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            }
            final String _tmpIncidentId;
            if (_cursor.isNull(_cursorIndexOfIncidentId)) {
              _tmpIncidentId = null;
            } else {
              _tmpIncidentId = _cursor.getString(_cursorIndexOfIncidentId);
            }
            final Integer _tmpTabIndex;
            if (_cursor.isNull(_cursorIndexOfTabIndex)) {
              _tmpTabIndex = null;
            } else {
              _tmpTabIndex = _cursor.getInt(_cursorIndexOfTabIndex);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final Element.Type _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = __converters.stringToType(_cursor.getString(_cursorIndexOfType));
            }
            final String _tmpIdUrn;
            if (_cursor.isNull(_cursorIndexOfIdUrn)) {
              _tmpIdUrn = null;
            } else {
              _tmpIdUrn = _cursor.getString(_cursorIndexOfIdUrn);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpImageUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpImageUrl = null;
            } else {
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final long _tmpReceivedDate;
            _tmpReceivedDate = _cursor.getLong(_cursorIndexOfReceivedDate);
            final boolean _tmpIsRead;
            final int _tmpIsRead_1;
            _tmpIsRead_1 = _cursor.getInt(_cursorIndexOfIsRead);
            _tmpIsRead = _tmpIsRead_1 != 0;
            final boolean _tmpPodcast;
            final int _tmpPodcast_1;
            _tmpPodcast_1 = _cursor.getInt(_cursorIndexOfPodcast);
            _tmpPodcast = _tmpPodcast_1 != 0;
            // The list elements are built with the same fourteen-argument mapping as getAll.
            _item = new NotificationData(_tmpId,_tmpArticleId,_tmpEventId,_tmpIncidentId,_tmpTabIndex,_tmpTitle,_tmpMessage,_tmpType,_tmpIdUrn,_tmpUrl,_tmpImageUrl,_tmpReceivedDate,_tmpIsRead,_tmpPodcast);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by every re-run of call(), so it is released only when this
      // callable is finalized, as in countAll and countNotRead.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
