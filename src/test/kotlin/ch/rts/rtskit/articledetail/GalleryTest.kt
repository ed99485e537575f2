/*
 * Opens gallery and photo articles from the home grid and follows the activities they start.
 * KitRule.next builds the activity last started, so it can only run after the tap that starts it.
 * The gallery is checked through its ViewPager, page counter and shared link. Clicking one of its
 * pages then opens ImageViewerActivity, while a photo article opens the viewer directly.
 */
package ch.rts.rtskit.articledetail

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.sharedIntent
import ch.rts.rtskit.tapArticle
import ch.rts.rtskit.texts
import ch.rts.rtskit.ui.articledetail.ImageViewerActivity
import ch.rts.rtskit.ui.articledetail.PlaylistActivity
import ch.rts.rtskit.ui.articlegrid.ArticleGridView
import ch.rts.rtskit.ui.views.TouchImageView
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A gallery article opens its gallery, swiped page by page; a photo opens in the full-screen viewer. */
class GalleryTest : KitTest() {

    /**
     * The wait for more than five grid items lets the articles load before tapArticle searches
     * them. tapArticle throws if no row carries the title.
     */
    private fun tap(title: String) {
        val activity = kit.launch()
        val grid = { activity.findViewById<ArticleGridView>(R.id.articlegrid_gridview) }
        assertTrue(settle { grid() != null && grid().count > 5 })
        grid().tapArticle(title)
    }

    @Test fun swipesTheGalleryAndOpensAPhoto() {
        tap("Les images de la Fête des vignerons")
        val gallery = kit.next<PlaylistActivity>()
        val pager = gallery.findViewById<ViewPager>(R.id.playlist_pager)
        assertEquals(3, pager.adapter!!.count)
        assertEquals("1 / 3", gallery.findViewById<TextView>(R.id.playlist_page_text).text.toString())
        assertTrue(settle { pager.texts().any { it.startsWith("Le cortège") } })
        assertTrue(sharedIntent(gallery).getStringExtra(android.content.Intent.EXTRA_TEXT)!!.endsWith("/rtskit/web/105.html"))
        // The counter is checked straight after setting currentItem, with no settle between them.
        pager.currentItem = 1
        assertEquals("2 / 3", gallery.findViewById<TextView>(R.id.playlist_page_text).text.toString())

        // a tap on the page opens its photo
        settle { pager.texts().any { it.startsWith("La scène") } }
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.texts().any { t -> t.startsWith("La scène") } }
        page.performClick()
        // The viewer is started from the gallery, so next reads the gallery's started activities
        // first.
        val viewer = kit.next<ImageViewerActivity>(gallery)
        assertEquals("La scène", viewer.findViewById<TextView>(R.id.img_viewer_title).text.toString())
        assertTrue(settle { viewer.findViewById<TouchImageView>(R.id.touch_image_view).drawable != null })
    }

    @Test fun showsAPhotoFullScreen() {
        tap("La photo du jour: le Cervin")
        val viewer = kit.next<ImageViewerActivity>()
        assertEquals("La photo du jour: le Cervin", viewer.findViewById<TextView>(R.id.img_viewer_title).text.toString())
        assertEquals("RTS / Photo", viewer.findViewById<TextView>(R.id.img_viewer_copyright).text.toString())
        assertTrue(settle { viewer.findViewById<TouchImageView>(R.id.touch_image_view).drawable != null })
    }
}
