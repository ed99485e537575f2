/*
 * Room database for the single medias table of OfflineMedia rows, using the converters for
 * MediaType and the other custom column types.
 */
package ch.rts.offline.domain.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import ch.rts.domain.db.Converters
import ch.rts.offline.domain.model.OfflineMedia

@Database(entities = [OfflineMedia::class], exportSchema = false, version = 6)
@TypeConverters(MediaTypeConverter::class, Converters::class)
abstract class OfflineDatabase : RoomDatabase() {
  abstract fun offlineMedias(): OfflineMediaDao

  companion object {
    fun create(context: Context): OfflineDatabase {
      // With destructive fallback, opening a file whose schema version has no migration wipes all
      // stored offline media rows.
      return Room.databaseBuilder(context, OfflineDatabase::class.java, "rts_offline_database.db")
        .fallbackToDestructiveMigration()
        .build()
    }
  }
}
