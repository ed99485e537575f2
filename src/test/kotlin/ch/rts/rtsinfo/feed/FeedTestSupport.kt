package ch.rts.rtsinfo.feed

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import ch.rts.AppRule
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.settle
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowView
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/**
 * Frames drawn as on a device, so that what runs when a frame is drawn runs (a pager's scroll, the
 * end of a view animation): Robolectric's real drawing, with the class in native graphics mode.
 */
class RealDrawing : ExternalResource() {
    override fun before() = ShadowView.setUseRealDrawTraversals(true)
    override fun after() = ShadowView.setUseRealDrawTraversals(false)
}

/** Launches the app and closes the one-time new-version page: the main feed with its tabs and first list. */
fun AppRule.startOnFeed(): MainActivity {
    val activity = start()
    assertTrue(settle { (activity.feedList()?.adapter?.itemCount ?: 0) > 0 })
    return activity
}

/** The view of the screen shown (the navigation's current fragment). */
val AppRule.screen: View
    get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!.requireView()

val MainActivity.tabs: TabLayout get() = findViewById(R.id.tabs)

fun MainActivity.tabTitles() = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }

/** The list of the main-feed page on screen. */
fun MainActivity.feedList(): RecyclerView? {
    val pager = findViewById<ViewPager>(R.id.pager) ?: return null
    return (0 until pager.childCount).map { pager.getChildAt(it) }
        .firstOrNull { it.left == pager.scrollX }?.findViewById(R.id.recyclerView)
}

fun MainActivity.tapTab(title: String) {
    tabs.getTabAt(tabTitles().indexOf(title))!!.view.performClick()
    advance(1_000)
}

/** The rows' layouts, as the feed adapter picks them ("news", "media", "load"...). */
fun RecyclerView.rowTypes(): List<String> = (0 until adapter!!.itemCount)
    .map { resources.getResourceEntryName(adapter!!.getItemViewType(it)).removePrefix("item_feed_") }

fun RecyclerView.firstVisible(): Int = getChildAdapterPosition(getChildAt(0))

/** The row at [position], scrolled on screen. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    settle { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** Lets [ms] of the main looper's clock pass (animations, delayed posts), then settles. */
fun advance(ms: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    settle { true }
}

/**
 * A finger on [target] at ([x], [y]) in its own coordinates: held [holdMs] (a long press when over
 * the system's timeout), then moved by ([dx], [dy]) in [steps], then lifted.
 */
fun touchDrag(target: View, x: Float, y: Float, dx: Float, dy: Float, holdMs: Long = 0, steps: Int = 10) {
    val down = SystemClock.uptimeMillis()
    fun send(action: Int, ex: Float, ey: Float) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, ex, ey, 0)
        target.dispatchTouchEvent(event)
        event.recycle()
    }
    send(MotionEvent.ACTION_DOWN, x, y)
    advance(holdMs)
    for (i in 1..steps) {
        send(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps)
        advance(20)
    }
    send(MotionEvent.ACTION_UP, x + dx, y + dy)
    advance(500)
}

/**
 * Pulls [swipe]'s list down as a user does, once the last load's indicator is gone: while it turns, the
 * layout takes no pull (the app keeps it at least READING_TIME_ON_SCREEN, on the looper's clock).
 */
fun pullToRefresh(swipe: SwipeRefreshLayout) {
    assertTrue(settle { advance(500); !swipe.isRefreshing })
    touchDrag(swipe, 100f, 20f, 0f, 300f)
}

/** A copy of the stand-in data in [folder], its navigation (the app's screens) changed by [edit]. */
fun stubDataWithNavigation(folder: TemporaryFolder, edit: (ArrayNode) -> Unit): Path {
    val dir = folder.newFolder().toPath()
    val data = Paths.get("stubs/data")
    Files.walk(data).forEach {
        val to = dir.resolve(data.relativize(it).toString())
        if (Files.isDirectory(it)) Files.createDirectories(to) else Files.copy(it, to)
    }
    val json = ObjectMapper()
    val navigation = json.readTree(dir.resolve("navigation.json").toFile()) as ArrayNode
    edit(navigation)
    json.writeValue(dir.resolve("navigation.json").toFile(), navigation)
    return dir
}
