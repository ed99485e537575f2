/*
 * Backs a feed screen by turning a feed LiveData into a list of displayable rows. The feed comes
 * from the notification store for the notifications origin and from the content repository
 * otherwise. loadData and loadMore only ask the repository to fetch pages, and the new rows then
 * arrive through that same LiveData. In program mode, rows are grouped under date headers with
 * each episode followed by its additional media, and media clicks open the player with a playlist
 * built from those rows; otherwise clicks go to the pager. The init block forces a first load,
 * while refreshing, error and title report progress to the view.
 */
package ch.rts.rtsinfo.ui.feed

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.Result
import ch.rts.domain.model.Element
import ch.rts.domain.model.Feed
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.push.domain.model.NotificationData
import ch.rts.push.service.PushRepository
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.RTSInfoApp
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.rtsinfo.utilities.InfoResourcesHelper
import ch.rts.shared.extensions.toDisplayable
import ch.rts.shared.model.DisplayableElement
import ch.rts.shared.ui.views.FeedHelper
import ch.rts.shared.ui.views.LoadMoreStateObservable
import ch.rts.shared.utils.AnalyticsUtils
import ch.rts.shared.utils.AppResourcesHelper
import ch.rts.shared.utils.SingleLiveEvent
import ch.rts.shared.utils.TextCreator
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import timber.log.Timber

/**
 * programMode chooses show-style analytics levels, date headers and player navigation. When
 * programMode is true, textCreator must not be null, because header building dereferences it with
 * !!.
 */
open class FeedViewModel(
    private val repository: HummingbirdRepository,
    private val pushRepository: PushRepository,
    private val analyticsProxy: AnalyticsProxy,
    val origin: String,
    private val programMode: Boolean,
    private val textCreator: TextCreator? = null
) : ViewModel(), FeedHelper {

    /**
     * Holds the last feed emitted through elementLiveData. trackPageView reads its title, so it
     * tracks nothing until the first emission.
     */
    private var feed: Feed? = null
    // This variable keeps the position of the last clicked element.
    var position: Int = 0

    override val appResourcesHelper: AppResourcesHelper
        get() {
            // Creates the helper on first access and returns the same instance afterwards.
            if (!this::resHelper.isInitialized) {
                resHelper = InfoResourcesHelper()
            }
            return resHelper
        }

    private lateinit var resHelper: AppResourcesHelper

    /**
     * Gives analytics levels of ["app", "show"] in program mode and ["app"] otherwise; cat is used
     * only here.
     */
    private val cat = if (programMode) "show" else "category"
    private val levels =
        if (programMode) listOf(
            "app",
            cat
        ) else listOf("app")

    protected val _error = SingleLiveEvent<String>()
    val error: LiveData<String>
        get() = _error
    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title
    protected val _refreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean>
        get() = _refreshing
    override val loadMoreStateObservable = LoadMoreStateObservable()
    val toggleSoundEvent = SingleLiveEvent<Element>()
    /**
     * Starts true, so only the first trackPageView call can pass true to trackScreen; getAndSet
     * clears it on that call.
     */
    var shouldTrack = AtomicBoolean(true)

    /**
     * Provides a separate scope for prefetching, cancelled in onCleared. Work on viewModelScope is
     * cancelled by the ViewModel itself.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    open fun loadData(force: Boolean = false) {
        // An unforced load runs only if at least UPDATE_TIME_TRIGGER ms have passed since the last
        // successful load for this origin. For example, a timestamp two minutes old means nothing
        // is fetched.
        if (force || System.currentTimeMillis() - RTSInfoApp.getLastUpdateTime(origin) >= UPDATE_TIME_TRIGGER) {
            viewModelScope.launch {
                _refreshing.value = true
                // Fetches the first page from offset 0. The rows arrive through elementLiveData,
                // so only the error case is read here.
                val result =
                    repository.fetchFullFeed(origin, 0, HummingbirdRepository.DEFAULT_PAGE_SIZE, "android-4335", true, true, null)
                if (result is Result.Error) {
                    _error.value = result.exception.localizedMessage
                }
                _refreshing.value = false
                // A failed load records no timestamp, so the next unforced refresh tries again.
                if (result !is Result.Error) {
                    RTSInfoApp.setEntryPointLastUpdateTimestampNow(origin)
                }
            }
        }
    }

    fun trackPageView() {
        // Does nothing until a feed with a title has been emitted. Chartbeat is tracked on every
        // call, while trackScreen gets the one-shot flag.
        feed?.title?.let {
            analyticsProxy.trackChartbeat(it, levels)
            analyticsProxy.trackScreen(
                this.shouldTrack.getAndSet(false) && AnalyticsUtils.appTrackingState,
                it,
                levels
            )
        }
    }

    override fun loadMore() {
        // Notification feeds are never paged.
        if (isStaticList) return
        viewModelScope.launch {
            // Prevents overlapping page loads; the check and the flag change both run on the main
            // thread inside the coroutine.
            if (loadMoreStateObservable.isLoading) return@launch
            loadMoreStateObservable.isLoading = true
            loadMoreStateObservable.isRetryable = false
            loadMoreStateObservable.isVisible = true
            // The offset passed to fetchFullFeed counts only real items. In program mode only
            // episodes count, so headers and additional media are skipped. Otherwise everything
            // except the load-more row and the banner counts.
            val currentCount = (elementLiveData.value ?: listOf()).filter {
                // For example, 3 episodes with 2 date headers and 4 additional media give an
                // offset of 3.
                if (programMode) it.type == DisplayableElement.Type.episode
                else it.type != DisplayableElement.Type.loadMore && it.element?.bannerPlacement != true
            }.size
            var failed = false
            try {
                // Only an error result is used here, because elementLiveData only changes through the
                // LiveData returned by getFeed.
                val result = repository.fetchFullFeed(origin, currentCount, HummingbirdRepository.DEFAULT_PAGE_SIZE, "android-4335", false, false, null)
                if (result is Result.Error) {
                    _error.value = result.exception.localizedMessage
                    failed = true
                }
            } catch (e: Exception) {
                _error.value = e.message
            } finally {
                // A failed page leaves the retry button shown.
                loadMoreStateObservable.isLoading = false
                loadMoreStateObservable.isRetryable = failed
                loadMoreStateObservable.isVisible = failed
            }
        }
    }

    override fun toggleAppSound(element: Element) {
        // Only publishes the element; observers of toggleSoundEvent act on it.
        toggleSoundEvent.value = element
    }

    val isStaticList: Boolean
        get() = NotificationData.NOTIFICATIONS_ORIGIN == origin

    private fun getFeed(origin: String): LiveData<Feed> {
        // The notifications origin reads from the push store; every other origin reads from the
        // content repository.
        return if (origin == NotificationData.NOTIFICATIONS_ORIGIN) {
            pushRepository.getFeedNotifications()
        } else {
            repository.getFeed(origin)
        }
    }

    /**
     * Built once at construction from the source chosen by origin. Each emitted feed replaces the
     * cached feed, sets the title and is rebuilt into rows from scratch. A null feed gives a null
     * list.
     */
    val elementLiveData: LiveData<List<DisplayableElement>?> = Transformations.map(getFeed(origin)) { feed ->
        this.feed = feed
        val result: MutableList<DisplayableElement>? = feed?.let { feed ->
            if (programMode) {
                // Program mode tracks a page view on every emission, after the feed field is set
                // so its title is available.
                trackPageView()
            }
            _title.value = feed.title
            val elements = feed.elements
            val displayableElementList = ArrayList<DisplayableElement>(elements.size)
            if (programMode) {
                var currentDate: LocalDate? = null
                for (e in elements) {
                    if (currentDate != null) {
                        // Dates use the device time zone, and a missing dateTime falls back to
                        // epoch 0.
                        val elementDate = Instant.ofEpochMilli(e.dateTime ?: 0).atZone(ZoneId.systemDefault()).toLocalDate()
                        // Check if date match, if not add a header
                        if (!currentDate.isEqual(elementDate)) {
                            // Adds a header only when the day changes between consecutive
                            // elements, so two elements on the same day share one header.
                            displayableElementList.add(DisplayableElement.header(textCreator!!.fullTextDayDate(e).toString()))
                            currentDate = elementDate
                        }
                    } else {
                        // First time it's initialized
                        displayableElementList.add(DisplayableElement.header(textCreator!!.fullTextDayDate(e).toString()))
                        currentDate = Instant.ofEpochMilli(e.dateTime ?: 0).atZone(ZoneId.systemDefault()).toLocalDate()
                    }

                    // Add episodes and their related media
                    displayableElementList.add(e.toDisplayable())
                    // Each episode's additional elements follow it directly; a null list adds
                    // nothing.
                    for (a in e.additionalElements ?: emptyList()) {
                        displayableElementList.add(a.toDisplayable())
                    }
                }
            } else {
                for (e in elements) {
                    displayableElementList.add(e.toDisplayable())
                }
            }
            // The load-more row is added only when the element count, the banner aside, is a nonzero
            // multiple of 24. For example, 48 elements get the row and 50 do not. Notification feeds
            // never get it.
            val ownCount = elements.count { !it.bannerPlacement }
            if (!isStaticList && ownCount > 0 && ownCount % HummingbirdRepository.DEFAULT_PAGE_SIZE == 0) {
                displayableElementList.add(DisplayableElement.loadMore())
            }
            displayableElementList
        }
        result
    }

    init {
        // Forced, so the first load ignores the stored timestamp.
        loadData(true)
    }

    override fun onElementClicked(
        view: View,
        itemPosition: Int,
        element: Element?,
        isSwimlane: Boolean
    ) {
        if (element == null) {
            return
        }
        position = itemPosition

        val direction = when(element.type) {
            // Media open the player only in program mode, with a playlist taken from the
            // surrounding rows, and displayShowName is then false. Outside program mode they open
            // the pager with true.
            Element.Type.episode, Element.Type.video, Element.Type.audio -> if (programMode) {
                NavGraphDirections.toPlayer(
                    element,
                    playlistElements = getRelatedMediaList(itemPosition),
                    displayShowName = !programMode
                )
            } else {
                FeedFragmentDirections.toPager(origin, true)
            }
            Element.Type.playlist -> {
                // In program mode, a playlist plays its first child and passes its own id as the
                // playlist id. An empty playlist falls back to the pager.
                val episode = element.additionalElements?.firstOrNull()
                if (episode != null && programMode) {
                    NavGraphDirections.toPlayer(
                        episode,
                        playlistId = element.id,
                        displayShowName = !programMode
                    )
                } else {
                    FeedFragmentDirections.toPager(origin, true)
                }
            }
            else -> FeedFragmentDirections.toPager(origin)
        }
        try {
            // Navigation failures, such as a view with no NavController, are logged and otherwise
            // ignored.
            view.findNavController().navigate(direction)
        } catch (e: Exception) { Timber.e(e) }
    }

    fun prefetchArticleWithId(id: String) {
        // Runs as fire-and-forget on the background scope. The Deferred is discarded, so failures
        // are not reported here.
        scope.async {
            repository.prefetchArticle(id, "android-4335")
        }
    }

    /**
     * Builds the player playlist for a clicked row. If the row has children, the playlist is the
     * row and its children; otherwise it is the nearest earlier row with children, found by
     * walking back from position to index 1. Index 0 is never checked. Only video, audio and
     * episode elements are kept, each wrapped with false. Returns null before any rows exist, and
     * an empty array when no row with children is found.
     */
    private fun getRelatedMediaList(position: Int): Array<ElementMedia>? {
        val currentList = elementLiveData.value ?: return null
        val mediaList = ArrayList<Element>()
        // position must index into the current rows, or this throws.
        val item = currentList[position]
        val clickedElement = item.element
        // Use the children list if this episode has them
        if (clickedElement?.additionalElements.isNullOrEmpty()) {
            // Check the elements prior to the current index, until to find an episode with children
            for (i in position downTo 1) {
                if (currentList[i].element?.additionalElements.isNullOrEmpty().not()) {
                    // Add the root one and the children after it
                    currentList[i].element?.let(mediaList::add)
                    mediaList.addAll(currentList[i].element?.additionalElements!!)
                    break
                }
            }
        } else {
            // Use the children
            clickedElement?.let(mediaList::add)
            mediaList.addAll(currentList[position].element?.additionalElements!!)
        }
        return mediaList
            .filter { it.type == Element.Type.video || it.type == Element.Type.audio || it.type == Element.Type.episode }
            .map { ElementMedia(false, it) }
            .toTypedArray()
    }

    /**
     * Always builds a FeedViewModel whatever modelClass is asked for. programMode defaults to
     * false here.
     */
    class Factory(
        private val repository: HummingbirdRepository,
        private val pushRepository: PushRepository,
        private val analyticsProxy: AnalyticsProxy,
        private val origin: String,
        private val programMode: Boolean = false,
        private val textCreator: TextCreator? = null
    ) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // noinspection unchecked
            return FeedViewModel(
                repository,
                pushRepository,
                analyticsProxy,
                origin,
                programMode,
                textCreator
            ) as T
        }
    }

    companion object {
        /**
         * Five minutes in milliseconds: 1000 * 60 * 5 = 300000.
         */
        const val UPDATE_TIME_TRIGGER: Long = 1000 * 60 * 5
    }
}
