package ch.rts.shared.ui.categories

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag-and-drop reordering of the category list: rows move up and down, swiping does nothing.
 * A row whose holder is not draggable can neither be picked up nor be dropped on.
 */
class CategoryItemSimpleCallback(private val viewModel: CategoriesFeedViewModel) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        if (viewHolder is DraggableViewHolder && !viewHolder.isDraggable()) return 0
        return super.getDragDirs(recyclerView, viewHolder)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        if (target is DraggableViewHolder && !target.isDraggable()) return false
        val from = viewHolder.adapterPosition
        val to = target.adapterPosition
        // The view model moves the element inside the list the adapter shows, so the adapter is
        // only told about the move.
        val moved = viewModel.swapCategories(from, to)
        if (moved) recyclerView.adapter?.notifyItemMoved(from, to)
        return moved
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
