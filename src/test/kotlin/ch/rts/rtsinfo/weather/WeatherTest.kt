package ch.rts.rtsinfo.weather

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import ch.rts.settle
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    @get:Rule val app = AppRule()

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun explore() {
        val activity = app.launch()
        assertTrue(settle { app.destination == R.id.web_view_fragment })
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(settle { app.destination == R.id.feed_fragment })
        activity.findViewById<View>(R.id.more_fragment).performClick()
        assertTrue(settle { app.destination == R.id.more_fragment })
        lateinit var row: View
        assertTrue(settle {
            val rv = activity.findViewById<RecyclerView>(R.id.recyclerView) ?: return@settle false
            (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { "Météo" in texts(it) }?.also { row = it } != null
        })
        row.performClick()
        assertTrue(settle { app.destination == R.id.weatherFragment })
        settle { false }
        val sa = org.robolectric.Shadows.shadowOf(activity)
        val req = sa.lastRequestedPermission
        println("REQ " + req?.requestCode + " " + req?.requestedPermissions?.toList())
        println("DIALOGS " + activity.supportFragmentManager.fragments)
        val lm = activity.getSystemService(android.location.LocationManager::class.java)
        val loc = android.location.Location(android.location.LocationManager.NETWORK_PROVIDER).apply { latitude = 46.5197; longitude = 6.6323; time = System.currentTimeMillis(); accuracy = 100f }
        org.robolectric.Shadows.shadowOf(lm).simulateLocation(loc)
        org.robolectric.Shadows.shadowOf(activity.application).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION)
        activity.onRequestPermissionsResult(req!!.requestCode, req.requestedPermissions, intArrayOf(0))
        settle { false }
        val t = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(activity).lastLocation
        settle { t.isComplete }
        println("TASK " + t.isComplete + " " + (if (t.isComplete) t.exception else null))
        t.exception?.printStackTrace(System.out)
        println("TEXTS " + texts(activity.window.decorView))
    }
}
