/*
 * Search screen's view model, built on the feed view model: a typed query fetches results into the
 * repository under this model's origin, and searchData re-emits the inherited elementLiveData with
 * a title header in front. The constructor first deletes the origin's stored elements, then
 * subscribes to element changes. Each new query cancels the running search, and loadMore fetches
 * the next page for the last finished query. A click opens the pager at the tapped result.
 */
package ch.rts.rtsinfo.ui.search

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.Result
import ch.rts.domain.model.Element
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.push.service.PushRepository
import ch.rts.rtsinfo.ui.feed.FeedViewModel
import ch.rts.shared.model.DisplayableElement
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class SearchViewModel(
    val repository: HummingbirdRepository,
    pushRepository: PushRepository,
    analyticsProxy: AnalyticsProxy
) : FeedViewModel(
    repository,
    pushRepository,
    analyticsProxy,
    PATH,
    false,
    null
) {

    /**
     * Query of the last search that finished, which loadMore pages on; it stays empty until a
     * first search completes.
     */
    private var query = ""
    /**
     * Running search, cancelled when a newer non-empty query arrives.
     */
    private var searchJob: Job? = null
    private val _searchData = MediatorLiveData<List<DisplayableElement>>()
    val searchData: LiveData<List<DisplayableElement>>
        get() = _searchData

    fun doRefresh() {}

    /**
     * The results come from the query only: the feed of this path is never loaded.
     */
    override fun loadData(force: Boolean) {}

    init {
        viewModelScope.launch {
            repository.deleteElementsWithOrigin(origin)
            // The source is added only after the delete has returned, so elements left from an
            // earlier search are not merged.
            _searchData.addSource(elementLiveData) {
                mergeList()
            }
        }

    }

    /**
     * A header is added only when there are results and title holds a value. For example, 3
     * results give 4 rows with the header at index 0, and no results give an empty list.
     */
    private fun mergeList() {
        val list = (elementLiveData.value ?: emptyList()).toMutableList()
        if (list.isNotEmpty()) {
            title.value?.let {
                list.add(
                    0,
                    DisplayableElement.header(
                        it
                    )
                )
            }
        }
        _searchData.value = list
    }

    fun cleanSearch() {
        viewModelScope.launch {
            repository.deleteElementsWithOrigin(PATH)
        }
    }

    fun onSearchQueryChanged(userQuery: String) {
        // An empty query does nothing, so the shown results and any running search are kept.
        if (!TextUtils.isEmpty(userQuery)) {
            searchJob?.cancel()
            searchJob = viewModelScope.launch {
                _refreshing.value = true

                val result = repository.getSearchResults(
                    userQuery, origin, cleanUpDatabase = true
                )
                // A search cancelled by a newer query ends here: the repository turns the
                // cancellation into an error result, which is not shown.
                ensureActive()
                // The query is stored only after its search finished, so loadMore never pages a
                // query that was cancelled.
                query = userQuery

                if (result is Result.Error)
                    _error.value = result.exception.localizedMessage
                // Refreshing is reset on both success and error.
                _refreshing.value = false
            }
        }
    }

    override fun loadMore() {
        viewModelScope.launch {
            // Runs on the main thread, so this check and the flag set below cannot interleave with
            // a second call.
            if (loadMoreStateObservable.isLoading) return@launch

            loadMoreStateObservable.apply {
                isLoading = true
                isRetryable = false
                isVisible = true
            }

            // The results loaded so far, without the header and the load-more rows.
            val skip = (elementLiveData.value ?: emptyList()).count { it.type != DisplayableElement.Type.loadMore }
            val result = repository.getSearchResults(query, origin, skip)
            val failed = result is Result.Error
            if (result is Result.Error)
                _error.value = result.exception.localizedMessage

            loadMoreStateObservable.apply {
                isLoading = false
                // After a failure the row stays visible so it can be retried; after a success it
                // is hidden.
                isRetryable = failed
                isVisible = failed
            }
        }
    }

    override fun toggleAppSound(element: Element) {
        // Only emits the event for the screen to act on.
        toggleSoundEvent.value = element
    }

    override fun onElementClicked(view: View, itemPosition: Int, element: Element?, isSwimlane:Boolean) {
        // Skip the first item, which is the title header of the search results
        position = itemPosition - 1
        val directions = SearchFragmentDirections.toPager(origin)
        try {
            view.findNavController().navigate(directions)
        } catch (exception: Exception) {
        }
    }

    companion object {
            const val PATH = "search"
        }

    class Factory(
        private val repository: HummingbirdRepository,
        private val pushRepository: PushRepository,
        private val analyticsProxy: AnalyticsProxy
    ) :
        ViewModelProvider.Factory {
        /**
         * Builds a new SearchViewModel from the held dependencies, whatever class is asked for.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SearchViewModel(
                repository,
                pushRepository,
                analyticsProxy
            ) as T
        }
    }
}
