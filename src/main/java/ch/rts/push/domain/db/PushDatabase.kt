/*
 * Room database holding NotificationData rows, with Converters for column types, built under the
 * file name rts_push_database.db. Only the migration from version 2 to 3 is registered.
 */
package ch.rts.push.domain.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import ch.rts.domain.db.Converters
import ch.rts.push.domain.model.NotificationData

@Database(entities = [NotificationData::class], version = 3)
@TypeConverters(Converters::class)
abstract class PushDatabase : RoomDatabase() {

    abstract fun pushDao(): PushDao

    companion object {

        /**
         * Row cap: deleteAll keeps this many newest rows.
         */
        const val DB_MAX_ROWS = 100

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Adds podcast as a non-null integer defaulting to 0, so existing rows get 0.
                database.execSQL("ALTER TABLE notifications ADD COLUMN podcast INTEGER DEFAULT 0 NOT NULL")
            }
        }
        /**
         * Each call builds a new database instance.
         */
        fun create(context: Context): PushDatabase {
            val db = Room.databaseBuilder(
                context,
                PushDatabase::class.java,
                "rts_push_database.db"
            )
                .addMigrations(MIGRATION_2_3)
                .build()
            return db
        }
    }
}
