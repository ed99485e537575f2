/*
 * Stores one received push notification as a Room row and works out what the app can do with it:
 * whether it has audio or video, whether it has an image or a target to open, and which Element
 * can be built from its fields.
 */
package ch.rts.push.domain.model

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import ch.rts.domain.extensions.isAnyVideo
import ch.rts.domain.extensions.isAudio
import ch.rts.domain.model.Element

@Entity(tableName = "notifications")
data class NotificationData(
    @PrimaryKey var id: String,
    val articleId: String? = null,
    val eventId: String? = null,
    val incidentId: String? = null,
    val tabIndex: Int? = null,
    val title: String? = null,
    val message: String? = null,
    val type: Element.Type? = null,
    @ColumnInfo(name = "idUrn") val urn: String? = null,
    val url: String? = null,
    val imageUrl: String? = null,
    @ColumnInfo(name = "receivedDate") var dateTime: Long,

    @ColumnInfo(name = "isRead") var read: Boolean = false,
    var podcast: Boolean = false
) {

    companion object {
        val NOTIFICATIONS_ORIGIN = "notifications"
    }

    /**
     * Audio counts when either the declared type or the URN check says so, so a row with a null
     * type can still be media.
     */
    val isAudio: Boolean get() = type == Element.Type.audio || urn.isAudio
    val isVideo: Boolean get() = type == Element.Type.video || urn.isAnyVideo
    fun hasMedia(): Boolean = isAudio || isVideo

    /**
     * Yields null when articleId is null; otherwise message becomes the Element title, title
     * becomes bait, and a missing type falls back to unsupported.
     */
    fun toElement(): Element? =
        articleId?.let {
            try {
                Element(
                    type = type ?: Element.Type.unsupported,
                    id = it,
                    title = message,
                    bait = title,
                    imageUrl = imageUrl,
                    dateTime = dateTime,
                    mediaUrn = urn,
                    origin = NOTIFICATIONS_ORIGIN,
                )
            } catch (e: Exception) {
                // An exception while building the Element also gives null, so callers get the same
                // result as for a missing articleId.
                null
            }
        }

    fun hasImage(): Boolean = !TextUtils.isEmpty(imageUrl)

    fun hasAction(): Boolean =
        !articleId.isNullOrEmpty() || !url.isNullOrEmpty() || !eventId.isNullOrEmpty() || tabIndex != null
}
