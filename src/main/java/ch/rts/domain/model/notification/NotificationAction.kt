/*
 * Wraps a possibly null deep link; isValid needs it non-null and non-empty.
 */
package ch.rts.domain.model.notification

data class NotificationAction(
        val deepLink: String?
) {

    val isValid: Boolean
        get() = deepLink != null && deepLink.isNotEmpty()

}
