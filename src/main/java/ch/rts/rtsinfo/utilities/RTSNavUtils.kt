/*
 * Opens a URL in the app when the navigation graph declares a matching deep link, and otherwise
 * hands it to an external ACTION_VIEW activity. navigateToLink reports the outcome as a Boolean,
 * logging and returning false on any exception, such as when no activity can view the URI.
 */
package ch.rts.rtsinfo.utilities

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import timber.log.Timber

/**
 * Navigates to in-app deep links, or opens other links with an external viewer.
 */
object RTSNavUtils {
    /**
     * Unlike navigateToLink, this call is not wrapped in a try, so a graph without this deep link
     * makes navigate throw to the caller.
     */
    fun navigateToSettings(navController: NavController) {
        val uri = Uri.parse("rtsinfo://settings")
        navController.navigate(uri)
    }

    fun navigateToLink(context: Context, navController: NavController, url: String) : Boolean {
        val uri = Uri.parse(url)
        return try {
            if (navController.graph.hasDeepLink(uri)) navController.navigate(uri)
            else {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                ContextCompat.startActivity(context, intent, null)
            }
            true
        } catch (e: Exception) { Timber.e(e, "Error: ${e.message}")
            false
        }
    }
}
