package ch.rts.shared.utils

import androidx.recyclerview.widget.DiffUtil
import ch.rts.domain.model.Element

/**
 * Rows are matched by element id; any other change in the element redraws the row.
 */
class ElementDiffCallback : DiffUtil.ItemCallback<Element>() {

    override fun areItemsTheSame(oldItem: Element, newItem: Element): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Element, newItem: Element): Boolean {
        return oldItem == newItem
    }
}
