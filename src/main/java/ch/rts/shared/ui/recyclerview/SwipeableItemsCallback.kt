/*
 * ItemTouchHelper callback that turns a left swipe into a call to the listener with the row's
 * adapter position. Dragging is off and onMove always refuses. Swiping is allowed per holder
 * class, taken from the set the register methods fill. While a row slides left, onChildDraw paints
 * the background and icon into the gap, then the default drawing moves the row.
 */
package ch.rts.shared.ui.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe to the left removes a row: the listener gets its position. Only rows whose holder class
 * was registered can be swiped. While swiping, the uncovered space shows the background colour
 * with the icon at its end.
 */
class SwipeableItemsCallback(
    context: Context,
    private val listener: SwipeDirsListener,
    @DrawableRes icon: Int,
    @ColorRes background: Int
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * Can be null; drawing then shows only the background.
     */
    private val icon = ContextCompat.getDrawable(context, icon)
    private val background = ColorDrawable(ContextCompat.getColor(context, background))
    private val viewHolderClasses = mutableSetOf<Class<out RecyclerView.ViewHolder>>()

    fun registerViewHolders(classes: Set<Class<out RecyclerView.ViewHolder>>) {
        viewHolderClasses.addAll(classes)
    }

    fun registerViewHolder(viewHolderClass: Class<out RecyclerView.ViewHolder>) {
        viewHolderClasses.add(viewHolderClass)
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Exact class match: a subclass of a registered holder is not swipeable unless it is
        // registered itself.
        if (viewHolder.javaClass !in viewHolderClasses) return 0
        return super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The position can be RecyclerView.NO_POSITION (-1) if the adapter changed while the swipe
        // was running.
        listener.onItemSwiped(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val itemView = viewHolder.itemView
        // Only a left slide (negative dX) uncovers space at the right edge; other offsets draw
        // nothing extra.
        if (dX < 0) {
            // For a row whose right edge is 1080 slid by dX = -200, the background covers x 880 to
            // 1080 over the row's full height.
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            background.draw(c)
            icon?.let {
                // Centres the icon vertically and uses the same gap as its inset from the right
                // edge: a 48-pixel icon in a 120-pixel row gets a margin of 36.
                val margin = (itemView.height - it.intrinsicHeight) / 2
                val top = itemView.top + margin
                val right = itemView.right - margin
                it.setBounds(right - it.intrinsicWidth, top, right, top + it.intrinsicHeight)
                it.draw(c)
            }
        }
        // Still called so the row itself follows the finger.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
