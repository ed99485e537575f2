/*
 * Drives the app under Robolectric from the More tab into the notification topic screens. It
 * checks each tap against outside state: the tags and named user of the push server's channel
 * (read through serverChannel), the push manager's user-notification flag and the identity
 * service's token. Every test begins with openTopics. That helper waits until the topic list is
 * shown, no thread named like an OkHttp call is left and the proxy's subscriptions are known. The
 * taps then find a settled state, and each result is polled with settle rather than read once.
 */
package ch.rts.rtsinfo.notification

import android.app.NotificationManager
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.Toolbar
import ch.rts.AppRule
import ch.rts.receivePush
import ch.rts.scrollTo
import ch.rts.serverChannel
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.RTSInfoApp
import ch.rts.rtsinfo.push.PushDefaultNotificationFactory
import ch.rts.push.service.PushNotificationProxy
import ch.rts.settle
import ch.rts.tap
import ch.rts.viewWithText
import ch.srg.identity.IdentityManager
import com.urbanairship.UAirship
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.koin.core.context.GlobalContext
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The topic screens of the push server, where switching a topic subscribes or unsubscribes it. */
@RunWith(RobolectricTestRunner::class)
class PushTopicsTest {
    @get:Rule val app = AppRule()

    /**
     * The channel's "tags" array as a set of strings; with Jackson's path an absent field iterates
     * as nothing, so it yields an empty set rather than failing.
     */
    private fun serverTags() = serverChannel().path("tags").map { it.asText() }.toSet()

    /**
     * Returns the activity only after the topic screen, its network calls and the proxy's
     * subscription state have all settled, so a test's first tap acts at once.
     */
    private fun openTopics(): MainActivity {
        val activity = app.start()
        activity.findViewById<View>(R.id.more_fragment).performClick()
        // The "Météo" entry marks the More menu as loaded; the result is not asserted, so a menu
        // that never loads shows up as a failed tap on the next line.
        settle { activity.viewWithText("Météo") != null }
        activity.tap("Gérer les notifications")
        assertTrue(settle { activity.viewWithText("Suisse") != null })
        // the channel's tags come first: a topic switched before they do only queues its request. The screen
        // fetches them twice (made, then resumed): a later answer would switch back a topic switched before it
        assertTrue(settle { Thread.getAllStackTraces().keys.none { it.name.startsWith("OkHttp http") } })
        // Non-null subscriptions mean the proxy has read which topics the channel holds, so the
        // switches start from the server's state.
        assertTrue(settle { GlobalContext.get().koin.get<PushNotificationProxy>().subscriptions.value != null })
        return activity
    }

    /**
     * Two topics switched on, then one off: the server must keep "monde" and drop only "suisse",
     * so an unsubscribe removes its own tag and nothing else.
     */
    @Test fun subscribingTwoTopicsAndUnsubscribingOneIsKeptByTheServer() {
        val activity = openTopics()
        assertEquals("Notifications", activity.findViewById<Toolbar>(R.id.toolbar).title)

        activity.tap("Suisse")
        activity.tap("Monde")
        // containsAll, not equality, because the channel can carry tags other than these topics.
        assertTrue(settle { serverTags().containsAll(listOf("suisse", "monde")) })
        activity.tap("Suisse")
        // Both conditions sit in one poll, so the check waits until the removal has landed without
        // losing the tag that must stay.
        assertTrue(settle { "suisse" !in serverTags() && "monde" in serverTags() })
    }

    /**
     * A group row opens its own topic screen titled after it; back pops only that screen, and the
     * toolbar title returns to the parent's.
     */
    @Test fun aGroupOpensItsScreenAndBackReturnsToItsParent() {
        val activity = openTopics()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        activity.tap("Sport")
        assertTrue(settle { toolbar.title == "Sport" && activity.viewWithText("Hockey") != null })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { toolbar.title == "Notifications" })
    }

    /**
     * The master switch turns the push manager's user notifications off and on. A push received
     * while it is off leaves no notification, and the choice survives a freshly built proxy.
     */
    @Test fun switchingAllNotificationsOffLeavesPushesUnshown() {
        val activity = openTopics()
        val all = activity.scrollTo("Recevoir les notifications") as CompoundButton
        // The switch shows on only once the current push setting has loaded; clicking before that
        // would toggle from an unknown state.
        assertTrue(settle { all.isChecked })
        all.performClick()
        assertTrue(settle { !UAirship.shared().pushManager.userNotificationsEnabled })
        receivePush("alert" to "Message 1", "contentType" to "news", "id" to "101")
        // the next start of the app keeps the choice
        GlobalContext.get().koin.run { PushNotificationProxy(get(), PushDefaultNotificationFactory(get(), get()), get(), get(), RTSInfoApp.APP_NAME) }
        // A new proxy built from the same Koin graph, as at an app start, must leave the stored
        // off choice as it is.
        assertFalse(UAirship.shared().pushManager.userNotificationsEnabled)
        all.performClick()
        assertTrue(settle { UAirship.shared().pushManager.userNotificationsEnabled && all.isChecked })
        receivePush("alert" to "Message 2", "contentType" to "news", "id" to "121")
        val shown = shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications
        // Only "Message 2" appears: the push sent while notifications were off (id 101) produced
        // nothing, even after they were turned back on.
        assertEquals(listOf("Message 2"), shown.map { shadowOf(it).contentText.toString() })
    }

    /**
     * A topic that needs an account does not subscribe on its first tap. That tap signs the user
     * in, and the switch stays off until a second tap.
     */
    @Test fun aTopicThatNeedsAnAccountAsksToLogInFirst() {
        val activity = openTopics()
        val alerts = activity.scrollTo("Alertes météo pour mes lieux") as CompoundButton
        alerts.performClick()
        // signed in by the identity service; the server names the user of this channel
        assertTrue(settle { IdentityManager.getInstance().authToken != null && serverChannel().path("namedUser").asBoolean() })
        // After the sign-in the switch is still off and the tag absent: the first tap only logged
        // in.
        assertFalse(alerts.isChecked)
        assertFalse("meteo-alertes" in serverTags())
        alerts.performClick()
        // The second tap, now signed in, adds the tag to the channel.
        assertTrue(settle { "meteo-alertes" in serverTags() })
    }
}
