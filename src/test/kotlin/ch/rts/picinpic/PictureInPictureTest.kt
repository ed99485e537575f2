/*
 * Tests handing a playing video from the main player to picture-in-picture and closing it again.
 * videoInPictureInPicture starts the app, opens a video from the video tab, waits for the main
 * controller to hold its urn and taps the toolbar's picture-in-picture item. The intent the
 * activity started is then built into a PictureInPictureActivity by hand, since Robolectric only
 * records started activities. Both tests then play another video from the list and check that the
 * picture-in-picture activity finishes.
 */
package ch.rts.picinpic

import androidx.appcompat.widget.Toolbar
import ch.rts.AppRule
import ch.rts.picinpic.picinpic.PictureInPictureActivity
import ch.rts.rtsinfo.R
import ch.rts.settle
import ch.rts.shared.extensions.findMainController
import ch.rts.shared.extensions.getControllerByTag
import ch.rts.tapMenuItem
import ch.rts.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A video of the player goes on in picture-in-picture, in a controller of its own, until the app plays another media. */
@RunWith(RobolectricTestRunner::class)
class PictureInPictureTest {
    @get:Rule val app = AppRule()

    /** From the video tab's player, its menu's picture-in-picture: the activity it starts, started as Android would. */
    private fun videoInPictureInPicture(): ActivityController<PictureInPictureActivity> {
        val activity = app.start()
        app.openMedia(R.id.video_fragment, "Le plan d'économies expliqué en deux minutes")
        assertTrue(settle { findMainController().urn == "urn:rts:video:1001" })
        tapMenuItem(activity.findViewById(R.id.toolbar), R.id.enter_pic_in_pic)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PictureInPictureActivity::class.java.name, started.component!!.className)
        return Robolectric.buildActivity(PictureInPictureActivity::class.java, started).setup()
    }

    /**
     * A getter, so each settle poll looks the controller up by its tag again instead of keeping
     * one found earlier.
     */
    private val pipController get() = getControllerByTag(app.activity.getString(ch.rts.picinpic.R.string.pic_in_pic_player_tag))

    @Test fun aVideoGoesOnInPictureInPictureUntilAnotherMediaPlays() {
        val pip = videoInPictureInPicture()
        assertTrue(settle { pipController.urn == "urn:rts:video:1001" && pipController.isPlaying })
        assertTrue(pip.get().isInPictureInPictureMode)
        // the main player let it go and the app is back on the list
        assertNull(findMainController().urn)
        assertTrue(settle { app.destination == R.id.video_fragment })
        tapText(app.activity.window.decorView, "Sommet climatique: les coulisses d'une nuit de négociations")
        assertTrue(settle { findMainController().urn == "urn:rts:video:1002" })
        // Playing 1002 in the main player finishes the picture-in-picture activity and clears its
        // controller's urn.
        assertTrue(pip.get().isFinishing)
        assertNull(pipController.urn)
    }

    @Test fun aStoppedPictureInPictureStillClosesWhenAnotherMediaPlays() {
        val pip = videoInPictureInPicture()
        assertTrue(settle { pipController.isPlaying })
        // The window is paused and stopped without finishing; the next assertion shows the stop
        // alone does not finish it, so the finish checked below comes from the other media.
        pip.pause().stop()
        assertFalse(pip.get().isFinishing)
        tapText(app.activity.window.decorView, "Sommet climatique: les coulisses d'une nuit de négociations")
        assertTrue(settle { findMainController().urn == "urn:rts:video:1002" })
        assertTrue(pip.get().isFinishing)
        assertFalse(pipController.isPlaying)
    }
}
