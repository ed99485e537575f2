/*
 * Describes a card action with a url and light and dark color pairs, and cardKey and origin start
 * as empty strings.
 */
package ch.rts.domain.model.event

data class EventAction(
    val name: String?,
    var url: String?,
    var textColor: String?,
    var textColorDark: String?,
    var backgroundColor: String?,
    var backgroundColorDark: String?,
    var origin: String = "",
    var cardKey: String = ""
) {
    /**
     * Without an argument, the light colors are returned.
     */
    fun getTextColor(isDarkMode: Boolean = false): String?  = if (isDarkMode) textColorDark else textColor
    fun getBackgroundColor(isDarkMode: Boolean = false): String?  = if (isDarkMode) backgroundColorDark else backgroundColor
}
