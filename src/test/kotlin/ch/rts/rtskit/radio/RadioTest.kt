package ch.rts.rtskit.radio

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.all
import ch.rts.rtskit.json.rts.article
import ch.rts.rtskit.json.rts.item
import ch.rts.rtskit.model.radio.Radio
import ch.rts.rtskit.service.audio.AudioService
import ch.rts.rtskit.service.audio.MediaIntentReceiver
import ch.rts.rtskit.tapSection
import ch.rts.rtskit.ui.SideMenusMainActivity
import ch.rts.rtskit.ui.broadcast.BroadcastView
import ch.rts.rtskit.ui.broadcast.ProgramListActivity
import ch.rts.rtskit.ui.broadcast.SequenceDetailActivity
import ch.rts.rtskit.util.GlobalApplication
import ch.rts.rtskit.waitFor
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPausedAsyncTask

/**
 * The radio section's timeline of the day, the live broadcast first; its live and its sequences played by the
 * audio service (player bar, notification, media buttons); the programmes A to Z; a sequence's detail.
 */
class RadioTest : KitTest() {

    private lateinit var service: AudioService
    private lateinit var main: SideMenusMainActivity
    private val radio get() = GlobalApplication.getConfiguration().getSectionById(50) as Radio
    private val pager get() = main.findViewById<ViewPager>(R.id.timeline)!!
    private val state get() = service.progress

    /** The broadcast shown by the timeline. */
    private fun page() = pager.all<BroadcastView>().first { it.broadcast == radio.displayableBroadcasts[pager.currentItem] }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun notification() = shadowOf(kit.app.getSystemService(NotificationManager::class.java)).getNotification(AudioService.NOTIFICATION_ID)

    /** The app started, its radio section open on today's timeline. */
    @Before fun openTheRadio() {
        // the host's player knows the audio of the sequences: 20 minutes
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(20 * 60 * 1000, 100) }
        service = kit.service(AudioService::class.java)
        main = kit.launch()
        settle { main.findViewById<View>(R.id.articlegrid_gridview) != null }
        main.tapSection("Radio Lac")
        assertTrue(settle { main.findViewById<ViewPager>(R.id.timeline)?.adapter?.let { it.count > 1 } == true })
        waitFor(1, main)
    }

    @Test fun playsTheLiveAndASequenceWithThePlayerBarAndTheNotification() {
        // the day's broadcasts, up to the live one, shown first and marked
        val live = radio.liveBroadcast
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        assertTrue(titles.size > 1 && titles.all { it in listOf("Au matin", "Dialogues", "Le journal", "Musiques", "Nocturne") })
        assertEquals(live.getProgram(), titles.last())
        assertEquals(titles.size - 1, pager.currentItem)
        assertEquals("En direct", page().text(R.id.live))

        // the live, played: the player bar and the notification show it
        page().findViewById<View>(R.id.header).performClick()
        kit.runServices()
        assertTrue(settle { state.state == AudioService.State.Playing })
        assertEquals(live.id, state.playedArticleId)
        waitFor(1, main)
        assertEquals(live.getProgram(), main.findViewById<View>(R.id.broadcast_player_control).text(R.id.broadcast_player_control_title))
        assertEquals("Radio Lac", notification().extras.getString("android.title"))
        assertEquals(listOf("Pause", "Arrêt"), notification().actions.map { it.title.toString() })

        // paused from the notification, played again by the headset's button, the app opened by the notification
        notification().actions[0].actionIntent.send()
        kit.runServices()
        assertTrue(settle { state.state == AudioService.State.Paused })
        assertTrue(settle { notification().actions.map { it.title.toString() } == listOf("Reprendre", "Arrêt") })
        // the paused live keeps its place within the broadcast
        assertTrue(state.progressPosition in state.progressOffset..state.progressMax)
        kit.app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setClass(kit.app, MediaIntentReceiver::class.java)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)))
        shadowOf(Looper.getMainLooper()).idle()
        kit.runServices()
        assertTrue(settle { state.state == AudioService.State.Playing })
        notification().contentIntent.send()
        assertEquals(SideMenusMainActivity::class.java.name, shadowOf(kit.app).nextStartedActivity.component!!.className)

        // a sequence of the broadcast before, played on demand
        pager.currentItem = pager.currentItem - 1
        waitFor(1, main)
        assertEquals("Écouter", page().text(R.id.live))
        val row = page().findViewById<ListView>(R.id.vertical_list).getChildAt(0)
        val sequence = row.text(R.id.sequence_thumbnail_title)
        row.findViewById<View>(R.id.sequence_play).performClick()
        kit.runServices()
        waitFor(1, main)
        assertTrue(settle { state.state == AudioService.State.Playing })
        assertEquals(sequence, state.title)
        assertEquals(radio.displayableBroadcasts[pager.currentItem].id, state.playedParentArticleId)

        // stopped from the notification
        notification().actions.last().actionIntent.send()
        kit.runServices()
        assertEquals(AudioService.State.Stopped, state.state)
        assertNull(notification())
    }

    @Test fun aSequenceNotYetOnDemandLeavesTheLivePlaying() {
        val messages = mutableListOf<String>()
        android.support.v4.content.LocalBroadcastManager.getInstance(kit.app).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: Intent) {
                messages += intent.getParcelableExtra<ch.rts.rtskit.util.MessageManagerUtils.Message>("message_handler_message")!!.text
            }
        }, android.content.IntentFilter("message_handler_show"))
        page().findViewById<View>(R.id.header).performClick()
        kit.runServices()
        assertTrue(settle { state.state == AudioService.State.Playing })
        // the live broadcast's whole sequence has not ended: it has no audio yet, the live plays on
        AudioService.postContentAction(kit.app, radio, radio.liveBroadcast.sequences.first())
        kit.runServices()
        assertTrue(settle { "Séquence pas encore disponible" in messages })
        // the app left (its screen gone, as its lists' scrolling would take long to run), the service's next 16 s
        kit.controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(16))
        assertEquals(AudioService.State.Playing, state.state)
        assertEquals(radio.liveBroadcast.id, state.playedArticleId)
        assertFalse("Délai dépassé" in messages)
    }

    @Test fun aDayWithoutBroadcastsLeavesTheRadioWithoutALive() {
        // a radio's first answer holds no broadcast: its placeholder goes, and nothing stands in as live
        val empty = Radio(item().apply { id = 51; title = "Radio Lac"; url = "/rtskit/radio/lac?date=___DATE___" }, 0)
        empty.initializeData(arrayListOf(article().apply { related_content = article.related_content().apply { allItemsAttachment = arrayOf() } }))
        assertTrue(empty.displayableBroadcasts.isEmpty())
        assertNull(empty.liveBroadcast)
    }

    @Test fun choosesAProgrammeAToZAndShowsASequencesDetail() {
        // the programmes, A to Z; a programme's broadcasts; the one chosen is played in the timeline of its programme
        shadowOf(main).optionsMenu.performIdentifierAction(R.id.fragment_broadcast_program_list, 0)
        val request = shadowOf(main).peekNextStartedActivityForResult().intent
        val programmes = kit.next<ProgramListActivity>()
        kit.controller.pause().stop()
        val list = programmes.findViewById<ListView>(R.id.program_list)
        assertTrue(settle { list.count == 5 })
        assertEquals("Le journal", (list.getItemAtPosition(2) as ch.rts.rtskit.model.Section).title)
        list.getChildAt(2).performClick()
        val broadcasts = programmes.findViewById<ListView>(R.id.program_broadcast_list)
        assertTrue(settle { broadcasts.count > 0 })
        waitFor(1, programmes)
        assertEquals("Le journal", programmes.window.decorView.text(R.id.program_list_title))
        broadcasts.getChildAt(0).performClick()
        assertTrue(programmes.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(programmes).resultCode, shadowOf(programmes).resultIntent)
        kit.controller.restart().resume()
        kit.runServices()
        waitFor(1, main)
        assertTrue(settle { state.state == AudioService.State.Playing })
        assertEquals(603L, state.playedSectionId)
        assertEquals("Le journal", state.title)
        assertEquals("Le journal", pager.all<BroadcastView>().single { it.broadcast.id == state.playedArticleId }.text(R.id.program_title))

        // back: the radio's timeline again, the programme's broadcast stopped
        main.onBackPressed()
        kit.runServices()
        waitFor(1, main)
        assertFalse(main.isFinishing)
        assertEquals(AudioService.State.Stopped, state.state)
        assertEquals("En direct", page().text(R.id.live))

        // the detail of a sequence of the broadcast before the live: its intro and its programme's broadcasts
        pager.currentItem = pager.currentItem - 1
        waitFor(1, main)
        val row = page().findViewById<ListView>(R.id.vertical_list).getChildAt(0)
        val sequence = row.text(R.id.sequence_thumbnail_title)
        row.findViewById<View>(R.id.sequence_detail).performClick()
        val detail = kit.next<SequenceDetailActivity>()
        assertEquals(radio.displayableBroadcasts[pager.currentItem].getProgram(), detail.window.decorView.text(R.id.sequence_detail_title))
        assertEquals(sequence, detail.window.decorView.text(R.id.sequence_detail_subtitle))
        assertTrue(settle { detail.findViewById<View>(R.id.intro_container).visibility == View.VISIBLE })
        val archives = detail.findViewById<ListView>(R.id.program_broadcast_list)
        assertTrue(settle { archives.count > 2 })

        // the same detail again, left at once: its intro arrives after the screen is gone
        detail.finish()
        val loads = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { loads.add(it) }
        page().findViewById<ListView>(R.id.vertical_list).getChildAt(0).findViewById<View>(R.id.sequence_detail).performClick()
        Robolectric.buildActivity(SequenceDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().pause().stop().destroy()
        loads.forEach { it.run() }
        settle { true }
    }
}
