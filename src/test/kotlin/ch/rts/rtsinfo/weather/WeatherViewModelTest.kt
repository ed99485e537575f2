/*
 * Checks WeatherViewModel's place list directly, with a HummingbirdRepository backed by the
 * ServerRule server started before each test. Tests pass a position to loadForLocation and read
 * locationData and error through an observeForever-based wait, which polls settle until a
 * predicate holds on the latest value. The serving flag lets a test stop the server early without
 * tearDown stopping it again.
 */
package ch.rts.rtsinfo.weather

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import ch.rts.ServerRule
import ch.rts.domain.model.weather.WeatherLocation
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.rtsinfo.ui.weather.WeatherViewModel
import ch.rts.settle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The rules of the weather places when a position is known, which the host cannot give the screen
 * (the fused provider needs Google Play services): the view model against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeatherViewModelTest {
    private val server = ServerRule()
    private var serving = false
    private lateinit var viewModel: WeatherViewModel

    @Before fun setUp() {
        server.before()
        serving = true
        val app = ApplicationProvider.getApplicationContext<Application>()
        viewModel = WeatherViewModel(app, HummingbirdRepository(app))
    }

    @After fun tearDown() {
        if (serving) server.after()
    }

    /**
     * The observer stores every emission in a local, and settle polls the predicate against the
     * latest one.
     */
    private fun <T> LiveData<T>.wait(until: (T?) -> Boolean): Boolean {
        var value: T? = null
        observeForever { value = it }
        return settle { until(value) }
    }

    /**
     * This holds only when the displayed names equal the given ones in order. A null list never
     * matches.
     */
    private fun LiveData<List<WeatherLocation>>.places(vararg names: String) =
        wait { list -> list?.map { it.displayName } == names.toList() }

    @Test fun thePositionComesFirstInsteadOfTheDefaultPlaceAndStaysInPlace() {
        assertTrue(viewModel.locationData.places("Genève"))
        viewModel.loadForLocation(46.52, 6.632)
        assertTrue(viewModel.locationData.places("Lausanne"))
        assertTrue(viewModel.locationData.value!![0].gps)
        viewModel.addLocation("sion")
        assertTrue(viewModel.locationData.places("Lausanne", "Sion"))
        viewModel.addLocation("geneve")
        assertTrue(viewModel.locationData.places("Lausanne", "Sion", "Genève"))
        // indexes of the shown list, the position's row first
        assertTrue(viewModel.swapLocations(2, 1))
        assertTrue(viewModel.locationData.places("Lausanne", "Genève", "Sion"))
        assertFalse(viewModel.swapLocations(0, 1))
        assertTrue(viewModel.locationData.places("Lausanne", "Genève", "Sion"))
    }

    @Test fun aPositionTheServerCannotPlaceIsAPositionError() {
        assertTrue(viewModel.locationData.places("Genève"))
        // Stopping the server before loadForLocation makes the place request fail. The view model
        // must then post ERROR_POSITION_LOCATION and keep Genève as the only place.
        server.after()
        serving = false
        viewModel.loadForLocation(46.52, 6.632)
        assertTrue(viewModel.error.wait { it == WeatherViewModel.ERROR_POSITION_LOCATION })
        assertTrue(viewModel.locationData.places("Genève"))
    }
}
