package ch.rts.rtskit.carousel

import android.os.Bundle
import android.os.Parcel
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.all
import ch.rts.rtskit.model.Article
import ch.rts.rtskit.model.carousel.CarouselArticle
import ch.rts.rtskit.util.GlobalApplication
import ch.rts.rtskit.ui.player.VideoPlayerActivity
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The home's carousel of live events: shown over the list, swiped with its arrows, a live event opens its video. */
class CarouselTest : KitTest() {

    @Test fun showsTheEventsAndOpensTheLiveOnesVideo() {
        val activity = kit.launch()
        val pager = activity.findViewById<ViewPager>(R.id.carousel_pager)
        assertTrue(settle { pager.adapter != null && pager.adapter!!.count == 2 })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.carousel_ctnr).visibility)
        val live = pager.all<TextView>().first { it.id == R.id.title && it.text == "TOUR DE SUISSE: L'ÉTAPE DU JOUR" }

        activity.findViewById<View>(R.id.carousel_btn_right).performClick()
        assertEquals(1, pager.currentItem)
        activity.findViewById<View>(R.id.carousel_btn_left).performClick()
        assertEquals(0, pager.currentItem)
        // back at the first page, the right arrow leads on again
        assertTrue(activity.findViewById<View>(R.id.carousel_btn_right).isEnabled)

        // the live event's page opens the video of its live stream
        (live.parent as View).performClick()
        assertTrue(settle { shadowOf(activity).peekNextStartedActivity() != null })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
        assertEquals("Tour de Suisse en direct", started.getParcelableExtra<Article>("article")!!.title)
    }

    @Test fun keepsTheCarouselsInTheSavedState() {
        val activity = kit.launch()
        val pager = activity.findViewById<ViewPager>(R.id.carousel_pager)
        assertTrue(settle { pager.adapter != null && pager.adapter!!.count == 2 })
        // the carousels as the activity saves them, written out and read back as after the process was ended
        val carousels = GlobalApplication.getConfiguration().carouselArticles
        assertTrue(carousels.isNotEmpty())
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putParcelableArrayList("carousels", carousels) })
        parcel.setDataPosition(0)
        val read = parcel.readBundle(javaClass.classLoader)!!.getParcelableArrayList<Article>("carousels")!!
        parcel.recycle()
        assertEquals(carousels.map { it.carouselName to it.carouselUrl }, read.map { (it as CarouselArticle).carouselName to it.carouselUrl })
    }

    @Test fun theArrowsShowTheEndsAndThePageStaysOnRotation() {
        kit.launch()
        val pager = { kit.activity.findViewById<ViewPager>(R.id.carousel_pager) }
        val arrow = { id: Int -> kit.activity.findViewById<View>(id) }
        assertTrue(settle { pager().adapter != null && pager().adapter!!.count == 2 })
        // on the first page, there is nothing to the left
        assertFalse(arrow(R.id.carousel_btn_left).isEnabled)
        assertTrue(arrow(R.id.carousel_btn_right).isEnabled)

        arrow(R.id.carousel_btn_right).performClick()
        kit.controller.recreate()
        assertTrue(settle { pager().adapter != null && pager().adapter!!.count == 2 })
        assertEquals(1, pager().currentItem)
        assertFalse(arrow(R.id.carousel_btn_right).isEnabled)
    }
}
