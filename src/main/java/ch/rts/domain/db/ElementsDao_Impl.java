/*
 * Stores and reads news elements and tags in an SQLite database through Room, implementing the
 * ElementsDao contract. Writes go through two insert-or-replace adapters and four reusable delete
 * statements, each run inside its own transaction. Reads either run once on the calling thread,
 * run as a suspending call, or return LiveData that re-runs the query whenever the elements or
 * tags table changes. Every element read turns the same 37 columns back into an Element, decoding
 * the complex fields through one shared Converters instance and rebuilding the embedded Sport only
 * when one of its columns holds a value.
 */
package ch.rts.domain.db;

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

import ch.rts.domain.model.Element;
import ch.rts.domain.model.Tag;
import ch.rts.domain.model.TagFilter;
import ch.rts.domain.model.TimelineMinute;
import ch.rts.domain.model.sport.Sport;
import ch.rts.domain.model.sport.SwisstxtEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Every element read method maps columns to Element in the same order, so a column added to the
 * insert adapter must also be read back in each of the five element readers, or queries will
 * return it silently dropped.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ElementsDao_Impl implements ElementsDao {
  // The database handed in by Room; all statements, transactions, invalidation tracking and
  // coroutine execution below run against this one instance.
  private final RoomDatabase __db;

  // Writes whole Element rows with INSERT OR REPLACE, so re-inserting an element whose key already
  // exists overwrites the old row instead of failing.
  private final EntityInsertionAdapter<Element> __insertionAdapterOfElement;

  // Writes Tag rows with INSERT OR REPLACE, so saving a tag that clashes on its key replaces the
  // stored tag.
  private final EntityInsertionAdapter<Tag> __insertionAdapterOfTag;

  // Reusable DELETE by origin on the elements table; acquire and release must pair so the compiled
  // statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByOrigin;

  // Reusable DELETE that needs both an id and an origin to match, so it removes at most the rows
  // of one element within one origin.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByIdAndOrigin;

  // Reusable DELETE of elements dated before a given threshold, used for pruning by age.
  private final SharedSQLiteStatement __preparedStmtOfDeleteOld;

  // Reusable DELETE by origin on the tags table, the tag counterpart of the element delete by
  // origin.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTagsByOrigin;

  // One converter instance serves both the insert binding and every reader, so each encode method
  // used in bind must stay the inverse of its decode method used on read (typeToString with
  // stringToType, elementsToString with stringToList, and so on), or stored rows will not
  // round-trip.
  private final Converters __converters = new Converters();

  // Only builds the adapters and statement holders; no SQL is compiled here, since each holder
  // creates its statement on first use from its createQuery text.
  public ElementsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter's bind fills placeholders 1 to 37 in the same order as the column list of
    // its query; moving one column in either place without the other shifts every later value into
    // the wrong column.
    this.__insertionAdapterOfElement = new EntityInsertionAdapter<Element>(__db) {
      @Override
      public String createQuery() {
        // Thirty-seven columns and thirty-seven placeholders; the last seven belong to the
        // embedded Sport, which is flattened into the same row rather than kept in a table of its
        // own.
        return "INSERT OR REPLACE INTO `elements` (`type`,`id`,`category`,`categoryUrl`,`bait`,`title`,`lead`,`url`,`imageUrl`,`imageAlt`,`imageCredit`,`pictoUrl`,`dateTime`,`channel`,`mediaUrn`,`mediaDuration`,`additionalElements`,`minutes`,`expirationDateTime`,`flags`,`origin`,`bannerPlacement`,`indexInResponse`,`webContent`,`contentId`,`mediaRatioValue`,`recoId`,`swisstxtEvent`,`tags`,`highlightedText`,`sportKey`,`name`,`swisstxtSportId`,`categoryId`,`categoryPath`,`color`,`picto`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one Element to the insert statement; nullable values become SQL NULL, primitives are
      // bound directly, and structured fields are first turned into strings by the converters.
      @Override
      public void bind(SupportSQLiteStatement stmt, Element value) {
        final String _tmp;
        // The element type is stored as text through the converter; if the converter yields null
        // the column is left NULL, and on read stringToType receives that null back.
        _tmp = __converters.typeToString(value.getType());
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Each nullable string follows the same rule: a null getter result binds NULL, anything
        // else binds the text as is, so an empty string stays distinct from a missing value.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        if (value.getCategoryUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryUrl());
        }
        if (value.getBait() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBait());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitle());
        }
        if (value.getLead() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLead());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUrl());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageUrl());
        }
        if (value.getImageAlt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImageAlt());
        }
        if (value.getImageCredit() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageCredit());
        }
        if (value.getPictoUrl() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPictoUrl());
        }
        // The timestamp is a nullable Long bound as an integer; keeping NULL here matters because
        // the delete by age and the live count both treat a NULL dateTime differently from any
        // number.
        if (value.getDateTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getDateTime());
        }
        if (value.getChannel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getChannel());
        }
        if (value.getMediaUrn() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMediaUrn());
        }
        if (value.getMediaDuration() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getMediaDuration());
        }
        final String _tmp_1;
        // The nested list of additional elements is flattened into one text column; the reader
        // restores it with stringToList, so nested elements are never stored as rows of their own.
        _tmp_1 = __converters.elementsToString(value.getAdditionalElements());
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_1);
        }
        final String _tmp_2;
        // The list of timeline minutes is also kept as a single string and rebuilt by
        // timeStringToList on read.
        _tmp_2 = __converters.timelineToString(value.getMinutes());
        if (_tmp_2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_2);
        }
        if (value.getExpirationDateTime() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getExpirationDateTime());
        }
        final String _tmp_3;
        // The set of flags becomes one text value via setToString and comes back through
        // stringToSet.
        _tmp_3 = __converters.setToString(value.getFlags());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        if (value.getOrigin() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getOrigin());
        }
        final int _tmp_4;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; readers
        // turn any non-zero value back into true.
        _tmp_4 = value.getBannerPlacement() ? 1 : 0;
        stmt.bindLong(22, _tmp_4);
        // A primitive int, so it is bound without a null check; the element readers ordered by
        // response position and getNextIndexInElements both depend on this column.
        stmt.bindLong(23, value.getIndexInResponse());
        if (value.getWebContent() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getWebContent());
        }
        if (value.getContentId() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getContentId());
        }
        // The nullable Double is bound as a floating-point value or NULL; the readers check for
        // NULL before reading it so a missing ratio does not come back as a number.
        if (value.getMediaRatioValue() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getMediaRatioValue());
        }
        if (value.getRecoId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRecoId());
        }
        final String _tmp_5;
        // The event object is serialized to one string by the converter's toString overload and
        // rebuilt by stringToSwisstxtEvent on read.
        _tmp_5 = __converters.toString(value.getSwisstxtEvent());
        if (_tmp_5 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_5);
        }
        final String _tmp_6;
        // The tag filters travel as one string; the reader decodes them with stringToTagFilterList
        // into an ArrayList.
        _tmp_6 = __converters.tagFilterListToString(value.getTags());
        if (_tmp_6 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_6);
        }
        if (value.getHighlightedText() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getHighlightedText());
        }
        // The Sport object is embedded: its seven fields occupy columns 31 to 37 of the element
        // row, with no separate table or join.
        final Sport _tmpSport = value.getSport();
        if (_tmpSport != null) {
          if (_tmpSport.getSportKey() == null) {
            stmt.bindNull(31);
          } else {
            stmt.bindString(31, _tmpSport.getSportKey());
          }
          if (_tmpSport.getName() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpSport.getName());
          }
          // The sport id is a primitive int, so whenever a Sport is present this column is bound
          // to a number, never NULL; for example a Sport whose strings are all null still stores
          // its id, and the reader will then rebuild a Sport rather than return null.
          stmt.bindLong(33, _tmpSport.getSwisstxtSportId());
          if (_tmpSport.getCategoryId() == null) {
            stmt.bindNull(34);
          } else {
            stmt.bindString(34, _tmpSport.getCategoryId());
          }
          if (_tmpSport.getCategoryPath() == null) {
            stmt.bindNull(35);
          } else {
            stmt.bindString(35, _tmpSport.getCategoryPath());
          }
          if (_tmpSport.getColor() == null) {
            stmt.bindNull(36);
          } else {
            stmt.bindString(36, _tmpSport.getColor());
          }
          if (_tmpSport.getPicto() == null) {
            stmt.bindNull(37);
          } else {
            stmt.bindString(37, _tmpSport.getPicto());
          }
        } else {
          // With no Sport all seven embedded columns are set to NULL; this all-NULL state is
          // exactly what the readers test to decide that the element has no Sport.
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
          stmt.bindNull(35);
          stmt.bindNull(36);
          stmt.bindNull(37);
        }
      }
    };
    // Tag insert adapter; its six placeholders are bound in the order of the column list below.
    this.__insertionAdapterOfTag = new EntityInsertionAdapter<Tag>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a repeated save of the same tag an update of the stored row
        // rather than a constraint failure.
        return "INSERT OR REPLACE INTO `tags` (`tagId`,`name`,`imageUrl`,`category`,`relevance`,`origin`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tag value) {
        if (value.getTagId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTagId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategory());
        }
        // Relevance is a primitive int bound without a null check; getTags sorts by it in
        // descending order.
        stmt.bindLong(5, value.getRelevance());
        if (value.getOrigin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOrigin());
        }
      }
    };
    // The query text is returned each time a statement must be compiled; the holder keeps the
    // compiled statement for reuse between acquire and release.
    this.__preparedStmtOfDeleteByOrigin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM elements WHERE origin = ?";
        return _query;
      }
    };
    // Two placeholders: the first takes the element id, the second the origin.
    this.__preparedStmtOfDeleteByIdAndOrigin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM elements WHERE id = ? AND origin = ?";
        return _query;
      }
    };
    // Rows whose dateTime is NULL never satisfy the comparison, so they survive every delete by
    // age.
    this.__preparedStmtOfDeleteOld = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM elements WHERE dateTime < ?";
        return _query;
      }
    };
    // Removes only tag rows; elements of the same origin are handled by the elements statements.
    this.__preparedStmtOfDeleteTagsByOrigin = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tags WHERE origin = ?";
        return _query;
      }
    };
  }

  // Inserts the whole list inside one transaction, so either every element is written or, if any
  // insert throws, none of them are kept.
  @Override
  public void insertElements(final List<Element> items) {
    // Blocks the calling thread, so this assertion stops it from being called inside a suspending
    // Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the shared insert statement once per element in list order;
      // with an empty list nothing is executed and the transaction commits empty.
      __insertionAdapterOfElement.insert(items);
      // Marking success before endTransaction is what commits; if an insert throws, this is
      // skipped and endTransaction rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is never left open on this thread.
      __db.endTransaction();
    }
  }

  // Same all-or-nothing pattern as the element insert, applied to tags.
  @Override
  public void insertTags(final List<Tag> tags) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTag.insert(tags);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every element of one origin inside its own transaction; a caller that deletes and then
  // inserts a fresh list makes two separate commits unless it wraps both in an outer transaction.
  @Override
  public void deleteByOrigin(final String origin) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; it must go back through release below or later calls
    // cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByOrigin.acquire();
    int _argIndex = 1;
    // A null origin binds NULL, and origin = NULL is never true in SQL, so this call then deletes
    // nothing.
    if (origin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, origin);
    }
    // The parameter is bound before the transaction starts; only the execution itself runs inside
    // it.
    __db.beginTransaction();
    try {
      // The count of removed rows returned by executeUpdateDelete is discarded, so callers cannot
      // learn how many elements were deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block after the transaction ends, so the statement is returned to
      // the holder even when execution throws.
      __preparedStmtOfDeleteByOrigin.release(_stmt);
    }
  }

  // Removes one element by id within an origin; the id arrives as an int and is bound as an
  // integer value, while the insert adapter binds ids as strings.
  @Override
  public void deleteByIdAndOrigin(final int id, final String origin) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByIdAndOrigin.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the id, placeholder 2 the origin, matching the order in the query text.
    _stmt.bindLong(_argIndex, id);
    _argIndex = 2;
    // As with the other deletes, a null origin matches no rows, so nothing is removed.
    if (origin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, origin);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByIdAndOrigin.release(_stmt);
    }
  }

  // Prunes elements by timestamp: every row with a dateTime strictly below the threshold is
  // deleted; for example threshold 1000 removes a row dated 999 and keeps rows dated 1000 or
  // later.
  @Override
  public void deleteOld(final Long threshold) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOld.acquire();
    int _argIndex = 1;
    // A null threshold binds NULL, so dateTime < NULL is never true and no rows are deleted.
    if (threshold == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, threshold);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOld.release(_stmt);
    }
  }

  // Deletes the tags of one origin in a single transaction; a null origin deletes nothing.
  @Override
  public void deleteTagsByOrigin(final String origin) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTagsByOrigin.acquire();
    int _argIndex = 1;
    if (origin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, origin);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTagsByOrigin.release(_stmt);
    }
  }

  // Returns a LiveData list of one origin's elements in response order; nothing runs until the
  // LiveData is observed, and the query re-runs each time the elements table is written.
  @Override
  public LiveData<List<Element>> getElements(final String origin) {
    // Sorting by indexInResponse returns elements in the order the insert side numbered them; rows
    // sharing an index come back in an order SQLite does not fix.
    final String _sql = "SELECT * FROM elements WHERE origin = ? ORDER BY indexInResponse ASC";
    // A pooled query object with room for one argument; because the LiveData can re-run it many
    // times, it is released only in finalize rather than after one run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null origin makes the WHERE clause false for every row, so the LiveData then emits an
    // empty list.
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    // The tracker watches the elements table and re-invokes the callable after each change; the
    // true flag asks Room to run that callable in a transaction, and the callable also opens its
    // own.
    return __db.getInvalidationTracker().createLiveData(new String[]{"elements"}, true, new Callable<List<Element>>() {
      @Override
      public List<Element> call() throws Exception {
        // Reading inside a transaction gives one consistent snapshot of all rows while the cursor
        // is filled, even when a write lands between cursor windows.
        __db.beginTransaction();
        try {
          // Runs the bound query; the false argument asks for no copy of the cursor and null means
          // the query cannot be cancelled.
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            // Columns are looked up by name once per run instead of by position, so the mapping
            // stays right if the table's column order differs; a missing column throws rather than
            // reading the wrong data.
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfCategoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUrl");
            final int _cursorIndexOfBait = CursorUtil.getColumnIndexOrThrow(_cursor, "bait");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLead = CursorUtil.getColumnIndexOrThrow(_cursor, "lead");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfImageAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "imageAlt");
            final int _cursorIndexOfImageCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCredit");
            final int _cursorIndexOfPictoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pictoUrl");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfMediaUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrn");
            final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
            final int _cursorIndexOfAdditionalElements = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalElements");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfExpirationDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDateTime");
            final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
            final int _cursorIndexOfBannerPlacement = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerPlacement");
            final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
            final int _cursorIndexOfWebContent = CursorUtil.getColumnIndexOrThrow(_cursor, "webContent");
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            final int _cursorIndexOfMediaRatioValue = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRatioValue");
            final int _cursorIndexOfRecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "recoId");
            final int _cursorIndexOfSwisstxtEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtEvent");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfHighlightedText = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightedText");
            final int _cursorIndexOfSportKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sportKey");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSwisstxtSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtSportId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryPath");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfPicto = CursorUtil.getColumnIndexOrThrow(_cursor, "picto");
            // Sized from the row count so the list does not grow while rows are added; an empty
            // result gives an empty list, never null.
            final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
            // Each row becomes one Element; the loop starts before the first row, so moveToNext
            // visits every row exactly once.
            while (_cursor.moveToNext()) {
              final Element _item;
              final Element.Type _tmpType;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfType);
              // The stored text goes back through stringToType, the counterpart of typeToString in
              // the insert adapter, so the two must agree on the spelling of each type.
              _tmpType = __converters.stringToType(_tmp);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpCategory;
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
              final String _tmpCategoryUrl;
              _tmpCategoryUrl = _cursor.getString(_cursorIndexOfCategoryUrl);
              final String _tmpBait;
              _tmpBait = _cursor.getString(_cursorIndexOfBait);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpLead;
              _tmpLead = _cursor.getString(_cursorIndexOfLead);
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpImageUrl;
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              final String _tmpImageAlt;
              _tmpImageAlt = _cursor.getString(_cursorIndexOfImageAlt);
              final String _tmpImageCredit;
              _tmpImageCredit = _cursor.getString(_cursorIndexOfImageCredit);
              final String _tmpPictoUrl;
              _tmpPictoUrl = _cursor.getString(_cursorIndexOfPictoUrl);
              final Long _tmpDateTime;
              // Checking isNull first keeps a NULL timestamp as null instead of depending on what
              // getLong returns for NULL, which keeps elements without a date distinguishable from
              // a date of zero.
              if (_cursor.isNull(_cursorIndexOfDateTime)) {
                _tmpDateTime = null;
              } else {
                _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
              }
              final String _tmpChannel;
              _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
              final String _tmpMediaUrn;
              _tmpMediaUrn = _cursor.getString(_cursorIndexOfMediaUrn);
              final Long _tmpMediaDuration;
              if (_cursor.isNull(_cursorIndexOfMediaDuration)) {
                _tmpMediaDuration = null;
              } else {
                _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
              }
              final List<Element> _tmpAdditionalElements;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalElements);
              // The nested element list is decoded from the single text column; whatever
              // stringToList returns for a NULL column is what the Element receives.
              _tmpAdditionalElements = __converters.stringToList(_tmp_1);
              final List<TimelineMinute> _tmpMinutes;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfMinutes);
              _tmpMinutes = __converters.timeStringToList(_tmp_2);
              final Long _tmpExpirationDateTime;
              if (_cursor.isNull(_cursorIndexOfExpirationDateTime)) {
                _tmpExpirationDateTime = null;
              } else {
                _tmpExpirationDateTime = _cursor.getLong(_cursorIndexOfExpirationDateTime);
              }
              final Set<String> _tmpFlags;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfFlags);
              _tmpFlags = __converters.stringToSet(_tmp_3);
              final String _tmpOrigin;
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
              final boolean _tmpBannerPlacement;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfBannerPlacement);
              // Any non-zero stored value reads as true, so a 1 written by the adapter comes back
              // true and a 0 comes back false.
              _tmpBannerPlacement = _tmp_4 != 0;
              final int _tmpIndexInResponse;
              _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
              final String _tmpWebContent;
              _tmpWebContent = _cursor.getString(_cursorIndexOfWebContent);
              final String _tmpContentId;
              _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
              final Double _tmpMediaRatioValue;
              if (_cursor.isNull(_cursorIndexOfMediaRatioValue)) {
                _tmpMediaRatioValue = null;
              } else {
                _tmpMediaRatioValue = _cursor.getDouble(_cursorIndexOfMediaRatioValue);
              }
              final String _tmpRecoId;
              _tmpRecoId = _cursor.getString(_cursorIndexOfRecoId);
              final SwisstxtEvent _tmpSwisstxtEvent;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfSwisstxtEvent);
              _tmpSwisstxtEvent = __converters.stringToSwisstxtEvent(_tmp_5);
              final ArrayList<TagFilter> _tmpTags;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfTags);
              _tmpTags = __converters.stringToTagFilterList(_tmp_6);
              final String _tmpHighlightedText;
              _tmpHighlightedText = _cursor.getString(_cursorIndexOfHighlightedText);
              final Sport _tmpSport;
              // A Sport is rebuilt when at least one of its seven columns is not NULL; only an
              // all-NULL group, as written for an element without a Sport, yields null. For
              // example sportKey NULL but swisstxtSportId 12 still yields a Sport with a null key.
              if (! (_cursor.isNull(_cursorIndexOfSportKey) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSwisstxtSportId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryPath) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfPicto))) {
                final String _tmpSportKey;
                _tmpSportKey = _cursor.getString(_cursorIndexOfSportKey);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpSwisstxtSportId;
                _tmpSwisstxtSportId = _cursor.getInt(_cursorIndexOfSwisstxtSportId);
                final String _tmpCategoryId;
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                final String _tmpCategoryPath;
                _tmpCategoryPath = _cursor.getString(_cursorIndexOfCategoryPath);
                final String _tmpColor;
                _tmpColor = _cursor.getString(_cursorIndexOfColor);
                final String _tmpPicto;
                _tmpPicto = _cursor.getString(_cursorIndexOfPicto);
                _tmpSport = new Sport(_tmpSportKey,_tmpName,_tmpSwisstxtSportId,_tmpCategoryId,_tmpCategoryPath,_tmpColor,_tmpPicto);
              } else {
                _tmpSport = null;
              }
              // The constructor takes sport before swisstxtEvent, unlike the table's column order,
              // so arguments follow the Element constructor and not the order of the columns read
              // above.
              _item = new Element(_tmpType,_tmpId,_tmpCategory,_tmpCategoryUrl,_tmpBait,_tmpTitle,_tmpLead,_tmpUrl,_tmpImageUrl,_tmpImageAlt,_tmpImageCredit,_tmpPictoUrl,_tmpDateTime,_tmpChannel,_tmpMediaUrn,_tmpMediaDuration,_tmpAdditionalElements,_tmpMinutes,_tmpExpirationDateTime,_tmpFlags,_tmpOrigin,_tmpBannerPlacement,_tmpIndexInResponse,_tmpWebContent,_tmpContentId,_tmpMediaRatioValue,_tmpRecoId,_tmpSport,_tmpSwisstxtEvent,_tmpTags,_tmpHighlightedText);
              _result.add(_item);
            }
            // Marks the read transaction as successful; nothing was written, so this only ends the
            // transaction cleanly.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed in finally even if a converter throws while decoding a row; the
            // pooled query stays held for the next re-run.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the pooled query only when the callable itself is collected, since the LiveData
      // may run the same bound query again after each table change.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Blocking variant of the response-order read: runs once on the calling thread and returns a
  // plain list, so it must not be called where blocking is not allowed.
  @Override
  public List<Element> getElementsSync(final String origin) {
    final String _sql = "SELECT * FROM elements WHERE origin = ? ORDER BY indexInResponse ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    // Binding happens first; this check then rejects a blocking read issued from inside a
    // suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same column lookup and row mapping as the LiveData variant; any change to the Element
      // mapping has to be made here as well.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
        final int _cursorIndexOfCategoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUrl");
        final int _cursorIndexOfBait = CursorUtil.getColumnIndexOrThrow(_cursor, "bait");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfLead = CursorUtil.getColumnIndexOrThrow(_cursor, "lead");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfImageAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "imageAlt");
        final int _cursorIndexOfImageCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCredit");
        final int _cursorIndexOfPictoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pictoUrl");
        final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
        final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
        final int _cursorIndexOfMediaUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrn");
        final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
        final int _cursorIndexOfAdditionalElements = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalElements");
        final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
        final int _cursorIndexOfExpirationDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDateTime");
        final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
        final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
        final int _cursorIndexOfBannerPlacement = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerPlacement");
        final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
        final int _cursorIndexOfWebContent = CursorUtil.getColumnIndexOrThrow(_cursor, "webContent");
        final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
        final int _cursorIndexOfMediaRatioValue = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRatioValue");
        final int _cursorIndexOfRecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "recoId");
        final int _cursorIndexOfSwisstxtEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtEvent");
        final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
        final int _cursorIndexOfHighlightedText = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightedText");
        final int _cursorIndexOfSportKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sportKey");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfSwisstxtSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtSportId");
        final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
        final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryPath");
        final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
        final int _cursorIndexOfPicto = CursorUtil.getColumnIndexOrThrow(_cursor, "picto");
        final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Element _item;
          final Element.Type _tmpType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfType);
          _tmpType = __converters.stringToType(_tmp);
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          final String _tmpCategory;
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
          final String _tmpCategoryUrl;
          _tmpCategoryUrl = _cursor.getString(_cursorIndexOfCategoryUrl);
          final String _tmpBait;
          _tmpBait = _cursor.getString(_cursorIndexOfBait);
          final String _tmpTitle;
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          final String _tmpLead;
          _tmpLead = _cursor.getString(_cursorIndexOfLead);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpImageAlt;
          _tmpImageAlt = _cursor.getString(_cursorIndexOfImageAlt);
          final String _tmpImageCredit;
          _tmpImageCredit = _cursor.getString(_cursorIndexOfImageCredit);
          final String _tmpPictoUrl;
          _tmpPictoUrl = _cursor.getString(_cursorIndexOfPictoUrl);
          final Long _tmpDateTime;
          if (_cursor.isNull(_cursorIndexOfDateTime)) {
            _tmpDateTime = null;
          } else {
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
          }
          final String _tmpChannel;
          _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
          final String _tmpMediaUrn;
          _tmpMediaUrn = _cursor.getString(_cursorIndexOfMediaUrn);
          final Long _tmpMediaDuration;
          if (_cursor.isNull(_cursorIndexOfMediaDuration)) {
            _tmpMediaDuration = null;
          } else {
            _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
          }
          final List<Element> _tmpAdditionalElements;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalElements);
          _tmpAdditionalElements = __converters.stringToList(_tmp_1);
          final List<TimelineMinute> _tmpMinutes;
          final String _tmp_2;
          _tmp_2 = _cursor.getString(_cursorIndexOfMinutes);
          _tmpMinutes = __converters.timeStringToList(_tmp_2);
          final Long _tmpExpirationDateTime;
          if (_cursor.isNull(_cursorIndexOfExpirationDateTime)) {
            _tmpExpirationDateTime = null;
          } else {
            _tmpExpirationDateTime = _cursor.getLong(_cursorIndexOfExpirationDateTime);
          }
          final Set<String> _tmpFlags;
          final String _tmp_3;
          _tmp_3 = _cursor.getString(_cursorIndexOfFlags);
          _tmpFlags = __converters.stringToSet(_tmp_3);
          final String _tmpOrigin;
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
          final boolean _tmpBannerPlacement;
          final int _tmp_4;
          _tmp_4 = _cursor.getInt(_cursorIndexOfBannerPlacement);
          _tmpBannerPlacement = _tmp_4 != 0;
          final int _tmpIndexInResponse;
          _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
          final String _tmpWebContent;
          _tmpWebContent = _cursor.getString(_cursorIndexOfWebContent);
          final String _tmpContentId;
          _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
          final Double _tmpMediaRatioValue;
          if (_cursor.isNull(_cursorIndexOfMediaRatioValue)) {
            _tmpMediaRatioValue = null;
          } else {
            _tmpMediaRatioValue = _cursor.getDouble(_cursorIndexOfMediaRatioValue);
          }
          final String _tmpRecoId;
          _tmpRecoId = _cursor.getString(_cursorIndexOfRecoId);
          final SwisstxtEvent _tmpSwisstxtEvent;
          final String _tmp_5;
          _tmp_5 = _cursor.getString(_cursorIndexOfSwisstxtEvent);
          _tmpSwisstxtEvent = __converters.stringToSwisstxtEvent(_tmp_5);
          final ArrayList<TagFilter> _tmpTags;
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfTags);
          _tmpTags = __converters.stringToTagFilterList(_tmp_6);
          final String _tmpHighlightedText;
          _tmpHighlightedText = _cursor.getString(_cursorIndexOfHighlightedText);
          final Sport _tmpSport;
          // Same all-NULL test as the other readers decides whether this element had a Sport when
          // it was written.
          if (! (_cursor.isNull(_cursorIndexOfSportKey) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSwisstxtSportId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryPath) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfPicto))) {
            final String _tmpSportKey;
            _tmpSportKey = _cursor.getString(_cursorIndexOfSportKey);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpSwisstxtSportId;
            _tmpSwisstxtSportId = _cursor.getInt(_cursorIndexOfSwisstxtSportId);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpCategoryPath;
            _tmpCategoryPath = _cursor.getString(_cursorIndexOfCategoryPath);
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final String _tmpPicto;
            _tmpPicto = _cursor.getString(_cursorIndexOfPicto);
            _tmpSport = new Sport(_tmpSportKey,_tmpName,_tmpSwisstxtSportId,_tmpCategoryId,_tmpCategoryPath,_tmpColor,_tmpPicto);
          } else {
            _tmpSport = null;
          }
          _item = new Element(_tmpType,_tmpId,_tmpCategory,_tmpCategoryUrl,_tmpBait,_tmpTitle,_tmpLead,_tmpUrl,_tmpImageUrl,_tmpImageAlt,_tmpImageCredit,_tmpPictoUrl,_tmpDateTime,_tmpChannel,_tmpMediaUrn,_tmpMediaDuration,_tmpAdditionalElements,_tmpMinutes,_tmpExpirationDateTime,_tmpFlags,_tmpOrigin,_tmpBannerPlacement,_tmpIndexInResponse,_tmpWebContent,_tmpContentId,_tmpMediaRatioValue,_tmpRecoId,_tmpSport,_tmpSwisstxtEvent,_tmpTags,_tmpHighlightedText);
          _result.add(_item);
        }
        // Reached only after every row decoded; if a converter throws, the transaction is ended
        // without success and the exception reaches the caller.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor closes first, then the query returns to the pool, because this read runs only
        // once and the bound query is not needed again.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction last, after the cursor and query are released.
      __db.endTransaction();
    }
  }

  // Like the response-order read but sorted by dateTime ascending; SQLite puts NULL before any
  // value in ascending order, so undated elements come first.
  @Override
  public LiveData<List<Element>> getElementsASC(final String origin) {
    final String _sql = "SELECT * FROM elements WHERE origin = ? ORDER BY dateTime ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    // Re-runs whenever the elements table changes, exactly like the other LiveData readers, and
    // uses the same mapping to Element.
    return __db.getInvalidationTracker().createLiveData(new String[]{"elements"}, true, new Callable<List<Element>>() {
      @Override
      public List<Element> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfCategoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUrl");
            final int _cursorIndexOfBait = CursorUtil.getColumnIndexOrThrow(_cursor, "bait");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLead = CursorUtil.getColumnIndexOrThrow(_cursor, "lead");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfImageAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "imageAlt");
            final int _cursorIndexOfImageCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCredit");
            final int _cursorIndexOfPictoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pictoUrl");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfMediaUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrn");
            final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
            final int _cursorIndexOfAdditionalElements = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalElements");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfExpirationDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDateTime");
            final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
            final int _cursorIndexOfBannerPlacement = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerPlacement");
            final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
            final int _cursorIndexOfWebContent = CursorUtil.getColumnIndexOrThrow(_cursor, "webContent");
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            final int _cursorIndexOfMediaRatioValue = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRatioValue");
            final int _cursorIndexOfRecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "recoId");
            final int _cursorIndexOfSwisstxtEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtEvent");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfHighlightedText = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightedText");
            final int _cursorIndexOfSportKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sportKey");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSwisstxtSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtSportId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryPath");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfPicto = CursorUtil.getColumnIndexOrThrow(_cursor, "picto");
            final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Element _item;
              final Element.Type _tmpType;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfType);
              _tmpType = __converters.stringToType(_tmp);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpCategory;
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
              final String _tmpCategoryUrl;
              _tmpCategoryUrl = _cursor.getString(_cursorIndexOfCategoryUrl);
              final String _tmpBait;
              _tmpBait = _cursor.getString(_cursorIndexOfBait);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpLead;
              _tmpLead = _cursor.getString(_cursorIndexOfLead);
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpImageUrl;
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              final String _tmpImageAlt;
              _tmpImageAlt = _cursor.getString(_cursorIndexOfImageAlt);
              final String _tmpImageCredit;
              _tmpImageCredit = _cursor.getString(_cursorIndexOfImageCredit);
              final String _tmpPictoUrl;
              _tmpPictoUrl = _cursor.getString(_cursorIndexOfPictoUrl);
              final Long _tmpDateTime;
              if (_cursor.isNull(_cursorIndexOfDateTime)) {
                _tmpDateTime = null;
              } else {
                _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
              }
              final String _tmpChannel;
              _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
              final String _tmpMediaUrn;
              _tmpMediaUrn = _cursor.getString(_cursorIndexOfMediaUrn);
              final Long _tmpMediaDuration;
              if (_cursor.isNull(_cursorIndexOfMediaDuration)) {
                _tmpMediaDuration = null;
              } else {
                _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
              }
              final List<Element> _tmpAdditionalElements;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalElements);
              _tmpAdditionalElements = __converters.stringToList(_tmp_1);
              final List<TimelineMinute> _tmpMinutes;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfMinutes);
              _tmpMinutes = __converters.timeStringToList(_tmp_2);
              final Long _tmpExpirationDateTime;
              if (_cursor.isNull(_cursorIndexOfExpirationDateTime)) {
                _tmpExpirationDateTime = null;
              } else {
                _tmpExpirationDateTime = _cursor.getLong(_cursorIndexOfExpirationDateTime);
              }
              final Set<String> _tmpFlags;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfFlags);
              _tmpFlags = __converters.stringToSet(_tmp_3);
              final String _tmpOrigin;
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
              final boolean _tmpBannerPlacement;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfBannerPlacement);
              _tmpBannerPlacement = _tmp_4 != 0;
              final int _tmpIndexInResponse;
              _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
              final String _tmpWebContent;
              _tmpWebContent = _cursor.getString(_cursorIndexOfWebContent);
              final String _tmpContentId;
              _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
              final Double _tmpMediaRatioValue;
              if (_cursor.isNull(_cursorIndexOfMediaRatioValue)) {
                _tmpMediaRatioValue = null;
              } else {
                _tmpMediaRatioValue = _cursor.getDouble(_cursorIndexOfMediaRatioValue);
              }
              final String _tmpRecoId;
              _tmpRecoId = _cursor.getString(_cursorIndexOfRecoId);
              final SwisstxtEvent _tmpSwisstxtEvent;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfSwisstxtEvent);
              _tmpSwisstxtEvent = __converters.stringToSwisstxtEvent(_tmp_5);
              final ArrayList<TagFilter> _tmpTags;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfTags);
              _tmpTags = __converters.stringToTagFilterList(_tmp_6);
              final String _tmpHighlightedText;
              _tmpHighlightedText = _cursor.getString(_cursorIndexOfHighlightedText);
              final Sport _tmpSport;
              // Embedded Sport check as in the other readers; a Sport with any stored value
              // survives the round trip.
              if (! (_cursor.isNull(_cursorIndexOfSportKey) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSwisstxtSportId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryPath) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfPicto))) {
                final String _tmpSportKey;
                _tmpSportKey = _cursor.getString(_cursorIndexOfSportKey);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpSwisstxtSportId;
                _tmpSwisstxtSportId = _cursor.getInt(_cursorIndexOfSwisstxtSportId);
                final String _tmpCategoryId;
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                final String _tmpCategoryPath;
                _tmpCategoryPath = _cursor.getString(_cursorIndexOfCategoryPath);
                final String _tmpColor;
                _tmpColor = _cursor.getString(_cursorIndexOfColor);
                final String _tmpPicto;
                _tmpPicto = _cursor.getString(_cursorIndexOfPicto);
                _tmpSport = new Sport(_tmpSportKey,_tmpName,_tmpSwisstxtSportId,_tmpCategoryId,_tmpCategoryPath,_tmpColor,_tmpPicto);
              } else {
                _tmpSport = null;
              }
              _item = new Element(_tmpType,_tmpId,_tmpCategory,_tmpCategoryUrl,_tmpBait,_tmpTitle,_tmpLead,_tmpUrl,_tmpImageUrl,_tmpImageAlt,_tmpImageCredit,_tmpPictoUrl,_tmpDateTime,_tmpChannel,_tmpMediaUrn,_tmpMediaDuration,_tmpAdditionalElements,_tmpMinutes,_tmpExpirationDateTime,_tmpFlags,_tmpOrigin,_tmpBannerPlacement,_tmpIndexInResponse,_tmpWebContent,_tmpContentId,_tmpMediaRatioValue,_tmpRecoId,_tmpSport,_tmpSwisstxtEvent,_tmpTags,_tmpHighlightedText);
              _result.add(_item);
            }
            // Commits the read-only transaction before the result is handed to the LiveData.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Sorted by dateTime descending, newest first; in descending order SQLite puts NULL dates after
  // all dated rows.
  @Override
  public LiveData<List<Element>> getElementsDESC(final String origin) {
    final String _sql = "SELECT * FROM elements WHERE origin = ? ORDER BY dateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    // Watches the elements table so the descending list refreshes after inserts and deletes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"elements"}, true, new Callable<List<Element>>() {
      @Override
      public List<Element> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
            final int _cursorIndexOfCategoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUrl");
            final int _cursorIndexOfBait = CursorUtil.getColumnIndexOrThrow(_cursor, "bait");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfLead = CursorUtil.getColumnIndexOrThrow(_cursor, "lead");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
            final int _cursorIndexOfImageAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "imageAlt");
            final int _cursorIndexOfImageCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCredit");
            final int _cursorIndexOfPictoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pictoUrl");
            final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
            final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
            final int _cursorIndexOfMediaUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrn");
            final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
            final int _cursorIndexOfAdditionalElements = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalElements");
            final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
            final int _cursorIndexOfExpirationDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDateTime");
            final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
            final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
            final int _cursorIndexOfBannerPlacement = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerPlacement");
            final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
            final int _cursorIndexOfWebContent = CursorUtil.getColumnIndexOrThrow(_cursor, "webContent");
            final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
            final int _cursorIndexOfMediaRatioValue = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRatioValue");
            final int _cursorIndexOfRecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "recoId");
            final int _cursorIndexOfSwisstxtEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtEvent");
            final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
            final int _cursorIndexOfHighlightedText = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightedText");
            final int _cursorIndexOfSportKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sportKey");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSwisstxtSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtSportId");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryPath");
            final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
            final int _cursorIndexOfPicto = CursorUtil.getColumnIndexOrThrow(_cursor, "picto");
            final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final Element _item;
              final Element.Type _tmpType;
              final String _tmp;
              _tmp = _cursor.getString(_cursorIndexOfType);
              _tmpType = __converters.stringToType(_tmp);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              final String _tmpCategory;
              _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
              final String _tmpCategoryUrl;
              _tmpCategoryUrl = _cursor.getString(_cursorIndexOfCategoryUrl);
              final String _tmpBait;
              _tmpBait = _cursor.getString(_cursorIndexOfBait);
              final String _tmpTitle;
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
              final String _tmpLead;
              _tmpLead = _cursor.getString(_cursorIndexOfLead);
              final String _tmpUrl;
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
              final String _tmpImageUrl;
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              final String _tmpImageAlt;
              _tmpImageAlt = _cursor.getString(_cursorIndexOfImageAlt);
              final String _tmpImageCredit;
              _tmpImageCredit = _cursor.getString(_cursorIndexOfImageCredit);
              final String _tmpPictoUrl;
              _tmpPictoUrl = _cursor.getString(_cursorIndexOfPictoUrl);
              final Long _tmpDateTime;
              if (_cursor.isNull(_cursorIndexOfDateTime)) {
                _tmpDateTime = null;
              } else {
                _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
              }
              final String _tmpChannel;
              _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
              final String _tmpMediaUrn;
              _tmpMediaUrn = _cursor.getString(_cursorIndexOfMediaUrn);
              final Long _tmpMediaDuration;
              if (_cursor.isNull(_cursorIndexOfMediaDuration)) {
                _tmpMediaDuration = null;
              } else {
                _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
              }
              final List<Element> _tmpAdditionalElements;
              final String _tmp_1;
              _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalElements);
              _tmpAdditionalElements = __converters.stringToList(_tmp_1);
              final List<TimelineMinute> _tmpMinutes;
              final String _tmp_2;
              _tmp_2 = _cursor.getString(_cursorIndexOfMinutes);
              _tmpMinutes = __converters.timeStringToList(_tmp_2);
              final Long _tmpExpirationDateTime;
              if (_cursor.isNull(_cursorIndexOfExpirationDateTime)) {
                _tmpExpirationDateTime = null;
              } else {
                _tmpExpirationDateTime = _cursor.getLong(_cursorIndexOfExpirationDateTime);
              }
              final Set<String> _tmpFlags;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfFlags);
              _tmpFlags = __converters.stringToSet(_tmp_3);
              final String _tmpOrigin;
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
              final boolean _tmpBannerPlacement;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfBannerPlacement);
              _tmpBannerPlacement = _tmp_4 != 0;
              final int _tmpIndexInResponse;
              _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
              final String _tmpWebContent;
              _tmpWebContent = _cursor.getString(_cursorIndexOfWebContent);
              final String _tmpContentId;
              _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
              final Double _tmpMediaRatioValue;
              if (_cursor.isNull(_cursorIndexOfMediaRatioValue)) {
                _tmpMediaRatioValue = null;
              } else {
                _tmpMediaRatioValue = _cursor.getDouble(_cursorIndexOfMediaRatioValue);
              }
              final String _tmpRecoId;
              _tmpRecoId = _cursor.getString(_cursorIndexOfRecoId);
              final SwisstxtEvent _tmpSwisstxtEvent;
              final String _tmp_5;
              _tmp_5 = _cursor.getString(_cursorIndexOfSwisstxtEvent);
              _tmpSwisstxtEvent = __converters.stringToSwisstxtEvent(_tmp_5);
              final ArrayList<TagFilter> _tmpTags;
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfTags);
              _tmpTags = __converters.stringToTagFilterList(_tmp_6);
              final String _tmpHighlightedText;
              _tmpHighlightedText = _cursor.getString(_cursorIndexOfHighlightedText);
              final Sport _tmpSport;
              // The seven embedded columns are tested together; only when all are NULL is the
              // element left without a Sport.
              if (! (_cursor.isNull(_cursorIndexOfSportKey) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSwisstxtSportId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryPath) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfPicto))) {
                final String _tmpSportKey;
                _tmpSportKey = _cursor.getString(_cursorIndexOfSportKey);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final int _tmpSwisstxtSportId;
                _tmpSwisstxtSportId = _cursor.getInt(_cursorIndexOfSwisstxtSportId);
                final String _tmpCategoryId;
                _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
                final String _tmpCategoryPath;
                _tmpCategoryPath = _cursor.getString(_cursorIndexOfCategoryPath);
                final String _tmpColor;
                _tmpColor = _cursor.getString(_cursorIndexOfColor);
                final String _tmpPicto;
                _tmpPicto = _cursor.getString(_cursorIndexOfPicto);
                _tmpSport = new Sport(_tmpSportKey,_tmpName,_tmpSwisstxtSportId,_tmpCategoryId,_tmpCategoryPath,_tmpColor,_tmpPicto);
              } else {
                _tmpSport = null;
              }
              _item = new Element(_tmpType,_tmpId,_tmpCategory,_tmpCategoryUrl,_tmpBait,_tmpTitle,_tmpLead,_tmpUrl,_tmpImageUrl,_tmpImageAlt,_tmpImageCredit,_tmpPictoUrl,_tmpDateTime,_tmpChannel,_tmpMediaUrn,_tmpMediaDuration,_tmpAdditionalElements,_tmpMinutes,_tmpExpirationDateTime,_tmpFlags,_tmpOrigin,_tmpBannerPlacement,_tmpIndexInResponse,_tmpWebContent,_tmpContentId,_tmpMediaRatioValue,_tmpRecoId,_tmpSport,_tmpSwisstxtEvent,_tmpTags,_tmpHighlightedText);
              _result.add(_item);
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts one origin's elements that are current at the given time: the date is missing or not
  // after now, and the expiry is missing, zero or not yet passed. With now 1000, a row dated 900
  // expiring 1200 counts, a row dated 1100 does not, and a row expiring 950 does not.
  @Override
  public LiveData<Integer> getLiveElementCountAt(final String origin, final long now) {
    // An expiry of 0 is treated like NULL, meaning the element never expires; the bounds are
    // inclusive, so dateTime 1000 and expiry 1000 both count when now is 1000.
    final String _sql = "SELECT count(*) FROM elements WHERE origin = ? AND (dateTime IS NULL OR dateTime <= ?) AND (expirationDateTime IS NULL OR expirationDateTime = 0 OR expirationDateTime >= ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    _argIndex = 2;
    // The same now value fills both the dateTime bound and the expiry bound, so both tests use one
    // moment.
    _statement.bindLong(_argIndex, now);
    _argIndex = 3;
    _statement.bindLong(_argIndex, now);
    // The count refreshes on every write to the elements table, but not by itself as time passes;
    // a new now requires a new call.
    return __db.getInvalidationTracker().createLiveData(new String[]{"elements"}, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final Integer _result;
            // An aggregate without GROUP BY returns one row, so the first row holds the count; for
            // an origin with no rows the count is 0.
            if (_cursor.moveToFirst()) {
              if (_cursor.isNull(0)) {
                _result = null;
              } else {
                _result = _cursor.getInt(0);
              }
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

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns how many elements one origin holds, read once on the calling thread inside a
  // transaction; a null origin counts 0.
  @Override
  public int countElementsByOrigin(final String origin) {
    final String _sql = "SELECT COUNT(*) FROM elements WHERE origin = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _result;
        // COUNT yields one row even when nothing matches, so the row carries 0 in that case and
        // the fallback covers only a cursor without rows.
        if (_cursor.moveToFirst()) {
          _result = _cursor.getInt(0);
        } else {
          _result = 0;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Cursor and pooled query are both released here since the count is read only once.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Gives the next free response position for an origin: with stored indexes 0, 1 and 4 the query
  // returns 5, so a new element appended with it sorts after all others.
  @Override
  public int getNextIndexInElements(final String origin) {
    // With no rows for the origin, MAX is NULL and NULL + 1 stays NULL, so the value read then
    // depends on how the cursor's getInt handles NULL rather than on the arithmetic.
    final String _sql = "SELECT MAX(indexInResponse) + 1 FROM elements  WHERE origin = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    __db.assertNotSuspendingTransaction();
    // Unlike the other blocking reads this one opens no transaction; a single aggregate read needs
    // no snapshot across cursor windows.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The aggregate always produces one row, so the 0 fallback applies only if the cursor comes
      // back without any row.
      if (_cursor.moveToFirst()) {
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

  // LiveData of one origin's tags, most relevant first; tags with equal relevance come back in an
  // order SQLite does not fix.
  @Override
  public LiveData<List<Tag>> getTags(final String origin) {
    final String _sql = "SELECT * FROM tags WHERE origin = ? ORDER BY relevance DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    // Observes the tags table and, with false, asks for no transaction around the query; only a
    // change to tags triggers a re-run, not a change to elements.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tags"}, false, new Callable<List<Tag>>() {
      @Override
      public List<Tag> call() throws Exception {
        // Runs without a transaction, so each re-run is a plain single query over the six tag
        // columns.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTagId = CursorUtil.getColumnIndexOrThrow(_cursor, "tagId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfRelevance = CursorUtil.getColumnIndexOrThrow(_cursor, "relevance");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final List<Tag> _result = new ArrayList<Tag>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Tag _item;
            final String _tmpTagId;
            _tmpTagId = _cursor.getString(_cursorIndexOfTagId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final int _tmpRelevance;
            // Relevance is read with getInt, matching the primitive int bound by the tag adapter.
            _tmpRelevance = _cursor.getInt(_cursorIndexOfRelevance);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            // Tag is built from the six columns in constructor order, which matches the order of
            // the insert column list.
            _item = new Tag(_tmpTagId,_tmpName,_tmpImageUrl,_tmpCategory,_tmpRelevance,_tmpOrigin);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Keeps the pooled tag query alive for later re-runs and returns it only when the callable
      // is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspending lookup of elements by a list of ids; the SQL text is built per call because the
  // number of placeholders depends on the array length.
  @Override
  public Object getElementsByIds(final int[] ids, final Continuation<? super List<Element>> $completion) {
    // StringUtil supplies the builder and the placeholder helper so the IN list has exactly one
    // question mark per id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM elements WHERE id IN (");
    final int _inputSize = ids.length;
    // For ids {3, 7} this writes "?,?" giving "WHERE id IN (?,?)"; an empty array writes no
    // placeholders, and SQLite accepts the empty list and matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY indexInResponse ASC");
    final String _sql = _stringBuilder.toString();
    // One argument slot per id and no others; the pooled query must be acquired with this exact
    // count so each bindLong below has a slot.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Ids are bound in array order starting at placeholder 1; with {3, 7}, 3 goes to slot 1 and 7
    // to slot 2.
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // CoroutinesRoom runs the callable off the caller's thread and resumes the continuation with
    // the list; false means no transaction is opened around the read.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Element>>() {
      @Override
      public List<Element> call() throws Exception {
        // The query runs without a transaction; results are ordered by indexInResponse, not by the
        // order of the ids passed in, and a duplicated id does not duplicate the row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfCategoryUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryUrl");
          final int _cursorIndexOfBait = CursorUtil.getColumnIndexOrThrow(_cursor, "bait");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfLead = CursorUtil.getColumnIndexOrThrow(_cursor, "lead");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfImageAlt = CursorUtil.getColumnIndexOrThrow(_cursor, "imageAlt");
          final int _cursorIndexOfImageCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "imageCredit");
          final int _cursorIndexOfPictoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pictoUrl");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateTime");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfMediaUrn = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaUrn");
          final int _cursorIndexOfMediaDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaDuration");
          final int _cursorIndexOfAdditionalElements = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalElements");
          final int _cursorIndexOfMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "minutes");
          final int _cursorIndexOfExpirationDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationDateTime");
          final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfBannerPlacement = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerPlacement");
          final int _cursorIndexOfIndexInResponse = CursorUtil.getColumnIndexOrThrow(_cursor, "indexInResponse");
          final int _cursorIndexOfWebContent = CursorUtil.getColumnIndexOrThrow(_cursor, "webContent");
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfMediaRatioValue = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRatioValue");
          final int _cursorIndexOfRecoId = CursorUtil.getColumnIndexOrThrow(_cursor, "recoId");
          final int _cursorIndexOfSwisstxtEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtEvent");
          final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
          final int _cursorIndexOfHighlightedText = CursorUtil.getColumnIndexOrThrow(_cursor, "highlightedText");
          final int _cursorIndexOfSportKey = CursorUtil.getColumnIndexOrThrow(_cursor, "sportKey");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSwisstxtSportId = CursorUtil.getColumnIndexOrThrow(_cursor, "swisstxtSportId");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryPath");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfPicto = CursorUtil.getColumnIndexOrThrow(_cursor, "picto");
          // An empty match, including an empty ids array, produces an empty list.
          final List<Element> _result = new ArrayList<Element>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Element _item_1;
            final Element.Type _tmpType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfType);
            _tmpType = __converters.stringToType(_tmp);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpCategoryUrl;
            _tmpCategoryUrl = _cursor.getString(_cursorIndexOfCategoryUrl);
            final String _tmpBait;
            _tmpBait = _cursor.getString(_cursorIndexOfBait);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpLead;
            _tmpLead = _cursor.getString(_cursorIndexOfLead);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpImageAlt;
            _tmpImageAlt = _cursor.getString(_cursorIndexOfImageAlt);
            final String _tmpImageCredit;
            _tmpImageCredit = _cursor.getString(_cursorIndexOfImageCredit);
            final String _tmpPictoUrl;
            _tmpPictoUrl = _cursor.getString(_cursorIndexOfPictoUrl);
            final Long _tmpDateTime;
            if (_cursor.isNull(_cursorIndexOfDateTime)) {
              _tmpDateTime = null;
            } else {
              _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            }
            final String _tmpChannel;
            _tmpChannel = _cursor.getString(_cursorIndexOfChannel);
            final String _tmpMediaUrn;
            _tmpMediaUrn = _cursor.getString(_cursorIndexOfMediaUrn);
            final Long _tmpMediaDuration;
            if (_cursor.isNull(_cursorIndexOfMediaDuration)) {
              _tmpMediaDuration = null;
            } else {
              _tmpMediaDuration = _cursor.getLong(_cursorIndexOfMediaDuration);
            }
            final List<Element> _tmpAdditionalElements;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAdditionalElements);
            _tmpAdditionalElements = __converters.stringToList(_tmp_1);
            final List<TimelineMinute> _tmpMinutes;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfMinutes);
            _tmpMinutes = __converters.timeStringToList(_tmp_2);
            final Long _tmpExpirationDateTime;
            if (_cursor.isNull(_cursorIndexOfExpirationDateTime)) {
              _tmpExpirationDateTime = null;
            } else {
              _tmpExpirationDateTime = _cursor.getLong(_cursorIndexOfExpirationDateTime);
            }
            final Set<String> _tmpFlags;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfFlags);
            _tmpFlags = __converters.stringToSet(_tmp_3);
            final String _tmpOrigin;
            _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            final boolean _tmpBannerPlacement;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfBannerPlacement);
            _tmpBannerPlacement = _tmp_4 != 0;
            final int _tmpIndexInResponse;
            _tmpIndexInResponse = _cursor.getInt(_cursorIndexOfIndexInResponse);
            final String _tmpWebContent;
            _tmpWebContent = _cursor.getString(_cursorIndexOfWebContent);
            final String _tmpContentId;
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
            final Double _tmpMediaRatioValue;
            if (_cursor.isNull(_cursorIndexOfMediaRatioValue)) {
              _tmpMediaRatioValue = null;
            } else {
              _tmpMediaRatioValue = _cursor.getDouble(_cursorIndexOfMediaRatioValue);
            }
            final String _tmpRecoId;
            _tmpRecoId = _cursor.getString(_cursorIndexOfRecoId);
            final SwisstxtEvent _tmpSwisstxtEvent;
            final String _tmp_5;
            _tmp_5 = _cursor.getString(_cursorIndexOfSwisstxtEvent);
            _tmpSwisstxtEvent = __converters.stringToSwisstxtEvent(_tmp_5);
            final ArrayList<TagFilter> _tmpTags;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfTags);
            _tmpTags = __converters.stringToTagFilterList(_tmp_6);
            final String _tmpHighlightedText;
            _tmpHighlightedText = _cursor.getString(_cursorIndexOfHighlightedText);
            final Sport _tmpSport;
            // The same embedded-Sport rule applies here: any non-NULL column among the seven
            // yields a Sport object.
            if (! (_cursor.isNull(_cursorIndexOfSportKey) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSwisstxtSportId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryPath) && _cursor.isNull(_cursorIndexOfColor) && _cursor.isNull(_cursorIndexOfPicto))) {
              final String _tmpSportKey;
              _tmpSportKey = _cursor.getString(_cursorIndexOfSportKey);
              final String _tmpName;
              _tmpName = _cursor.getString(_cursorIndexOfName);
              final int _tmpSwisstxtSportId;
              _tmpSwisstxtSportId = _cursor.getInt(_cursorIndexOfSwisstxtSportId);
              final String _tmpCategoryId;
              _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
              final String _tmpCategoryPath;
              _tmpCategoryPath = _cursor.getString(_cursorIndexOfCategoryPath);
              final String _tmpColor;
              _tmpColor = _cursor.getString(_cursorIndexOfColor);
              final String _tmpPicto;
              _tmpPicto = _cursor.getString(_cursorIndexOfPicto);
              _tmpSport = new Sport(_tmpSportKey,_tmpName,_tmpSwisstxtSportId,_tmpCategoryId,_tmpCategoryPath,_tmpColor,_tmpPicto);
            } else {
              _tmpSport = null;
            }
            // Same Element construction as the other readers, with sport placed before the event
            // argument.
            _item_1 = new Element(_tmpType,_tmpId,_tmpCategory,_tmpCategoryUrl,_tmpBait,_tmpTitle,_tmpLead,_tmpUrl,_tmpImageUrl,_tmpImageAlt,_tmpImageCredit,_tmpPictoUrl,_tmpDateTime,_tmpChannel,_tmpMediaUrn,_tmpMediaDuration,_tmpAdditionalElements,_tmpMinutes,_tmpExpirationDateTime,_tmpFlags,_tmpOrigin,_tmpBannerPlacement,_tmpIndexInResponse,_tmpWebContent,_tmpContentId,_tmpMediaRatioValue,_tmpRecoId,_tmpSport,_tmpSwisstxtEvent,_tmpTags,_tmpHighlightedText);
            _result.add(_item_1);
          }
          // The list is returned from inside the try, so the finally block still closes the cursor
          // and releases the query first.
          return _result;
        } finally {
          _cursor.close();
          // Released right after one run because this suspending query, unlike the LiveData
          // readers, is never re-executed.
          _statement.release();
        }
      }
    }, $completion);
  }
}
