package ch.rts.rtskit.weather

import android.app.SearchManager
import android.content.Intent
import android.database.DataSetObserver
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import ch.rts.host.setPosition
import ch.rts.rtskit.KitTest
import ch.rts.rtskit.R
import ch.rts.rtskit.all
import ch.rts.rtskit.weather.model.ForecastDay
import ch.rts.rtskit.weather.ui.WeatherActivity
import ch.rts.rtskit.weather.ui.WeatherTextActivity
import ch.rts.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The menu's forecast: three days for the position's place, a place searched by name, locate me, the weather text. */
class WeatherTest : KitTest() {

    @Test fun forecastsThePositionThenASearchedPlace() {
        val activity = kit.launch()
        settle { activity.findViewById<android.view.View>(R.id.articlegrid_gridview) != null }
        shadowOf(activity).clickMenuItem(R.id.menu_forecast)
        val intent = shadowOf(activity).nextStartedActivity
        val controller = Robolectric.buildActivity(WeatherActivity::class.java, intent).setup()
        val weather = controller.get()
        val header = { weather.findViewById<TextView>(R.id.text).text.toString() }
        val list = weather.window.decorView.all<ListView>().single()
        // the server's place nearest to the configured position, its three days
        assertTrue(settle { header() == "Genève" })
        val days = (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? ForecastDay }
        assertEquals(3, days.size)

        // a place searched by its name's beginning: its forecast
        controller.newIntent(Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "laus"))
        assertTrue(settle { header() == "Lausanne" })

        // locate me: the forecast of the phone's position
        setPosition(weather, 46.2331, 7.3606)
        shadowOf(weather).clickMenuItem(R.id.menu_locate)
        assertTrue(settle { header() == "Sion" })

        // the screen goes away and comes back: the forecast reloaded is still the phone's position's
        var loads = 0
        weather.window.decorView.all<ListView>().single().adapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() { loads++ }
        })
        controller.pause().stop().restart().start().resume()
        assertTrue(settle { loads > 0 })
        assertEquals("Sion", header())

        // the weather text
        weather.findViewById<android.view.View>(R.id.readBtn).performClick()
        val text = Robolectric.buildActivity(WeatherTextActivity::class.java, shadowOf(weather).nextStartedActivity).setup().get()
        assertTrue(shadowOf(text.findViewById<WebView>(R.id.weather_webview)).lastLoadedUrl.endsWith("/rtskit/pages/meteo.html"))
    }
}
