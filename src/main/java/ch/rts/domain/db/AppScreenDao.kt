/*
 * Room access to AppScreen rows: inserts replace conflicting rows, and a screen is read by
 * screenKey either as observable LiveData or by a direct nullable query.
 */
package ch.rts.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import ch.rts.domain.model.config.AppScreen

@Dao
interface AppScreenDao {

    @Insert(onConflict = REPLACE)
    suspend fun insertAppScreen(screen: AppScreen)

    @Insert(onConflict = REPLACE)
    suspend fun insertAppScreenList(list: List<AppScreen>)

    @Query("SELECT * FROM appScreen WHERE screenKey = :screenKey")
    fun getAppScreen(screenKey: String): LiveData<AppScreen>

    /**
     * Runs synchronously and yields null when no row has that key.
     */
    @Query("SELECT * FROM appScreen WHERE screenKey = :screenKey")
    fun getAppScreenSync(screenKey: String): AppScreen?
}
