/*
 * Shows a list of Element items as RecyclerView rows. ListAdapter compares submitted lists with
 * ElementDiffCallback. Every element type maps to the item_swimlane_show layout, and each
 * ShowHolder passes its element, its current adapter position and the shared FeedHelper to a
 * data-binding layout.
 */
package ch.rts.shared.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import ch.rts.domain.model.Element
import ch.rts.shared.R
import ch.rts.shared.databinding.ItemSwimlaneShowBinding
import ch.rts.shared.ui.recyclerview.BindableViewHolder
import ch.rts.shared.ui.views.FeedHelper
import ch.rts.shared.utils.ElementDiffCallback

class SwimlaneAdapter(val position: Int, val feedHelper: FeedHelper) : ListAdapter<Element, BindableViewHolder<Element>>(ElementDiffCallback()) {

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
     * directly; show and every other type resolve to the same layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position).type) {
            Element.Type.show -> R.layout.item_swimlane_show
            else -> R.layout.item_swimlane_show
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Element> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_swimlane_show -> ShowHolder(view)
            else -> ShowHolder(view)
        }
    }

    override fun onBindViewHolder(holder: BindableViewHolder<Element>, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ShowHolder(itemView: View) : BindableViewHolder<Element>(itemView) {
        val binding = ItemSwimlaneShowBinding.bind(itemView)

        override fun bind(item: Element) {
            binding.element = item
            // adapterPosition is read at bind time, so it reflects where the holder sits after
            // diffing has moved rows.
            binding.position = adapterPosition
            binding.feedHelper = feedHelper
            // Applies the bound variables now rather than on the next frame, so the row is
            // complete before RecyclerView measures it.
            binding.executePendingBindings()
        }
    }

}
