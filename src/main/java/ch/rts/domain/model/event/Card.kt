/*
 * Holds the display data of a card identified by key, with paired light and dark variants of each
 * color and image that the getters pick between by a dark-mode flag.
 */
package ch.rts.domain.model.event

data class Card(
    val key: String,
    var type: String?,
    var title: String?,
    var lead: String?,
    var accentColor: String?,
    var accentColorDark: String?,
    var textColor: String?,
    var textColorDark: String?,
    var borderColor: String?,
    var borderColorDark: String?,
    var backgroundColor: String?,
    var backgroundColorDark: String?,
    var backgroundImageUrl: String?,
    var backgroundImageUrlDark: String?,
    var imageUrl: String?,
    var imageUrlDark: String?,
    var actions: List<EventAction>? = null,
    var origin: String = ""
) {
    /**
     * Each getter returns only the variant for the requested mode, with no fallback, so a null
     * dark value stays null even when the light one is set.
     */
    fun getAccentColor(isDarkMode: Boolean): String? = if (isDarkMode) accentColorDark else accentColor
    fun getTextColor(isDarkMode: Boolean): String? = if (isDarkMode) textColorDark else textColor
    fun getBorderColor(isDarkMode: Boolean): String? = if (isDarkMode) borderColorDark else borderColor
    fun getBackgroundColor(isDarkMode: Boolean): String? = if (isDarkMode) backgroundColorDark else backgroundColor

    fun getBackgroundImageUrl(isDarkMode: Boolean): String? = if (isDarkMode) backgroundImageUrlDark else backgroundImageUrl
    fun getImageUrl(isDarkMode: Boolean): String? = if (isDarkMode) imageUrlDark else imageUrl
}
