/*
 * Context helpers for network state, screen reader detection, resource-defined device flags and
 * dp-to-pixel conversion.
 */
package ch.rts.shared.extensions

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.DisplayMetrics
import android.view.accessibility.AccessibilityManager
import androidx.core.content.getSystemService
import ch.rts.shared.R

@SuppressLint("MissingPermission")
fun Context.isConnectedToWifi(): Boolean {
    val connectivityManager = applicationContext.getSystemService<ConnectivityManager>() ?: return false

    // From API 24 the active network's capabilities are checked; older versions query each network
    // type separately.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        val network = connectivityManager.activeNetwork
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        // Elvis binds tighter than ||, so this is true when the active network has a Wi-Fi or
        // Ethernet transport, and false when capabilities are null.
        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                ?: false || networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        ?: false
    } else {
        val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val ethernet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)
        wifi?.isConnected ?: false || ethernet?.isConnected ?: false
    }
}

fun Context.isScreenReaderOn(): Boolean {
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    // Requires accessibility to be on and at least one enabled service giving spoken feedback.
    return am?.isEnabled == true &&
            am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
}

fun Context.isInternetAvailable(): Boolean {
    val connectivityManager = getSystemService<ConnectivityManager>() ?: return false
    // The second check also covers a network still connecting, so the result is true while a
    // connection is being set up.
    return connectivityManager.activeNetworkInfo?.isConnected ?: false
            || connectivityManager.activeNetworkInfo?.isConnectedOrConnecting ?: false
}

fun Context.isDarkMode(): Boolean = resources.getBoolean(R.bool.dark_mode)

fun Context.isTablet(): Boolean = resources.getBoolean(R.bool.tablet)

fun Context.convertDpToPixel(dp: Int): Int{
    // Scales by densityDpi over 160 and truncates: at 420 dpi, 10 dp gives 26.25, so 26 px.
    return (dp * (resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()
}

fun Context.isMeteredNetwork(): Boolean {
    // A missing ConnectivityManager counts as unmetered.
    return getSystemService<ConnectivityManager>()?.isActiveNetworkMetered ?: false
}
