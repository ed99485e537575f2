/*
 * Room queries over the medias table: newest-first listings (observable and blocking), total
 * downloaded bytes, read flag updates, deletion by urn, and replacing inserts.
 */
package ch.rts.offline.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import ch.rts.offline.domain.model.OfflineMedia

@Dao
interface OfflineMediaDao {

  @Query("SELECT * FROM medias ORDER BY downloadedDate DESC")
  fun getAllLiveData(): LiveData<List<OfflineMedia>>

  @Query("SELECT * FROM medias ORDER BY downloadedDate DESC")
  fun getAll(): List<OfflineMedia>

  /**
   * SUM skips null downloadedBytes, and IFNULL turns an empty table's null sum into 0.
   */
  @Query("SELECT IFNULL(SUM(downloadedBytes),0) FROM medias")
  fun countSize(): LiveData<Long>

  @Query("UPDATE medias SET read = :isRead where urn IS :urn")
  fun setMediaRead(urn: String, isRead: Boolean = false)

  /**
   * urn has no unique constraint here, so the count can exceed 1; callers can test it for more
   * than 0.
   */
  @Query("SELECT count(*) FROM medias WHERE urn = :urn")
  fun countByUrn(urn: String): Int

  @Query("DELETE FROM medias WHERE urn = :urn")
  fun deleteByUrn(urn: String)

  @Query("DELETE FROM medias WHERE urn IN (:urnList)")
  fun deleteByUrn(urnList: List<String>)

  /**
   * REPLACE acts on primary key conflicts; a media with id 0 gets a new generated id, so it adds a
   * row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(media: OfflineMedia)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun insertAll(mediaList: List<OfflineMedia>)
}
