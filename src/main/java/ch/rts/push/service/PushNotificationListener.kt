/*
 * Turns each push that Airship posts into a NotificationData row and saves it through
 * PushRepository. onNotificationPosted reads the push bundle and message text on the calling
 * thread. It then hands the insert to a coroutine on Dispatchers.IO, so the callback returns
 * before the database write finishes.
 */
package ch.rts.push.service

import ch.rts.domain.model.Element
import ch.rts.push.domain.model.NotificationData
import ch.rts.push.utils.Constants
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.NotificationListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.UUID

/**
 * Stores every posted push in the notification list, unless its payload asks not to be stored.
 */
class PushNotificationListener(private val pushRepository: PushRepository) : NotificationListener {

    /**
     * One Job is shared by every launched insert; the scope pairs it with Dispatchers.IO.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    override fun onNotificationPosted(notificationInfo: NotificationInfo) {
        val message = notificationInfo.message
        val bundle = message.pushBundle
        // Only the exact string "false" skips storage. A missing extra, "False", or any other
        // value still stores the push.
        if (bundle.getString(Constants.PUSH_EXTRA_STORE) == "false") return

        // A missing id extra gets a fresh random UUID. A tabIndex of "2" becomes 2, while "two"
        // becomes null. podcast is true for "true" in any letter case and false for any other
        // value or when absent.
        val notification = NotificationData(
            id = bundle.getString(Constants.PUSH_EXTRA_NOTIFICATION_ID) ?: UUID.randomUUID().toString(),
            articleId = bundle.getString(Constants.PUSH_EXTRA_ID),
            eventId = bundle.getString(Constants.PUSH_EXTRA_EVENT_ID),
            incidentId = bundle.getString(Constants.PUSH_EXTRA_INCIDENT_ID),
            tabIndex = bundle.getString(Constants.PUSH_EXTRA_TAB_INDEX)?.toIntOrNull(),
            title = message.title,
            message = message.alert,
            type = bundle.getString(Constants.PUSH_EXTRA_CONTENT_TYPE)?.let { Element.Type.fromString(it) },
            urn = bundle.getString(Constants.PUSH_EXTRA_URN),
            url = bundle.getString(Constants.PUSH_EXTRA_URL),
            imageUrl = bundle.getString(Constants.PUSH_EXTRA_BIG_PICTURE),
            dateTime = System.currentTimeMillis(),
            podcast = bundle.getString(Constants.PUSH_EXTRA_PODCAST)?.toBoolean() ?: false
        )
        scope.launch {
            try {
                pushRepository.insertNotification(notification)
            } catch (ex: Exception) {
                Timber.e(ex)
            }
        }
    }
}
