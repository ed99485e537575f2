package ch.rts.rtsinfo.article

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ch.rts.AppRule
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.settle
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Launches the app and closes the one-time new-version page: the main feed, its first list shown. */
fun AppRule.startOnFeed(): MainActivity {
    val activity = launch()
    assertTrue(settle { destination == R.id.web_view_fragment })
    activity.onBackPressedDispatcher.onBackPressed()
    assertTrue(settle { destination == R.id.feed_fragment && (activity.feedList()?.childCount ?: 0) > 1 })
    return activity
}

/** The list of the main-feed page on screen. */
fun MainActivity.feedList(): RecyclerView? {
    val pager = findViewById<ViewPager>(R.id.pager) ?: return null
    return (0 until pager.childCount).map { pager.getChildAt(it) }
        .firstOrNull { it.left == pager.scrollX }?.findViewById(R.id.recyclerView)
}

/** The row at [position] of a list, scrolled on screen. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    settle { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** A tap: on the view itself, or on the first view inside it that takes taps. */
fun View.tap() {
    (listOf(this) + descendants()).first { it.hasOnClickListeners() }.performClick()
}

fun View.descendants(): List<View> =
    if (this is ViewGroup) (0 until childCount).flatMap { listOf(getChildAt(it)) + getChildAt(it).descendants() } else emptyList()

fun View.texts(): List<String> = (listOf(this) + descendants()).filterIsInstance<TextView>().map { it.text.toString() }

/** The fragment of the current destination. */
val MainActivity.screen: Fragment
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

/** The article pager's page on screen (the one resumed). */
val MainActivity.page: Fragment get() = screen.childFragmentManager.fragments.first { it.isResumed }

/** Taps the feed's row at [position] and waits for the pager's page with its article loaded. */
fun MainActivity.openFromFeed(position: Int): Fragment {
    feedList()!!.row(position).tap()
    assertTrue(settle { (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .navController.currentDestination?.id == R.id.article_pager_fragment })
    assertTrue(settle { screen.childFragmentManager.fragments.any { it.isResumed && it.articleHtml() != null } })
    return page
}

/** The HTML the page's web view was given, null before the article is shown. */
fun Fragment.articleHtml(): String? = view?.findViewById<WebView>(R.id.webView)
    ?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }

/** Lets [ms] of the main looper's clock pass (delayed posts), then settles. */
fun advance(ms: Long) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    settle { true }
}
