/*
 * Defines the Room database over the feed, tag and element tables at schema version 55, gives
 * access to four DAOs, and builds the store through create. An existing file at versions 50 to 54
 * is brought to 55 by a chain of one-step migrations. Each step only adds columns, except the
 * last, which rebuilds the elements table with a composite key. A file at versions 1 to 49, or at
 * a higher version than 55, is dropped and recreated empty instead.
 */
package ch.rts.domain.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ch.rts.domain.model.Element
import ch.rts.domain.model.Feed
import ch.rts.domain.model.Tag

/**
 * Raising version needs a Migration ending at the new number added to create, because the
 * destructive fallback covers only downgrades and versions 1 to 49.
 */
@androidx.room.Database(
    entities = [
        Feed::class,
        Tag::class,
        Element::class
    ],
    version = 55,
    exportSchema = true
)
/**
 * Converters is registered for the whole database, so every entity and DAO can use its
 * conversions.
 */
@TypeConverters(Converters::class)
abstract class Database : RoomDatabase() {

    /**
     * Room generates the implementations of these abstract DAO accessors.
     */
    abstract fun feeds(): FeedDao
    abstract fun elements(): ElementsDao
    abstract fun appScreen(): AppScreenDao
    abstract fun config(): ConfigDao

    companion object {

        /**
         * The added columns are nullable, so existing feed rows get NULL in them; key is
         * backquoted so SQLite reads it as a column name.
         */
        private val MIGRATION_50_51 = object : Migration(50, 51) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE feed ADD COLUMN `key` TEXT")
                database.execSQL("ALTER TABLE feed ADD COLUMN color TEXT")
            }
        }

        private val MIGRATION_51_52 = object : Migration(51, 52) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE feed ADD COLUMN `groups` TEXT")
            }
        }

        private val MIGRATION_52_53 = object : Migration(52, 53) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE elements ADD COLUMN `tags` TEXT")
            }
        }

        private val MIGRATION_53_54 = object : Migration(53, 54) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE elements ADD COLUMN highlightedText TEXT")
            }
        }

        private val MIGRATION_54_55 = object : Migration(54, 55) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite cannot change a table's primary key in place, so elements is rebuilt with
                // the key (id, origin), which lets one id exist once per origin.
                database.execSQL("""CREATE TABLE "new_elements" (
    "type"	TEXT NOT NULL,
    "id"	TEXT NOT NULL,
    "category"	TEXT,
    "categoryUrl"	TEXT,
    "bait"	TEXT,
    "title"	TEXT,
    "lead"	TEXT,
    "url"	TEXT,
    "imageUrl"	TEXT,
    "imageAlt"	TEXT,
    "imageCredit"	TEXT,
    "pictoUrl"	TEXT,
    "dateTime"	INTEGER,
    "channel"	TEXT,
    "mediaUrn"	TEXT,
    "mediaDuration"	INTEGER,
    "additionalElements"	TEXT,
    "minutes"	TEXT,
    "expirationDateTime"	INTEGER,
    "flags"	TEXT,
    "origin"	TEXT NOT NULL,
    "bannerPlacement"	INTEGER NOT NULL,
    "indexInResponse"	INTEGER NOT NULL,
    "webContent"	TEXT,
    "contentId"	TEXT,
    "mediaRatioValue" DOUBLE,
    "recoId"	TEXT,
    "swisstxtEvent"	TEXT,
    "sportKey"	TEXT,
    "name"	TEXT,
    "swisstxtSportId"	INTEGER,
    "categoryId"	TEXT,
    "categoryPath"	TEXT,
    "color"	TEXT,
    "picto"	TEXT,
    "tags" TEXT,
    "highlightedText" TEXT,
    PRIMARY KEY("id","origin")
);""")
                // mediaRatioValue is not in this copy, so carried-over rows hold NULL there; two
                // old rows with the same id and origin would make this insert fail.
                database.execSQL("""INSERT INTO new_elements (type,id,category,categoryUrl,bait,title,lead,url,imageUrl,imageAlt,imageCredit,pictoUrl,
    dateTime,channel,mediaUrn,mediaDuration,additionalElements,minutes,expirationDateTime,
    flags,origin,bannerPlacement,indexInResponse,webContent,contentId,recoId,swisstxtEvent,
    sportKey,name,swisstxtSportId,categoryId,categoryPath,color,picto,tags,highlightedText)
SELECT type,id,category,categoryUrl,bait,title,lead,url,imageUrl,imageAlt,imageCredit,pictoUrl,
    dateTime,channel,mediaUrn,mediaDuration,additionalElements,minutes,expirationDateTime,
    flags,origin,bannerPlacement,indexInResponse,webContent,contentId,recoId,swisstxtEvent,
    sportKey,name,swisstxtSportId,categoryId,categoryPath,color,picto,tags,highlightedText FROM elements""")
                // The old table must be dropped before the rename, since the name elements has to
                // be free.
                database.execSQL("DROP TABLE elements")
                database.execSQL("ALTER TABLE new_elements RENAME TO elements")
                // Dropping the old table also dropped its indexes, so the origin index is created
                // again on the renamed table.
                database.execSQL("CREATE INDEX index_elements_origin ON elements(origin);")
            }
        }

        /**
         * A file at version 52 runs 52→53, 53→54 and 54→55 in that order; one at version 30 is
         * wiped and recreated, since 1..49 is spread into the vararg list.
         */
        fun create(context: Context) = Room.databaseBuilder(context, Database::class.java, "rts_database")
            .addMigrations(MIGRATION_50_51, MIGRATION_51_52, MIGRATION_52_53, MIGRATION_53_54, MIGRATION_54_55)
            .fallbackToDestructiveMigrationOnDowngrade()
            .fallbackToDestructiveMigrationFrom(*(1..49).toList().toIntArray())
            .build()
        }
}
