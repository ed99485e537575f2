/*
 * Checks the More tab: each link in its list opens its own destination and back returns to More.
 * Pushes sent with receivePush show as an unread count, both as a badge on the bottom bar's More
 * item and as text in the More list, and the count goes away once Notifications has been opened
 * and left.
 */
package ch.rts.rtsinfo.more

import android.view.View
import ch.rts.AppRule
import ch.rts.receivePush
import ch.rts.rtsinfo.R
import ch.rts.settle
import ch.rts.tap
import ch.rts.viewWithText
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The More tab lists the links of the server's PLUS screen, each opening its screen, with the unread badge. */
@RunWith(RobolectricTestRunner::class)
class MoreTest {
    @get:Rule val app = AppRule()

    @Test fun eachLinkOfThePlusScreenOpensItsScreen() {
        val activity = app.start()
        activity.findViewById<View>(R.id.more_fragment).performClick()
        assertTrue(settle { activity.viewWithText("Météo") != null })
        assertEquals("Plus", activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title)
        listOf(
            "Météo" to R.id.weatherFragment, "Rechercher" to R.id.searchFragment,
            "Notifications" to R.id.notifications_fragment, "Téléchargements" to R.id.downloads_fragment,
            "Connexion" to R.id.web_view_fragment, "Mon profil" to R.id.profile_fragment,
            "Gérer les notifications" to R.id.push_fragment,
            "Réglages" to R.id.setting_fragment,
        ).forEach { (title, screen) ->
            activity.tap(title)
            // Passing the title as the assertion message names the link that failed.
            assertTrue(title, settle { app.destination == screen })
            // Each loop ends back on More, so the next title can be tapped in the list.
            activity.onBackPressedDispatcher.onBackPressed()
            assertTrue(title, settle { app.destination == R.id.more_fragment })
        }
    }

    @Test fun unreadPushesShowAsBadgesUntilTheNotificationsAreSeen() {
        val activity = app.start()
        receivePush("title" to "Info", "alert" to "Le Conseil fédéral présente son plan", "contentType" to "news", "id" to "101")
        receivePush("title" to "Info", "alert" to "Sommet climatique: accord", "contentType" to "news", "id" to "121")
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        // Two pushes give a visible badge numbered 2 on the More item.
        assertTrue(settle { bottomNav.getBadge(R.id.more_fragment)?.let { it.isVisible && it.number == 2 } == true })
        activity.findViewById<View>(R.id.more_fragment).performClick()
        // The same count shows as text in the More list.
        assertTrue(settle { activity.viewWithText("2") != null })
        activity.tap("Notifications")
        assertTrue(settle { app.destination == R.id.notifications_fragment })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { app.destination == R.id.more_fragment && activity.viewWithText("Notifications") != null })
        // Once seen, the count text is gone and the badge is either absent or hidden; the != true
        // check accepts both.
        assertTrue(settle { activity.viewWithText("2") == null && bottomNav.getBadge(R.id.more_fragment)?.isVisible != true })
    }
}
