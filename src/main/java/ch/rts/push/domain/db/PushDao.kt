/*
 * Room data access for the notifications table. It offers LiveData counts and a newest-first list
 * for observers, synchronous lookups and deletes keyed by article id, id or urn,
 * replace-on-conflict inserts, read-state updates, and a trim query that caps the table near
 * PushDatabase.DB_MAX_ROWS.
 */
package ch.rts.push.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ch.rts.push.domain.model.NotificationData

@Dao
interface PushDao {

    @Query("SELECT COUNT(*) FROM notifications")
    fun countAll(): LiveData<Int>

    /**
     * Unread means isRead is 0 and receivedDate is later than lastVisit; older unread rows are not
     * counted.
     */
    @Query("SELECT COUNT(*) FROM notifications WHERE isRead = 0 AND receivedDate > :lastVisit")
    fun countNotRead(lastVisit: Long): LiveData<Int>

    @Query("SELECT COUNT(id) FROM notifications")
    fun countRows(): Int

    /**
     * Keeps rows whose _insert_time is in ids, plus the DB_MAX_ROWS newest other rows by
     * _insert_time; LIMIT -1 OFFSET skips those and deletes the rest. Example: 130 rows with 2
     * listed in ids deletes the 28 oldest of the other 128.
     */
    @Query("DELETE FROM notifications where _insert_time in (SELECT _insert_time FROM (SELECT _insert_time FROM notifications WHERE _insert_time not IN (:ids) ORDER BY _insert_time DESC LIMIT -1 OFFSET ${PushDatabase.DB_MAX_ROWS}))")
    fun deleteAll(ids: List<Int>)

    @Query("DELETE FROM notifications WHERE articleId is :articleId")
    fun deleteByArticleId(articleId: String)

    @Query("DELETE FROM notifications WHERE id is :id")
    fun deleteById(id: String)

    @Query("DELETE FROM notifications WHERE idUrn is :urn")
    fun deleteByUrn(urn: String)

    @Query("SELECT * FROM notifications")
    fun getAll(): List<NotificationData>

    @Query("SELECT * FROM notifications WHERE articleId is :articleId LIMIT 1")
    fun getByArticleId(articleId: String): NotificationData

    @Query("SELECT * FROM notifications WHERE idUrn is :urn LIMIT 1")
    fun getByUrn(urn: String): NotificationData

    /**
     * Returns the urn of the oldest notification by receivedDate, skipping null and empty urns.
     */
    @Query("SELECT idUrn FROM notifications WHERE idUrn IS NOT NULL AND idUrn IS NOT '' ORDER BY receivedDate ASC LIMIT 1")
    fun getFirst(): String

    @Query("SELECT * FROM notifications ORDER BY receivedDate DESC LIMIT 1")
    fun getLast(): NotificationData

    @Query("SELECT * FROM notifications ORDER BY receivedDate DESC")
    fun getLdAll(): LiveData<List<NotificationData>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(notification: NotificationData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<NotificationData>)

    /**
     * No WHERE clause, so it sets isRead on every row, to false by default.
     */
    @Query("UPDATE notifications SET isRead= :isRead ")
    fun resetAllNotificationsReadState(isRead: Boolean = false)

    @Query("UPDATE notifications SET isRead= :isRead where articleId == :articleId")
    fun setReadByArticleId(articleId: String, isRead: Boolean = false)

    /**
     * Omitting isRead marks the row unread.
     */
    @Query("UPDATE notifications SET isRead= :isRead where id == :notificationId")
    fun setReadById(notificationId: String, isRead: Boolean = false)
}
