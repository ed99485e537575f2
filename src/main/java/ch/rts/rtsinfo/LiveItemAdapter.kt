/*
 * Lists Element items with the item_main_live data-binding layout and diffs each submitted list
 * through ElementDiffCallback. Each row is inflated from its view type, then an inner
 * LiveItemHolder binds the row's element and position together with the adapter's feedHelper and
 * textCreator.
 */
package ch.rts.rtsinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ch.rts.domain.model.Element
import ch.rts.rtsinfo.databinding.ItemMainLiveBinding
import ch.rts.shared.ui.recyclerview.BindableViewHolder
import ch.rts.shared.ui.views.FeedHelper
import ch.rts.shared.utils.ElementDiffCallback
import ch.rts.shared.utils.TextCreator

class LiveItemAdapter(val feedHelper: FeedHelper, private val textCreator: TextCreator) : ListAdapter<Element, BindableViewHolder<Element>>(ElementDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Element> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return LiveItemHolder(view)
    }

    override fun onBindViewHolder(holder: BindableViewHolder<Element>, position: Int) {
        val element = getItem(position)
        holder.bind(element)
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate viewType
     * directly, and every row shares this one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.item_main_live
    }

    inner class LiveItemHolder(itemView: View) : BindableViewHolder<Element>(itemView) {
        val binding = ItemMainLiveBinding.bind(itemView)

        override fun bind(item: Element) {
            binding.element = item
            binding.position = adapterPosition
            binding.feedHelper = feedHelper
            binding.textCreator = textCreator
            // Applies the bindings now instead of on the next frame, so a recycled row does not
            // briefly show its previous element.
            binding.executePendingBindings()
        }
    }
}
