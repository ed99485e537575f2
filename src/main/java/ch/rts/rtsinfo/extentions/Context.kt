/*
 * Reads playback and download settings from the default shared preferences; each key comes from a
 * string resource, and every setting counts as true until the user stores a value.
 */
package ch.rts.rtsinfo.extentions

import android.content.Context
import androidx.preference.PreferenceManager
import ch.rts.rtsinfo.R
import ch.rts.shared.extensions.isConnectedToWifi

fun Context.continuousPlaybackEnabled(): Boolean =
    PreferenceManager.getDefaultSharedPreferences(this)
        .getBoolean(getString(R.string.continuous_playback_key), true)

fun Context.autoPlayEnabled(): Boolean {
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    // When autoplay is limited to Wi-Fi, it only applies while connected to Wi-Fi
    return if (prefs.getBoolean(getString(R.string.autoplay_key), true))
        // For example, with autoplay on and the Wi-Fi limit on, mobile data gives false || false,
        // which is false; with the limit off, the result is true on any network.
        prefs.getBoolean(getString(R.string.autoplay_wifi_key), true).not() ||
            isConnectedToWifi()
    else false
}

fun Context.downloadWifiOnly(): Boolean =
    PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.downloads_key), true)
