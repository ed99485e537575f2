/*
 * Runs the weather location search screen. Text typed into the edit field is sent to a
 * WeatherViewModel, whose LiveData streams then drive the result list, the empty view, the loading
 * indicator, a duplicate-location snackbar and leaving the screen. onViewCreated binds the views
 * and wires the input listeners. onActivityCreated, which runs after it, configures the toolbar,
 * adapter and empty view and then subscribes the observers. The soft keyboard opens when the field
 * gains focus and is hidden again on pause.
 */
package ch.rts.rtsinfo.ui.weather.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import ch.rts.analytics.AnalyticsProxy
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentWeatherSearchBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.ui.weather.WeatherViewModel
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.invisible
import ch.rts.shared.extensions.visible
import ch.rts.shared.extensions.visibleOrInvisible
import ch.rts.shared.utils.LifecycleLogFragment
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.getKoin

class WeatherSearchFragment : LifecycleLogFragment(R.layout.fragment_weather_search) {

    /**
     * Scoped to the weather_navigation graph's back stack entry, so screens in that graph share
     * one instance. The factory runs only when no instance exists yet.
     */
    private val viewModel: WeatherViewModel by navGraphViewModels(R.id.weather_navigation) {
        WeatherViewModel.Factory(getKoin().rootScope.get(), getKoin().rootScope.get())
    }

    private lateinit var binding: FragmentWeatherSearchBinding
    /**
     * Resolved from the root Koin scope when the fragment is constructed, not lazily.
     */
    private val analytics: AnalyticsProxy = getKoin().rootScope.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentWeatherSearchBinding.bind(view)

        binding.editText.apply {
            addTextChangedListener(object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {
                    // Every text change re-runs the search. A null Editable is sent as an empty
                    // query.
                    viewModel.onSearchQueryChanged(s?.toString().orEmpty())
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            })

            setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The keyboard action re-sends the current text. Returning true marks the
                    // action as handled.
                    viewModel.onSearchQueryChanged(v?.text?.toString().orEmpty())
                    return true
                }

            })

            // Registered before requestFocus below, so the initial focus already opens the
            // keyboard.
            setOnFocusChangeListener { v, hasFocus -> if (hasFocus) showKeyboard(v.findFocus()) }

            requestFocus()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // initUI must run before subscribeUI, because the searchData observer casts the recycler's
        // adapter to WeatherLocationSearchAdapter.
        initUI()
        subscribeUI()
    }

    private fun initUI() {
        requireMainActivity().let {
            it.setSupportActionBar(binding.toolbar)
        }
        requireMainActivity().let {
            it.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        binding.recyclerView.let {
            it.adapter = WeatherLocationSearchAdapter(viewModel)
        }
        binding.layoutNodata.nodataEmptyIcon.let {
            it.setAnimation(R.raw.anim_empty_weather)
        }
        binding.layoutNodata.nodataEmptyTitle.let {
            it.text = getString(R.string.no_result)
            it.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        }
        // The empty view on this screen shows only icon and title, without its button.
        binding.layoutNodata.nodataEmptyButton.gone()
    }

    private fun subscribeUI() {
        viewModel.searchData.observe(viewLifecycleOwner) { locations ->
            binding.recyclerView.also {
                (it.adapter as WeatherLocationSearchAdapter).submitList(locations)
                // The list and the empty view toggle in opposite directions. For example, an empty
                // result hides the recycler and shows the no-result view.
                it.visibleOrInvisible(locations.isNotEmpty(), true)
            }
            binding.layoutNodata.nodataEmptyView.visibleOrInvisible(locations.isEmpty(), true)
        }

        viewModel.refreshing.observe(viewLifecycleOwner) { loading ->
            binding.loadingIndicator.visibleOrInvisible(loading, true)
        }

        viewModel.closeSearch.observe(viewLifecycleOwner) {
            // Any emission leaves the search by popping this destination.
            view?.findNavController()?.popBackStack()
        }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            // "0" signals that the location is already a favourite
            if (error == "0") {
                Snackbar.make(binding.root, R.string.weather_location_duplicate, Snackbar.LENGTH_SHORT).show()
            } else {
                // hide result card and display empty view
                binding.recyclerView.invisible(true)
                binding.layoutNodata.nodataEmptyView.visible(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.trackChartbeat("Recherche", navLevels = listOf("app", "meteo"))
        analytics.trackScreen(true, "Recherche", navLevels = listOf("app", "meteo"))
    }

    override fun onPause() {
        // Hides the keyboard whenever the screen leaves the foreground, using the edit text's
        // window token.
        dismissKeyboard(binding.editText)
        super.onPause()
    }

    private fun showKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    private fun dismissKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
