/*
 * Backs a media player screen by loading one article at construction and sharing it, through
 * awaitArticle, with related-media loading, page-view tracking and the choice of main media. For a
 * playlist id the article is fetched with fetchArticle; otherwise the media is fetched by URN with
 * getMedia. The main media shown can come from the constructor element, the loaded article, a
 * click in the related list or a player event reported through the letterbox listener. Background
 * work runs on a private Default-dispatcher scope that onCleared cancels, after unregistering the
 * listener. The nested Factory passes the screen's arguments to the constructor.
 */
package ch.rts.rtsinfo.ui.player

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.Result
import ch.rts.domain.extensions.isMedia
import ch.rts.domain.model.Article
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.push.service.PushRepository
import ch.rts.shared.extensions.findMainController
import ch.rts.shared.utils.SingleLiveEvent
import ch.srg.analytics.HiddenEventLabels
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition
import ch.srg.mediaplayer.SRGMediaPlayerController
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class PlayerViewModel(
    private val repository: HummingbirdRepository,
    private val pushRepository: PushRepository,
    private val analytics: AnalyticsProxy,
    private val element: Element?,
    private val urn: String?,
    private val offlineAnalytics: PlayerAnalytics? = null,
    private val playlistId: String?,
) : ViewModel(), SRGLetterboxController.Listener {

    private val letterboxController: SRGLetterboxController = findMainController()

    private val _error = SingleLiveEvent<String>()
    private val _refreshing = MutableLiveData<Boolean>()
    private val _relatedMedias = MutableLiveData<List<ElementMedia>>()
    private val _mainMedia = MutableLiveData<Element>()
    private val _currentChapter = MutableLiveData<Chapter?>()


    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others; cancelling it in
     * onCleared stops all work launched on scope.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)
    /**
     * Starts at construction and runs once; every awaitArticle call shares its result. A failed
     * playlist Result becomes null, and an exception thrown inside is rethrown by each await.
     */
    private val article = scope.async { if (isPlaylist()) repository.fetchArticle(playlistId!!, "android-4335").let { if (it is Result.Success) it.data else null } else repository.getMedia(element?.mediaUrn ?: urn ?: "0", "android-4335")  }

    val error: LiveData<String> = _error
    val refreshing: LiveData<Boolean> = _refreshing
    val relatedMedias: LiveData<List<ElementMedia>> = _relatedMedias
    val mainMedia: LiveData<Element> = _mainMedia
    val currentChapter: LiveData<Chapter?> = _currentChapter

    // "0" and "-1" are not real playlist ids
    private fun isPlaylist() =  playlistId != null && playlistId != "0" && playlistId != "-1"

    /**
     * Keyed by media URN; a concurrent map because it is written from Default-dispatcher
     * coroutines and read on the caller's thread in downloadClicked.
     */
    private val cachedArticles = ConcurrentHashMap<String, Article>()
    private val _canStartDownload = SingleLiveEvent<Article?>()
    val canStartDownload: LiveData<Article?> = _canStartDownload

    val eventElementMediaClicked = SingleLiveEvent<ElementMedia>()

    /**
     * getAndSet(false) hands true to only the first trackPageView call and false to every later
     * one, even when calls race on the background scope.
     */
    private var shouldTrack = AtomicBoolean(true)

    /**
     * Setting the main media here, before any await, means awaitArticle never replaces a media
     * passed in by the caller.
     */
    init {
        element?.let {
            _mainMedia.value = it
        }
        letterboxController.registerListener(this)
    }

    override fun onCleared() {
        super.onCleared()
        letterboxController.unregisterListener(this)
        job.cancel()
    }

    /**
     * Uses postValue because it runs on the background scope. The main media is filled in only if
     * it is still empty, so a click or player event that came first wins.
     */
    private suspend fun awaitArticle(): Article? {
        return article.await()?.apply {
            if (_mainMedia.value == null) {
                // A playlist whose mediaElements are [A, B] selects A; an empty or null list falls
                // back to the article's mainMedia.
                _mainMedia.postValue(if (isPlaylist() && mediaElements?.isEmpty() == false) mediaElements!!.first() else mainMedia)
            }
            // A non-playlist article is keyed by the same fallback URN as the fetch, so a later
            // downloadClicked for that URN is served from the cache.
            if (!isPlaylist()) cachedArticles[element?.mediaUrn ?: urn ?: "0"] = this
        }
    }

    private suspend fun getArticle(urn: String) = repository.getMedia(urn, "android-4335")

    /**
     * The comparison skips setting an equal chapter, so observers are not notified again. It
     * writes with setValue, so it must be called on the main thread.
     */
    fun setCurrentChapter(chapter: Chapter?) {
        if (chapter != currentChapter.value) {
            _currentChapter.value = chapter
        }
    }

    fun getCurrentChapterValue(): Chapter? = currentChapter.value

    /**
     * A cache hit emits at once. A miss fetches on the background scope and switches to Main
     * before setValue. A null URN or a null fetch result emits null.
     */
    fun downloadClicked(urn: String?) {
        if (urn != null) {
            cachedArticles[urn]?.let {
                _canStartDownload.value = it
            } ?: run {
                scope.launch {
                    getArticle(urn).let { article ->
                        withContext(Dispatchers.Main) {
                            if (article != null) {
                                cachedArticles[urn] = article
                                _canStartDownload.value = article
                            }else
                                _canStartDownload.value = null
                        }
                    }
                }
            }
        } else
            _canStartDownload.value = null
    }

    /**
     * Three paths: a playlist uses the article's media elements; otherwise non-empty
     * playlistElements are posted as given; otherwise related medias are fetched and flattened.
     */
    fun loadRelatedMedia(displayShowName: Boolean, playlistElements: Array<ElementMedia>?) {
        scope.launch {
            if (isPlaylist()) {
                _refreshing.postValue(true)
                awaitArticle()?.mediaElements?.let { elements ->
                    _relatedMedias.postValue(elements.map { ElementMedia(displayShowName,it) })
                }
                _refreshing.postValue(false)
                return@launch
            }

            // displayShowName is not applied on this path, because the given items are already
            // ElementMedia.
            if (!playlistElements.isNullOrEmpty()) {
                _relatedMedias.postValue(playlistElements.toMutableList())
            } else {
                _refreshing.postValue(true)
                try {
                    val elements = mutableListOf<Element>()
                    // Keeps order and takes media from both levels. A top-level media X with
                    // additional elements [Y media, Z not media] gives [X, Y].
                    repository.getRelatedMedias(element?.mediaUrn ?: urn ?: "0")?.let {
                        it.elements.forEach { element ->
                            if (element.isMedia()) {
                                elements.add(element)
                            }
                            element.additionalElements?.forEach { secondary ->
                                if (secondary.isMedia()) {
                                    elements.add(secondary)
                                }
                            }
                        }
                    }

                    // Uses the constructor element when there is one, so the article is awaited
                    // only when no element was given.
                    val currentMainMedia = element ?: awaitArticle()?.mainMedia
                    // Related [A, B] with main media C gives [A, B, C]; if C were already present
                    // by URN, nothing is added.
                    if (currentMainMedia != null && elements.none { media -> media.mediaUrn == currentMainMedia.mediaUrn }) {
                        elements.add(currentMainMedia)
                    }
                    _relatedMedias.postValue(elements.map { ElementMedia(displayShowName,it)})
                } catch (e: Exception) {
                    _error.postValue(e.message)
                } finally {
                    _refreshing.postValue(false)
                }
            }
        }
    }

    fun setNotificationAsRead(id: String) {
        // Runs on viewModelScope rather than the private scope, which is also cancelled when the
        // view model is cleared.
        viewModelScope.launch {
            pushRepository.updateNotificationReadState(id)
        }
    }

    fun trackPageView() {
        scope.launch {
            // Offline analytics are used as they are, without waiting for the article; otherwise
            // the article is awaited, and a failure is logged instead of being tracked.
            if (offlineAnalytics != null) {
                analytics.trackMediaPlay(shouldTrack.getAndSet(false), offlineAnalytics.analytics, offlineAnalytics.title, false, null, offlineAnalytics.programTitle)
            } else {
                try {
                    awaitArticle().let {
                        analytics.trackMediaPlay(shouldTrack.getAndSet(false), it?.analytics, it?.title, false, null, it?.elementBait)
                    }
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }
        }
    }

    /**
     * The label goes in the third HiddenEventLabels slot, and extra is sent as its only extra
     * value.
     */
    fun trackPlayList(label: String, extra: String?) {
        analytics.trackHidden("playlist", HiddenEventLabels(null, null, label).apply {
            extraValues = arrayOf(extra)
        })
    }

    fun trackOfflineMedia(type: String, source: String, value: String) {
        analytics.trackHidden("download", HiddenEventLabels(type, value, source))
    }

    /**
     * Sends nothing until a main media is known; its URN, bait and title are attached to the
     * event.
     */
    fun trackClosePlayer(source: String) {
        mainMedia.value?.let {
            analytics.trackHidden("player", HiddenEventLabels("player_close", it.mediaUrn, source).apply {
                extraValues = arrayOf(it.bait, it.title)
            })
        }
    }

    /**
     * A click on the media already shown, matched by URN, is ignored. Otherwise the one-shot event
     * fires, the main media changes at once with setValue, and the click is tracked with the
     * "button" label.
     */
    fun onElementClicked(elementMedia: ElementMedia) {
        val currentElementMedia = _mainMedia.value
        if (currentElementMedia?.mediaUrn == elementMedia.urn)
            return
        eventElementMediaClicked.value = elementMedia
        _mainMedia.value = elementMedia.origin
        trackPlayList("button", elementMedia.lead)
    }

    /**
     * Keeps the main media in line with what the player loads. TextUtils.equals compares null
     * identifiers safely. Media not in the related list, or an empty related list, leave the main
     * media unchanged.
     */
    override fun onMediaPlayerEvent(controller: SRGLetterboxController, mp: SRGMediaPlayerController?, event: SRGMediaPlayerController.Event?, mediaIdentifier: String?, mediaComposition: MediaComposition?) {
        val medias = _relatedMedias.value
        if (medias != null) {
            val loadingMedia = medias.firstOrNull {
                TextUtils.equals(it.urn, mediaIdentifier)
            }
            if (loadingMedia != null) {
                val currentElementMedia = _mainMedia.value
                if (currentElementMedia?.mediaUrn != loadingMedia.urn) {
                    _mainMedia.value = loadingMedia.origin
                }
            }
        }
    }

    /**
     * Needed because the view model takes the player arguments in its constructor, which a
     * no-argument factory cannot supply.
     */
    class Factory(
        private val repository: HummingbirdRepository,
        private val pushRepository: PushRepository,
        private val analytics: AnalyticsProxy,
        private val element: Element?,
        private val urn: String?,
        private val offlineAnalytics: PlayerAnalytics?,
        private val playlistId: String?,
    ) : ViewModelProvider.Factory {
        /**
         * Always builds a PlayerViewModel, whatever class is requested; the cast to T is not
         * checked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PlayerViewModel(
                repository,
                pushRepository,
                analytics,
                element,
                urn,
                offlineAnalytics,
                playlistId
            ) as T
    }

}
