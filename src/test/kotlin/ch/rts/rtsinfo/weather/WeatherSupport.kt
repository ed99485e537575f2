package ch.rts.rtsinfo.weather

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowView
import java.time.Duration

/** The texts of a view and of all views inside it. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The shown rows of a list, top to bottom. */
val RecyclerView.rows get() = (0 until childCount).map { getChildAt(it) }.sortedBy { it.top }

/** The view of the destination on screen, once its fragment is there. */
val AppRule.screen: View?
    get() {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment ?: return null
        val current = host.navController.currentDestination as? FragmentNavigator.Destination
        return if (fragment.javaClass.name == current?.className) fragment.view else null
    }

/** Whether [id] is the destination on screen, its fragment there. */
fun AppRule.at(id: Int) = destination == id && screen != null

/** A view of the destination on screen. */
fun <T : View> AppRule.find(id: Int): T = screen!!.findViewById(id)

/** Taps a view of the destination on screen, once it is there (a menu item's as well). */
fun AppRule.tap(id: Int) {
    assertTrue(waitFor { screen?.findViewById<View>(id) != null })
    find<View>(id).performClick()
}

/** Frames go on for [ms] as on a device: the clock, the main looper and background work. */
fun frames(ms: Long) = repeat((ms / 16).toInt()) {
    Thread.sleep(16)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
}

/** Frames go on until [done], up to 10 s. */
fun waitFor(done: () -> Boolean): Boolean {
    repeat(600) {
        if (done()) return true
        frames(16)
    }
    return done()
}

/**
 * From the app's start: past the new-version page (shown on the first start only), the More tab,
 * its "Météo" link. Frames are drawn as on a device (the test classes run with native graphics),
 * so view animations end and list decorations draw.
 */
fun AppRule.openWeather(firstStart: Boolean = true) {
    ShadowView.setUseRealViewAnimations(true)
    ShadowView.setUseRealDrawTraversals(true)
    val activity = launch()
    if (firstStart) {
        assertTrue(waitFor { at(R.id.web_view_fragment) })
        activity.onBackPressedDispatcher.onBackPressed()
    }
    assertTrue(waitFor { at(R.id.feed_fragment) })
    activity.findViewById<View>(R.id.more_fragment).performClick()
    var link: View? = null
    assertTrue(waitFor {
        link = screen?.findViewById<RecyclerView>(R.id.recyclerView)?.rows?.firstOrNull { "Météo" in texts(it) }
        link != null
    })
    link!!.performClick()
    assertTrue(waitFor { at(R.id.weatherFragment) })
}

/**
 * A finger on [view]: down at ([x0], [y0]), held [holdMs], moved to ([x1], [y1]) in steps, lifted;
 * then [afterMs] of frames.
 */
fun touch(view: View, x0: Float, y0: Float, x1: Float, y1: Float, holdMs: Long = 0, afterMs: Long = 1000) {
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
    send(MotionEvent.ACTION_DOWN, x0, y0)
    frames(holdMs)
    for (i in 1..10) {
        frames(16)
        send(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10)
    }
    send(MotionEvent.ACTION_UP, x1, y1)
    frames(afterMs)
}
