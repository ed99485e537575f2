package ch.rts.rtsinfo

import androidx.viewpager.widget.ViewPager
import ch.rts.AppRule
import ch.rts.settle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app starts from its manifest, fed by the server; notification extras lead where they say. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val app = AppRule()

    @Test fun startsOnTheMainFeedWithTheServersTabs() {
        val activity = app.launch()
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(listOf(R.id.feed_fragment, R.id.video_fragment, R.id.audio_fragment, R.id.more_fragment),
            (0 until bottomNav.menu.size()).map { bottomNav.menu.getItem(it).itemId })
        // the server's app config brings a new-version message: shown once, over the main feed
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { app.destination == R.id.feed_fragment && activity.findViewById<TabLayout>(R.id.tabs)?.tabCount == 6 })
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Une", "Suisse", "Monde", "Sport", "Culture", "L'essentiel"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test fun theMessageLeftThroughAnotherScreenIsNotShownAgain() {
        app.launch()
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        // another screen over the message (a notification's article), then back, back
        app.newIntent("contentType" to "news", "id" to "101")
        assertTrue(settle { app.destination == R.id.article_fragment })
        app.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        app.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { app.destination == R.id.feed_fragment })
        // the next start shows the main feed, not the message
        app.controller.pause().stop().destroy()
        app.launch()
        assertTrue(settle { app.activity.findViewById<TabLayout>(R.id.tabs)?.tabCount == 6 })
        assertEquals(R.id.feed_fragment, app.destination)
    }

    @Test fun notificationExtrasOpenAnArticleTheDownloadsOrATab() {
        app.launch()
        // the new-version message comes with the server's app config: closed first
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        app.activity.onBackPressedDispatcher.onBackPressed()
        settle { app.activity.findViewById<ViewPager>(R.id.pager) != null }
        app.newIntent("contentType" to "news", "id" to "101")
        assertTrue(settle { app.destination == R.id.article_fragment })
        app.newIntent("downloads_finish" to "true")
        assertTrue(settle { app.destination == R.id.downloads_fragment })
        app.newIntent("tabIndex" to "3")
        assertTrue(settle { app.destination == R.id.more_fragment })
    }
}
