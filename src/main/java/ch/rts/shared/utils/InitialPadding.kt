package ch.rts.shared.utils

/**
 * The padding a view had before any window insets were applied to it.
 */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
