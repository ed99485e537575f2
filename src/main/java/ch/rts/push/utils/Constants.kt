/*
 * String keys shared by the code that writes notification extras and query maps and the code that
 * reads them. PushUtils uses the event id and incident id keys when building action query maps.
 */
package ch.rts.push.utils

class Constants {
    companion object {
        const val PUSH_EXTRA_ID = "id"
        const val PUSH_EXTRA_URL = "url"
        const val PUSH_EXTRA_CONTENT_TYPE = "contentType"
        const val PUSH_EXTRA_NOTIFICATION_ID = "notificationId"
        const val PUSH_EXTRA_STORE = "notificationStore"
        const val PUSH_EXTRA_EVENT_ID = "eventItemId"
        const val PUSH_EXTRA_INCIDENT_ID = "incidentId"
        const val PUSH_EXTRA_TAB_INDEX = "tabIndex"

        const val PUSH_EXTRA_BIG_PICTURE = "big_picture"
        const val PUSH_EXTRA_URN = "urn"
        const val PUSH_VALUE_UNKNOWN = "unknown"
        const val PUSH_EXTRA_DOWNLOADS_FINISH = "downloads_finish"
        const val PUSH_EXTRA_PODCAST = "podcast_original"
    }
}
