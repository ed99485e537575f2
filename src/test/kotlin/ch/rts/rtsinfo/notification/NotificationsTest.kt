/*
 * Checks the list of stored pushes under More > Notifications. Pushes are added with receivePush,
 * the list is reached through the More tab, and each row is tapped or swiped: a news push opens
 * the article pager, a push with a url opens that screen, a push with a tabIndex opens that tab,
 * and a left swipe removes the row. Read and unread rows differ in text size, and the first test
 * uses this to see that the tap marked one push as read.
 */
package ch.rts.rtsinfo.notification

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ch.rts.AppRule
import ch.rts.receivePush
import ch.rts.rtsinfo.R
import ch.rts.settle
import ch.rts.tap
import ch.rts.viewWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** The received pushes listed under More > Notifications; a tap opens the content, a swipe deletes. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule val app = AppRule()

    @Test fun storedPushesAreListedATapOpensOneASwipeDeletesTheOther() {
        val activity = app.start()
        receivePush("title" to "Info", "alert" to "Le Conseil fédéral présente son plan", "contentType" to "news", "id" to "101")
        receivePush("title" to "Info", "alert" to "Sommet climatique: accord", "contentType" to "news", "id" to "121")
        activity.findViewById<View>(R.id.more_fragment).performClick()
        settle { activity.viewWithText("Notifications") != null }
        activity.tap("Notifications")
        assertTrue(settle { activity.viewWithText("Sommet climatique: accord") != null && activity.viewWithText("Le Conseil fédéral présente son plan") != null })

        activity.tap("Le Conseil fédéral présente son plan")
        assertTrue(settle { app.destination == R.id.article_pager_fragment })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { app.destination == R.id.notifications_fragment && activity.viewWithText("Sommet climatique: accord") != null })
        // read: body text; unread: the smaller, bolder subtitle
        assertTrue(settle { activity.viewWithText("Le Conseil fédéral présente son plan")!!.textSize > activity.viewWithText("Sommet climatique: accord")!!.textSize })

        swipeLeft(activity.viewWithText("Sommet climatique: accord")!!)
        assertTrue(settle { activity.viewWithText("Sommet climatique: accord") == null })
        assertTrue(activity.viewWithText("Le Conseil fédéral présente son plan") != null)
    }

    @Test fun aNotificationWithALinkOrATabOpensIt() {
        val activity = app.start()
        // One push carries a url and the other a tab index; neither has a content type or an id.
        receivePush("alert" to "La météo du week-end", "url" to "rtsinfo://weather")
        receivePush("alert" to "À écouter", "tabIndex" to "2")
        activity.findViewById<View>(R.id.more_fragment).performClick()
        settle { activity.viewWithText("Notifications") != null }
        activity.tap("Notifications")
        assertTrue(settle { activity.viewWithText("La météo du week-end") != null })
        activity.tap("La météo du week-end")
        assertTrue(settle { app.destination == R.id.weatherFragment })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { activity.viewWithText("À écouter") != null })
        activity.tap("À écouter")
        // Tab index 2 leads to the audio tab.
        assertTrue(settle { app.destination == R.id.audio_fragment })
    }

    /** Drags the list row holding [view] to the left, across the list, as a finger would. */
    private fun swipeLeft(view: View) {
        // Climbs from the text view until its parent is the list, which makes it the row; a view
        // outside any list ends in a failed cast.
        var row = view
        while (row.parent !is RecyclerView) row = row.parent as View
        val list = row.parent as RecyclerView
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        // Every event shares one down time and is stamped start + t, so the swipe's speed comes
        // from the given offsets, not from the real clock.
        fun event(action: Int, x: Float, t: Long) = MotionEvent.obtain(start, start + t, action, x, y, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        event(MotionEvent.ACTION_DOWN, list.width - 10f, 0)
        (1..10).forEach { event(MotionEvent.ACTION_MOVE, list.width - 10f - it * list.width / 10f, it * 16L) }
        // The finger lifts at -10, left of the list's edge, 176 ms after the down.
        event(MotionEvent.ACTION_UP, -10f, 176)
        // Two seconds of the main looper's clock let the swipe's removal run before the caller
        // checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }
}
