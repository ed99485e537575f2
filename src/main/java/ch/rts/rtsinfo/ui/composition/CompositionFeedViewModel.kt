/*
 * Builds the single scrolling list of a composition screen from three LiveData sources. The first
 * is the app screen looked up by key, which drives one element source per group and the main feed.
 * The second is the EPG, filtered to live audio or video items. A mediator rebuilds the whole list
 * through mergeList whenever any source emits: groups come first, then live items under a header,
 * then the feed with an optional load-more row. loadData fetches the full feed at most once every
 * five minutes unless forced, and loadMore requests the next page. Fetched data reaches the list
 * only through the repository's LiveData. Clicks follow a matching deep link first, otherwise they
 * open the player for media and episodes.
 */
package ch.rts.rtsinfo.ui.composition

import android.net.Uri
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.Result
import ch.rts.domain.extensions.isAudio
import ch.rts.domain.extensions.isVideo
import ch.rts.domain.model.Element
import ch.rts.domain.model.ElementGroup
import ch.rts.domain.model.Feed
import ch.rts.domain.model.config.AppScreen
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.RTSInfoApp
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.rtsinfo.utilities.InfoResourcesHelper
import ch.rts.shared.extensions.toDisplayable
import ch.rts.shared.model.DisplayableElement
import ch.rts.shared.ui.views.FeedHelper
import ch.rts.shared.ui.views.LoadMoreStateObservable
import ch.rts.shared.utils.AppResourcesHelper
import ch.rts.shared.utils.SingleLiveEvent
import ch.srg.identity.IdentityManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * The key selects the app screen, serves as the fallback group origin and the last-update
 * timestamp slot, and picks audio lives when it equals "AUDIOS" and video lives otherwise.
 */
class CompositionFeedViewModel(
    private val repository: HummingbirdRepository,
    private val analyticsProxy: AnalyticsProxy,
    private val key: String
) : ViewModel(), FeedHelper {

    private val _error = SingleLiveEvent<String>()
    val error: LiveData<String>
        get() = _error

    private val _title = MutableLiveData<String>()
    val title: LiveData<String>
        get() = _title

    /**
     * True only while the fetch launched by loadData is running.
     */
    private val _refreshing = MutableLiveData<Boolean>()
    val refreshing: LiveData<Boolean>
        get() = _refreshing

    /**
     * The first trackPageView passes true and flips this to false, so every later call passes
     * false.
     */
    var shouldTrack = AtomicBoolean(true)

    // Get the AppScreen value and trigger proper actions
    private val feedSource: LiveData<Feed> =
        Transformations.switchMap(repository.getAppScreen(key)) { screen ->
            if (screen != null) {
                _title.value = screen.title
                // Must be stored before trackPageView and loadData below, because both read
                // this.screen and do nothing while it is null.
                this.screen = screen

                // View has changed for analytics
                trackPageView()

                // Load data for all the groups that were set
                groupSources.forEach { groupListSource.removeSource(it) }
                // Sources from a previous screen emission are detached first, so their late
                // results cannot write into the array rebuilt for the new screen.
                groupSources.clear()
                // The existing array is emptied in place rather than replaced.
                groupListSource.value?.clear()
                // This lambda runs only once feedSource is observed, after construction, so
                // groupListSource and groupSources declared below are set by then. Each group is
                // stored under its index in screen.groups, so groups keep the configured order
                // whatever order their data arrives in.
                screen.groups.forEachIndexed { i, group ->
                    val groupSource = repository.getElements(getGroupOrigin(group.id, key))
                    // Kept so the next screen emission can detach exactly these sources again.
                    groupSources.add(groupSource)
                    groupListSource.addSource(groupSource) {
                        val groupsList =
                            if (groupListSource.value == null)
                                // The first group whose data arrives creates the array, sized to
                                // the configured group count.
                                SparseArray(screen.groups.size)
                            else groupListSource.value!!
                        // The elements are written onto the group object taken from the screen
                        // configuration itself.
                        group.elements = it
                        groupsList.put(i, group)

                        // Reassigning the same array is what makes the mediator emit, which
                        // triggers the rebuild in init.
                        groupListSource.value = groupsList
                    }
                }

                // Load data
                val feedUrl = screen.feedUrl
                // With a feed URL, loadData may refresh stored data while getFeed supplies the
                // LiveData that is observed; without one, the switchMap yields no feed source.
                if (feedUrl != null) {
                    loadData()
                    repository.getFeed(feedUrl)
                } else null
            } else null
        }

    /**
     * Live elements list
     */
    private val liveSource: LiveData<List<Element>> =
        Transformations.map(repository.getEPG()) { epg ->
            epg.filter { element ->
                (if (key == "AUDIOS") element.isAudio() else element.isVideo()) && element.isLive
            }
        }

    /**
     * Group list
     */
    private val groupListSource: MediatorLiveData<SparseArray<ElementGroup>> = MediatorLiveData()

    /**
     * Group sources currently added to groupListSource
     */
    private val groupSources = mutableListOf<LiveData<*>>()

    /**
     * All elements that are currently displayed
     */
    private val _elementsWithLives: MediatorLiveData<List<DisplayableElement>> =
        MediatorLiveData()
    /**
     * Exposes the merged list; it only updates while something observes it, because the sources
     * are MediatorLiveData-backed.
     */
    val elements: LiveData<List<DisplayableElement>>
        get() = _elementsWithLives

    /**
     * Read inside mergeList, so each handler sets it before merging; the group handler leaves it
     * unchanged.
     */
    private var feedTitle: String? = null

    /**
     *  When something is changed in any of three sources, the displayed list
     * is updated
     */
    init {
        // If a group arrives before the feed, the list holds only groups; when the feed later
        // emits, the list is rebuilt with both.
        _elementsWithLives.addSource(groupListSource) { groups ->
            _elementsWithLives.value =
                mergeList(groups, feedSource.value?.elements ?: emptyList(), liveSource.value ?: emptyList())
        }
        // The feed title is refreshed here too, so a live update cannot rebuild the list with an
        // outdated header.
        _elementsWithLives.addSource(liveSource) { lives ->
            feedTitle = feedSource.value?.title
            _elementsWithLives.value = mergeList(groupListSource.value, feedSource.value?.elements ?: emptyList(), lives)
        }
        // A null feed emission is ignored and leaves the current list in place.
        _elementsWithLives.addSource(feedSource) { feed ->
            feed?.let {
                feedTitle = feed.title
                _elementsWithLives.value = mergeList(groupListSource.value, feed.elements, liveSource.value ?: emptyList())
            }
        }
    }

    /**
     * Created on first access through appResourcesHelper.
     */
    private lateinit var resHelper: AppResourcesHelper

    /**
     * Null until the screen source first emits a non-null screen.
     */
    private var screen: AppScreen? = null

    /*** SWIMLANES HELPERS ***/

    // Used to go back to the last viewed item
    var position = 0

    /**
     * Fetch feed full if not updated in last 5 min
     */
    fun loadData(forceRefresh: Boolean = false) {
        // Does nothing until a screen with a feed URL has been received.
        this.screen?.let { screen ->
            screen.feedUrl?.let { feedUrl ->

                fun needUpdate(): Boolean {
                    // Example: last update 240000 ms ago is not above 300000, so the fetch is
                    // skipped unless forceRefresh is true.
                    return (System.currentTimeMillis() - RTSInfoApp.getLastUpdateTime(key)) > UPDATE_TIME_TRIGGER
                }

                if (!forceRefresh && !needUpdate()) {
                    return
                }

                viewModelScope.launch {
                    _refreshing.value = true
                    val result = repository.fetchFullFeed(feedUrl,
                        limit = HummingbirdRepository.DEFAULT_PAGE_SIZE,
                        nativeKey = "android-4335",
                        cleanUpDatabase = true,
                        noCache = true,
                        authToken = IdentityManager.getInstance().authToken)

                    if (result is Result.Error) {
                        // Failures are reported through the one-shot error event instead of being
                        // thrown.
                        _error.value = result.exception.localizedMessage
                    }

                    _refreshing.value = false
                    // The timestamp only advances on success, so a failed fetch is tried again on
                    // the next call.
                    if (result !is Result.Error) {
                        RTSInfoApp.setEntryPointLastUpdateTimestampNow(key)
                    }
                }
            }
        }
    }

    /**
     * Used for the load more footer, to load more elements from the feed
     */
    override val loadMoreStateObservable: LoadMoreStateObservable = LoadMoreStateObservable()

    override fun loadMore() {
        this.screen?.let { screen ->
            screen.feedUrl?.let { feedUrl ->
                viewModelScope.launch {
                    // The loading flag is checked inside the coroutine, so a second tap during a
                    // page load is dropped.
                    if (loadMoreStateObservable.isLoading) {
                        return@launch
                    }
                    loadMoreStateObservable.setLoading(true)
                    loadMoreStateObservable.setRetryable(false)
                    loadMoreStateObservable.setVisible(true)

                    // The offset is the feed's own element count, so lives, group, header and
                    // load-more rows don't shift it.
                    val size = feedSource.value?.elements.orEmpty().size

                    try {
                        // The returned page is not read here; the list changes only when the
                        // observed feed LiveData emits again.
                        repository.fetchFeed(
                            feedUrl, offset = size, limit = HummingbirdRepository.DEFAULT_PAGE_SIZE,
                            nativeKey = "android-4335"
                        )
                    } catch (e: Exception) {
                        _error.value = e.message
                    } finally {
                        // Runs after success and failure alike, hiding the footer and clearing
                        // retry, so a failed page load shows only the error message.
                        loadMoreStateObservable.setLoading(false)
                        loadMoreStateObservable.setRetryable(false)
                        loadMoreStateObservable.setVisible(false)
                    }
                }
            }
        }
    }

    /**
     * Sends nothing while no screen has been received.
     */
    fun trackPageView() {
        screen?.let {
            analyticsProxy.trackChartbeat(it.title, listOf("app"))
            analyticsProxy.trackScreen(shouldTrack.getAndSet(false), it.title, listOf("app"))
        }
    }

    /**
     * Returns null before the list has a value; otherwise it returns only video and audio rows
     * that carry an element, each marked with true.
     */
    fun getRelatedMediaList() = elements.value?.filter {
        it.type == DisplayableElement.Type.video ||
                it.type == DisplayableElement.Type.audio
    }?.mapNotNull {
        it.element?.let { element ->
            ElementMedia(true, element)
        }
    }?.toTypedArray()

    /**
     * Merge all three type of elements into one list, to be displayed in a single list
     */
    private fun mergeList(lives: SparseArray<ElementGroup>?,
                          elements: List<Element>,
                          epg: List<Element>) : List<DisplayableElement> {
        val list = ArrayList<DisplayableElement>(screen?.groups?.size ?: (0 + elements.size + epg.size))

        // Adds each groups to the list
        lives?.let {
            // SparseArray.valueAt walks keys in ascending order, so groups keep their configured
            // order; groups whose data has not arrived yet are simply absent.
            for (i in 0 until (it.size())) {
                val group = it.valueAt(i)


                // When the screen has a key, the group row summarizes new-category preferences: a
                // single preference shows its title, and three show "3".
                val displayableElement = if (screen?.screenKey != null) {
                    val origin = getGroupOrigin(group.id, key)
                    val preferenceList = repository.getNewCategoriesPrefs(origin)
                    preferenceList?.filter {
                        it.origin == origin
                    }

                    val hasNewCategories = !preferenceList.isNullOrEmpty()
                    val categoriesNumber = preferenceList?.size ?: 0
                    var displayableTitle: String? = null

                    if (hasNewCategories) {
                        displayableTitle = if (preferenceList!!.size == 1) {
                            preferenceList[0].title
                        } else {
                            "${preferenceList.size}"
                        }
                    }

                    group.toDisplayable(true,
                        categoriesNumber,
                        displayableTitle)

                } else {
                    // Without a screen key, the row carries no count and no title.
                    group.toDisplayable(true, 0, null)
                }

                list.add(displayableElement)
            }
        }

        // Adds epg elements if existing
        if (epg.isNotEmpty()) {
            // Live items are placed under their own header and only appear when at least one
            // exists.
            list.add(DisplayableElement.header("En ce moment", R.color.bgMoreAlternate))
            list.addAll(epg.map { it.toDisplayable() })
        }

        // Adds main feed
        feedTitle?.let {
            // The feed header appears only once a feed title is known.
            list.add(DisplayableElement.header(it))
        }
        list.addAll(elements.map { it.toDisplayable() })

        // Adds loadMore
        if (elements.isNotEmpty() && elements.size % HummingbirdRepository.DEFAULT_PAGE_SIZE == 0) {
            list.add(DisplayableElement.loadMore())
        }

        return list
    }

    /**
     * Clears the new-category markers for every group of the current screen, using the same origin
     * rule as mergeList.
     */
    fun removeNewCategoriesByOrigin() {
        this.screen?.let {screen ->
            screen.groups?.forEach { group ->
                val origin = getGroupOrigin(group.id, key)
                repository.removeNewCategories(origin)
            }
        }
    }

    /**
     * A null or empty group id falls back to the screen key; for example, a null id with key
     * "AUDIOS" gives "AUDIOS".
     */
    fun getGroupOrigin(groupId: String?, screenKey: String): String {
        return if (!TextUtils.isEmpty(groupId)) groupId!! else screenKey
    }

    private val _toggleSoundEvent: SingleLiveEvent<Element> = SingleLiveEvent()
    val toggleSoundEvent: SingleLiveEvent<Element>
        get() = _toggleSoundEvent


    override val appResourcesHelper: AppResourcesHelper
        get() {
            if (!::resHelper.isInitialized) {
                resHelper = InfoResourcesHelper()
            }
            return resHelper
        }

    /**
     * Clicks without an element are ignored, and the stored position is left unchanged.
     */
    override fun onElementClicked(view: View, itemPosition: Int, element: Element?, isSwimlane: Boolean) {
        if (element == null) {
            return
        }

        // Retrieves the concerned position for the "back" of the player
        position = itemPosition

        val navController = view.findNavController()
        // A URL that matches a deep link in the navigation graph takes priority and skips the
        // type-based handling below.
        element.url?.let { urlString ->
            Uri.parse(urlString)?.let { uri ->
                if (navController.graph.hasDeepLink(uri)) {
                    navController.navigate(uri)
                    return
                }
            }
        }
        when (element.type) {
            // Audio and video open the player together with the current media list, so the player
            // can move between related items.
            Element.Type.video,
            Element.Type.audio -> {
                // Triggers player
                navController.navigate(
                    CompositionFeedFragmentDirections.toPlayer(element,
                        getRelatedMediaList(),
                        element.recoId)
                )
            }
            // Episodes open the player with only the element.
            Element.Type.episode -> {
                // Triggers player
                navController.navigate(
                    CompositionFeedFragmentDirections.toPlayer(element)
                )
            }
            else -> {
                // Elements not handled here
            }
        }
    }

    override fun toggleAppSound(element: Element) {
        // The element is handed to whoever observes toggleSoundEvent; this class does not act on
        // it.
        _toggleSoundEvent.value = element
    }

    class Factory(
        val repository: HummingbirdRepository,
        val analyticsProxy: AnalyticsProxy,
        val key: String
    ) : ViewModelProvider.Factory {
        /**
         * Every request builds a CompositionFeedViewModel whatever modelClass asks for, hence the
         * unchecked cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CompositionFeedViewModel(
                repository,
                analyticsProxy,
                key) as T
    }

    companion object {
        /**
         * Five minutes in milliseconds, 300000, compared against the time since the key's last
         * successful full fetch.
         */
        const val UPDATE_TIME_TRIGGER = 5 * 60 * 1000L
    }
}
