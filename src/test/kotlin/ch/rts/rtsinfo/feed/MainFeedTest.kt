/*
 * Checks the main feed screen under Robolectric: tab contents and row layouts, pull-to-refresh,
 * paging, keeping the chosen tab and reselecting it, a tab added by the server, and the tablet
 * grid. Each test starts the app on the feed through AppRule and reads rows with the helpers
 * beside it (feedList, rowTypes, row, texts), which find the pager page on screen and scroll rows
 * into view. Requests are made to fail by calling app.server.after() before an action, and the
 * tests then expect the no-connection text. Each wait goes through settle, and its boolean is
 * asserted so a condition never met fails the test.
 */
package ch.rts.rtsinfo.feed

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.RTSInfoApp
import ch.rts.settle
import com.fasterxml.jackson.databind.node.ArrayNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The main feed's category tabs, each listing its feed row by row, refreshed and paged. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainFeedTest {
    @get:Rule val app = AppRule()
    /**
     * Real draw traversals, used with the native graphics mode on the class, make pager scrolls
     * and view-animation ends run as frames are drawn.
     */
    @get:Rule val drawing = RealDrawing()
    /**
     * A fresh folder for each test, used only by the big-event test to hold its edited copy of the
     * stub data.
     */
    @get:Rule val folder = TemporaryFolder()

    @Test fun eachTabListsItsCategoryFeedRowByRow() {
        val activity = app.startOnFeed()
        // The first tab's list, found as the pager page whose left edge matches the pager's scroll
        // position.
        val une = activity.feedList()!!
        // the banner first (a plain row), then news, media, playlist and story rows, and a load-more row
        assertEquals(setOf("default", "news", "media", "playlist", "story", "load"), une.rowTypes().toSet())
        // Row 0 is the banner and row 1 the first feed item; row() scrolls each one into view
        // before its texts are read.
        assertTrue(une.row(0).texts().contains("Session d'hiver: suivez les débats en direct"))
        assertTrue(une.row(1).texts().contains("En direct: la session d'hiver du Parlement"))
        // a media row shows its picto
        assertNotNull(une.row(une.rowTypes().indexOf("media")).findViewById<ImageView>(R.id.media_indicator).drawable)
        // a summary category shows every item as a summary row
        activity.tapTab("L'essentiel")
        // Exactly eight rows, all summary: comparing the whole list also shows this tab has no
        // load-more row.
        assertTrue(settle { activity.feedList()?.rowTypes() == List(8) { "summary" } })
        assertTrue(activity.feedList()!!.row(0).texts().contains("Le Conseil fédéral présente son plan pour réduire la dette"))
    }

    @Test fun pullingTheListDownFetchesTheFeedAgain() {
        val activity = app.startOnFeed()
        // The time recorded before the pull, kept to show that the refresh really fetched again;
        // two seconds of the looper's clock pass before the pull.
        val fetched = RTSInfoApp.getLastUpdateTime("/api/info/v4/feed/news")
        advance(2_000)
        val swipe = activity.feedList()!!.parent as SwipeRefreshLayout
        // pullToRefresh first waits for the launch load's indicator to stop, because the layout
        // takes no pull while it turns.
        pullToRefresh(swipe)
        val page = swipe.parent as View
        // The label is read from the page (the SwipeRefreshLayout's parent) right after the pull.
        assertTrue(page.findViewById<TextView>(R.id.swipe_refresh_label).text.startsWith("Mis à jour"))
        // The time must be strictly greater, because an equal time would mean no new fetch was
        // recorded.
        assertTrue(settle { RTSInfoApp.getLastUpdateTime("/api/info/v4/feed/news") > fetched })
        advance(2_000)
        // After two more seconds the indicator has stopped and its container is GONE, not just
        // invisible.
        assertTrue(!swipe.isRefreshing && page.findViewById<View>(R.id.swipe_refresh_container).visibility == View.GONE)
    }

    @Test fun aRefreshThatFailsKeepsTheListAndSaysSo() {
        val activity = app.startOnFeed()
        val list = activity.feedList()!!
        // Requests fail from here to the end of this test.
        app.server.after()
        pullToRefresh(list.parent as SwipeRefreshLayout)
        val page = list.parent.parent as View
        assertTrue(settle { page.texts().any { it.startsWith("Pas de connexion internet[") } })
        // Still 26 rows, as after launch (the banner, 24 items and the load-more row), even though
        // the refresh failed.
        assertEquals(26, list.adapter!!.itemCount)
        assertTrue(list.row(1).texts().contains("En direct: la session d'hiver du Parlement"))
    }

    @Test fun aFailedRefreshDoesNotCountAsAnUpdate() {
        val activity = app.startOnFeed()
        val fetched = RTSInfoApp.getLastUpdateTime("/api/info/v4/feed/news")
        advance(2_000)
        app.server.after()
        val list = activity.feedList()!!
        pullToRefresh(list.parent as SwipeRefreshLayout)
        assertTrue(settle { (list.parent.parent as View).texts().any { it.startsWith("Pas de connexion internet[") } })
        // A failed refresh must leave the recorded update time exactly as it was at launch.
        assertEquals(fetched, RTSInfoApp.getLastUpdateTime("/api/info/v4/feed/news"))
    }

    @Test fun scrollingToTheEndLoadsTheNextPage() {
        val activity = app.startOnFeed()
        // Une: the banner and 24 items, a full page without the banner: a load-more row, then the last 6 items
        val une = activity.feedList()!!
        // 26 = banner + 24 items + load-more row; the load row follows only when the last page
        // came back full.
        assertTrue(settle { une.rowTypes().let { it.size == 26 && it.last() == "load" } })
        // Bringing the load-more row (position 25) on screen asks for the next page.
        une.row(25)
        // 31 = banner + 30 items (24 + 6); the short second page ends paging, so the load row is
        // gone and position 25 now holds an item.
        assertTrue(settle { une.adapter!!.itemCount == 31 && une.rowTypes().last() != "load" })
        assertTrue(une.row(25).texts().contains("Le franc fort pèse sur les exportateurs"))
        activity.tapTab("Suisse")
        // 24 items, a full page: a load-more row follows
        assertTrue(settle { activity.feedList()?.rowTypes()?.let { it.size == 25 && it.last() == "load" } == true })
        val list = activity.feedList()!!
        list.row(24)
        // the next page brings the 25th and last item: no more load-more row
        assertTrue(settle { list.adapter!!.itemCount == 25 && list.rowTypes().last() != "load" })
        assertTrue(list.row(24).texts().contains("Le journal de 18h"))
    }

    @Test fun aNextPageThatFailsSaysSoAndCanBeAskedAgain() {
        val activity = app.startOnFeed()
        val une = activity.feedList()!!
        assertTrue(settle { une.rowTypes().let { it.size == 26 && it.last() == "load" } })
        // Requests fail before the load row is reached, so the next-page request made when it
        // comes on screen fails.
        app.server.after()
        val load = une.row(25)
        val page = une.parent.parent as View
        assertTrue(settle { page.texts().any { it.startsWith("Pas de connexion internet[") } })
        val retry = load.findViewById<View>(R.id.load_more_button)
        // The retry button inside that same load row becomes visible once the failure is shown.
        assertTrue(settle { retry.isShown })
        // Answers come back before the retry, which then gives the same 31 rows as a first try
        // that succeeds.
        app.server.before()
        retry.performClick()
        assertTrue(settle { une.adapter!!.itemCount == 31 && une.rowTypes().last() != "load" })
    }

    @Test fun theChosenTabIsKeptAndReselectingScrollsBackToTheTop() {
        val activity = app.startOnFeed()
        activity.tapTab("Monde")
        // The test waits for Monde's own first item, not just any list, because the pager moves to
        // the tab's page over several frames.
        assertTrue(settle { activity.feedList()?.row(0)?.texts()?.contains("Sommet climatique: accord de dernière minute sur le financement") == true })
        activity.findViewById<View>(R.id.video_fragment).performClick()
        assertTrue(settle { app.destination == R.id.video_fragment })
        activity.findViewById<View>(R.id.feed_fragment).performClick()
        // Back on the feed, the restored page must hold 25 rows before the selected tab is read.
        assertTrue(settle { app.destination == R.id.feed_fragment && activity.feedList()?.adapter?.itemCount == 25 })
        assertEquals("Monde", activity.tabs.getTabAt(activity.tabs.selectedTabPosition)!!.text)

        val list = activity.feedList()!!
        // Scrolling to position 12 moves the list away from the top before each reselection.
        list.row(12)
        activity.tapTab("Monde")
        // Tapping the tab that is already chosen scrolls its list back to position 0.
        assertTrue(settle { list.firstVisible() == 0 })
        // the bottom navigation's feed item, reselected: to the top, then, at the top, to the first tab
        list.row(12)
        activity.findViewById<View>(R.id.feed_fragment).performClick()
        assertTrue(settle { list.firstVisible() == 0 })
        // The second tap, with the list already at the top, switches to tab 0.
        activity.findViewById<View>(R.id.feed_fragment).performClick()
        assertTrue(settle { activity.tabs.selectedTabPosition == 0 })
    }

    @Test fun anActiveBigEventLeadsTheTabsWhiteOnRedWhenChosen() {
        // The feed is served from an edited copy of the stub data: one appFeed event, pointing at
        // the Suisse feed url, is added to the MAIN screen's events.
        app.server.serve(stubDataWithNavigation(folder) { screens ->
            (screens.first { it["key"].asText() == "MAIN" }["events"] as ArrayNode).addObject()
                .put("type", "appFeed").put("id", "90").put("title", "Élections").put("url", "/api/info/v4/feed/suisse")
        })
        val activity = app.startOnFeed()
        // The event's tab comes before every category tab.
        assertTrue(settle { activity.tabTitles().firstOrNull() == "Élections" })
        activity.tapTab("Élections")
        val tab = activity.tabs.getTabAt(0)!!.view as ViewGroup
        // single needs exactly one shown TextView among the tab view's children and fails if none
        // or several are shown.
        val title = (0 until tab.childCount).map { tab.getChildAt(it) }.filterIsInstance<TextView>().single { it.isShown }
        // Once chosen, the event tab draws its title in white.
        assertEquals(Color.WHITE, title.currentTextColor)
    }

    /**
     * A screen 600dp wide and 960dp high selects the tablet resources, here a grid with two
     * columns.
     */
    @Config(qualifiers = "w600dp-h960dp")
    @Test fun onATabletTheFirstItemIsBigOverTwoColumns() {
        val activity = app.startOnFeed()
        activity.tapTab("Suisse")
        assertTrue(settle { activity.feedList()?.rowTypes()?.take(2) == listOf("news_big", "news") })
        val list = activity.feedList()!!
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertTrue(list.row(0).texts().contains("En direct: la session d'hiver du Parlement"))
        // the first row spans both columns, the next ones share a row
        assertTrue(list.row(0).width > 1.5 * list.row(1).width)
        // Rows 1 and 2 have the same top and sit side by side, row 1 on the left.
        assertTrue(list.row(1).top == list.row(2).top && list.row(1).left < list.row(2).left)
        activity.tapTab("Sport")
        // On Sport, the first row is again the big one and position 5 holds a playlist row.
        assertTrue(settle { activity.feedList()?.rowTypes()?.let { it[5] == "playlist" && it[0] == "news_big" } == true })
    }
}
