package ch.rts.rtsinfo.ui.weather.list

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.weather.WeatherViewModel

/**
 * Drag to reorder and swipe to delete the user's weather locations. The GPS and default
 * locations (not editable) can be neither moved nor deleted; the new order is saved by
 * WeatherViewModel.persistLocationList when the list screen pauses.
 */
class WeatherItemsSimpleCallback(
    context: Context,
    private val viewModel: WeatherViewModel
) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN,
    ItemTouchHelper.LEFT
) {

    private val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_regular)
    private val background = ColorDrawable(ContextCompat.getColor(context, R.color.delete_item_background))

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val location = (viewHolder as WeatherLocationSmallAdapter.WeatherLocationSmallHolder).binding.location
        return if (location == null || location.gps || !location.editable) 0
        else super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // A location can only take the place of another user location.
        val targetLocation = (target as WeatherLocationSmallAdapter.WeatherLocationSmallHolder).binding.location
        if (targetLocation == null || targetLocation.gps || !targetLocation.editable) return false
        return viewModel.swapLocations(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        viewModel.removeLocation((viewHolder as WeatherLocationSmallAdapter.WeatherLocationSmallHolder).binding.location)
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
        // While swiping, the uncovered part of the row shows the delete colour and icon.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            val itemView = viewHolder.itemView
            background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            background.draw(c)
            deleteIcon?.let { icon ->
                val margin = (itemView.height - icon.intrinsicHeight) / 2
                icon.setBounds(
                    itemView.right - margin - icon.intrinsicWidth,
                    itemView.top + margin,
                    itemView.right - margin,
                    itemView.top + margin + icon.intrinsicHeight
                )
                icon.draw(c)
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
