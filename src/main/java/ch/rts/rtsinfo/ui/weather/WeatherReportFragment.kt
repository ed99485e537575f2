/*
 * Shows a weather report as HTML-rendered text under a toolbar, taking its content from a view
 * model shared across the weather navigation graph. onViewCreated makes the toolbar the activity's
 * action bar with an up arrow, binds the layout and starts observing the report. onResume sends
 * screen tracking each time the screen comes back to the foreground.
 */
package ch.rts.rtsinfo.ui.weather

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import androidx.navigation.navGraphViewModels
import ch.rts.analytics.AnalyticsProxy
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentWeatherReportBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.shared.utils.LifecycleLogFragment
import org.koin.android.ext.android.get

class WeatherReportFragment : LifecycleLogFragment(R.layout.fragment_weather_report) {

    /**
     * Scoped to the weather_navigation graph, so every fragment in that graph shares this instance
     * and its loaded data; the factory's two dependencies come from Koin.
     */
    private val viewModel: WeatherViewModel by navGraphViewModels(R.id.weather_navigation) {
        WeatherViewModel.Factory(
            get(),
            get()
        )
    }

    /**
     * Set only between onViewCreated and onDestroyView, and cleared there so the fragment does not
     * keep a destroyed view.
     */
    private var binding: FragmentWeatherReportBinding? = null

    private val analytics: AnalyticsProxy = get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireMainActivity().setSupportActionBar(view.findViewById(R.id.toolbar))
        requireMainActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val binding = FragmentWeatherReportBinding.bind(view)
        this.binding = binding


        // Tied to viewLifecycleOwner, so the observer is removed with the view; each emission
        // replaces the whole body text.
        viewModel.baseWeatherInfo.observe(viewLifecycleOwner) {
            view.findViewById<TextView>(R.id.weather_body).text = Html.fromHtml(it.text, null, null)
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        analytics.trackChartbeat("Bulletin météo", listOf("app", "meteo"))
        analytics.trackScreen(true, "Bulletin météo", listOf("app", "meteo"))
    }
}
