/*
 * Shows the weather screen: a summary with read, watch and listen actions, plus a snapping list of
 * weather for the device's location. A view model tied to the weather navigation graph feeds four
 * observed streams: summary info, location weather, refreshing state and error codes. Once the
 * view exists, the fragment asks for coarse location permission, rounds the last known position
 * and passes it to `loadForLocation`, whose result arrives through `locationData`. Pull-to-refresh
 * calls `doRefresh`, and `refreshDone` runs when `refreshing` turns false.
 */
package ch.rts.rtsinfo.ui.weather

import android.location.Location
import android.os.Bundle
import android.text.Html
import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.PagerSnapHelper
import ch.rts.analytics.AnalyticsProxy
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.databinding.FragmentWeatherBinding
import ch.rts.rtsinfo.requireMainActivity
import ch.rts.rtsinfo.ui.RefreshableFragment
import ch.rts.rtsinfo.utilities.DotsIndicatorDecoration
import ch.rts.shared.animations.FAST_OUT_LINEAR_IN
import ch.rts.shared.animations.LINEAR_OUT_SLOW_IN
import ch.rts.shared.extensions.dpToPixels
import ch.rts.shared.extensions.isTablet
import ch.rts.shared.extensions.visibleOrGone
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.location.LocationServices
import com.google.android.material.snackbar.Snackbar
import org.koin.android.ext.android.getKoin
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import timber.log.Timber

class WeatherFragment : RefreshableFragment(R.layout.fragment_weather) {

    companion object {
        const val RC_LOCATION = 122
    }

    /**
     * Scoping to the `weather_navigation` graph lets other destinations in that graph share this
     * instance while the graph stays on the back stack, so its state outlives this fragment's
     * view.
     */
    private val viewModel: WeatherViewModel by navGraphViewModels(R.id.weather_navigation) {
        WeatherViewModel.Factory(getKoin().rootScope.get(), getKoin().rootScope.get())
    }

    private val analytics: AnalyticsProxy = getKoin().rootScope.get()

    private var _binding: FragmentWeatherBinding? = null
    /**
     * Throws if read before `onViewCreated` or after `onDestroyView`; the observers use
     * `viewLifecycleOwner`, so they stop before the field is cleared.
     */
    val binding: FragmentWeatherBinding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen slides in from the right when opened and out to the right when popped;
        // reenter and exit are null, so it does not animate when another destination covers it or
        // is popped back to it.
        enterTransition = Slide(Gravity.RIGHT).apply {
            duration = 300L
            interpolator = FAST_OUT_LINEAR_IN
            mode = Slide.MODE_IN
        }
        returnTransition = Slide(Gravity.RIGHT).apply {
            duration = 300L
            interpolator = LINEAR_OUT_SLOW_IN
            mode = Slide.MODE_OUT
        }
        reenterTransition = null
        exitTransition = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentWeatherBinding.bind(view)

        // Order matters: the binding must exist before these calls, and location loading starts
        // last, after all observers are registered.
        initUI()
        subscribeUI()
        initFuseLocator()

        setHasOptionsMenu(true)
    }

    private fun initUI() {
        requireMainActivity().setSupportActionBar(binding.toolbar)
        requireMainActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Safe calls skip this styling when these views are null.
        emptyViewText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        emptyViewButton?.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.blue_primary)
        )
        binding.recyclerView.adapter = WeatherLocationAdapter()
        binding.recyclerView.isNestedScrollingEnabled = false
        // Scrolling snaps so that one item settles at a time, and the dot decoration marks the
        // position.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
        val mainColor = ContextCompat.getColor(requireContext(), R.color.white)
        val secondaryColor = ContextCompat.getColor(requireContext(), R.color.grey_02)
        val highlightedColor = ContextCompat.getColor(requireContext(), R.color.primary_blue)
        // For example, 8 and 4 are converted from dp to pixels for the device's screen density.
        val verticalPadding = 8.dpToPixels(requireContext())
        val horizontalPadding = 4.dpToPixels(requireContext())
        binding.recyclerView.addItemDecoration(
            DotsIndicatorDecoration(
                horizontalPadding,
                verticalPadding,
                verticalPadding,
                highlightedColor,
                secondaryColor,
                mainColor
            )
        )
    }

    private fun subscribeUI() {
        // Each emission rebinds the text and replaces the click listeners; play and listen only
        // get a listener when `tv` or `radio` is non-null.
        viewModel.baseWeatherInfo.observe(viewLifecycleOwner, { info ->
            binding.weatherInfo = info
            // With a null image getter and a null tag handler, no images are loaded and unknown
            // tags are dropped. The body is visible only on tablets.
            val weatherText = Html.fromHtml(info.text, null, null)
            binding.weatherBody.text = weatherText
            binding.weatherBody.visibleOrGone(isTablet())
            binding.buttonRead.setOnClickListener {
                it.findNavController().navigate(WeatherFragmentDirections.toWeatherReport(info))
            }
            info.tv?.let { tv ->
                binding.buttonPlay.setOnClickListener {
                    it.findNavController().navigate(WeatherFragmentDirections.toPlayer(tv))
                }
            }
            info.radio?.let { radio ->
                binding.buttonListen.setOnClickListener {
                    it.findNavController().navigate(WeatherFragmentDirections.toPlayer(radio))
                }
            }
        })

        // An empty list puts the fragment into its empty state, and a non-empty one puts it into
        // its data state.
        viewModel.locationData.observe(viewLifecycleOwner, { weatherList ->
            applyFragmentStateHasData(weatherList.isNotEmpty())
            (binding.recyclerView.adapter as WeatherLocationAdapter).submitList(weatherList)
            val transition = Slide(Gravity.BOTTOM).apply {
                addTarget(binding.recyclerView)
            }
            // The delayed transition must begin before the visibility change so that the change
            // slides in from the bottom.
            TransitionManager.beginDelayedTransition(binding.mainConstraintLayout, transition)
            binding.recyclerView.visibleOrGone(weatherList.isNotEmpty())
        })

        viewModel.refreshing.observe(viewLifecycleOwner, { loading ->
            binding.loadingIndicator.visibleOrGone(loading)
            // A pull to refresh is done when the data is back.
            if (!loading) refreshDone()
        })

        viewModel.error.observe(viewLifecycleOwner, {
            // Only code "1" shows a message; any other value is ignored.
            when (it) {
                // error code for a failed location lookup
                "1" -> {
                    Snackbar.make(
                        binding.root,
                        R.string.weather_location_position_error,
                        Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions run the method annotated with `RC_LOCATION`
        // when the permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Runs from `onViewCreated`, and again through the annotation after a grant, so each grant
     * triggers a fresh location lookup.
     */
    @AfterPermissionGranted(RC_LOCATION)
    private fun initFuseLocator() {
        if (EasyPermissions.hasPermissions(
                requireContext(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(
                requireContext()
            )
            // `lastLocation` can be null when no recent fix is cached; in that case nothing is
            // loaded.
            fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    // Rounds to three decimals, for example 46.52034 × 1000 = 46520.34, which
                    // rounds to 46520 and gives 46.52.
                    val round: (Double) -> Double = {
                        kotlin.math.round(it * 1000) / 1000
                    }
                    val longitude = round(location.longitude)
                    val latitude = round(location.latitude)
                    Timber.d("Location: $latitude, $longitude")
                    viewModel.loadForLocation(latitude, longitude)
                } else {
                    Timber.d("Location: null")
                }
            }
        } else {
            // Shows the rationale string and asks for the permission; a denial leaves the list
            // unloaded.
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.rationale_location),
                RC_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }
    }

    override fun onResume() {
        super.onResume()
        analytics.trackChartbeat(
            "Accueil",
            listOf("app", "meteo")
        )

        // `getAndSet(false)` returns the current flag and clears it, so only the first resume with
        // this view model passes true.
        analytics.trackScreen(
            viewModel.shouldTrack.getAndSet(false),
            "Accueil",
            listOf("app", "meteo")
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is detached while the binding is still reachable, before the reference is
        // dropped.
        binding.recyclerView.adapter = null
        _binding = null
    }

    override fun scrollToTop() = Unit

    /**
     * Always reports that the screen is not at the top, and `scrollToTop` does nothing.
     */
    override fun isScrolledToTop(): Boolean = false

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.weather_list_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.weather_list -> {
                // The view can be null once it is destroyed; in that case the item is still
                // reported as handled.
                view?.findNavController()?.let {
                    it.navigate(WeatherFragmentDirections.toWeatherList())
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getLoadingText() = getString(R.string.data_loading)

    override fun getEmptyText() = getString(R.string.weather_empty)

    override fun getOrigin(): String = getString(R.string.weather)

    override fun applyEmptyIcon(destinationView: LottieAnimationView) =
        destinationView.setAnimation(R.raw.anim_empty_weather)

    /**
     * Completion is signalled through the `refreshing` observer, not here.
     */
    override fun doRefresh() {
        viewModel.doRefresh()
    }
}
