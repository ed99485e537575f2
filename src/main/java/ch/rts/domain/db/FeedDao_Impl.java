/*
 * Stores and reads Feed rows in the `feed` table, looked up by their origin column. insertFeed
 * writes a whole Feed with INSERT OR REPLACE, deleteByOrigin removes the rows of one origin, and
 * getFeed returns a LiveData that re-runs its query whenever the `feed` table changes. The groups,
 * smart tags and cards lists are turned into strings and back through one shared Converters
 * instance, on both the write and the read path. Both writes check that they are not inside a
 * suspending transaction, then run in a transaction of their own.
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

import ch.rts.domain.model.Feed;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FeedDao_Impl implements FeedDao {
  // Database that supplies the transactions, the shared delete statement and the invalidation
  // tracker behind getFeed.
  private final RoomDatabase __db;

  // Binds the seven Feed fields to the seven placeholders of the insert, in column order.
  private final EntityInsertionAdapter<Feed> __insertionAdapterOfFeed;

  // The same instance encodes the lists in bind and decodes them in getFeed, so stored strings
  // round-trip through one set of conversions.
  private final Converters __converters = new Converters();

  // A single compiled delete statement reused across calls; each use must acquire it and then
  // release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOrigin;

  public FeedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeed = new EntityInsertionAdapter<Feed>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that conflicts with a uniqueness constraint of the table
        // replace the existing row instead of failing.
        return "INSERT OR REPLACE INTO `feed` (`key`,`title`,`color`,`groups`,`smartTags`,`cards`,`origin`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Feed value) {
        // Each nullable field goes through bindNull when it is null, so bindString only ever
        // receives a non-null value.
        if (value.getKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getKey());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getColor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColor());
        }
        final String _tmp;
        // The converter's result may itself be null, and it is then stored as SQL NULL like any
        // other absent field.
        _tmp = __converters.elementGroupsToString(value.getGroups());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __converters.tagsToString(value.getSmartTags());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = __converters.cardsToString(value.getCards());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOrigin());
        }
      }
    };
    this.__preparedStmtOfDeleteByOrigin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM feed WHERE origin = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFeed(final Feed feed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeed.insert(feed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByOrigin(final String origin) {
    __db.assertNotSuspendingTransaction();
    // The statement is shared, so it is released in the finally block below even when the delete
    // throws; otherwise it could not be handed out again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOrigin.acquire();
    int _argIndex = 1;
    if (origin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, origin);
    }
    // Arguments are bound before the transaction opens; only the execution itself runs inside it.
    __db.beginTransaction();
    try {
      // The number of deleted rows is discarded, so a call for an unknown origin silently deletes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByOrigin.release(_stmt);
    }
  }

  @Override
  public LiveData<Feed> getFeed(final String origin) {
    final String _sql = "SELECT * FROM feed WHERE origin = ?";
    // The query object is pooled and sized for one argument; it is kept for the life of the
    // LiveData and released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    // The LiveData watches the `feed` table and runs the Callable again after each change to it,
    // with the true flag making that query run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"feed"}, true, new Callable<Feed>() {
      @Override
      public Feed call() throws Exception {
        __db.beginTransaction();
        try {
          // The cursor is read inside the transaction opened above, so the column lookups and row
          // reads all see one state of the table.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "groups");
            final int _cursorIndexOfSmartTags = CursorUtil.getColumnIndexOrThrow(_cursor, "smartTags");
            final int _cursorIndexOfCards = CursorUtil.getColumnIndexOrThrow(_cursor, "cards");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
            final Feed _result;
            // Only the first matching row is used: with several rows for one origin the rest are
            // ignored, and with none the LiveData emits null.
            if (_cursor.moveToFirst()) {
              _result = new Feed();
              _result.setKey(_cursor.getString(_cursorIndexOfKey));
              _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
              _result.setColor(_cursor.getString(_cursorIndexOfColor));
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfGroups);
              _result.setGroups(__converters.stringToGroupList(_tmp));
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfSmartTags);
              _result.setSmartTags(__converters.stringToListTags(_tmp_1));
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfCards);
              _result.setCards(__converters.stringToListCards(_tmp_2));
              _result.setOrigin(_cursor.getString(_cursorIndexOfOrigin));
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Because the same bound query is re-run on every invalidation, it can only be returned to
      // the pool once the Callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
