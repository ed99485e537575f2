/*
 * Settings screen built from a preference XML, where each change to a known switch is mapped to an
 * analytics label and sent as a hidden event, and some keys also trigger side effects. The change
 * listener is registered on the default shared preferences in onStart and removed in onStop, so
 * edits are handled only while the fragment is started. Changing the download switch while
 * downloads are running opens a confirmation dialog, and the isDialogShowing flag makes the
 * listener ignore the value that the dialog's cancel path writes back.
 */
package ch.rts.rtsinfo.ui.settings

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.preference.ListPreference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import ch.rts.analytics.AnalyticsProxy
import ch.rts.offline.repository.OfflineMediaRepository
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.shared.utils.ThemeHelper
import ch.srg.analytics.HiddenEventLabels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.atomic.AtomicBoolean
import org.koin.android.ext.android.getKoin

class SettingsFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    private val analytics: AnalyticsProxy = getKoin().rootScope.get()
    /**
     * True only while the download confirmation dialog is on screen; while it is set,
     * onSharedPreferenceChanged returns at once.
     */
    private var isDialogShowing = false
    private var shouldTrack = AtomicBoolean(true)

    private val offlineMediaRepository: OfflineMediaRepository = getKoin().rootScope.get()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.preferences, rootKey)

        val changeTheme = findPreference(getString(R.string.shared_theme_key)) as ListPreference?
        changeTheme?.setOnPreferenceChangeListener { _, newValue ->
            ThemeHelper.applyTheme(newValue as String)
            true
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        analytics.trackChartbeat(getString(R.string.settings_title), listOf("app"))
        // The first argument is true only on a fresh creation, not when the fragment is restored
        // from saved state, such as after a rotation.
        analytics.trackScreen(savedInstanceState == null, getString(R.string.settings_title), listOf("app"))
    }

    override fun onStart() {
        super.onStart()

        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Paired with the unregister call in onStop; the listener is called with the changed key
        // after each write.
        prefs.registerOnSharedPreferenceChangeListener(this)
    }


    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {

        if (isDialogShowing) return

        // Keys without a case still produce an event, with an empty label.
        val label = when (key) {
            getString(R.string.live_key) -> {
                // Shows or hides the live banner from the new value, which defaults to shown when
                // unset.
                requireMainActivity().showLiveBanner(sharedPreferences.getBoolean(key, true))
                "settings_live"
            }
            getString(R.string.autoplay_key) -> "settings_auto_play"
            getString(R.string.subtitles_key) -> "settings_subtitles"
            getString(R.string.autoplay_wifi_key) -> "settings_auto_play_wifi"
            getString(R.string.continuous_playback_key) -> "settings_continuous_playback"
            getString(R.string.downloads_key) -> {
                onWifiOnlyChanged()
                "settings_download_wifi_only"
            }
            else -> ""
        }

        // getBoolean throws if the key holds a non-boolean value, such as the theme choice; the
        // exception is sent to Crashlytics instead of crashing the screen.
        try {
            analytics.trackHidden(
                "settings",
                HiddenEventLabels(label,
                    sharedPreferences.getBoolean(key, true).toString(),
                    "button"
                )
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun onWifiOnlyChanged() {
        // With no download running, the new setting applies at once; otherwise the user must
        // confirm first.
        if (offlineMediaRepository.getRunningDownloadsCount() > 0) {
            showAlertWifiOnlyDownloadsRunning()
        } else {
            wifiOnlyUpdated()
        }
    }

    private fun wifiOnlyUpdated() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val enabled = prefs.getBoolean(getString(R.string.downloads_key), true)
        // Reads the stored value rather than taking an argument, so it works both right after a
        // change and after the dialog's confirm; unfinished downloads are then restarted under the
        // new setting.
        offlineMediaRepository.setDownloadWifiOnly(enabled)
        offlineMediaRepository.stopAllUnfinishedAndRestart()
    }

    private fun showAlertWifiOnlyDownloadsRunning() {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.downloads_msg_warning_delete))
            .setPositiveButton(R.string.downloads_butt_delete) { dialog, _ ->
                dialog.dismiss()
                // Cleared before wifiOnlyUpdated so that later preference edits are handled again.
                isDialogShowing = false
                wifiOnlyUpdated()
            }
            .setNegativeButton(R.string.downloads_label_cancel) { dialog, _ ->

                val downloadsPref = findPreference(getString(R.string.downloads_key)) as SwitchPreferenceCompat?
                downloadsPref?.let { pref ->
                    pref.isChecked = !pref.isChecked
                }

                // The switch was flipped back while isDialogShowing was still true, so the
                // listener skipped that write and the previous value stands untracked.
                dialog.dismiss()
                isDialogShowing = false
            }
            .setOnCancelListener {
                // A back press or a tap outside reverts the switch the same way as the cancel
                // button.
                val downloadsPref = findPreference(getString(R.string.downloads_key)) as SwitchPreferenceCompat?
                downloadsPref?.let { pref ->
                    pref.isChecked = !pref.isChecked
                }
                isDialogShowing = false
            }
            .show()
        // show() returns without waiting, so the flag is set while the dialog is already visible
        // and stays set until a button or a cancel clears it.
        isDialogShowing = true
    }


    override fun onStop() {
        super.onStop()
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }
}
