/*
 * Stores and reads AppScreen rows in the Room table appScreen. A shared Converters instance turns
 * the type, groups and nav fields into strings on write and back into objects on read, so both
 * directions must agree on the same text form. Writes go through one insertion adapter inside
 * suspend calls that run in a transaction, while reads come either as a LiveData that re-queries
 * whenever appScreen changes or as a blocking single lookup.
 */
package ch.rts.domain.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import ch.rts.domain.model.Element;
import ch.rts.domain.model.ElementGroup;
import ch.rts.domain.model.config.AppScreen;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AppScreenDao_Impl implements AppScreenDao {
	private final Converters __converters = new Converters();
	private final RoomDatabase __db;
	private final EntityInsertionAdapter<AppScreen> __insertionAdapterOfAppScreen;

	public AppScreenDao_Impl(RoomDatabase roomDatabase) {
		this.__db = roomDatabase;
		// The adapter binds by position, so the bind indices 1 to 6 must stay in the same order as
		// the column list in createQuery.
		this.__insertionAdapterOfAppScreen = new EntityInsertionAdapter<AppScreen>(roomDatabase) {
			@Override
			public void bind(SupportSQLiteStatement stmt, AppScreen value) {
				if (value.getScreenKey() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getScreenKey());
				}
				// A converter that returns null stores SQL NULL rather than a string, and the same
				// applies to the groups and nav conversions below.
				String strScreenTypeToString = AppScreenDao_Impl.this.__converters.screenTypeToString(value.getType());
				if (strScreenTypeToString == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, strScreenTypeToString);
				}
				if (value.getTitle() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getTitle());
				}
				if (value.getFeedUrl() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getFeedUrl());
				}
				String strElementGroupsToString = AppScreenDao_Impl.this.__converters.elementGroupsToString(value.getGroups());
				if (strElementGroupsToString == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, strElementGroupsToString);
				}
				String strElementsToString = AppScreenDao_Impl.this.__converters.elementsToString(value.getNav());
				if (strElementsToString == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, strElementsToString);
				}
			}

			@Override // androidx.room.SharedSQLiteStatement
			public String createQuery() {
				// OR REPLACE means a row that clashes on a unique or primary key is overwritten
				// instead of making the insert fail.
				return "INSERT OR REPLACE INTO `appScreen` (`screenKey`,`type`,`title`,`feedUrl`,`groups`,`nav`) VALUES (?,?,?,?,?,?)";
			}
		};
	}

	@Override // ch.rts.domain.db.AppScreenDao
	public Object insertAppScreenList(final List<AppScreen> list, Continuation<? super Unit> continuation) {
		// CoroutinesRoom.execute runs the callable off the caller's thread and resumes the
		// continuation with Unit, which is why the method returns Object.
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
			@Override
			public Unit call() throws Exception {
				AppScreenDao_Impl.this.__db.beginTransaction();
				try {
					// Every row is written in the same transaction, so if one insert throws,
					// setTransactionSuccessful is skipped and endTransaction rolls back the whole
					// list.
					AppScreenDao_Impl.this.__insertionAdapterOfAppScreen.insert(list);
					AppScreenDao_Impl.this.__db.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					// endTransaction runs on both success and failure, so the transaction opened
					// above is always closed.
					AppScreenDao_Impl.this.__db.endTransaction();
				}
			}
		}, continuation);
	}

	@Override // ch.rts.domain.db.AppScreenDao
	public Object insertAppScreen(final AppScreen appScreen, Continuation<? super Unit> continuation) {
		return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
			@Override
			public Unit call() throws Exception {
				AppScreenDao_Impl.this.__db.beginTransaction();
				try {
					// Same transaction pattern as the list insert, but for one row; a second
					// insert with an existing key replaces that row.
					AppScreenDao_Impl.this.__insertionAdapterOfAppScreen.insert(appScreen);
					AppScreenDao_Impl.this.__db.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					AppScreenDao_Impl.this.__db.endTransaction();
				}
			}
		}, continuation);
	}

	@Override // ch.rts.domain.db.AppScreenDao
	public LiveData<AppScreen> getAppScreen(String key) {
		// The query is acquired and bound once here and reused each time the LiveData re-runs, so
		// it is not released after a single read.
		final RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM appScreen WHERE screenKey = ?", 1);
		// A null key binds NULL, and screenKey = NULL matches no row in SQL, so the result is
		// null.
		if (key == null) {
			roomSQLiteQueryAcquire.bindNull(1);
		} else {
			roomSQLiteQueryAcquire.bindString(1, key);
		}
		// The LiveData observes only the appScreen table; any write to it, including the inserts
		// above, makes the callable run again and emit fresh data.
		return this.__db.getInvalidationTracker().createLiveData(new String[]{"appScreen"}, false, new Callable<AppScreen>() {
			@Override
			public AppScreen call() throws Exception {
				AppScreen appScreen;
				Cursor cursorQuery = DBUtil.query(AppScreenDao_Impl.this.__db, roomSQLiteQueryAcquire, false, null);
				try {
					// Column indices are looked up by name, so a table without one of these six
					// columns throws instead of reading the wrong field.
					int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "screenKey");
					int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
					int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
					int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "feedUrl");
					int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "groups");
					int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nav");
					// Only the first row is read; an empty result emits null rather than throwing.
					if (cursorQuery.moveToFirst()) {
						appScreen = new AppScreen(cursorQuery.getString(columnIndexOrThrow), AppScreenDao_Impl.this.__converters.stringToScreenType(cursorQuery.getString(columnIndexOrThrow2)), cursorQuery.getString(columnIndexOrThrow3), cursorQuery.getString(columnIndexOrThrow4), AppScreenDao_Impl.this.__converters.stringToGroupList(cursorQuery.getString(columnIndexOrThrow5)), AppScreenDao_Impl.this.__converters.stringToList(cursorQuery.getString(columnIndexOrThrow6)));
					} else {
						appScreen = null;
					}
					return appScreen;
				} finally {
					cursorQuery.close();
				}
			}

			// The query stays bound for the LiveData's lifetime and is released once the callable is collected.
			@Override
			protected void finalize() {
				roomSQLiteQueryAcquire.release();
			}
		});
	}

	@Override // ch.rts.domain.db.AppScreenDao
	public AppScreen getAppScreenSync(String key) {
		AppScreen appScreen;
		RoomSQLiteQuery roomSQLiteQueryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM appScreen WHERE screenKey = ?", 1);
		if (key == null) {
			roomSQLiteQueryAcquire.bindNull(1);
		} else {
			roomSQLiteQueryAcquire.bindString(1, key);
		}
		// Checks, before the blocking query, that the caller is not inside a transaction held by a
		// suspending call.
		this.__db.assertNotSuspendingTransaction();
		// The query runs on the calling thread and blocks until the cursor is ready.
		Cursor cursorQuery = DBUtil.query(this.__db, roomSQLiteQueryAcquire, false, null);
		try {
			int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursorQuery, "screenKey");
			int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "type");
			int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "title");
			int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "feedUrl");
			int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "groups");
			int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursorQuery, "nav");
			// Builds the AppScreen the same way as the LiveData path, with the converters turning
			// the stored type, groups and nav strings back into objects.
			if (cursorQuery.moveToFirst()) {
				appScreen = new AppScreen(cursorQuery.getString(columnIndexOrThrow), this.__converters.stringToScreenType(cursorQuery.getString(columnIndexOrThrow2)), cursorQuery.getString(columnIndexOrThrow3), cursorQuery.getString(columnIndexOrThrow4), this.__converters.stringToGroupList(cursorQuery.getString(columnIndexOrThrow5)), this.__converters.stringToList(cursorQuery.getString(columnIndexOrThrow6)));
			} else {
				appScreen = null;
			}
			return appScreen;
		} finally {
			cursorQuery.close();
			// Released only after the cursor is closed, returning the query to Room's pool; it
			// must not be used after this.
			roomSQLiteQueryAcquire.release();
		}
	}
}
