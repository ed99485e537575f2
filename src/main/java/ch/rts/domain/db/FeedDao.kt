/*
 * Replaces, observes and deletes the feed row stored for an origin, with inserts overwriting any
 * row that has the same key.
 */
package ch.rts.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ch.rts.domain.model.Feed

@Dao
interface FeedDao {

    @Query("DELETE FROM feed WHERE origin = :origin")
    fun deleteByOrigin(origin: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFeed(feed: Feed)

    /**
     * Room's LiveData emits null while no row matches the origin.
     */
    @Query("SELECT * from feed WHERE origin = :origin")
    fun getFeed(origin: String): LiveData<Feed>

}
