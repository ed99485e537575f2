package ch.rts.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import ch.rts.domain.model.config.AppConfig
import ch.rts.domain.model.config.MenuConfig

@Dao
interface ConfigDao {

    /**
     * Rows with matching keys are replaced; rows missing from the list stay until clearMenuConfig.
     */
    @Insert(onConflict = REPLACE)
    fun insertMenu(config: List<MenuConfig>)

    @get:Query("SELECT * FROM menuConfig")
    val menuConfig: LiveData<List<MenuConfig>>

    // TODO make suspendable
    @Query("DELETE FROM menuConfig")
    fun clearMenuConfig()

    @Insert(onConflict = REPLACE)
    fun insertAppConfig(config: AppConfig)

    // TODO clear on background thread and make suspendable
    @Query("DELETE FROM appConfig")
    fun clearAppConfig()

    /**
     * The table holds one config at most (clearAppConfig runs before every insert).
     */
    @get:Query("SELECT * FROM appConfig LIMIT 1")
    val liveAppConfig: LiveData<AppConfig>

    @get:Query("SELECT * FROM appConfig LIMIT 1")
    val appConfig: AppConfig?

    @get:Query("SELECT articleTemplate FROM appConfig LIMIT 1")
    val articleTemplate: String?
}
