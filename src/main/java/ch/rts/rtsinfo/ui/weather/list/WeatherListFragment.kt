/*
 * Shows the saved weather locations as a list, with a toolbar whose menu opens the location
 * search. Setup is split across two callbacks: onViewCreated binds the layout, and
 * onActivityCreated, which runs after it, configures the toolbar, adapter and touch helper, then
 * starts observing. Each new location list from the view model is handed to the adapter, and row
 * gestures are routed back to that same view model. Leaving the screen (onPause) asks the view
 * model to persist the list.
 */
package ch.rts.rtsinfo.ui.weather.list

import android.app.Application
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.model.weather.WeatherLocation
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentWeatherListBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.ui.views.decorator.FeedDividerItemDecoration
import ch.rts.rtsinfo.ui.weather.WeatherViewModel
import ch.rts.shared.utils.LifecycleLogFragment
import org.koin.android.ext.android.getKoin

class WeatherListFragment : LifecycleLogFragment(R.layout.fragment_weather_list) {

    /**
     * The view model is scoped to the weather_navigation graph, so it outlives this fragment while
     * the graph stays on the back stack; both factory arguments are resolved by type from the Koin
     * root scope.
     */
    private val viewModel by navGraphViewModels<WeatherViewModel>(R.id.weather_navigation) {
        WeatherViewModel.Factory(getKoin().rootScope.get(), getKoin().rootScope.get())
    }

    private val analytics = getKoin().rootScope.get<AnalyticsProxy>()

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentWeatherListBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentWeatherListBinding.bind(view)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initUI must run before subscribeUI, because the observer casts the adapter installed
        // there.
        initUI()
        subscribeUI()
    }

    private fun initUI() {

        requireMainActivity().setSupportActionBar(binding.toolbar)
        requireMainActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        // This must stay a WeatherLocationSmallAdapter, or the cast in subscribeUI fails at
        // runtime.
        binding.recyclerView.adapter = WeatherLocationSmallAdapter()
        binding.recyclerView.addItemDecoration(FeedDividerItemDecoration(requireContext()))

        // The callback gets the view model, so gestures on rows act on the same data whose updates
        // are observed below.
        ItemTouchHelper(WeatherItemsSimpleCallback(requireContext(), viewModel)).attachToRecyclerView(binding.recyclerView)

    }


    /**
     * Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the binding
     * is not touched after that.
     */
    private fun subscribeUI() {

        // Observing the weather locations
        viewModel.locationData.observe(viewLifecycleOwner, Observer { locations: List<WeatherLocation> ->
            (binding.recyclerView.adapter as WeatherLocationSmallAdapter).submitList(locations)
        })

    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including when returning from the search screen.
        analytics.trackScreen(true, "Localités", listOf("app", "meteo"))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.weather_search_menu, menu)

    }

    /**
     * The add-location item reports itself handled even if there is no view to navigate from.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.weather_add_location -> {
            view?.let { view ->
                view.findNavController()?.let { navController ->
                    navController.navigate(WeatherListFragmentDirections.toWeatherSearch())
                }
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }


    override fun onPause() {
        super.onPause()
        // Persisting here saves any edits made on this screen before navigating away or
        // backgrounding.
        viewModel.persistLocationList()
    }


}
