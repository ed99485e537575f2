/*
 * Holds one tag entry with optional titles, description and icons; Type sets its kind, and
 * requireAuthentication marks entries that need sign-in.
 */
package ch.rts.push.domain.model

data class NotificationTag(
    val id: String,
    val type: Type,
    val group: String? = null,
    val title: String? = null,
    val userTagTitle: String? = null,
    val userTagSubtitle: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val userTagIconUrl: String? = null,
    val requireAuthentication: Boolean = false
) {
    enum class Type {
        HEADER,
        UA_CONFIG,
        TAG,
        TAG_GROUP,
        USER_TAG
    }
}
