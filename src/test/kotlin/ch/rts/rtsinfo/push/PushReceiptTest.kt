/*
 * Receives pushes through receivePush and reads the notifications the app posts from Robolectric's
 * notification manager shadow. It then fires a notification's content intent through app.open and
 * polls app.destination for the screen it leads to. Notifications are matched by their content
 * text, so each push in a test carries a distinct alert.
 */
package ch.rts.rtsinfo.push

import android.app.NotificationManager
import android.content.Context
import ch.rts.AppRule
import ch.rts.receivePush
import ch.rts.rtsinfo.R
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push is shown as a notification whose tap opens what the push names. */
@RunWith(RobolectricTestRunner::class)
class PushReceiptTest {
    @get:Rule val app = AppRule()

    /**
     * A getter, so every read lists the notifications posted up to that moment.
     */
    private val notifications get() = shadowOf(app.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test fun aNewsPushIsShownAndItsTapOpensTheArticle() {
        app.start()
        receivePush("notificationId" to "n1", "title" to "Info", "alert" to "Le Conseil fédéral présente son plan", "contentType" to "news", "id" to "101")
        val notification = notifications.single()
        assertEquals("Le Conseil fédéral présente son plan", shadowOf(notification).contentText)
        // Sends the notification's PendingIntent the way a tap would; the article screen must then
        // become the destination.
        app.open(notification.contentIntent)
        assertTrue(settle { app.destination == R.id.article_fragment })
    }

    /**
     * Two news pushes without a notificationId must stay two notifications. Each content intent
     * carries its own "id" extra, so neither replaces the other and neither opens the other's
     * article.
     */
    @Test fun twoNewsPushesWithoutIdEachOpenTheirOwnArticle() {
        app.start()
        receivePush("alert" to "Premier", "contentType" to "news", "id" to "101")
        receivePush("alert" to "Second", "contentType" to "news", "id" to "121")
        val ids = listOf("Premier", "Second").map { text ->
            shadowOf(notifications.first { shadowOf(it).contentText == text }.contentIntent).savedIntent.getStringExtra("id")
        }
        assertEquals(listOf("101", "121"), ids)
    }

    /**
     * Each row pairs push fields with the screen their tap must reach: a media URN, a playlist, an
     * app navigation link, a web URL and a tab index.
     */
    @Test fun eachKindOfPushOpensItsTarget() {
        app.start()
        listOf(
            arrayOf("urn" to "urn:rts:video:1001") to R.id.player_fragment,
            arrayOf("contentType" to "playlist", "id" to "191") to R.id.player_fragment,
            arrayOf("url" to "rtsinfo://navigation/MAIN/2") to R.id.feed_fragment,
            arrayOf("url" to "http://127.0.0.1/pages/bienvenue") to R.id.web_view_fragment,
            arrayOf("tabIndex" to "2") to R.id.audio_fragment,
        ).forEachIndexed { i, (data, target) ->
            receivePush("notificationId" to "n$i", "alert" to "Message $i", *data)
            app.open(notifications.first { shadowOf(it).contentText == "Message $i" }.contentIntent)
            // The push's fields are the assertion message, so a failing row names itself.
            assertTrue(data.toList().toString(), settle { app.destination == target })
        }
    }
}
