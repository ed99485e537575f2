package ch.rts.shared.ui.views

/**
 * A screen whose content can be scrolled back to its start, e.g. when its tab is reselected.
 */
interface TopScrollable {

    fun scrollToTop()

    fun isScrolledToTop(): Boolean
}
