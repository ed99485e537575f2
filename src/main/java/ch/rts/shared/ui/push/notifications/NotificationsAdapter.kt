/*
 * Adapter that shows a list of notifications and diffs each new list against the old one by
 * notification id. The factory both picks each row's view type and builds the holder for that
 * type. Each bind first hands the holder the action handler and then the notification.
 */
package ch.rts.shared.ui.push.notifications

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ch.rts.push.domain.model.NotificationData

/**
 * Rows come from the factory, which also gives each notification its view type. Every holder
 * gets the handler, so clicks reach the fragment.
 */
class NotificationsAdapter(
    private val factory: BaseNotifViewHolderFactory,
    private val handler: NotificationsActionHandler
) : ListAdapter<NotificationData, BaseNotifViewHolder>(DIFF_CALLBACK) {

    override fun getItemViewType(position: Int): Int = factory.getItemViewType(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNotifViewHolder =
        factory.create(parent, viewType, false)

    override fun onBindViewHolder(holder: BaseNotifViewHolder, position: Int) {
        // Set on every bind, so a recycled holder still carries the handler.
        holder.bindActionHandler(handler)
        holder.bind(getItem(position))
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NotificationData>() {
            override fun areItemsTheSame(oldItem: NotificationData, newItem: NotificationData): Boolean {
                // A matching id means the same row; areContentsTheSame then decides whether it is
                // redrawn.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: NotificationData, newItem: NotificationData): Boolean {
                return oldItem == newItem
            }
        }
    }
}
