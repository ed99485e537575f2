/*
 * Holds the Room queries on the elements and tags tables, nearly all filtered by origin. The
 * LiveData queries emit again whenever their table changes, while the Sync and suspend ones return
 * a single result. Inserts replace any stored row that has the same key.
 */
package ch.rts.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ch.rts.domain.model.Element
import ch.rts.domain.model.Tag

@Dao
interface ElementsDao {

    @Query("DELETE FROM elements WHERE origin = :origin AND id = :id")
    fun deleteByIdAndOrigin(id: Int, origin: String)

    @Query("DELETE FROM elements WHERE origin = :origin")
    fun deleteByOrigin(origin: String)

    @Query("DELETE FROM tags WHERE origin = :origin")
    fun deleteTagsByOrigin(origin: String)

    /**
     * In SQLite, rows with a NULL dateTime come first in this ascending order and last in the
     * descending one below.
     */
    @Query("SELECT * FROM elements WHERE origin = :origin ORDER BY dateTime ASC")
    fun getElementsASC(origin: String): LiveData<List<Element>>

    @Query("SELECT * FROM elements WHERE origin = :origin ORDER BY dateTime DESC")
    fun getElementsDESC(origin: String): LiveData<List<Element>>

    /**
     * indexInResponse keeps the order in which elements arrived in the response.
     */
    @Query("SELECT * FROM elements WHERE origin = :origin ORDER BY indexInResponse ASC")
    fun getElements(origin: String): LiveData<List<Element>>

    @Query("SELECT * from elements WHERE origin = :origin ORDER BY indexInResponse ASC")
    fun getElementsSync(origin: String): List<Element>

    /**
     * The ids are not filtered by origin, so one id stored under several origins returns one row
     * for each of them.
     */
    @Query("SELECT * FROM elements WHERE id IN (:playlistElements) ORDER BY indexInResponse ASC")
    suspend fun getElementsByIds(vararg playlistElements: Int): List<Element>

    @Query("SELECT * from tags WHERE origin = :origin ORDER BY relevance DESC")
    fun getTags(origin: String): LiveData<List<Tag>>

    /**
     * REPLACE deletes the conflicting row and then inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertElements(elements: List<Element>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTags(tags: List<Tag>)

    /**
     * A null limit compares as NULL and deletes nothing; rows whose dateTime is NULL are never
     * deleted.
     */
    @Query("DELETE FROM elements WHERE dateTime < :limit")
    fun deleteOld(limit: Long?)

    /**
     * Gives the index after the largest indexInResponse stored for the origin (0 when none).
     */
    @Query("SELECT MAX(indexInResponse) + 1 FROM elements  WHERE origin = :origin")
    fun getNextIndexInElements(origin: String): Int

    @Query("SELECT COUNT(*) FROM elements WHERE origin = :origin")
    fun countElementsByOrigin(origin: String): Int

    /**
     * Returns the number of elements at the moment of the referenceTimestamp
     */
    @Query("SELECT count(*) FROM elements WHERE origin = :origin AND (dateTime IS NULL OR dateTime <= :referenceTimestamp) AND (expirationDateTime IS NULL OR expirationDateTime = 0 OR expirationDateTime >= :referenceTimestamp)")
    fun getLiveElementCountAt(origin: String, referenceTimestamp: Long): LiveData<Int>
}
