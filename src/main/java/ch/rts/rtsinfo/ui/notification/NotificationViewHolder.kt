/*
 * Binds one notification row through data binding. It stores the item, its current adapter
 * position and the action handler in the generated binding.
 */
package ch.rts.rtsinfo.ui.notification

import android.view.View

import ch.rts.push.domain.model.NotificationData
import ch.rts.rtsinfo.databinding.ItemNotificationBinding
import ch.rts.shared.ui.push.notifications.BaseNotifViewHolder
import ch.rts.shared.ui.push.notifications.NotificationsActionHandler

class NotificationViewHolder(v: View) : BaseNotifViewHolder(v) {
  private val binding = ItemNotificationBinding.bind(itemView)

  override fun bind(item: NotificationData) {
    binding.notification = item
    binding.position = adapterPosition
    // Applying pending bindings immediately keeps a recycled row from briefly showing the previous
    // item's data.
    binding.executePendingBindings()
  }

  override fun bindActionHandler(handler: NotificationsActionHandler) {
    binding.handler = handler
  }
}
