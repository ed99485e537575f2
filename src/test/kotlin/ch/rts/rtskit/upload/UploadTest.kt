/*
 * Sends a photo to the newsroom through the upload screen, opened from the main menu and answered
 * with a file through its chooser. The form is sent twice: first with a two-digit phone number,
 * which must raise an alert dialog, keep the screen open and start no service; then valid, which
 * finishes the screen at once. The upload itself runs only when the test runs the started
 * services, and the test reads the result back from the test server's list of stored uploads,
 * checking the form fields, the file's name and size and the final notification.
 */
package ch.rts.rtskit.upload

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import ch.rts.host.pick
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.ui.UploadActivity
import ch.rts.settle
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.net.URL

/** A photo sent to the newsroom from the menu: picked, the form filled (its fields checked), posted to the server, which stores it. */
class UploadTest : KitTest() {

    /**
     * Each call fetches the uploads list again from the configuration URL's host and port, with
     * its path replaced and its query dropped, so settle can poll it.
     */
    private fun stored() = ObjectMapper().readTree(URL(Uri.parse(kit.app.let { ch.rts.rtskit.util.GlobalApplication.configurationUrl })
        .buildUpon().path("/rtskit/uploads").clearQuery().build().toString())).get("uploads")

    /**
     * Sets the field's text directly, with no typing.
     */
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    @Test fun sendsAPhotoWithTheFormAndTheServerStoresIt() {
        val main = kit.launch()
        settle { main.findViewById<android.view.View>(R.id.articlegrid_gridview) != null }
        // The upload item may be enabled only later, so the test waits for it instead of asserting
        // once.
        assertTrue(settle { shadowOf(main).optionsMenu.findItem(R.id.menu_upload_news).isEnabled })
        shadowOf(main).clickMenuItem(R.id.menu_upload_news)
        val upload = kit.next<UploadActivity>()

        // the photo, picked in the gallery the chooser offers
        upload.findViewById<android.view.View>(R.id.upload_media_select).performClick()
        // The select button starts the chooser for a result; pick answers that request with the
        // file.
        val chooser = shadowOf(upload).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        // 2048 bytes, each its own index cut to a byte; the size is checked against the stored
        // file below.
        val photo = File(kit.app.cacheDir, "photo.png").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        pick(upload, chooser.intent, photo)

        // a phone number too short: the form says what it needs, nothing is sent
        type(upload, R.id.upload_name, "Marie Dupont")
        type(upload, R.id.upload_region, "Nyon")
        type(upload, R.id.upload_email, "marie@example.ch")
        type(upload, R.id.upload_phone, "02")
        upload.findViewById<android.view.View>(R.id.upload_send).performClick()
        // Nothing asserts this wait itself; the next line fails if no dialog appeared.
        settle { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue((ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).isShowing)
        assertFalse(upload.isFinishing)
        // No started service means the invalid form queued no upload.
        assertTrue(shadowOf(kit.app).allStartedServices.isEmpty())

        type(upload, R.id.upload_phone, "022 555 12 12")
        type(upload, R.id.upload_comments, "Un arbre sur la route")
        upload.findViewById<android.view.View>(R.id.upload_send).performClick()
        // A valid form finishes the screen at once; the post happens later, when the services are
        // run.
        assertTrue(upload.isFinishing)
        kit.runServices()
        // Exactly one stored upload also shows that the rejected first attempt sent nothing.
        assertTrue(settle { stored().size() == 1 })
        val sent = stored()[0]
        assertEquals("Nyon", sent["fields"]["uploadfile_lieu"].asText())
        assertEquals("022 555 12 12", sent["fields"]["uploadfile_telephone"].asText())
        assertEquals("Un arbre sur la route", sent["fields"]["uploadfile_commentaire"].asText())
        assertEquals("photo.png", sent["file"]["name"].asText())
        assertEquals(2048, sent["file"]["size"].asInt())
        // the notification ends as a success
        val notifications = shadowOf(kit.app.getSystemService(android.app.NotificationManager::class.java))
        // Exactly one notification must remain, and its text must say the upload succeeded.
        assertTrue(settle { notifications.allNotifications.singleOrNull()?.extras?.getCharSequence(android.app.Notification.EXTRA_TEXT) == "Envoi réussi" })
    }
}
