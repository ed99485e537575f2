package ch.rts.rtsinfo.weather

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ch.rts.AppRule
import ch.rts.rtsinfo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The weather places: list, search and add, reorder, delete, kept for the next start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class WeatherListTest {
    @get:Rule val app = AppRule()

    private val list get() = app.find<RecyclerView>(R.id.recyclerView)
    private fun places() = list.rows.map { it.findViewById<TextView>(R.id.title).text.toString() }

    private fun openList() {
        app.tap(R.id.weather_list)
        assertTrue(waitFor { app.at(R.id.weatherListFragment) && list.rows.isNotEmpty() })
    }

    private fun search(query: String) {
        if (app.destination != R.id.weatherSearchFragment) {
            app.tap(R.id.weather_add_location)
            assertTrue(waitFor { app.at(R.id.weatherSearchFragment) })
        }
        app.find<EditText>(R.id.edit_text).setText(query)
    }

    private fun add(query: String, place: String) {
        search(query)
        var row: View? = null
        assertTrue(waitFor { list.rows.firstOrNull { place in texts(it) }.also { row = it } != null })
        row!!.performClick()
    }

    /** A finger across row [index]: held then dragged down [rows] rows, or swiped to the left. */
    private fun drag(index: Int, rows: Float) = list.rows[index].let {
        touch(list, list.width / 2f, it.top + it.height / 2f, list.width / 2f, it.top + it.height * (0.5f + rows), holdMs = 700)
    }
    private fun swipeLeft(index: Int) = list.rows[index].let {
        touch(list, list.width - 10f, it.top + it.height / 2f, 10f, it.top + it.height / 2f)
    }

    @Test fun searchesAddsReordersDeletesAndKeepsThePlacesForTheNextStart() {
        app.openWeather()
        openList()
        assertEquals(listOf("Genève"), places())

        // "ne" is in three names: all are offered
        search("ne")
        assertTrue(waitFor { list.rows.map { texts(it)[0] } == listOf("Genève", "Lausanne", "Neuchâtel") })
        add("ne", "Lausanne")
        // a saved place takes the default one's place
        assertTrue(waitFor { app.at(R.id.weatherListFragment) && places() == listOf("Lausanne") })
        add("sion", "Sion")
        assertTrue(waitFor { app.at(R.id.weatherListFragment) && places() == listOf("Lausanne", "Sion") })

        drag(0, 1.3f)
        assertTrue(waitFor { places() == listOf("Sion", "Lausanne") })
        swipeLeft(1)
        assertTrue(waitFor { places() == listOf("Sion") })

        // closed and started again: the weather screen shows the kept place
        app.controller.pause().stop().destroy()
        app.openWeather(firstStart = false)
        val locations = app.find<RecyclerView>(R.id.recyclerView)
        assertTrue(waitFor { locations.rows.isNotEmpty() && "Sion" in texts(locations) })
        assertEquals(1, locations.adapter!!.itemCount)
    }

    @Test fun noResultNoSecondCopyAndTheDefaultPlaceStays() {
        app.openWeather()
        openList()
        // the default place can be neither deleted nor moved
        swipeLeft(0)
        drag(0, 1.3f)
        assertEquals(listOf("Genève"), places())

        search("zurich")
        assertTrue(waitFor { app.find<View>(R.id.layout_nodata).visibility == View.VISIBLE })
        assertEquals(View.INVISIBLE, list.visibility)
        assertTrue("Aucun résultat" in texts(app.find(R.id.layout_nodata)))

        add("1950", "Sion")
        assertTrue(waitFor { app.at(R.id.weatherListFragment) && places() == listOf("Sion") })
        add("sion", "Sion")
        // refused: the search stays open and tells why
        assertTrue(waitFor { texts(app.activity.window.decorView).contains("Cette localité est déjà dans la liste") })
        assertEquals(R.id.weatherSearchFragment, app.destination)

        // the last saved place deleted: the default one is back
        app.activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitFor { app.at(R.id.weatherListFragment) && places() == listOf("Sion") })
        swipeLeft(0)
        assertTrue(waitFor { places() == listOf("Genève") })
    }
}
