package ch.rts.rtskit

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.UserHandle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Host gap: Robolectric 4.18 lacks the package manager call (registerPackageMonitorCallback, API 34) that the
 * platform's PackageMonitor makes, used by ShareActionProvider's list of share targets. Under this shadow the
 * monitor registers nothing: the list is not refreshed when apps are installed, which never happens here.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
class ShadowPackageMonitor {
    @Implementation fun register(context: Context, looper: Looper?, externalStorage: Boolean) = Unit
    @Implementation fun register(context: Context, looper: Looper?, user: UserHandle?, externalStorage: Boolean) = Unit
    @Implementation fun register(context: Context, user: UserHandle?, handler: Handler?) = Unit
    @Implementation fun unregister() = Unit
}
