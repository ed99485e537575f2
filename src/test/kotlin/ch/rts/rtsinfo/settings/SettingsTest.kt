/*
 * Goes through the settings screen of the More menu. Each change must reach the stored preferences
 * and the part of the app it drives: the night mode, the live banner's visibility and the offline
 * repository's metered-download flag. A later launch of a new activity shows the choices kept.
 * Switching the theme recreates the activity, so every later step reads app.activity rather than
 * the first activity.
 */
package ch.rts.rtsinfo.settings

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import ch.rts.AppRule
import ch.rts.offline.repository.OfflineMediaRepository
import ch.rts.rtsinfo.R
import ch.rts.settle
import ch.rts.tap
import ch.rts.viewWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

/** The settings screen of the More menu; each change is applied and kept. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule val app = AppRule()

    @Test fun themeLiveBannerAndWifiOnlyDownloadsAreAppliedAndKept() {
        val activity = app.start()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        activity.findViewById<View>(R.id.more_fragment).performClick()
        settle { activity.viewWithText("Météo") != null }
        activity.tap("Réglages")
        assertTrue(settle { activity.viewWithText("Thème") != null })

        activity.tap("Thème")
        assertTrue(settle { activity.viewWithText("Sombre") != null })
        activity.tap("Sombre")
        // the new theme recreates the activity, back on the settings
        assertTrue(settle { app.activity !== activity && app.activity.viewWithText("Bandeau des directs") != null })
        // The dark choice sets AppCompat's default night mode to yes and is stored as "dark".
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("dark", prefs.getString("theme", null))

        app.activity.tap("Bandeau des directs")
        // Turning the live banner off stores false under "live"; the default of true makes a
        // missing key fail the check.
        assertTrue(settle { !prefs.getBoolean("live", true) })

        app.activity.tap("Téléchargements en Wi-Fi seulement")
        // Not asserted; the next line checks the stored value.
        settle { !prefs.getBoolean("downloads_wifi_only", true) }
        assertFalse(prefs.getBoolean("downloads_wifi_only", true))
        val repository = GlobalContext.get().koin.get<OfflineMediaRepository>()
        // Reads the repository's private downloadMeteredSupported field by reflection: turning
        // Wi-Fi-only downloads off must switch metered downloads on in the repository itself.
        assertTrue(OfflineMediaRepository::class.java.getDeclaredField("downloadMeteredSupported").apply { isAccessible = true }.getBoolean(repository))

        // the next start: the lives are loaded but their banner stays hidden
        app.controller.pause().stop().destroy()
        val next = app.launch()
        val banner = next.findViewById<RecyclerView>(R.id.live_recycler_view)
        // The banner's adapter has items, so its GONE visibility comes from the stored "live"
        // choice and not from an empty list.
        assertTrue(settle { (banner.adapter?.itemCount ?: 0) > 0 })
        assertEquals(View.GONE, banner.visibility)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
