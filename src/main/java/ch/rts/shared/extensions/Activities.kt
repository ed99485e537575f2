/*
 * Activity helpers for reading device-class flags from resources, the current orientation and the
 * display's width in pixels.
 */
package ch.rts.shared.extensions

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Point
import ch.rts.shared.R

fun Activity.isTablet(): Boolean = resources.getBoolean(R.bool.tablet)

fun Activity.isDarkMode(): Boolean = resources.getBoolean(R.bool.dark_mode)

fun Activity.isInLandscape(): Boolean =
        resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Width follows the current orientation, so it changes when the device rotates.
 */
fun Activity.screenWidth(): Int {
    val size = Point()
    windowManager.defaultDisplay.getSize(size)
    return size.x
}
