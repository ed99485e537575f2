package ch.rts.rtskit.player

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.all
import ch.rts.rtskit.service.AudioPlayerService
import ch.rts.rtskit.tapArticle
import ch.rts.rtskit.waitFor
import ch.rts.rtskit.ui.articlegrid.ArticleGridView
import ch.rts.rtskit.ui.player.AudioPlayerActivity
import ch.rts.rtskit.ui.player.VideoPlayerActivity
import ch.rts.rtskit.util.RemoteControlReceiver
import ch.rts.settle
import com.comscore.streaming.StreamSenseVideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** A video article opens the video player on its stream; an audio article the audio player, its service playing the stream. */
class PlayersTest : KitTest() {

    private fun tap(title: String) {
        val activity = kit.launch()
        val grid = { activity.findViewById<ArticleGridView>(R.id.articlegrid_gridview) }
        assertTrue(settle { grid() != null && grid().count > 5 })
        grid().tapArticle(title)
    }

    @Test fun playsAVideoArticlesStream() {
        tap("Le journal de 19h30")
        val player = kit.next<VideoPlayerActivity>()
        val video = player.window.decorView.all<StreamSenseVideoView>().single()
        // the video view is given the article's stream (with its headers: the view's own field holds it) and started
        val uri = android.widget.VideoView::class.java.getDeclaredField("mUri").apply { isAccessible = true }
        assertTrue(settle { uri.get(video)?.toString()?.contains("/rtskit/media/109.m3u8") == true })
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).currentVideoState)
        // its first frame shown, the controls leave their spinner for play/pause
        val controls = player.window.decorView.all<ch.rts.rtskit.ui.player.MovieControllerOverlay>().single()
        assertTrue(settle { controls.state == "playing" })
    }

    @Test fun playsAnAudioArticleInItsService() {
        // the media the host's player knows: the article's stream, 45 minutes
        val stream = "http://127.0.0.1:" + android.net.Uri.parse(ch.rts.rtskit.util.GlobalApplication.configurationUrl).port + "/rtskit/media/110.mp3"
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), ShadowMediaPlayer.MediaInfo(45 * 60 * 1000, 100))
        val service = kit.service(AudioPlayerService::class.java)
        tap("Forum: le débat")
        val player = kit.next<AudioPlayerActivity>()
        assertEquals("Forum: le débat", player.findViewById<TextView>(R.id.audio_player_title).text.toString())
        // the player asks its service to play the article (its stream, from the article's JSON)
        assertTrue(settle { shadowOf(kit.app).allStartedServices.any { it.action != null } })
        assertEquals(listOf(service), kit.runServices())
        waitFor(1)   // the player prepares the stream
        assertTrue(settle { service.state == AudioPlayerService.STATE_PLAYING })
        // the player shows what its service reports
        assertTrue(settle { player.findViewById<TextView>(R.id.audio_player_status).text.toString() == "En écoute" })
        player.findViewById<android.view.View>(R.id.audio_player_play_pause).performClick()
        assertEquals(AudioPlayerService.STATE_PAUSED, service.state)
        // stopped by the headset, its play key finds nothing left to play: the player stays stopped
        for (key in listOf(KeyEvent.KEYCODE_MEDIA_STOP, KeyEvent.KEYCODE_MEDIA_PLAY)) {
            kit.app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setClass(kit.app, RemoteControlReceiver::class.java)
                .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, key)))
            shadowOf(Looper.getMainLooper()).idle()
            kit.runServices()
        }
        assertEquals(AudioPlayerService.STATE_STOPPED, service.state)
        assertTrue(settle { player.findViewById<TextView>(R.id.audio_player_status).text.toString() == "" })
    }
}
