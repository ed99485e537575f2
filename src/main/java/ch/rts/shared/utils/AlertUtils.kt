package ch.rts.shared.utils

import android.content.Context
import ch.rts.push.utils.PushUtils
import ch.rts.shared.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object AlertUtils {

    /**
     * Show a dialog inviting the user to go to the system's settings to activate the notifications
     * for the application
     */
    @JvmStatic
    fun showNotificationSettingsDialog(context: Context) {
        // The context must be able to host a dialog, such as an activity. An application context
        // fails when the dialog is shown.
        MaterialAlertDialogBuilder(context)
                .setMessage(R.string.notifications_system_settings_msg)
                .setPositiveButton(R.string.settings_title) { dialog, _ ->
                    PushUtils.openSystemNotificationSettings(context)
                    // Dismissed so the dialog is gone when the user comes back from settings.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }.show()
    }
}
