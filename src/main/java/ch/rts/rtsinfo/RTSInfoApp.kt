/*
 * Sets up process-wide state when the application starts. The order is: theme, the cleared
 * start-item preference, the synchronisation preferences, shared utilities, time-zone data, screen
 * width, identity, and finally Koin dependency injection. After Koin starts, onCreate fetches
 * analytics, the offline media repository, the player's offline data provider and the navigation
 * repository from it. For that reason those steps must stay below startKoin. The companion object
 * holds constants, the synchronisation preferences and static values that are filled in during
 * onCreate.
 */
package ch.rts.rtsinfo

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.edit
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.model.config.AppConfig
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.offline.DownloadUtils
import ch.rts.offline.OfflineDataProvider
import ch.rts.offline.koin.offlineModule
import ch.rts.offline.repository.OfflineMediaRepository
import ch.rts.rtsinfo.extentions.downloadWifiOnly
import ch.rts.rtsinfo.koin.appModule
import ch.rts.shared.utils.SharedUtils
import ch.rts.shared.utils.ThemeHelper
import ch.srg.identity.IdentityManager
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies
import ch.srg.srgmediaplayer.fragment.utils.SRGMediaPlayerDataProvider
import com.jakewharton.threetenabp.AndroidThreeTen
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class RTSInfoApp : MultiDexApplication() {
    /**
     * Assigned from Koin in onCreate and stopped in onTerminate, so it must not be used before
     * onCreate runs.
     */
    private lateinit var analyticsProxy: AnalyticsProxy

    override fun onCreate() {
        super.onCreate()
        // Use of DefaultSharedPreferences

        // Apply the saved theme mode
        ThemeHelper.applyTheme(PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.shared_theme_key), ThemeHelper.DEFAULT_MODE)!!)

        // We first remove previous item args
        getSharedPreferences("START_ITEM_ARG", Context.MODE_PRIVATE)
            .edit {
                // Drops only the START_ITEM_ARG entry, so a new process does not start with a
                // leftover start item.
                remove("START_ITEM_ARG")
            }

        // Must be set before setEntryPointLastUpdateTimestampNow or getLastUpdateTime runs,
        // because both read this lateinit field and would otherwise throw.
        synchronisationSharedPreferences = getSharedPreferences(PREFS_SYNC, Context.MODE_PRIVATE)

        // Init SharedUtils
        SharedUtils.init(NATIVE_KEY, Uri.parse(getString(R.string.configuration_hummingbird_url)))

        AndroidThreeTen.init(this)

        // Read once at startup, so later rotation or resizing does not update it.
        deviceWidthPixels = resources.displayMetrics.widthPixels

        IdentityManager.init(this)

        // Every get() call below depends on Koin having been started here with both modules, and
        // each would fail if moved above this block.
        startKoin {
            androidLogger(Level.DEBUG)
            androidContext(this@RTSInfoApp)
            modules(listOf(appModule, offlineModule))
        }

        analyticsProxy = get()
        analyticsProxy.start()

        initOfflineMediaRepository()

        // Casts the Koin-bound OfflineDataProvider to the player's provider type, which throws if
        // the bound object does not also implement it.
        SRGLetterboxDependencies.getInstance().setOfflineDataProvider(get<OfflineDataProvider>() as SRGMediaPlayerDataProvider)

        enableUpdateAppNavigation()

        DownloadUtils.removeOldChannel(applicationContext)
    }

    override fun onTerminate() {
        analyticsProxy.stop()
        super.onTerminate()
    }

    private fun enableUpdateAppNavigation() {
        val lightHummingbirdRepository = get<HummingbirdRepository>()
        lightHummingbirdRepository.setSyncAppNavigation(true)
    }

    /**
     * All options are set before start(), so the repository starts with roaming allowed, SD-only
     * off, and Wi-Fi-only taken from downloadWifiOnly().
     */
    private fun initOfflineMediaRepository() {
        get<OfflineMediaRepository>()
            .apply {
                setDownloadRoamingSupported(true)
                setDownloadWifiOnly(this@RTSInfoApp.downloadWifiOnly())
                setDownloadSDOnly(false)
                setPendingIntent(downloadsPendingIntent, R.drawable.ic_notification)
            }.start()
    }

    // Opens the main activity when downloads are finished
    private val downloadsPendingIntent: PendingIntent
        get() {
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and hands it this
            // intent instead of stacking a new instance.
            val downloadFinishIntent = Intent(applicationContext, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("downloads_finish", true)
            }
            // With a fixed request code and no update flag, an existing matching PendingIntent is
            // returned as is, keeping its first extras. Immutable, as Android 12 and later require
            // a mutability flag.
            return PendingIntent.getActivity(
                applicationContext,
                DOWNLOADS_FINISH_INTENT_REQUEST_CODE,
                downloadFinishIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
        }

    companion object {
        const val APP_NAME = "info"

        const val KEY_START_TIME = "key_start_time"

        const val PREFS_LAST_DISPLAY_UPDATE = "pref_last_update"

        const val NATIVE_KEY = "NATIVE_KEY_PLACEHOLDER"

        const val PREFS_SYNC = "pref_sync_entrypoints"

        const val PREFS_CONFIG_REG_KEY = "pref_config_reg_key"
        const val PREFS_CONFIG_LOGIN = "pref_config_login"
        const val KEY_PLAYER_MUTED = "pref_sync_player_muted"

        const val UPDATE_MIN_DAYS = 15

        const val DOWNLOADS_FINISH_INTENT_REQUEST_CODE = 666

        /**
         * Backs the two timestamp helpers below and is assigned in onCreate.
         */
        private lateinit var synchronisationSharedPreferences: SharedPreferences

        var deviceWidthPixels: Int = 0
        var appConfig: AppConfig = AppConfig.DEFAULT

        /**
         * Stores the current wall-clock time in milliseconds under the key, which
         * getLastUpdateTime(key) then returns.
         */
        fun setEntryPointLastUpdateTimestampNow(key: String) {
            synchronisationSharedPreferences.edit {
                putLong(key, System.currentTimeMillis())
            }
        }

        /**
         * Returns 0 for a key that has never been recorded.
         */
        fun getLastUpdateTime(key: String): Long {
            return synchronisationSharedPreferences.getLong(key, 0)
        }
    }
}
