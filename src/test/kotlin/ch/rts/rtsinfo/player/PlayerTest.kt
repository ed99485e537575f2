/*
 * Checks the player screen opened from the video and audio tabs and from a feed playlist. Each
 * check reads the main player controller's URN and playing flag and the texts of the player's
 * views. Media ends are reached by advancing the main looper's clock with idleFor, not by waiting
 * in real time. This lets a test see continuous playback move on, or stop when the preference
 * turns it off.
 */
package ch.rts.rtsinfo.player

import android.Manifest
import android.app.NotificationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import ch.rts.AppRule
import ch.rts.findText
import ch.rts.host.answerPermissions
import ch.rts.rtsinfo.R
import ch.rts.settle
import ch.rts.shared.extensions.findMainController
import ch.rts.tapMenuItem
import ch.rts.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The player, opened from the video and audio tabs and from the feed, with the stand-in player library. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    @get:Rule val app = AppRule()

    /**
     * A getter, so each read asks findMainController again instead of keeping the controller found
     * when the test object was made.
     */
    private val controller get() = findMainController()
    private fun view(id: Int) = app.activity.findViewById<View>(id)
    private fun text(id: Int) = app.activity.findViewById<TextView>(id).text.toString()
    private fun title() = text(R.id.title)
    /**
     * Polls until the controller holds the given URN and is playing; a URN that is only loaded but
     * paused does not count.
     */
    private fun plays(urn: String) = settle { controller.urn == urn && controller.isPlaying }

    /**
     * A related media tapped in the list below the player replaces the one playing. Tapping a row
     * that starts a new playlist moves the indicator to that playlist's position and size.
     */
    @Test fun playsAVideoAndThenOneOfItsRelatedMedia() {
        app.start()
        app.openMedia(R.id.video_fragment, "Le plan d'économies expliqué en deux minutes")
        assertTrue(plays("urn:rts:video:1001"))
        tapText(view(R.id.recyclerView), "Sommet climatique: les coulisses d'une nuit de négociations")
        assertTrue(plays("urn:rts:video:1002"))
        assertEquals("Sommet climatique: les coulisses d'une nuit de négociations", title())
        // the first row: its new playlist starts where it plays, yet the indicator follows
        tapText(view(R.id.recyclerView), "Le journal en direct")
        assertTrue(settle { title() == "Le journal en direct" })
        // "1/22": the first item of the new 22-item playlist.
        assertEquals("1/22", text(R.id.playlist_indicator))
    }

    @Test fun anAudioPausesResumesSkipsAndGoesOnToTheNextAtItsEnd() {
        app.start()
        app.openMedia(R.id.audio_fragment, "Le journal de 12h30")
        assertTrue(plays("urn:rts:audio:2001"))
        view(R.id.button_play_pause).performClick()
        // Pause and resume take effect at once, so these two checks read the controller directly
        // without polling.
        assertFalse(controller.isPlaying)
        view(R.id.button_play_pause).performClick()
        assertTrue(controller.isPlaying)
        view(R.id.button_next).performClick()
        assertTrue(plays("urn:rts:audio:2002"))
        // The next button moves from 2001 to 2002, and the title follows the new item.
        assertEquals("Chronique économie: le franc fort", title())
        // five minutes later it has ended: continuous playback (on unless turned off) starts the next
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1))
        assertTrue(plays("urn:rts:audio:2003"))
        assertEquals("L'invité du matin: le climat après le sommet", title())
    }

    @Test fun aPlaylistOfTheFeedListsItsVideosAndPlaysThemOneAfterTheOther() {
        val activity = app.start()
        // Waits for the playlist row to appear in the feed; not asserted, so if it never shows,
        // the tap on the next line is what fails.
        settle { findText(activity.window.decorView, "Les vidéos du jour") != null }
        tapText(activity.window.decorView, "Les vidéos du jour")
        assertTrue(plays("urn:rts:video:1001"))
        assertTrue(settle { text(R.id.playlist_indicator) == "1/5" })
        assertNotNull(findText(view(R.id.recyclerView), "Le festival de jazz en trois concerts"))
        // 129 s of main-looper time carries the first video past its end, so the playlist moves to
        // its second item and the indicator to "2/5".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(129))
        assertTrue(plays("urn:rts:video:1002"))
        assertTrue(settle { text(R.id.playlist_indicator) == "2/5" })
    }

    @Test fun withContinuousPlaybackOffAnAudioStopsAtItsEnd() {
        val activity = app.start()
        // Written before the audio is opened, so the player sees continuous playback off from the
        // start.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean(activity.getString(R.string.continuous_playback_key), false).apply()
        app.openMedia(R.id.audio_fragment, "Chronique économie: le franc fort")
        assertTrue(plays("urn:rts:audio:2002"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1))
        // A settle with no condition lets the pending work after the end run before the checks.
        // The audio must still be 2002 and paused, not moved on to 2003.
        settle()
        assertEquals("urn:rts:audio:2002", controller.urn)
        assertFalse(controller.isPlaying)
    }

    /**
     * The download entry is hidden for a video and offered for an audio. Its first use asks for
     * storage permission, even in a player reopened on the audio already playing. Once allowed, a
     * second tap downloads, with a notification and a downloaded mark on the audio's row.
     */
    @Test fun theDownloadAsksForStorageFirstEvenInAPlayerOpenedAgainAndTheVideoMenuHasNoDownload() {
        val activity = app.start()
        app.openMedia(R.id.video_fragment, "Le plan d'économies expliqué en deux minutes")
        // For the video the download menu item exists but is not visible.
        assertFalse(activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.player_download).isVisible)
        activity.onBackPressedDispatcher.onBackPressed()
        app.openMedia(R.id.audio_fragment, "Le journal de 12h30")
        assertTrue(plays("urn:rts:audio:2001"))
        // the player opened again on the audio that plays: no player event comes, the chapter is the one loaded
        activity.onBackPressedDispatcher.onBackPressed()
        app.openMedia(R.id.audio_fragment, "Le journal de 12h30")
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        tapMenuItem(toolbar, R.id.player_download)
        // Waits for the permission request; if none comes, the next line's read of
        // lastRequestedPermission fails.
        settle { shadowOf(activity).lastRequestedPermission != null }
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // allowed: the second tap downloads it
        answerPermissions(activity, allow = true)
        tapMenuItem(toolbar, R.id.player_download)
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        assertTrue(settle { notifications.allNotifications.isNotEmpty() })
        assertEquals("Le journal de 12h30 est disponible hors ligne",
            notifications.allNotifications.single().extras.getCharSequence("android.text").toString())
        // its row in the list below shows it downloaded
        val row = findText(view(R.id.recyclerView), "Le journal de 12h30")!!.parent as View
        // Each poll also moves the main looper on 100 ms, so delayed updates to the row's state
        // icon run before the visibility is read again.
        assertTrue(settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); row.findViewById<View>(R.id.item_ic_state).visibility == View.VISIBLE })
    }
}
