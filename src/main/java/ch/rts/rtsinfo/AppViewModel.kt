package ch.rts.rtsinfo

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.extensions.isAudio
import ch.rts.domain.extensions.isMedia
import ch.rts.domain.model.Element
import ch.rts.domain.model.config.AppConfig
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.push.service.PushRepository
import ch.rts.rtsinfo.extentions.autoPlayEnabled
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.rtsinfo.utilities.InfoResourcesHelper
import ch.rts.shared.extensions.findMainController
import ch.rts.shared.ui.views.FeedHelper
import ch.rts.shared.ui.views.LoadMoreStateObservable
import ch.rts.shared.utils.AppResourcesHelper
import ch.rts.shared.utils.SingleLiveEvent
import ch.srg.analytics.HiddenEventLabels
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition
import ch.srg.mediaplayer.SRGMediaPlayerController
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies
import kotlinx.coroutines.launch
import timber.log.Timber

class AppViewModel(
    // to create AppViewModel these parameters are necessaries
    app: Application,
    private val hummingbirdRepository: HummingbirdRepository,
    private val pushRepository: PushRepository
) : AndroidViewModel(app), SRGLetterboxController.Listener, FeedHelper { // get info about player

    override val loadMoreStateObservable = LoadMoreStateObservable()

    private lateinit var resHelper: AppResourcesHelper

    private val _appConfig: LiveData<AppConfig> = Transformations.map(hummingbirdRepository.getAppConfig()) { it }
    val appConfig = SingleLiveEvent<AppConfig>()

    private val _liveElements = MediatorLiveData<List<Element>>()
    val liveElements: LiveData<List<Element>>
        get() = _liveElements

    // SharedPreference
    private val playerSharedPreferences: SharedPreferences =
        (getApplication() as RTSInfoApp).getSharedPreferences(
            "pref_sync_entrypoints",
            Context.MODE_PRIVATE
        )

    //  Livedata to invoke mute/unmute and autoplay for Player
    private val _playerMuted = MutableLiveData<Boolean>()
    val playerMuted: LiveData<Boolean>
        get() = _playerMuted
    private val _autoPlay = MutableLiveData<Boolean>()
    val autoPlay: LiveData<Boolean>
        get() = _autoPlay

    // Liveevent
    private val _playerMedia = MutableLiveData<Element>()
    val playerMedia: LiveData<Element>
        get() = _playerMedia
    val liveClicked = SingleLiveEvent<Element>()


    /**
     * The count is re-queried each time the last visit time changes.
     */
    val notifCount = Transformations.switchMap(pushRepository.notifLastVisit) {
        pushRepository.countRecentNotifications(it)
    }

    private val letterboxController = findMainController()
    private val excludedLives = HashSet<String>()

    /**
     * This is bound to the looper of the thread that constructs the ViewModel. The EPG refresh
     * loop runs on it.
     */
    private val handler = Handler()

    // Connects to the appConfig
    private val appConfigObserver = Observer<AppConfig> {
        feedbackUrl = it?.feedbackUrl
        appConfig.value = it
    }

    /**
     * The EPG source re-filters every emission against excludedLives, so a live removed here stays
     * hidden after the next refresh. It only filters what the repository emits, so an id already
     * in excludedLives is never shown again.
     */
    init {
        // observeForever has no lifecycle owner, so onCleared must remove this observer.
        _appConfig.observeForever(appConfigObserver) // Connects to the appConfigObserver
        // The LiveData and the controller both start muted, so the first toggleSound unmutes.
        _playerMuted.value = true
        _autoPlay.value = true
        // Provide the controller with our Listener. Now, our ViewModel is notified of the events coming from the controller
        letterboxController.setMute(true)
        letterboxController.registerListener(this)

        // while the ViewModel is in Active state
        viewModelScope.launch {
            hummingbirdRepository.updateAppConfig(Build.VERSION.SDK_INT, 4335)
        }
        _liveElements.addSource(hummingbirdRepository.getEPG()) { elements ->
            _liveElements.value = elements.filter { it.isLive && !excludedLives.contains(it.id) }
        } // Adds the repository EPG as source of the MediatorLiveData
        // This fetches immediately and then reschedules itself.
        updateEPG()
    }


    override val appResourcesHelper: AppResourcesHelper
        get() {
            // The helper is created on first use and reused afterwards.
            if (!::resHelper.isInitialized) resHelper = InfoResourcesHelper()
            return resHelper
        }

    override fun toggleAppSound(element: Element) {
        toggleSound()
    }



    // return true if autoPLay is enable or not
    fun autoPlayEnabled(): Boolean {
        // Autoplay is always off while a media is set in the player.
        return if (_playerMedia.value != null) false else getApplication<RTSInfoApp>().autoPlayEnabled()
        // if playerMedia livedata MutableLiveData value isnt null
        // autoplay is disable
        // otherwise, the autoplayEnable function from extension file is used
    }

    /**** mute and unmute audio of the player ******************************************************
     *
     ************************************************************************************************/
    fun toggleSound() {
        // A missing value counts as unmuted, so the toggle then mutes.
        val isMuted = _playerMuted.value ?: false // current mute state
        // The new state is saved before it is applied to the LiveData and the controller.
        playerSharedPreferences.edit {
            putBoolean("pref_sync_player_muted", !isMuted)
        } // tack playerSharedpreference and save the state of mute for player
        _playerMuted.value = !isMuted // live data
        letterboxController.setMute(!isMuted) // play the state
        try {
            // When unmuting, only a player that is already playing is resumed with the default
            // audio focus flag. When muting, a prepared player is played with flag 0.
            if (_playerMuted.value == false) {
                if (letterboxController.isPlaying) {
                    letterboxController.setAudioFocusBehaviorFlag(
                        SRGLetterboxDependencies.defaultAudioFocusBehaviorFlag
                    )
                    letterboxController.play()
                }
            } else { // mute audio player
                if (letterboxController.isPrepared) {
                    letterboxController.setAudioFocusBehaviorFlag(0)
                    letterboxController.play()
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun autoPlay(autoPlay: Boolean = true) {
        _autoPlay.value = autoPlay // live data
    }

    fun setPlayerMedia(element: Element?) {
        _playerMedia.value = element // live data
    }

    private fun updateEPG() {
        viewModelScope.launch { // while the ViewModel is in Active state
            hummingbirdRepository.fetchEpg()
        }
        // The fetch repeats every EPG_UPDATE (60000 ms, one minute) for as long as the ViewModel
        // lives. onCleared removes these callbacks; without that, the loop would keep running and
        // keep this ViewModel referenced.
        handler.postDelayed({
            updateEPG()
        }, EPG_UPDATE)
    }

    override fun onCleared() {
        super.onCleared() // called when the ViewModel is being was cleared
        _appConfig.removeObserver(appConfigObserver) // Disconnects from the appConfigObserver
        letterboxController.unregisterListener(this) // When no longer used and about to be destroyed
        handler.removeCallbacksAndMessages(null)
    }

    override fun loadMore() {}

    /**** player: allows the UI to be updated  **********************************************************************
     *
     ****************************************************************************************************************/
    /**
    @param controller  instance of SRGLetterboxController triggering the event
    @param mp  instance of SRGMediaPlayerController triggering the event or null if Letterbox does not have an initialized controller
    @param mediaIdentifier URN of the media or null if Letterbox does not currently manage a media
     @param event      the event
     @param mediaComposition MediaComposition provides information about the currently played Media and can be null in cases
     */
    override fun onMediaPlayerEvent(
        controller: SRGLetterboxController,
        mp: SRGMediaPlayerController?,
        event: SRGMediaPlayerController.Event?,
        mediaIdentifier: String?,
        mediaComposition: MediaComposition?
    ) {
        when (event?.type) {
            SRGMediaPlayerController.Event.Type.MEDIA_READY_TO_PLAY -> Timber.d("Player subtitles: " + letterboxController.subtitleTrackList)
            else -> {
            }
        }
        // Only an ElementMedia current item whose origin is audio keeps a playerMedia. Every other
        // case ends with null at the bottom.
        val media = letterboxController.playlistDelegate?.currentItem as? ElementMedia
        if (media?.origin?.isAudio() == true) {
            // For a live audio stream, the element is built from the composition's episode.
            // Without an episode, the value becomes null.
            if (mp != null && mp.isLive) {
                val episode = mediaComposition?.episode
                if (mediaComposition != null && episode != null) {
                    try {
                        _playerMedia.value = Element(
                            Element.Type.audio,
                            id = episode.id,
                            bait = mediaComposition.chapterUrn,
                            category = mediaComposition.show?.title,
                            title = episode.title,
                            flags = mutableSetOf("live")
                        )
                    } catch (ignored: Exception) {
                    }
                } else {
                    _playerMedia.value = null
                }
            }
            // media is non-null here because of the check above. When the event is about the
            // current item, its origin replaces any element built above.
            if (TextUtils.equals(media.urn, mediaIdentifier)) {
                _playerMedia.value = media.origin
            }
            return
        }
        _playerMedia.value = null
    }


    // signature code of method of SRGLetterboxController.Listener Interface
    override fun onLetterboxControllerReleased(controller: SRGLetterboxController) {
        _playerMedia.value = null
    }

    // signature code of method of FeedHelper Interface
    override fun onElementClicked(view: View, itemPosition: Int, element: Element?, isSwimlane: Boolean) {
        // Only media elements are forwarded. Other clicks and null are ignored.
        if (element != null && element.isMedia()) liveClicked.value = element
// media elements are sent as a liveClicked event
    }

    /**
     * This removes the element from a copy of the current list by equality. Recording its id keeps
     * it filtered out when the EPG is fetched again.
     */
    fun removeLiveElement(element: Element) {
        liveElements.value?.toMutableList()?.apply {
            remove(element)
            _liveElements.value = this
        }
        excludedLives.add(element.id)
    }

    /**** Tracking: Mini Player **********************************************************************
     * Hidden events tracking when the mini player is shown and how long it stays displayed
     *************************************************************************************************/
    fun trackMiniPlayer(visible: Boolean, analytics: AnalyticsProxy) {
        // A stored 0 means no mini player timer is running. The start time is kept in preferences
        // rather than in memory.
        val startTime = playerSharedPreferences.getLong("key_start_time", 0)
        if (visible) {
            // The timer starts even when there is no playerMedia. Only the show event needs one.
            if (startTime == 0L) { // Start the timer
                playerSharedPreferences.edit { putLong("key_start_time", System.currentTimeMillis()) }
                playerMedia.value?.also {
                    analytics.trackHidden(
                        "mini_player", HiddenEventLabels(
                            "mini_player_show",
                            null,
                            "automatic"
                        ).apply {
                            // A missing title is sent as an empty string.
                            extraValues = arrayOf(it.bait, it.title ?: "")
                        }
                    )
                }
            }
        } else if (startTime != 0L) {
            val duration = System.currentTimeMillis() - startTime
            // For example, shown at 1000 and hidden at 13000 gives a duration of "12000" with the
            // label "long". Anything under 10000 ms is "short".
            val longDuration = if (duration < AnalyticsProxy.VALUE_DISPLAY_DURATION) "short" else "long"
            analytics.trackHidden(
                "mini_player",
                HiddenEventLabels(
                    "display_duration",
                    duration.toString(),
                    "automatic"
                ).apply {
                    extraValues = arrayOf(longDuration)
                }
            )
            // Resetting to 0 lets the next show start a new timer. It also stops a second hide
            // from reporting again.
            playerSharedPreferences.edit {
                putLong(
                    "key_start_time",
                    0
                )
            }
        }
    }

    fun enableSyncAppNavigation(sync: Boolean) {
        hummingbirdRepository.setSyncAppNavigation(sync)
    }

    fun syncAppNavigation() {
        if (hummingbirdRepository.shouldSyncAppNavigation()) {
            viewModelScope.launch {
                hummingbirdRepository.updateAppScreen(Build.VERSION.SDK_INT, 4335)
            }
        }
    }

    /**
     * Every currently shown id is excluded, so later EPG refreshes stay empty for these lives.
     */
    fun clearLives() {
        liveElements.value?.forEach { excludedLives.add(it.id) }
        _liveElements.value = emptyList()
    }

    companion object {
        const val EPG_UPDATE = 60000L
    }

    var feedbackUrl: String? = null
    var anchor: String? = null


}

/** The ViewModel must be able to access the application through the constructor parameter
 * but must not contain any reference to the activity or fragment.
 *
 * To use an application, the ViewModel system offers the following class:
 * android.arch.lifecycle.AndroidViewModel that extends the ViewModel.
 * Provides access to the application context via the AndroidViewModel.getApplication() method,
 * eliminating the problem of memory leaks when using the context in ViewModel
 */
