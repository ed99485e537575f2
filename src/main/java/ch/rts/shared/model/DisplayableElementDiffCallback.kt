package ch.rts.shared.model

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are matched by id and type (as itemId hashes them); any other change redraws the row.
 */
class DisplayableElementDiffCallback : DiffUtil.ItemCallback<DisplayableElement>() {

    override fun areItemsTheSame(oldItem: DisplayableElement, newItem: DisplayableElement): Boolean {
        return oldItem.id == newItem.id && oldItem.type == newItem.type
    }

    override fun areContentsTheSame(oldItem: DisplayableElement, newItem: DisplayableElement): Boolean {
        return oldItem == newItem
    }
}
