/*
 * Shows categories as rows of one layout, diffed with ElementDiffCallback. Each row has a stable
 * id taken from its element id. Its holders bind the element through data binding and tell a drag
 * helper whether the row may be moved.
 */
package ch.rts.shared.ui.categories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import ch.rts.domain.model.Element
import ch.rts.shared.R
import ch.rts.shared.databinding.ItemCategoryBinding
import ch.rts.shared.ui.recyclerview.BindableViewHolder
import ch.rts.shared.utils.ElementDiffCallback

class CategoryAdapter constructor() : ListAdapter<Element, BindableViewHolder<Element>>(ElementDiffCallback()) {

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Stable ids let RecyclerView follow a row through moves instead of rebinding it.
        return getItem(position).id.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // The layout resource is also the view type, so onCreateViewHolder inflates viewType
        // directly.
        return R.layout.item_category
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindableViewHolder<Element> {
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: BindableViewHolder<Element>, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class ViewHolder(itemView: View) : BindableViewHolder<Element>(itemView), DraggableViewHolder {

        private val binding: ItemCategoryBinding = ItemCategoryBinding.bind(itemView)

        override fun bind(item: Element) {
            binding.element = item
            // Applies the binding now, so the row shows the new element before it is laid out.
            binding.executePendingBindings()
        }

        override fun isDraggable(): Boolean {
            // A holder with no element yet counts as draggable, and big events are not.
            return binding.element == null || !binding.element!!.isBigEvent
        }
    }

}
