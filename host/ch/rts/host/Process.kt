package ch.rts.host

import android.app.Activity
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File

/**
 * What Android does as the app's process starts and Robolectric leaves out: the process is named (its name
 * is the package's), the network is up and validated (WorkManager's network constraint asks for it), and the
 * manifest's content providers are made (androidx.startup's starts WorkManager). The phone has picture-in-picture,
 * and an app made for Android before 6.0 (target SDK below 23) got the manifest's permissions when installed.
 */
fun startProcess(app: Application) {
    app.applicationInfo.processName = app.packageName
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
    if (app.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions?.let { shadowOf(app).grantPermissions(*it) }
    }
    app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
    }
}

/** What binds the app's [service] (an intent naming its class) gets that service's binder, as from the system. */
fun bound(app: Application, service: Service) {
    val intent = Intent().setComponent(ComponentName(app, service.javaClass))
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
}

/** The outside app [activity] started for a result with [request] (a picker) hands back [file]'s URI, as Android gives a picked file. */
fun pick(activity: Activity, request: Intent, file: File) =
    shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

/**
 * The phone's user answers the permission request that [activity] made last, on the system's dialog: allowed, the
 * permissions are granted; either way the activity gets the answer (and, through it, the fragment that asked).
 */
fun answerPermissions(activity: Activity, allow: Boolean) {
    val request = shadowOf(activity).lastRequestedPermission ?: error("no permission asked")
    if (allow) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
    val answer = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { answer })
}

/** The phone is at [latitude], [longitude]: each of the platform's location providers reports that fix (and the fused provider's stand-in). */
fun setPosition(context: Context, latitude: Double, longitude: Double) {
    val locations = context.getSystemService(LocationManager::class.java)
    for (provider in locations.allProviders - LocationManager.PASSIVE_PROVIDER) shadowOf(locations).simulateLocation(Location(provider).also {
        it.latitude = latitude; it.longitude = longitude; it.accuracy = 20f
        it.time = System.currentTimeMillis(); it.elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    })
}
