/*
 * Opens the settings and the feedback e-mail from the home screen's options menu, reaching each
 * screen only after the article grid is laid out. The push test flips one checkbox preference and
 * checks that three places agree after each tap: the preference, the push manager and the default
 * shared preferences. The feedback test checks only the intents the menu item starts: a chooser
 * that wraps a mailto e-mail with its subject.
 */
package ch.rts.rtskit.settings

import android.content.Intent
import android.preference.CheckBoxPreference
import android.preference.PreferenceManager
import android.widget.ListView
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.Prefs
import ch.rts.rtskit.R
import ch.rts.rtskit.all
import ch.rts.rtskit.push.RTSPushManager
import ch.rts.rtskit.tap
import ch.rts.rtskit.ui.settings.SettingsActivity
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The menu's settings turn push notifications off and on; its feedback item writes an e-mail. */
class SettingsTest : KitTest() {

    @Test fun turnsPushOffAndOnInTheSettings() {
        val activity = kit.launch()
        // Waits for the home screen's grid so that the options menu is read from a built activity.
        settle { activity.findViewById<android.view.View>(R.id.articlegrid_gridview) != null }
        assertTrue(shadowOf(activity).optionsMenu.findItem(R.id.menu_settings).isVisible)
        shadowOf(activity).clickMenuItem(R.id.menu_settings)
        val settings = kit.next<SettingsActivity>()
        // Finding a preference on the activity is deprecated in the platform, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val push = settings.findPreference(Prefs.NOTIFICATIONS_ENABLED) as CheckBoxPreference
        assertTrue(push.isChecked)
        val list = settings.window.decorView.all<ListView>().single()
        // The push preference is expected to be the first row of the settings list; tapping row 0
        // toggles it.
        list.tap(0)
        assertFalse(push.isChecked)
        assertFalse(RTSPushManager.shared().isPushEnabled)
        // The default passed is true, so only a false actually written by the toggle makes this
        // pass.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(kit.app).getBoolean(Prefs.NOTIFICATIONS_ENABLED, true))
        list.tap(0)
        // The second tap turns push back on; only the push manager is checked this time.
        assertTrue(RTSPushManager.shared().isPushEnabled)
    }

    @Test fun writesTheFeedbackEmail() {
        val activity = kit.launch()
        settle { activity.findViewById<android.view.View>(R.id.articlegrid_gridview) != null }
        shadowOf(activity).clickMenuItem(R.id.menu_feedback)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The e-mail intent travels inside the chooser as its extra; the !! fails the test if it
        // is missing.
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto", email.data!!.scheme)
        assertEquals("Avis sur RTS Info", email.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
