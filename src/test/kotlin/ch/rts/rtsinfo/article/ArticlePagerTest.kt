/*
 * Tests the pager that a tap on a feed item opens: it starts on the tapped position, its pages
 * follow the feed with articles and a player page, back returns to the feed at the page read last,
 * and nearing its end loads the feed's next items.
 */
package ch.rts.rtsinfo.article

import androidx.viewpager.widget.ViewPager
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.article.ArticleFragment
import ch.rts.rtsinfo.ui.player.PlayerFragment
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The pager over a feed's items, opened by a tap on one of them. */
@RunWith(RobolectricTestRunner::class)
class ArticlePagerTest {
    @get:Rule val app = AppRule()

    @Test fun opensOnTheTappedItemAndSwipesThroughTheFeed() {
        val activity = app.startOnFeed()
        activity.openFromFeed(2)
        val pager = activity.screen.requireView().findViewById<ViewPager>(R.id.pager)
        assertEquals(2, pager.currentItem)
        assertEquals("101", activity.page.requireArguments().getString("articleId"))

        // Page 3 is a video, shown by a PlayerFragment; page 4 is an article whose html must have
        // loaded.
        pager.currentItem = 3
        assertTrue(settle { activity.page is PlayerFragment })
        pager.currentItem = 4
        assertTrue(settle { activity.page is ArticleFragment && activity.page.articleHtml()?.contains("tripler leur aide") == true })

        // back on the feed, at the item read last
        activity.onBackPressedDispatcher.onBackPressed()
        // The wait ends once the feed list has a view holder for position 4, the last page shown.
        assertTrue(settle { app.destination == R.id.feed_fragment && activity.feedList()?.findViewHolderForAdapterPosition(4) != null })
    }

    @Test fun loadsTheFeedsNextItemsNearItsEnd() {
        val activity = app.startOnFeed()
        activity.openFromFeed(2)
        val pager = activity.screen.requireView().findViewById<ViewPager>(R.id.pager)
        // the banner, the feed's first 24 items and its load-more row
        assertEquals(26, pager.adapter!!.count)

        // Item 22 is near the end of the 26 pages, which makes the feed load its next items; the
        // count then reaches 31.
        pager.currentItem = 22
        assertTrue(settle { pager.adapter!!.count == 31 })
        pager.currentItem = 30
        assertTrue(settle { activity.page.articleHtml() != null })
        assertEquals("186", activity.page.requireArguments().getString("articleId"))
    }
}
