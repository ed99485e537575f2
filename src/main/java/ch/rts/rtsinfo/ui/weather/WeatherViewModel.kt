/*
 * Holds the state of a weather screen: a base weather record, an optional GPS location, an
 * optional default location and the user's saved locations, whose ids are persisted as a JSON
 * string array in shared preferences. The three location holders feed a mediator that rebuilds one
 * ordered display list whenever any of them changes. Repository calls run in viewModelScope
 * coroutines and toggle the refreshing flag around them, while failures go to the one-shot error
 * channel. Reordering only changes the in-memory id list, so persistLocationList must be called
 * afterwards to save the new order.
 */
package ch.rts.rtsinfo.ui.weather

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import ch.rts.domain.Result
import ch.rts.domain.db.Converters
import ch.rts.domain.model.weather.WeatherInfo
import ch.rts.domain.model.weather.WeatherLocation
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.rtsinfo.R
import ch.rts.shared.utils.SingleLiveEvent

import com.fasterxml.jackson.module.kotlin.readValue

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

import timber.log.Timber

class WeatherViewModel(application: Application, val repository: HummingbirdRepository) : AndroidViewModel(application) {

    var shouldTrack: AtomicBoolean = AtomicBoolean(true)
    /**
     * Ids of the saved locations, in display order; this is exactly what gets written to
     * preferences.
     */
    internal val locationList: ArrayList<String> = arrayListOf()
    private val _error = SingleLiveEvent<String>()
    /**
     * Carries a repository error message, an empty string when the base fetch fails, or one of the
     * companion codes.
     */
    val error: LiveData<String>
        get() = _error

    private val _closeSearch = SingleLiveEvent<Any>()
    val closeSearch: LiveData<Any>
        get() = _closeSearch

    private val _refreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean>
        get() = _refreshing

    private val _baseWeatherInfo = MutableLiveData<WeatherInfo>()

    val baseWeatherInfo: LiveData<WeatherInfo>
        get() = _baseWeatherInfo

    private val defaultLocation = MutableLiveData<WeatherLocation>()
    internal val userLocationData = MutableLiveData<ArrayList<WeatherLocation>>()
    private val gpsLocationData = MutableLiveData<WeatherLocation>()

    private val _locationData = MediatorLiveData<List<WeatherLocation>>()
    val locationData: LiveData<List<WeatherLocation>>
        get() = _locationData

    private lateinit var locationValueName: String

    private lateinit var prefs: SharedPreferences

    init {
        // Each source recomputes the whole list from all three holders, not just from the one that
        // changed.
        _locationData.addSource(userLocationData) { _locationData.value = populateList() }
        _locationData.addSource(gpsLocationData) { _locationData.value = populateList() }
        _locationData.addSource(defaultLocation) { _locationData.value = populateList() }
        loadData()

        val prefsName = application.getString(R.string.weather_prefs_name)
        locationValueName = application.getString(R.string.locations_prefs_name)
        prefs = application.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
        val jsonLoc = prefs.getString(locationValueName, null)
        if (jsonLoc != null) {
            val json = Converters.mapper.readValue<Collection<String>>(jsonLoc)
            locationList.addAll(json)
        }
    }

    /**
     * Builds the list as GPS location first, then saved locations; for example, with GPS set and
     * two saved ids it yields three entries and no default.
     */
    private fun populateList(): List<WeatherLocation> {
        val data = arrayListOf<WeatherLocation>()
        // The default location is only shown while there is neither a GPS location nor a saved one
        if (defaultLocation.value != null && gpsLocationData.value == null && locationList.isEmpty()) {
            data.add(defaultLocation.value!!)
        }
        if (gpsLocationData.value != null) {
            data.add(gpsLocationData.value!!)
        }
        if (userLocationData.value != null) {
            userLocationData.value!!.forEach { location -> data.add(location) }
        }
        return data
    }

    private val _searchData = MutableLiveData<List<WeatherLocation>>()

    val searchData: LiveData<List<WeatherLocation>>
        get() = _searchData

    /**
     * Fetches saved locations one after another. A failed fetch is skipped silently, so that
     * location drops out of the displayed list but its id stays in locationList.
     */
    private fun loadData() {
        viewModelScope.launch {
            _refreshing.value = true
            val baseFetch = repository.getWeatherBaseInfo()
            if (baseFetch is Result.Success) {
                val base = baseFetch.data
                _baseWeatherInfo.value = base

                val wll = arrayListOf<WeatherLocation>()
                // toList takes a snapshot, so ids added or removed while fetches are suspended
                // don't disturb this loop.
                locationList.toList().forEach { loc ->
                    val userlocFetch = repository.getWeatherForId(loc)
                    if (userlocFetch is Result.Success) {
                        wll.add(userlocFetch.data)
                        // The same growing list is republished after each success, so locations
                        // appear one by one.
                        userLocationData.value = wll
                    }
                }

                val defLocFetch = repository.getWeatherForId(base.defaultLocationId)
                if (defLocFetch is Result.Success) {
                    // The default location is flagged non-editable before it is published.
                    defLocFetch.data.editable = false
                    defaultLocation.value = defLocFetch.data
                }
                _refreshing.value = false
            } else {
                // An empty string signals the base fetch failure, unlike the coded errors.
                _error.value = ""
                _refreshing.value = false
            }
        }
    }

    fun onSearchQueryChanged(query: String) {
        viewModelScope.launch {
            _refreshing.value = true
            val searchList = repository.getLocations(query)
            if (searchList is Result.Success) {
                _searchData.value = searchList.data
            } else if (searchList is Result.Error) {
                _error.value = searchList.exception.localizedMessage
            }
            _refreshing.value = false
        }
    }

    fun addLocation(locationId: String) {
        // Duplicates are detected by id against locationList, before any network call.
        if (!locationList.contains(locationId)) {
            viewModelScope.launch {
                val data = userLocationData.value ?: arrayListOf()
                val locationFetch = repository.getWeatherForId(locationId)
                // On a failed fetch nothing is added, saved or closed, and no error is emitted.
                if (locationFetch is Result.Success) {
                    data.add(locationFetch.data)
                    // The list held in userLocationData is modified in place, so it is reassigned
                    // to notify observers.
                    userLocationData.value = data
                    locationList.add(locationId)

                    val edit = prefs.edit()
                    edit.putString(locationValueName, Converters.mapper.writeValueAsString(locationList))
                    edit.apply()
                    // Closing the search only happens once the location is stored and persisted.
                    _closeSearch.call()
                }
            }
        } else {
            _error.value = ERROR_DUPLICATE
        }
    }

    /**
     * A null location is ignored. Removal is by equality from the displayed data and by id from
     * the saved ids.
     */
    fun removeLocation(location: WeatherLocation?) {
        if (location != null) {
            viewModelScope.launch {
                val data = userLocationData.value ?: arrayListOf()
                data.remove(location)
                locationList.remove(location.id)

                val edit = prefs.edit()
                edit.putString(locationValueName, Converters.mapper.writeValueAsString(locationList))
                edit.apply()

                userLocationData.value = data
            }
        }
    }

    fun doRefresh() {
        loadData()
    }

    fun loadForLocation(latitude: Double, longitude: Double) {
        viewModelScope.launch {
            _refreshing.value = true
            val wlData = repository.getWeatherForLoc(latitude, longitude)
            if (wlData is Result.Success) {
                val data = wlData.data
                data.gps = true
                gpsLocationData.value = data
            } else if (wlData is Result.Error) {
                _error.value = ERROR_POSITION_LOCATION
            }
            _refreshing.value = false
        }
    }

    /**
     * Position and target are indices in the displayed list. With GPS present, moving 1 to 3 moves
     * saved index 0 to index 2.
     */
    fun swapLocations(position: Int, target: Int): Boolean {
        Timber.d("$position, $target")
        // The GPS location sits in front of the user locations in the displayed list
        val offset = if (gpsLocationData.value != null) 1 else 0
        return try {
            val data = userLocationData.value
            if (data != null) {
                // An invalid position throws here and is caught below, so the method returns false
                // without changing anything.
                val loc = data[position - offset]
                // An out-of-range target is rejected before the list is mutated.
                if (target - offset !in data.indices) return false
                data.remove(loc)
                data.add(target - offset, loc)
                // The id list is rebuilt to match the new order but not saved; persistLocationList
                // does that.
                locationList.clear()
                data.forEach { locationList.add(it.id) }
                userLocationData.value = data
            }
            // Also returns true when there are no saved locations, even though nothing moved.
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Writes the current id order, for example after a series of swapLocations calls.
     */
    fun persistLocationList() {
        val edit = prefs.edit()
        edit.putString(locationValueName, Converters.mapper.writeValueAsString(locationList))
        edit.apply()
    }

    class Factory(
        private val application: Application, private val repository: HummingbirdRepository
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a WeatherViewModel whatever modelClass is requested, so the unchecked cast
            // only holds when that class is asked for.
            return WeatherViewModel(application, repository) as T
        }
    }

    companion object {
        /**
         * Codes sent through error alongside plain messages, so observers can tell the duplicate
         * and GPS-lookup failures apart.
         */
        const val ERROR_DUPLICATE = "0"
        const val ERROR_POSITION_LOCATION = "1"
    }

}
