/*
 * Maps a stored theme preference string to AppCompat's process-wide default night mode: "light"
 * forces day, "dark" forces night.
 */
package ch.rts.shared.utils

import androidx.appcompat.app.AppCompatDelegate

object ThemeHelper {

    val LIGHT_MODE = "light"
    val DARK_MODE = "dark"
    val DEFAULT_MODE = "default"

    /**
     * Any other value, including DEFAULT_MODE, follows the system setting.
     */
    fun applyTheme(themePref : String) {
        when (themePref) {
            LIGHT_MODE -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            DARK_MODE -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
