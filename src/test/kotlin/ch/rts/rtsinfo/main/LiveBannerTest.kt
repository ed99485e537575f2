package ch.rts.rtsinfo.main

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.feed.RealDrawing
import ch.rts.rtsinfo.feed.advance
import ch.rts.rtsinfo.feed.screen
import ch.rts.rtsinfo.feed.texts
import ch.rts.rtsinfo.feed.touchDrag
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The banner of the lives of the moment (the EPG's, flagged for in-app notice) over the app.
 * Hidden by the live setting: SettingsTest.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveBannerTest {
    @get:Rule val app = AppRule()
    @get:Rule val drawing = RealDrawing()

    private val lives = listOf("La radio d'info en continu", "Hockey: Genève - Lausanne", "Le journal en direct")

    /** The app opened a second time, once its new-version page was seen: the feed, no page over it. */
    private fun openAgain(): RecyclerView {
        app.start()
        app.controller.pause().stop().destroy()
        val activity = app.launch()
        val banner = activity.findViewById<RecyclerView>(R.id.live_recycler_view)
        assertTrue(settle { banner.isShown && banner.childCount == 3 })
        return banner
    }

    private fun RecyclerView.titles() = (0 until childCount).map { getChildAt(it).texts()[1] }

    @Test fun theLivesShowOverTheFeedAndATapPlaysOne() {
        val banner = openAgain()
        assertEquals(lives, banner.titles())
        assertEquals("En direct", banner.getChildAt(0).texts()[0])

        banner.getChildAt(1).performClick()
        assertTrue(settle { app.destination == R.id.player_fragment })
        assertTrue(settle { app.screen.findViewById<TextView>(R.id.title).text == "Hockey: Genève - Lausanne" })
        assertEquals(View.GONE, banner.visibility)
    }

    @Test fun aLiveSwipedAwayStaysAwayAfterTheNextRefresh() {
        val banner = openAgain()
        val hockey = banner.getChildAt(1)
        touchDrag(banner, 20f, hockey.top + hockey.height / 2f, banner.width.toFloat(), 0f)
        assertTrue(settle { banner.titles() == listOf(lives[0], lives[2]) })
        // the EPG is fetched again a minute later, the hockey still on
        advance(61_000)
        settle()
        assertEquals(listOf(lives[0], lives[2]), banner.titles())
        assertTrue(banner.isShown)
    }
}
