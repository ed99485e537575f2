package ch.rts.shared.ui.recyclerview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates the holders of a list adapter and picks the view type of each item. The holder classes
 * set as swipeable are the rows a swipe callback lets the user swipe away.
 */
abstract class BaseViewHolderFactory<T, VH : RecyclerView.ViewHolder> {

    var swipeableClasses: Set<Class<out VH>> = emptySet()
        private set

    fun setSwipeableVHClasses(classes: Set<Class<out VH>>) {
        swipeableClasses = classes
    }

    abstract fun create(parent: ViewGroup, viewType: Int, attachToRoot: Boolean): VH

    abstract fun getItemViewType(item: T): Int
}
