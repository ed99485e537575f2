/*
 * Creates notification rows for the shared notifications list. The view type returned for every
 * item is the row layout's resource id, so create can inflate viewType directly.
 * NotificationViewHolder is registered as the swipeable holder class.
 */
package ch.rts.rtsinfo.ui.notification

import android.view.LayoutInflater
import android.view.ViewGroup

import ch.rts.push.domain.model.NotificationData
import ch.rts.rtsinfo.R
import ch.rts.shared.ui.push.notifications.BaseNotifViewHolder
import ch.rts.shared.ui.push.notifications.BaseNotifViewHolderFactory

class NotificationViewHolderFactory : BaseNotifViewHolderFactory() {
  init {
    setSwipeableVHClasses(setOf(NotificationViewHolder::class.java))
  }

  override fun create(
    parent: ViewGroup,
    viewType: Int,
    attachToRoot: Boolean
  ): BaseNotifViewHolder {
    // This always inflates with attachToRoot false, whatever the argument says, leaving attachment
    // to the list's parent.
    val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

    return NotificationViewHolder(view)
  }

  override fun getItemViewType(item: NotificationData): Int =
      R.layout.item_notification
}
