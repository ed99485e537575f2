package ch.rts.domain.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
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

    @get:Query("SELECT * from menu_config")
    val menuConfig: LiveData<List<MenuConfig>>

    // TODO make suspendable
    @Query("DELETE FROM menu_config")
    fun clearMenuConfig()

    @Insert(onConflict = REPLACE)
    fun insertAppConfig(config: AppConfig)

    // TODO clear on background thread and make suspendable
    @Query("DELETE FROM app_config")
    fun clearAppConfig()

    /**
     * Only the row with id 1 is read, so a config stored under another id is never seen.
     */
    @get:Query("SELECT * from app_config where id = 1")
    val liveAppConfig: LiveData<AppConfig?>

    @get:Query("SELECT * from app_config where id = 1")
    val appConfig: AppConfig?

    @get:Query("SELECT article_template from app_config where id = 1")
    val articleTemplate: String?
}
