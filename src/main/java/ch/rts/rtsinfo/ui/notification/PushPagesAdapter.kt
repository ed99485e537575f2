/*
 * Shows notification tags as a list of rows, choosing a header or a toggle layout for each item
 * and passing user actions to the PushViewModel. getItemViewType returns a layout resource id,
 * which onCreateViewHolder inflates directly and maps to a holder; each holder then fills its row
 * through data binding. Header rows for groups write the group id into userGroupInput, while tag
 * rows check notification state and the user's rights before calling toggleKey. DIFF_CALLBACK lets
 * ListAdapter match rows by id and redraw a row only when its tag differs.
 */
package ch.rts.rtsinfo.ui.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import ch.rts.push.domain.model.NotificationTag
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.ItemHeaderBinding
import ch.rts.rtsinfo.databinding.ItemTagBinding
import ch.rts.shared.ui.push.PushViewModel
import ch.rts.shared.ui.recyclerview.BindableViewHolder

class PushPagesAdapter(
        val lifecycleOwner : LifecycleOwner,
        val viewModel : PushViewModel
) : ListAdapter<NotificationTag, BindableViewHolder<NotificationTag>>(DIFF_CALLBACK) {

    /**
     * The viewType is itself the layout id chosen by getItemViewType, so it is inflated as is; any
     * other id still falls back to a HeaderViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<NotificationTag> {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(viewType, parent, false)
        return when(viewType) {
            R.layout.item_header -> HeaderViewHolder(view)
            R.layout.item_tag -> TagViewHolder(view)
            else -> HeaderViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BindableViewHolder<NotificationTag>, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * TAG and UA_CONFIG items get the toggle layout; every other type, TAG_GROUP included, is
     * drawn as a header.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position).type) {
            NotificationTag.Type.TAG, NotificationTag.Type.UA_CONFIG -> R.layout.item_tag
            else -> R.layout.item_header
        }
    }

    inner class HeaderViewHolder internal constructor(view: View) : BindableViewHolder<NotificationTag>(view) {

        private val binding = ItemHeaderBinding.bind(view)

        override fun bind(item: NotificationTag) {
            itemView.setTag(R.id.mixed_feed_item_decoration, false)
            // A group opens its own screen; holders are recycled, so other headers lose the listener.
            val group = item.type == NotificationTag.Type.TAG_GROUP
            itemView.setOnClickListener(if (group) View.OnClickListener { viewModel.userGroupInput.value = item.id } else null)
            itemView.isClickable = group
            binding.tag =  item
            // Applies the binding now rather than on the next frame, so a recycled row does not
            // briefly show the previous tag.
            binding.executePendingBindings()
        }
    }

    inner class TagViewHolder internal constructor(view: View) : BindableViewHolder<NotificationTag>(view) {

        internal val binding = ItemTagBinding.bind(view)

        override fun bind(item: NotificationTag) {
            binding.tag = item
            binding.viewModel = viewModel
            binding.lifecycleOwner = lifecycleOwner

            // The listener is set again on each bind, so it always captures the tag currently
            // shown in this recycled row.
            binding.toggle.setOnClickListener {v ->
                if (!viewModel.areNotificationsEnabled()) {
                    // With notifications disabled, the settings dialog is requested and the switch
                    // is forced back off, so it never shows as on without a toggleKey call.
                    viewModel.promptSettingsDialog.value = true
                    binding.toggle.isChecked = false
                    return@setOnClickListener
                }

                if (viewModel.userCanUpdate(item)) {
                    // By the time the click listener runs the view already holds its new state, so
                    // switching an unchecked toggle on passes true.
                    viewModel.toggleKey((v as Checkable).isChecked, item)
                } else {
                    // User can't update this tag -> prompt login instead of enabling it
                    if ((v as Checkable).isChecked) {
                        viewModel.promptUserLogin.value = true
                        binding.toggle.isChecked = false
                    } else {
                        //Just toggle off
                        viewModel.toggleKey(false, item)
                    }
                }
            }

            binding.executePendingBindings()
        }
    }

    companion object {


        /**
         * Rows count as the same when their ids match; the row is rebound whenever
         * NotificationTag.equals reports any other difference.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NotificationTag>() {
            override fun areItemsTheSame(oldItem: NotificationTag, newItem: NotificationTag): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: NotificationTag, newItem: NotificationTag): Boolean {
                return oldItem == newItem
            }
        }
    }
}
