/*
 * Tests of the video and audio tabs' composed lists: swimlanes of shows, headers, the current
 * lives, a paged media feed with a load row, and what a tap on a row opens. Each test starts on
 * the feed and opens a tab with openTab, then checks rows through rowTypes, row and texts. Some
 * tests first edit the server's stub navigation with stubDataWithNavigation, so the tab is built
 * from changed JSON. The class runs in native graphics mode with the RealDrawing rule, and the
 * pull-to-refresh test drives the app through the background and reads the stored fetch time of
 * the video screen.
 */
package ch.rts.rtsinfo.composition

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.RTSInfoApp
import ch.rts.rtsinfo.feed.RealDrawing
import ch.rts.rtsinfo.feed.advance
import ch.rts.rtsinfo.feed.row
import ch.rts.rtsinfo.feed.rowTypes
import ch.rts.rtsinfo.feed.screen
import ch.rts.rtsinfo.feed.startOnFeed
import ch.rts.rtsinfo.feed.stubDataWithNavigation
import ch.rts.rtsinfo.feed.texts
import ch.rts.rtsinfo.feed.pullToRefresh
import ch.rts.settle
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The video and audio tabs: group swimlanes, the lives of the moment, the paged feed. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompositionFeedTest {
    @get:Rule val app = AppRule()
    @get:Rule val drawing = RealDrawing()
    @get:Rule val folder = TemporaryFolder()

    /**
     * The id of the clicked button is also the expected destination id; the wait ends once the
     * tab's list has at least rows items, and that list is returned.
     */
    private fun openTab(id: Int, rows: Int): RecyclerView {
        app.activity.findViewById<View>(id).performClick()
        assertTrue(settle { app.destination == id && (app.screen.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) >= rows })
        return app.screen.findViewById(R.id.recyclerView)
    }

    @Test fun theVideoTabShowsSwimlanesLivesAndVideosThatOpenInThePlayer() {
        app.startOnFeed()
        // 32 rows: 2 swimlanes, a header, 3 lives, a header, 24 videos and the load row.
        val list = openTab(R.id.video_fragment, 32)
        assertEquals(listOf("swimlane", "swimlane", "header", "media_live", "media_live", "media_live", "header")
            + List(24) { "media" } + "load", list.rowTypes())
        assertTrue(list.row(0).texts().containsAll(listOf("Nos émissions", "Le Journal du soir", "Le Débat")))
        assertTrue(list.row(2).texts().contains("En ce moment"))
        assertTrue(list.row(3).texts().containsAll(listOf("En direct", "Débat")))
        assertTrue(list.row(6).texts().contains("Toutes les vidéos"))

        // Row 7 is the first video, just after the second header.
        list.row(7).performClick()
        assertTrue(settle { app.destination == R.id.player_fragment })
        assertTrue(settle { app.screen.findViewById<TextView>(R.id.title).text == "Le plan d'économies expliqué en deux minutes" })

        // the audio tab: its own groups, and of the lives only the audio one
        app.activity.onBackPressedDispatcher.onBackPressed()
        val audios = openTab(R.id.audio_fragment, 20)
        // The audio tab shows a single live between its two headers.
        assertEquals(listOf("swimlane", "swimlane", "header", "media_live", "header"), audios.rowTypes().take(5))
        assertTrue(audios.row(3).texts().contains("Radio info"))
    }

    @Test fun scrollingToTheEndLoadsTheNextVideos() {
        app.startOnFeed()
        val list = openTab(R.id.video_fragment, 32)
        // Scrolling to row 31, the load row, asks for the next page.
        list.row(31)
        // the last three videos: the feed is complete, no load-more row any more
        assertTrue(settle { list.adapter!!.itemCount == 34 && list.rowTypes().last() == "media" })
        assertTrue(list.row(33).texts().contains("La météo du jour"))
    }

    @Test fun theNextPageOfTheAudioTabFollowsItsFeedNotItsRows() {
        // the audio screen lists the 51 items of all the news under its live: the next page starts at the 25th
        app.server.serve(stubDataWithNavigation(folder) { screens ->
            (screens.first { it["key"].asText() == "AUDIOS" } as ObjectNode).put("feedUrl", "/api/info/v4/feed")
        })
        app.startOnFeed()
        val list = openTab(R.id.audio_fragment, 30)
        // Rows 3 and 4: the one live, then the header of the news items.
        assertEquals(listOf("media_live", "header"), list.rowTypes().subList(3, 5))
        list.row(29)
        // Scrolling to row 29 loads the next page of the feed, giving 54 rows.
        assertTrue(settle { list.adapter!!.itemCount == 54 })
        assertTrue(list.row(29).texts().contains("Le Parlement adopte la réforme de la prévoyance professionnelle"))
    }

    @Test fun theFeedIsFetchedWhenPulledButNotAgainWithinFiveMinutes() {
        val activity = app.startOnFeed()
        val list = openTab(R.id.video_fragment, 32)
        // The fetch time stored for the video screen, set by the first load.
        val fetched = RTSInfoApp.getLastUpdateTime("VIDEOS")
        assertTrue(fetched > 0)
        // back from the background: the navigation is synced again, its screens stored anew
        app.controller.pause().stop()
        app.controller.restart().resume()
        settle()
        // Syncing the navigation again does not refetch the feed, so the stored time has not
        // changed.
        assertEquals(fetched, RTSInfoApp.getLastUpdateTime("VIDEOS"))

        // Two seconds of clock pass, so a fetch made now has a later stored time than the first.
        advance(2_000)
        list.scrollToPosition(0)
        // The refresh is pulled from the list's parent, with the list at its top.
        pullToRefresh(list.parent as SwipeRefreshLayout)
        assertTrue(settle { RTSInfoApp.getLastUpdateTime("VIDEOS") > fetched })
        // The refetched feed replaces the rows rather than adding to them: still 32.
        assertEquals(32, list.adapter!!.itemCount)
        assertTrue(activity.isTopLevel())
    }

    @Test fun aShowOfASwimlaneOpensItsEpisodesByDay() {
        app.startOnFeed()
        val list = openTab(R.id.video_fragment, 32)
        // Swimlane row 0 holds its own horizontal RecyclerView of shows, and row works on it as
        // well.
        val shows = list.row(0).findViewById<RecyclerView>(R.id.recyclerView)
        shows.row(0).performClick()
        assertTrue(settle { app.destination == R.id.feed_fragment_cat })
        val episodes = app.screen.findViewById<RecyclerView>(R.id.recyclerView)
        // At least four rows: a header and the three episodes counted below.
        assertTrue(settle { episodes.adapter?.itemCount ?: 0 >= 4 })
        assertEquals("header", episodes.rowTypes().first())
        assertEquals(3, episodes.rowTypes().count { it == "media" })
        assertTrue(settle { app.screen.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title == "Le Journal du soir" })

        // The first episode row, wherever the headers put it.
        episodes.row(episodes.rowTypes().indexOf("media")).performClick()
        assertTrue(settle { app.destination == R.id.player_fragment })
    }

    @Test fun aGroupWithoutIdShowsWhatTheNavigationStoredForIt() {
        // the server's video screen has a group without id: its shows are stored under the screen
        app.server.serve(stubDataWithNavigation(folder) { screens ->
            (screens.first { it["key"].asText() == "VIDEOS" }["groups"][0] as ObjectNode).put("id", "")
        })
        app.startOnFeed()
        val list = openTab(R.id.video_fragment, 32)
        // With the group's id emptied, the swimlane still shows the same shows.
        assertTrue(list.row(0).texts().containsAll(listOf("Nos émissions", "Le Journal du soir", "Le Débat")))
    }

}
