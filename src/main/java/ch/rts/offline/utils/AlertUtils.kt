/*
 * Shows modal Material dialogs for the offline download flow and reports the user's choice through
 * an optional AlertButtonClicked callback. Each helper builds and shows its dialog at once. Each
 * button handler dismisses the dialog before notifying the callback, so callers keep no dialog
 * reference and may pass null when the outcome does not matter.
 */
package ch.rts.offline.utils

import android.content.Context
import ch.rts.offline.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object AlertUtils {

    /**
     * JvmStatic lets Java callers write AlertUtils.showAlertWifiOnlyDownloads without going
     * through INSTANCE.
     */
    @JvmStatic
    fun showAlertWifiOnlyDownloads(context: Context, callback: AlertButtonClicked?) {
        val stringRes = context.getString(R.string.download_msg_requires_wifi)
        MaterialAlertDialogBuilder(context)
                .setMessage(stringRes)
                .setPositiveButton(R.string.settings_title) { di, _ ->
                    di.dismiss()
                    callback?.positiveButtonClicked()
                }
                .setNegativeButton(R.string.downloads_label_cancel) { di, _ ->
                    di.dismiss()
                    callback?.negativeButtonClicked()
                }
                .show()
    }

    @JvmStatic
    fun showAlertNoInternetConnection(context: Context, callback: AlertButtonClicked?) {
        MaterialAlertDialogBuilder(context)
                .setMessage(R.string.download_no_internet_connection)
                .setPositiveButton(android.R.string.yes) { di, _ ->
                    di.dismiss()
                    callback?.positiveButtonClicked()
                }
                .show()
    }

    @JvmStatic
    fun showAlertDeleteDownload(context: Context, callback: AlertButtonClicked?) {
        MaterialAlertDialogBuilder(context)
                .setMessage(context.getString(R.string.downloads_msg_warning_delete))
                .setOnCancelListener {
                    callback?.negativeButtonClicked()
                }
                .setPositiveButton(R.string.downloads_butt_delete) { di, _ ->
                    di.dismiss()
                    callback?.positiveButtonClicked()
                }
                .setNegativeButton(R.string.downloads_label_cancel) { di, _ ->
                    di.dismiss()
                    callback?.negativeButtonClicked()
                }
                .show()
    }

    @JvmStatic
    fun showAlertDownloadAgain(context: Context, callback: AlertButtonClicked?) {
        MaterialAlertDialogBuilder(context)
                .setMessage(R.string.downloads_msg_warning_error)
                .setPositiveButton(R.string.downloads_butt_down) { di, _ ->
                    di.dismiss()
                    callback?.positiveButtonClicked()
                }
                .setNegativeButton(R.string.downloads_label_cancel) { di, _ ->
                    di.dismiss()
                    callback?.negativeButtonClicked()
                }
                .show()
    }


    /**
     * Each button press yields exactly one call, but the no-connection dialog never produces a
     * negative one.
     */
    interface AlertButtonClicked {
        fun positiveButtonClicked()
        fun negativeButtonClicked()
    }
}
