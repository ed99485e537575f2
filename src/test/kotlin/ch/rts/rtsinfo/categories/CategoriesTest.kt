/*
 * Tests that the main feed's category tabs can be reordered by a held drag on the categories
 * screen, and that a category added to the server's navigation appears as a seventh tab with a
 * tooltip. They rely on feed-package helpers: startOnFeed, screen, tabTitles, texts, touchDrag and
 * advance, plus stubDataWithNavigation, which edits the served navigation into a temporary folder.
 * The app is taken through lifecycle states with app.controller, so it reads its navigation again
 * on relaunch or on return to the foreground.
 */
package ch.rts.rtsinfo.categories

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.feed.advance
import ch.rts.rtsinfo.feed.screen
import ch.rts.rtsinfo.feed.startOnFeed
import ch.rts.rtsinfo.feed.stubDataWithNavigation
import ch.rts.rtsinfo.feed.tabTitles
import ch.rts.rtsinfo.feed.texts
import ch.rts.rtsinfo.feed.touchDrag
import ch.rts.settle
import com.fasterxml.jackson.databind.node.ArrayNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main feed's categories, reordered by drag, the order kept; new categories announced. */
@RunWith(RobolectricTestRunner::class)
class CategoriesTest {
    @get:Rule val app = AppRule()
    @get:Rule val folder = TemporaryFolder()

    /**
     * The six tab titles in the order of the stub navigation.
     */
    private val initial = listOf("Une", "Suisse", "Monde", "Sport", "Culture", "L'essentiel")

    @Test fun draggingACategoryUpReordersTheTabsForGood() {
        val activity = app.startOnFeed()
        activity.findViewById<View>(R.id.button_feed_categories).performClick()
        assertTrue(settle { app.destination == R.id.categories_fragment })
        val list = app.screen.findViewById<RecyclerView>(R.id.recyclerView)
        // as many as the screen holds
        assertTrue(settle { list.childCount == 5 })
        assertEquals(initial.take(5), (0 until 5).map { list.getChildAt(it).texts().single() })

        // "Une" held, then dragged below "Monde"
        val une = list.getChildAt(0)
        // Drag from the centre of the first row, held a second so the drag starts, then moved down
        // 2.2 row heights: it passes rows 1 and 2 and lands at index 2.
        touchDrag(list, une.width / 2f, une.height / 2f, 0f, 2.2f * une.height, holdMs = 1_000)
        assertEquals(listOf("Suisse", "Monde", "Une", "Sport"), (0 until 4).map { list.getChildAt(it).texts().single() })

        // The order set on the categories screen shows in the feed's tabs on return.
        activity.onBackPressedDispatcher.onBackPressed()
        val reordered = listOf("Suisse", "Monde", "Une", "Sport", "Culture", "L'essentiel")
        assertTrue(settle { app.destination == R.id.feed_fragment && activity.tabTitles() == reordered })

        // the order is stored: the app opened again, after the navigation is synced anew, keeps it
        activity.finish()
        // The controller is driven to destroy so the relaunch builds a new activity, which can
        // only get the order from what was stored.
        app.controller.pause().stop().destroy()
        val again = app.launch()
        assertTrue(settle { again.findViewById<View>(R.id.tabs) != null && again.tabTitles() == reordered })
    }

    @Test fun aCategoryNewOnTheServerIsAnnouncedOverTheTabs() {
        val activity = app.startOnFeed()
        // the server's navigation gains a category; the app syncs it when it comes back to the foreground
        app.server.serve(stubDataWithNavigation(folder) { screens ->
            (screens.first { it["key"].asText() == "MAIN" }["nav"] as ArrayNode).addObject()
                .put("type", "appFeed").put("id", "17").put("title", "Économie").put("url", "/api/info/v4/feed")
        })
        // Pause and stop, then restart and resume, as when the app goes to the background and
        // comes back.
        app.controller.pause().stop()
        app.controller.restart().resume()
        // Seven tabs: the six of before and the new one.
        assertTrue(settle { activity.tabTitles().size == 7 && "Économie" in activity.tabTitles() })
        val tooltip = activity.findViewById<View>(R.id.tooltip)
        assertEquals(View.VISIBLE, tooltip.visibility)
        assertEquals(listOf("Nouvelle catégorie : Économie"), tooltip.texts())
        // Eight seconds of clock are enough for the tooltip to be gone.
        advance(8_000)
        assertEquals(View.GONE, tooltip.visibility)
    }

}
