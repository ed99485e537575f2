/*
 * Shows a list of menu link Elements in a RecyclerView, with DIFF_CALLBACK matching items by id
 * and then by equality. Each row binds its Element to a data-binding layout. A click first tries
 * to navigate to the item's url as a deep link and hands the item to viewModel.onLinkClicked when
 * the graph has no matching link. A single notification count is shared by all rows, and a badge
 * appears only on rows flagged for it while that count is non-zero.
 */
package ch.rts.rtsinfo.ui.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import ch.rts.domain.model.Element
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.ItemMenuLinkBinding
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.visible
import ch.rts.shared.ui.recyclerview.BindableViewHolder

class MenuConfigAdapter(
    val viewModel: MoreViewModel
) : ListAdapter<Element, BindableViewHolder<Element>>(DIFF_CALLBACK) {

    /**
     * This value is read at bind time by every row, so changing it needs a full rebind to take
     * effect.
     */
    private var nbrNotification = 0

    /**
     * The layout id also serves as the view type, which lets onCreateViewHolder inflate viewType
     * directly.
     */
    public override fun getItemViewType(position: Int): Int = R.layout.item_menu_link

    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BindableViewHolder<Element> {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return LinkViewHolder(itemView)
    }

    public override fun onBindViewHolder(
        holder: BindableViewHolder<Element>,
        position: Int,
    ) = holder.bind(getItem(position))

    /**
     * The stable id comes from the hash of the String id, so two distinct ids that share a
     * hashCode get the same item id.
     */
    public override fun getItemId(position: Int) = getItem(position).id.hashCode().toLong()

    @Suppress("unused")
    fun setNbrNotification(nbr: Int) {
        nbrNotification = nbr
        // No single item changed, only the count that every row shows, so the whole list is
        // invalidated.
        notifyDataSetChanged()
    }

    inner class LinkViewHolder(itemView: View) : BindableViewHolder<Element>(itemView) {
        private val binding = ItemMenuLinkBinding.bind(itemView)

        public override fun bind(item: Element) {
            binding.element = item

            // The listener is set again on each bind because holders are recycled across different
            // items.
            itemView.setOnClickListener { view ->
                val navController = view.findNavController()
                // A null url is turned into an empty string first, so toUri never receives null.
                val url = item.url.orEmpty().toUri()
                if (navController.graph.hasDeepLink(url)) {
                    navController.navigate(url)
                } else {
                    viewModel.onLinkClicked(item)
                }
            }

            if (item.flags?.contains("CONTENT_BACKGROUND_TYPE_ALTERNATE") == true) {
                itemView.setBackgroundResource(R.color.bgMoreAlternate)
            } else {
                // Clearing the background is required because a recycled holder from an alternate
                // row would otherwise keep its colour.
                itemView.setBackgroundResource(ResourcesCompat.ID_NULL)
            }

            // The count text is set even when the badge ends up hidden.
            binding.count = nbrNotification.toString()

            if (item.flags?.contains("DISPLAY_PUSH_NOTIFICATION_BADGE") == true && nbrNotification != 0) {
                binding.badge.visible()
            } else {
                binding.badge.gone()
            }

            // Forces the binding to apply immediately, so the row shows this item before it is
            // measured and drawn.
            binding.executePendingBindings()
        }
    }

    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Element> =
            object : DiffUtil.ItemCallback<Element>() {

                // Identity is the id alone; areContentsTheSame then uses Element's equals to
                // decide whether a rebind is needed.
                override fun areItemsTheSame(
                    oldItem: Element,
                    newItem: Element,
                ) = oldItem.id == newItem.id

                override fun areContentsTheSame(
                    oldItem: Element,
                    newItem: Element,
                ) = oldItem == newItem
            }
    }
}
