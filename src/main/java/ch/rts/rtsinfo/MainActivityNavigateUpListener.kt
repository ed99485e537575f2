/*
 * Wraps a Boolean lambda as a navigate-up listener and returns the lambda's result unchanged.
 */
package ch.rts.rtsinfo

import androidx.navigation.ui.AppBarConfiguration

class MainActivityNavigateUpListener(private val function: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean {
        return function()
    }
}
