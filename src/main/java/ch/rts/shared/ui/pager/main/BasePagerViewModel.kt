/*
 * Keeps the active tab list and the selected tab position for a pager screen, read from the
 * repository for the key given at construction. Each new list is filtered to active elements, and
 * the position is shifted by one when a big-event element appears or disappears. Analytics calls
 * and repository updates run in viewModelScope coroutines. Factory passes its constructor
 * arguments unchanged to the view model.
 */
package ch.rts.shared.ui.pager.main

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.model.Element
import ch.rts.domain.model.config.AppScreen
import ch.rts.domain.repository.HummingbirdRepository
import ch.srg.analytics.HiddenEventLabels
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.max
import kotlin.math.min

class BasePagerViewModel(
  val repository: HummingbirdRepository,
  private val analyticsProxy: AnalyticsProxy,
  key: String,
  var position: Int
) : ViewModel() {
  val screen: LiveData<AppScreen> = repository.getAppScreen(key)

  var tabsAnalyticsEnabled = false

  private var hasBigEvent: Boolean = false
  /**
   * Null until the first list arrives; after that it records whether the last accepted list had a
   * big event, which selects the branch below.
   */
  private var previousCallHadBigEvent: Boolean? = null

  /**
   * Counts only the calls made while tabsAnalyticsEnabled is true.
   */
  private var trackCounter = 0

  val categories = MediatorLiveData<List<Element>>().apply {
    addSource(repository.getElements(key)) { list ->
      val filteredList = list.filter { element -> element.isActive }
      // An identical filtered list is ignored, so the position and the big-event state are not
      // recalculated.
      if (filteredList == value) {
        return@addSource
      }
      hasBigEvent = filteredList.any { element -> element.isBigEvent }

      with(previousCallHadBigEvent) {
        when {
          this == null -> { // Initial evaluation
            // First list: with a big event, a position of 0 or 1 becomes 1, while any other
            // position becomes 0; for example, position 3 becomes 0.
            position = if (position <= 1 && hasBigEvent) 1 else 0
          }
          this == true -> { // Was a big event screen
            position = when {
              hasBigEvent -> {
                if (position < 1) 1 else position
              }
              else -> { // Not a big event -> decrement position
                // The big event is gone: position 2 becomes 1, and 0 stays 0.
                max(position - 1, 0)
              }
            }
          }
          this == false -> { // Was a regular screen
            position = when {
              hasBigEvent -> {
                // A big event appeared: position 2 with 5 tabs becomes 3, capped at the last
                // index, 4.
                min(position + 1, filteredList.size - 1)
              }
              else -> {
                if (position < 0) {
                  0
                } else position
              }
            }
          }
        }
      }
      // This must run after the position update, because the branches above compare against the
      // previous list.
      previousCallHadBigEvent = hasBigEvent

      value = filteredList
    }
  }

  fun findFirstNonBigEventTab(): Int {
    // Returns -1 when no tab is a non-big-event one, and also when categories has no value yet.
    return categories.value?.indexOfFirst { element -> !element.isBigEvent }?.takeIf { it >= 0 }
      ?: -1
  }

  /**
   * Tracks feed navigation, only on every other call
   */
  fun trackFeedNavigation(value: String, source: String) {
    if (!tabsAnalyticsEnabled) {
      return
    }
    // Even counts send, so the first, third and fifth enabled calls are tracked while the second
    // and fourth are not.
    if (trackCounter == 0 || trackCounter % 2 == 0) {
      Timber.i("BaseMain - trackFeedNavigation source: $source trackCounter: $trackCounter")
      viewModelScope.launch {
        analyticsProxy.trackHidden(
          "feed", HiddenEventLabels(
            "feed_navigation",
            value,
            source
          )
        )
      }
    }
    // The counter advances whether or not an event was sent.
    trackCounter++
  }

  fun trackScreen(screen: AppScreen) {
    viewModelScope.launch {
      analyticsProxy.trackChartbeat(screen.title, listOf("app"))
    }
  }

  fun getAppNavigation(versionCode: Int) {
    viewModelScope.launch {
      repository.updateAppScreen(Build.VERSION.SDK_INT, versionCode)
    }
  }

  fun getNewCategories(screenKey: String): List<Element>? =
    repository.getNewCategoriesPrefs(screenKey)

  fun resetCategoriesByOrigin(screenKey: String) {
    repository.removeNewCategories(screenKey)
  }


  class Factory(
    private val repository: HummingbirdRepository,
    private val analyticsProxy: AnalyticsProxy,
    private val key: String,
    private val position: Int
  ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Each call builds a new view model with the same key and starting position.
      return BasePagerViewModel(repository, analyticsProxy, key, position) as T
    }
  }
}
