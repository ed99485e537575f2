/*
 * Lets a view holder say whether its row may be dragged.
 */
package ch.rts.shared.ui.categories

interface DraggableViewHolder {
    fun isDraggable(): Boolean
}
