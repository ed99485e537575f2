/*
 * Callbacks a notification row sends back: taps and opening settings.
 */
package ch.rts.shared.ui.push.notifications

import ch.rts.push.domain.model.NotificationData

interface NotificationsActionHandler {
    fun onItemClicked(notification: NotificationData, position: Int)
    fun openNotificationSettings()
}
