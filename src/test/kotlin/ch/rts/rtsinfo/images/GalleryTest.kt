/*
 * Drives the image gallery from article pages: a gallery article opens a pager of several images
 * with captions and thumbnails, a news header opens one image, and a media header opens the player
 * instead. Each test starts on the feed, opens an article pager, finds the resumed child page by
 * its articleId argument and taps its header image_view; AppRule's destination then tells which
 * screen opened. Captions are checked as the title followed by (position + 1/count).
 */
package ch.rts.rtsinfo.images

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.article.openFromFeed
import ch.rts.rtsinfo.article.screen
import ch.rts.rtsinfo.article.startOnFeed
import ch.rts.settle
import com.github.chrisbanes.photoview.PhotoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The gallery of an article, opened from its header image. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    @get:Rule val app = AppRule()

    @Test fun showsTheGallerysImagesWithThumbnailsAndCaptions() {
        val activity = app.startOnFeed()
        activity.openFromFeed(2)
        // This goes to page 8 of the article pager; the wait below holds until that page's
        // fragment, articleId 171, is resumed.
        activity.screen.requireView().findViewById<ViewPager>(R.id.pager).currentItem = 8
        assertTrue(settle { activity.findViewById<View>(R.id.pager) != null && activity.screen.childFragmentManager.fragments
            .any { it.isResumed && it.requireArguments().getString("articleId") == "171" } })
        // The resumed child fragment is taken as the page on screen.
        val page = activity.screen.childFragmentManager.fragments.first { it.isResumed }
        page.requireView().findViewById<View>(R.id.image_view).performClick()
        assertTrue(settle { app.destination == R.id.gallery_fragment })

        val images = activity.findViewById<ViewPager>(R.id.gallery_pager)
        val thumbnails = activity.findViewById<RecyclerView>(R.id.gallery_thumbnails_rv)
        val caption = activity.findViewById<TextView>(R.id.image_title)
        // The caption is empty until the adapter has its images, so the test waits for both.
        assertTrue(settle { images.adapter?.count == 5 && caption.text.isNotEmpty() })
        assertEquals("Les premières neiges sur les Alpes (1/5)", caption.text)
        // The PhotoView's drawable is a BitmapDrawable only once its image is set, hence the wait.
        assertTrue(settle { (images.findViewById<PhotoView>(R.id.element_image)).drawable is BitmapDrawable })
        assertEquals(5, thumbnails.adapter!!.itemCount)
        assertTrue(thumbnails.isShown)

        // a thumbnail shows its image, a swipe moves the thumbnails' highlight
        thumbnails.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Thumbnail 2 selects image 2, shown as 3/5 because the caption counts from 1.
        assertTrue(settle { images.currentItem == 2 && caption.text == "Les premières neiges sur les Alpes (3/5)" })
        images.currentItem = 4
        assertTrue(settle { caption.text == "Les premières neiges sur les Alpes (5/5)" })
        // Alpha marks the current image: 1 for position 4 and 0.5 for the four others.
        assertEquals(listOf(0.5f, 0.5f, 0.5f, 0.5f, 1f),
            (0 until 5).map { thumbnails.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.thumbnail_pv).alpha })

        // a tap on the image hides the caption and the thumbnails, another shows them
        val photo = (0 until images.childCount).map { images.getChildAt(it).findViewById<PhotoView>(R.id.element_image) }
        // A tap on the first child PhotoView hides the overlays; the next checks show they stay
        // hidden on another image.
        photo.first().performClick()
        assertFalse(caption.isShown || thumbnails.isShown)
        // hidden, they stay hidden on the next image
        images.currentItem = 3
        assertTrue(settle { caption.text == "Les premières neiges sur les Alpes (4/5)" })
        assertFalse(caption.isShown || thumbnails.isShown)
        photo.first().performClick()
        // A second tap shows the caption and the thumbnails again.
        assertTrue(caption.isShown && thumbnails.isShown)
    }

    @Test fun aNewsHeaderOpensItsOneImageAndAMediaHeaderThePlayer() {
        val activity = app.startOnFeed()
        activity.openFromFeed(4)
        activity.screen.childFragmentManager.fragments.first { it.isResumed }.requireView().findViewById<View>(R.id.image_view).performClick()
        assertTrue(settle { app.destination == R.id.gallery_fragment })
        val images = activity.findViewById<ViewPager>(R.id.gallery_pager)
        // A news header gives an adapter with one image, and no thumbnail strip is shown.
        assertTrue(settle { images.adapter?.count == 1 })
        assertEquals("Sommet climatique: accord de dernière minute sur le financement",
            activity.findViewById<TextView>(R.id.image_title).text)
        assertFalse(activity.findViewById<View>(R.id.gallery_thumbnails_rv).isShown)

        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { app.destination == R.id.article_pager_fragment })
        // Back on the same article pager, page 2 is the article with articleId 101.
        activity.screen.requireView().findViewById<ViewPager>(R.id.pager).currentItem = 2
        assertTrue(settle { activity.screen.childFragmentManager.fragments.any { it.isResumed && it.requireArguments().getString("articleId") == "101" } })
        activity.screen.childFragmentManager.fragments.first { it.isResumed }.requireView().findViewById<View>(R.id.image_view).performClick()
        // This header opens the player, not the gallery.
        assertTrue(settle { app.destination == R.id.player_fragment })
    }
}
