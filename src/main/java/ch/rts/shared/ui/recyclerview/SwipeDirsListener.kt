package ch.rts.shared.ui.recyclerview

/**
 * Told which row the user swiped away.
 */
interface SwipeDirsListener {
    fun onItemSwiped(position: Int)
}
