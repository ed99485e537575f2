/*
 * Keeps the user-ordered category list for one key. The list is read once from the repository with
 * big events left out, and is then reordered in memory by swapCategories. persistCategoryList
 * writes each element's position into indexInResponse and stores the list. It reports the new
 * order as a hidden analytics event only when a swap has set shouldSendNewOrder since the last
 * report, so swaps must come before persisting for any tracking to happen.
 */
package ch.rts.shared.ui.categories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.model.Element
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.shared.utils.SingleLiveEvent
import ch.srg.analytics.HiddenEventLabels
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import timber.log.Timber

class CategoriesFeedViewModel constructor(
    private val repository: HummingbirdRepository,
    private val analytics: AnalyticsProxy,
    private val key: String
) : ViewModel() {

    private val _error = SingleLiveEvent<String>()
    private val _refreshing = MutableLiveData<Boolean>()

    private val _categories = MediatorLiveData<MutableList<Element>>()
    /**
     * Requested once at construction, for the key given to this instance.
     */
    private val source = repository.getElements(key)

    init {
        // Takes the stored list only once, leaving out big events
        _categories.addSource(source) { categories ->
            _categories.removeSource(source)
            _categories.value = categories.filter { !it.isBigEvent }.toMutableList()
        }
    }

    var shouldTrack = AtomicBoolean(true)

    /**
     * Set by swapCategories and cleared only after a report is sent, so persisting without any
     * swap sends nothing.
     */
    private var shouldSendNewOrder = false

    val error: LiveData<String>
        get() = _error

    val refreshing: LiveData<Boolean>
        get() = _refreshing

    val categories: LiveData<MutableList<Element>>
        get() = _categories

    fun persistCategoryList() {
        viewModelScope.launch {
            val newOrder = _categories.value ?: return@launch
            // Positions become the stored order, e.g. a list moved to [B, A] gets B=0 and A=1.
            newOrder.forEachIndexed { index, element -> element.indexInResponse = index }
            trackUpdatedCategories(newOrder)
            repository.insertElements(newOrder)
        }
    }

    /**
     * Moves the element at position to target in the same list. An out-of-range index throws, is
     * logged, and gives false.
     */
    fun swapCategories(position: Int, target: Int): Boolean {

        Timber.d("$position, $target")

        return try {
            val newList = _categories.value
            newList?.let {
                val element = it[position]
                it.remove(element)
                it.add(target, element)
                // The same list instance is set again so that observers are notified of the move.
                _categories.value = it
            }
            shouldSendNewOrder = true
            true
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    /**
     * Builds a CategoriesFeedViewModel for the given key whatever modelClass is asked for.
     */
    class Factory(private val repository: HummingbirdRepository, private val analyticsProxy: AnalyticsProxy, private val key: String) :
        ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CategoriesFeedViewModel(
                repository,
                analyticsProxy,
                key
            ) as T
        }
    }

    private fun trackUpdatedCategories(newCategories: MutableList<Element>) {

        if (!shouldSendNewOrder) return

        try {
            if (newCategories.size > 1) {
                // The indices were just set from list positions by persistCategoryList, so this
                // sort keeps the current order.
                newCategories.sortBy { it.indexInResponse }
            }
            // With fewer than four categories, all of them are reported.
            val first4Categories: Array<String?> =
                newCategories.take(4).map { it.title }.toTypedArray()

            // Any key other than "VIDEOS" or "AUDIOS" is reported as categories_main.
            val element = when (key) {
                "VIDEOS" -> {
                    "categories_tv"
                }
                "AUDIOS" -> {
                    "categories_radio"
                }
                else -> {
                    "categories_main"
                }
            }

            val labels = HiddenEventLabels(
                element,
                null,
                "automatic"
            )
            labels.extraValues = first4Categories

            analytics.trackHidden("categories", labels)
            // Cleared only on success, so after an exception the next persist tries to report
            // again.
            shouldSendNewOrder = false
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

}
