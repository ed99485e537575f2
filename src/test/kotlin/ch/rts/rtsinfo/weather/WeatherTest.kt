/*
 * Drives the weather screen through AppRule. Each test opens the screen with openWeather, then
 * waits on its RecyclerView rows and checks the place, day and hour lists, the pull-to-refresh
 * spinner, the bulletin page and the two media buttons that open the player. The position tests
 * set a device position before opening, so the screen asks for coarse location. The answer decides
 * whether the position's place or the default place fills the list. Back presses go through the
 * activity's back dispatcher, so every step of the media loop first waits to be on the weather
 * fragment again.
 */
package ch.rts.rtsinfo.weather

import android.Manifest
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import ch.rts.AppRule
import ch.rts.host.answerPermissions
import ch.rts.host.setPosition
import ch.rts.rtsinfo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The weather screen from the More menu: forecasts, refresh, bulletin, media, position. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class WeatherTest {
    @get:Rule val app = AppRule()

    @Test fun showsTheForecastsRefreshesAndOpensTheBulletinAndTheMedia() {
        app.openWeather()
        val locations = app.find<RecyclerView>(R.id.recyclerView)
        // The rows arrive asynchronously, so the counts below are only checked once waitFor
        // reports rows. Before that, the adapter would be empty.
        assertTrue(waitFor { locations.rows.isNotEmpty() })
        // no saved place yet: the default one, five days, each with its hours
        assertEquals(1, locations.adapter!!.itemCount)
        // One id names a RecyclerView at three levels: a place row holds its days, and a day row
        // holds its hours. Each findViewById searches below the row it is called on.
        val days = locations.rows[0].findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(5, days.adapter!!.itemCount)
        assertTrue("Genève" in texts(days.rows[0]))
        assertEquals(8, days.rows[0].findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)

        // pull to refresh: the spinner turns until the data is back
        val swipe = app.find<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // The drag runs downward from y 20 to y 600 at mid-width. isRefreshing is read right after
        // it and then polled until it clears, so both the start and the end of the spinner are
        // seen.
        touch(swipe, swipe.width / 2f, 20f, swipe.width / 2f, 600f, afterMs = 0)
        assertTrue(swipe.isRefreshing)
        assertTrue(waitFor { !swipe.isRefreshing })

        app.tap(R.id.button_read)
        assertTrue(waitFor { app.at(R.id.weatherReportFragment) })
        assertTrue(texts(app.find(R.id.weather_body)).single().startsWith("Temps souvent nuageux sur le Plateau"))
        app.activity.onBackPressedDispatcher.onBackPressed()

        // Each pair links a media button to the only title the player must show for it.
        for ((button, title) in listOf(R.id.button_play to "La météo du jour", R.id.button_listen to "Le bulletin météo")) {
            assertTrue(waitFor { app.at(R.id.weatherFragment) })
            app.find<View>(button).performClick()
            assertTrue(waitFor { app.at(R.id.player_fragment) && texts(app.find(R.id.title)) == listOf(title) })
            app.activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test fun anAllowedPositionsPlaceIsShown() {
        // The position must be set before opening, because opening the screen is what triggers the
        // permission request checked next.
        setPosition(ApplicationProvider.getApplicationContext(), 46.5197, 6.6323)
        app.openWeather()
        // the system asks; the user allows
        val request = shadowOf(app.activity).lastRequestedPermission
        // Only coarse location is asked for; any other list of permissions fails here.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        answerPermissions(app.activity, allow = true)
        val locations = app.find<RecyclerView>(R.id.recyclerView)
        // the position's place instead of the default one
        assertTrue(waitFor { locations.rows.isNotEmpty() && "Lausanne" in texts(locations.rows[0]) })
        assertEquals(1, locations.adapter!!.itemCount)
    }

    @Test fun aRefusedPositionKeepsTheDefaultPlace() {
        setPosition(ApplicationProvider.getApplicationContext(), 46.5197, 6.6323)
        app.openWeather()
        answerPermissions(app.activity, allow = false)
        // With the position refused there is no change to wait for, so a fixed frames pause runs
        // first. After it, the list must still hold one place and the loading indicator must be
        // gone.
        frames(2000)
        val locations = app.find<RecyclerView>(R.id.recyclerView)
        assertEquals(1, locations.adapter!!.itemCount)
        assertTrue("Genève" in texts(locations))
        assertEquals(View.GONE, app.find<View>(R.id.loading_indicator).visibility)
    }
}
