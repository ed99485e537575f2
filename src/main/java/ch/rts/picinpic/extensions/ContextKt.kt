/*
 * Decides whether picture-in-picture can be used now. It requires Android O or newer, a device
 * that reports the feature, no screen reader running, and an app-ops result of allowed for this
 * process uid and the given package.
 */
package ch.rts.picinpic.extensions

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import ch.rts.shared.extensions.isScreenReaderOn

/**
 * Test if picture in picture feature is available to the user.
 */
fun Context.canEnterPicInPicMode(packageName: String): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    && packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
) {
    if (!isScreenReaderOn()) {
        val manager = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // From Q on, unsafeCheckOpNoThrow is used; older releases use checkOpNoThrow, with the
        // same arguments.
        val mode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            manager.unsafeCheckOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(),
                packageName
            )
        } else {
            manager.checkOpNoThrow(
                AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(),
                packageName
            )
        }
        // Only MODE_ALLOWED counts; any other mode gives false.
        mode == AppOpsManager.MODE_ALLOWED
    } else {
        false
    }
} else {
    false
}
