/*
 * Base row holder that binds NotificationData and must also accept the handler receiving its row
 * actions.
 */
package ch.rts.shared.ui.push.notifications

import android.view.View
import ch.rts.push.domain.model.NotificationData
import ch.rts.shared.ui.recyclerview.BindableViewHolder

abstract class BaseNotifViewHolder(v: View) : BindableViewHolder<NotificationData>(v) {

    abstract fun bindActionHandler(handler: NotificationsActionHandler)

}
