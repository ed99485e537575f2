/*
 * Follows one audio from the audio tab into the mini player and through its controls. The test
 * plays row 5, leaves the full player, then checks the mini player's title, its play/pause state
 * (read from the button's content description and from findMainController), its progress,
 * reopening the player, playback while the app is in the background, and the stop button. Each
 * step relies on the one before it, because the same playback is carried through the whole test.
 */
package ch.rts.rtsinfo.main

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.feed.RealDrawing
import ch.rts.rtsinfo.feed.advance
import ch.rts.rtsinfo.feed.row
import ch.rts.rtsinfo.feed.screen
import ch.rts.settle
import ch.rts.shared.extensions.findMainController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The mini player of the audio playing, over the app's tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MiniPlayerTest {
    @get:Rule val app = AppRule()
    @get:Rule val drawing = RealDrawing()

    @Test fun anAudioPlayingShowsInTheMiniPlayerThatPausesStopsAndOpensThePlayer() {
        val activity = app.start()
        activity.findViewById<View>(R.id.audio_fragment).performClick()
        // At least 20 rows are needed so that row 5 exists and can be scrolled to.
        assertTrue(settle { app.destination == R.id.audio_fragment && (app.screen.findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0) >= 20 })
        app.screen.findViewById<RecyclerView>(R.id.recyclerView).row(5).performClick()
        assertTrue(settle { app.destination == R.id.player_fragment })
        // The mini player is checked only after the full player is left.
        activity.onBackPressedDispatcher.onBackPressed()

        val mini = activity.findViewById<View>(R.id.mini_player)
        assertTrue(settle { app.destination == R.id.audio_fragment && mini.isShown })
        assertEquals("Le journal de 12h30", mini.findViewById<TextView>(R.id.title).text)
        val playPause = mini.findViewById<View>(R.id.button_play_pause)
        assertEquals("Pause", playPause.contentDescription)
        // the position goes on while playing
        advance(3_000)
        // Three seconds of the looper's clock must move the progress bar to at least 2,000.
        assertTrue(mini.findViewById<ProgressBar>(R.id.progress).progress >= 2_000)

        playPause.performClick()
        // The description names what a tap would do: Lecture while paused, Pause while playing.
        assertEquals("Lecture", playPause.contentDescription)
        assertFalse(findMainController().isPlaying)
        playPause.performClick()
        assertTrue(findMainController().isPlaying)

        mini.performClick()
        assertTrue(settle { app.destination == R.id.player_fragment })
        assertTrue(settle { app.screen.findViewById<TextView>(R.id.title).text == "Le journal de 12h30" })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { app.destination == R.id.audio_fragment && mini.isShown })

        // the app goes to the background: the audio goes on (its notification reopens the player)
        app.controller.pause().stop()
        assertTrue(findMainController().isPlaying)
        // The activity comes back to the foreground before the stop button is used.
        app.controller.restart().start().resume()

        mini.findViewById<View>(R.id.button_stop).performClick()
        assertTrue(settle { !mini.isShown })
        // Stopping clears the controller's urn as well as hiding the mini player.
        assertEquals(null, findMainController().urn)
        // stopped: it stays away on the other tabs
        activity.findViewById<View>(R.id.feed_fragment).performClick()
        assertTrue(settle { app.destination == R.id.feed_fragment })
        assertFalse(mini.isShown)
    }
}
