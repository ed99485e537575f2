/*
 * Robolectric tests of audio downloads: taken from the player's menu, announced by a notification
 * that opens the downloads screen, listed with their size, played offline from the file, deleted
 * by swipe or by selection, retried after a failure depending on the network, and dropped when the
 * file is gone. The helpers are called in order: download starts playback and asks for each
 * download, allowStorage answers the storage permission, and openNotification lands on the list.
 * The tests read shadows of the NotificationManager, ConnectivityManager and DownloadManager and
 * the latest dialog. app.server.after and before make the server fail and then serve again.
 */
package ch.rts.rtsinfo.downloads

import android.Manifest
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ch.rts.AppRule
import ch.rts.host.SystemDownloadManager
import ch.rts.host.answerPermissions
import ch.rts.findText
import ch.rts.rtsinfo.R
import ch.rts.settle
import ch.rts.shared.extensions.findMainController
import ch.rts.tapMenuItem
import ch.rts.tapText
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition
import ch.srg.mediaplayer.SRGMediaPlayerController
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.time.Duration

/** Audios downloaded from the player, listed in the downloads, played offline, retried, deleted. */
@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    @get:Rule val app = AppRule()

    /**
     * Read anew at each access: every notification posted so far, newest last.
     */
    private val notifications get() = shadowOf(app.activity.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * Null when the view is not on screen.
     */
    private fun text(id: Int) = app.activity.findViewById<TextView>(id)?.text?.toString()
    private fun list() = app.activity.findViewById<RecyclerView>(R.id.recyclerView)

    /** In the player of the audio tab's [title], the menu's download (storage allowed when asked); then, with [next], the next ones. */
    private fun download(title: String, next: Int = 0) {
        // The player opens on the audio tab's item with that title.
        app.openMedia(R.id.audio_fragment, title)
        // 0..next includes both ends: next = 2 downloads three audios.
        for (i in 0..next) {
            // After the first one, each next audio comes from the player's next button.
            if (i > 0) app.activity.findViewById<View>(R.id.button_next).performClick()
            assertTrue(settle { findMainController().isPlaying })
            val before = notifications.lastOrNull()
            allowStorage { tapMenuItem(app.activity.findViewById(R.id.toolbar), R.id.player_download) }
            // Compared by identity, so any newly posted notification object counts as the sign
            // that the download was taken.
            assertTrue(settle { notifications.lastOrNull() !== before })
        }
    }

    /** Runs [tap]; if it asked for storage, the user allows it and taps again. */
    private fun allowStorage(tap: () -> Unit) {
        // Checked before the tap: while storage is not granted, the first tap only brings the
        // permission request, so after the grant the tap is made again.
        val asked = app.activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        tap()
        if (asked) {
            answerPermissions(app.activity, allow = true)
            tap()
        }
    }

    /** The last notification's tap. */
    private fun openNotification() {
        // app.open sends the notification's PendingIntent.
        app.open(notifications.last().contentIntent)
        // Waits for the downloads screen and for at least one row in its list.
        assertTrue(settle { app.destination == R.id.downloads_fragment && list()?.adapter?.itemCount ?: 0 > 0 })
    }

    /** [settle] with the clock going on, so that the list's animations end. */
    private fun settleAnimated(done: () -> Boolean) = settle { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    private fun stopPlayback() = app.activity.findViewById<View>(R.id.button_stop).performClick()

    /**
     * The most recently shown dialog.
     */
    private fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * A row is the parent of the text view that shows its title.
     */
    private fun row(title: String) = findText(list(), title)!!.parent as View
    /**
     * Files in the public podcasts folder; 0 when that folder cannot be listed.
     */
    private fun downloadedFiles() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).list()?.size ?: 0

    @Test fun aDownloadedAudioIsListedWithItsSizeAndPlaysOffline() {
        app.start()
        download("Le journal de 12h30")
        // The text of the single notification.
        assertEquals("Le journal de 12h30 est disponible hors ligne", notifications.single().extras.getCharSequence("android.text").toString())
        openNotification()
        assertNotNull(findText(list(), "Le journal de 12h30"))
        // The 16044-byte file is shown as 16044 / 1024 = 15.67, rounded to 15.7 Ko.
        assertEquals("15.7 Ko", text(R.id.footer_used_space))
        // offline: without the server, from the downloaded file
        stopPlayback()
        // From here the server fails, so playback can only come from the downloaded file.
        app.server.after()
        val loaded = mutableListOf<MediaComposition>()
        // Each media composition the controller reports is collected, to see which resource it
        // plays.
        findMainController().registerListener(object : SRGLetterboxController.Listener {
            override fun onMediaPlayerEvent(controller: SRGLetterboxController, mp: SRGMediaPlayerController?, event: SRGMediaPlayerController.Event?,
                                            mediaIdentifier: String?, mediaComposition: MediaComposition?) {
                mediaComposition?.let { loaded += it }
            }
        })
        tapText(list(), "Le journal de 12h30")
        assertTrue(settle { app.destination == R.id.player_fragment && findMainController().isPlaying })
        assertEquals("urn:rts:audio:2001", findMainController().urn)
        // The last composition has one chapter with one resource, whose URL is the played file.
        val file = loaded.last().chapterList.single().resourceList.single().url
        // A file: URL whose file has exactly the downloaded 16044 bytes.
        assertTrue(file, file.startsWith("file:") && File(file.removePrefix("file://")).length() == 16044L)
        // The server serves again for the rest of the test.
        app.server.before()
    }

    @Test fun aDownloadIsDeletedBySwipeOnceNotPlayingAndTwoBySelection() {
        app.start()
        download("Le journal de 12h30", next = 2)
        openNotification()
        // Three files: the audio and the next two.
        assertEquals(3, downloadedFiles())
        // in the playing playlist: kept, with a message
        swipeLeft(row("Le journal de 12h30"))
        // The dialog's message is the warning for a download in the playing playlist.
        assertEquals(app.activity.getString(R.string.downloads_msg_warning_multi_delete_error), message())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settleAnimated { true }
        // The adapter has one row besides the downloads, so three downloads are still there.
        assertEquals(3, list().adapter!!.itemCount - 1)
        stopPlayback()
        // With playback stopped, the same swipe deletes the row.
        swipeLeft(row("Le journal de 12h30"))
        assertTrue(settleAnimated { findText(list(), "Le journal de 12h30") == null })
        // selection: none checked, all are for the confirmation; cancelled, the next delete checks all again
        val titles = listOf("Chronique économie: le franc fort", "L'invité du matin: le climat après le sommet")
        app.activity.findViewById<View>(R.id.toolbar_option).performClick()
        // Two taps on the toolbar option with nothing checked bring the confirmation for both
        // remaining downloads.
        app.activity.findViewById<View>(R.id.toolbar_option).performClick()
        assertEquals("Supprimer ces 2 téléchargements ?", message())
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Cancelling leaves nothing checked.
        assertTrue(settleAnimated { titles.none { row(it).findViewById<CheckBox>(R.id.item_check).isChecked } })
        app.activity.findViewById<View>(R.id.toolbar_option).performClick()
        // A delete tap with nothing checked first checks every row.
        assertTrue(settleAnimated { titles.all { row(it).findViewById<CheckBox>(R.id.item_check).isChecked } })
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(settleAnimated { titles.none { row(it).findViewById<CheckBox>(R.id.item_check).isChecked } })
        // two checked, deleted after the confirmation
        for (title in titles) {
            // Each row's check box is ticked by a click.
            row(title).findViewById<View>(R.id.item_check).performClick()
        }
        app.activity.findViewById<View>(R.id.toolbar_option).performClick()
        assertEquals("Supprimer ces 2 téléchargements ?", message())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // With nothing left, the empty layout shows.
        assertTrue(settleAnimated { app.activity.findViewById<View>(R.id.layoutEmpty).visibility == View.VISIBLE })
        // The deletion also removes the files.
        assertEquals(0, downloadedFiles())
    }

    /** The device's network: none, mobile data, or Wi-Fi. */
    private fun network(type: Int?) {
        // The shadow serves both the legacy NetworkInfo and the capabilities, and both are set to
        // match.
        val cm = shadowOf(app.activity.getSystemService(ConnectivityManager::class.java))
        // A null type clears the active network info: no connection.
        cm.setActiveNetworkInfo(type?.let {
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, it, 0, true, NetworkInfo.State.CONNECTED)
        })
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(
            if (type == ConnectivityManager.TYPE_WIFI) NetworkCapabilities.TRANSPORT_WIFI else NetworkCapabilities.TRANSPORT_CELLULAR)
        cm.setNetworkCapabilities(app.activity.getSystemService(ConnectivityManager::class.java).activeNetwork, capabilities)
    }

    @Test fun aFailedDownloadOffersToDownloadAgainWhenTheNetworkAllowsIt() {
        val activity = app.start()
        app.openMedia(R.id.audio_fragment, "Le journal de 12h30")
        assertTrue(settle { findMainController().isPlaying })
        allowStorage { tapMenuItem(activity.findViewById(R.id.toolbar), R.id.player_download) }
        // the server goes away once the download is queued
        val downloads = Shadow.extract<SystemDownloadManager>(activity.getSystemService(DownloadManager::class.java))
        // The wait until the request is queued makes the server fail during the download, not
        // before it.
        assertTrue(settle { downloads.requestCount == 1 })
        app.server.after()
        assertTrue(settle { notifications.isNotEmpty() })
        // The failure is the only notification, titled as such.
        assertEquals("Téléchargement échoué", notifications.single().extras.getCharSequence("android.title").toString())
        app.server.before()
        stopPlayback()
        openNotification()
        // A failed download's row is drawn at half alpha.
        assertTrue(settleAnimated { row("Le journal de 12h30").alpha == 0.5f })
        // no network: says so
        network(null)
        tapText(list(), "Le journal de 12h30")
        // With no network, a tap only brings the no-connection message.
        assertEquals(activity.getString(R.string.download_no_internet_connection), message())
        dialog().dismiss()
        // mobile data while downloads are for Wi-Fi only: offers the settings
        network(ConnectivityManager.TYPE_MOBILE)
        tapText(list(), "Le journal de 12h30")
        assertEquals(activity.getString(R.string.download_msg_requires_wifi), message())
        // The negative button closes the offer without opening the settings.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Wi-Fi: downloads it again
        network(ConnectivityManager.TYPE_WIFI)
        tapText(list(), "Le journal de 12h30")
        assertEquals(activity.getString(R.string.downloads_msg_warning_error), message())
        // The positive button downloads the audio again.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(settle { notifications.any { it.extras.getCharSequence("android.title") == "Téléchargement terminé" } })
        // Once the download is done, the row is fully opaque again.
        assertTrue(settleAnimated { row("Le journal de 12h30").alpha == 1f })
        // One download, besides the extra row of the adapter.
        assertEquals(1, list().adapter!!.itemCount - 1)
    }

    @Test fun aDownloadWhoseFileIsGoneIsDroppedAndPlayedFromTheServer() {
        app.start()
        download("Le journal de 12h30")
        stopPlayback()
        openNotification()
        // The files are removed outside the app, so the list still names a download with no file.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS).listFiles()!!.forEach { it.delete() }
        tapText(list(), "Le journal de 12h30")
        assertTrue(settle { app.destination == R.id.player_fragment && findMainController().isPlaying })
        // The same audio plays, now from the server.
        assertEquals("urn:rts:audio:2001", findMainController().urn)
        app.activity.onBackPressedDispatcher.onBackPressed()
        // Back on the list, the entry whose file was gone has been dropped, leaving the list
        // empty.
        assertTrue(settleAnimated { app.destination == R.id.downloads_fragment && app.activity.findViewById<View>(R.id.layoutEmpty).isShown })
    }

    private fun swipeLeft(row: View) {
        val rv = row.parent as RecyclerView
        // The touch runs along the row's vertical centre, in the list's coordinates.
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        // Each event is dispatched to the list and then recycled.
        fun event(action: Int, x: Float, at: Long) = MotionEvent.obtain(start, at, action, x, y, 0).also {
            rv.dispatchTouchEvent(it)
            it.recycle()
        }
        event(MotionEvent.ACTION_DOWN, row.width * 0.9f, start)
        // Ten moves of 8% of the width each take x from 90% down to 0.9 - 10 × 0.08 = 10%, one
        // every 10 ms.
        for (i in 1..10) event(MotionEvent.ACTION_MOVE, row.width * (0.9f - i * 0.08f), start + i * 10L)
        event(MotionEvent.ACTION_UP, row.width * 0.1f, start + 110L)
        // A second of clock lets the swipe's animation and its result complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
    }
}
