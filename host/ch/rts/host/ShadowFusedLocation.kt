/*
 * Stand-in for Google Play services' fused location provider (Play services can't run on this host), shadows of the
 * host: the provider answers the phone's position as the platform's LocationManager reports it (`location LAT LNG`).
 */
package ch.rts.host

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The phone's latest fix among the platform's location providers, or null when it has none. */
private fun position(): Location? {
    val locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
    return locations.allProviders.mapNotNull { locations.getLastKnownLocation(it) }.maxByOrNull { it.time }
}

/** The 3.3.9 app's client (`LocationServices.getFusedLocationProviderClient`): its last location. */
@Implements(className = "com.google.android.gms.internal.location.zzbp", isInAndroidSdk = false)
class ShadowFusedLocationProviderClient {
    @Implementation fun getLastLocation(): Task<Location?> = Tasks.forResult(position())
}

/** The 1.4.15 app's `LocationServices.FusedLocationApi`: the last location. */
@Implements(className = "com.google.android.gms.internal.location.zzau", isInAndroidSdk = false)
class ShadowFusedLocationApi {
    @Implementation fun getLastLocation(client: GoogleApiClient): Location? = position()
}

/** The 1.4.15 app's API client: connected to the stand-in at once. */
@Implements(className = "com.google.android.gms.common.api.internal.zabe", isInAndroidSdk = false)
class ShadowGoogleApiClient {
    @Implementation fun connect() = Unit
    @Implementation fun isConnected() = true
}

/** The 1.4.15 app asks whether Play services are there before using the fused provider: its stand-in is. */
@Implements(GooglePlayServicesUtil::class, isInAndroidSdk = false)
class ShadowGooglePlayServicesUtil {
    companion object {
        @JvmStatic @Implementation fun isGooglePlayServicesAvailable(context: Context) = ConnectionResult.SUCCESS
    }
}
