/*
 * Hosts a video player in its own activity that switches to Android picture-in-picture mode,
 * driven by intent extras and local broadcasts. onCreate and onNewIntent read a URN, an optional
 * playlist, a position, a seek point and two flags from the intent, close at once when the URN is
 * not a video, and configure a shared letterbox controller keyed by the hashed player tag. The
 * letterbox fragment is created in onStart and detached in onStop, while the controller lives
 * until closePicInPic or onDestroy releases it. Playback starts on the first start, which also
 * minimizes, or on a later start when a new intent arrived while the fragment was detached.
 * Broadcast commands change audio focus, reactivate the media session or close the player, and
 * analytics events record show, hide and display duration.
 */
package ch.rts.picinpic.picinpic

import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Process
import android.util.Rational
import android.view.Menu
import android.view.MenuItem
import android.view.accessibility.AccessibilityManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ch.rts.analytics.AnalyticsProxy
import ch.rts.domain.extensions.isAnyVideo
import ch.rts.picinpic.R
import ch.rts.picinpic.databinding.ActivityPictureInPictureBinding
import ch.rts.shared.extensions.isInLandscape
import ch.rts.shared.extensions.isScreenReaderOn
import ch.rts.shared.extensions.isTablet
import ch.rts.shared.extensions.visibleOrGone
import ch.srg.analytics.HiddenEventLabels
import ch.srg.mediaplayer.helper.SystemUiHelper
import ch.srg.srgmediaplayer.fragment.SRGLetterbox
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController
import ch.srg.srgmediaplayer.fragment.controllers.FullScreenButtonState
import ch.srg.srgmediaplayer.fragment.playlist.ArrayPlaylist
import ch.srg.srgmediaplayer.fragment.playlist.PlaylistDelegate
import ch.srg.srgmediaplayer.fragment.utils.SRGActivityUtils
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies
import org.koin.android.ext.android.getKoin
import timber.log.Timber

class PictureInPictureActivity : AppCompatActivity(), SRGLetterbox.Listener {

    private val picInPicManager: PicInPicManager by lazy { PicInPicManager.getManager(this) }
    private val srgActivityUtils: SRGActivityUtils by lazy { SRGActivityUtils(this) }
    /**
     * Lazily built helper; onCreate and adjustToFullScreen call hide on it, so system bars stay
     * hidden in both UI states.
     */
    private val uiHelper by lazy {
        SystemUiHelper(
            this,
            3,
            2
        )
    }

    /**
     * URN to play; extractIntentExtras replaces it with the playlist entry's URN when the list has
     * an item at playlistPosition.
     */
    private var urn: String? = null
    /**
     * Passed to every letterbox.play call and only changed when an intent is read, so a replayed
     * URN starts from the same point.
     */
    private var seekToPosition: Long = 0L
    private var playlistPosition: Int = 0
    private var mediaList: List<PlaylistDelegate.PlaylistMedia>? = null
    private var currentMedia: PlaylistDelegate.PlaylistMedia? = null
    /**
     * Given to the controller only while continuous playback is enabled; otherwise the controller
     * gets -1.
     */
    private var continuousPlaybackDelay = 3000L
    private var continuousPlaybackEnabled = false

    /**
     * Fetched from the shared repository by the hash code of the player tag string; the fragment,
     * the broadcast receiver and releaseLetterbox all act on this one controller.
     */
    private val letterboxController: SRGLetterboxController by lazy {
        SRGLetterboxDependencies.getInstance().srgLetterboxControllerRepository.getOrCreateController(
                getString(R.string.pic_in_pic_player_tag).hashCode()
        )
    }
    /**
     * Sent with every play call.
     */
    private val settings = SRGLetterboxController.PlaybackSettings().apply {
        standAlone = true
    }

    private lateinit var binding: ActivityPictureInPictureBinding
    /**
     * Set in onStop and cleared in onStart and onResume; the runnable posted after leaving
     * picture-in-picture reads it.
     */
    private var isStopping: Boolean = false
    private var letterbox: SRGLetterbox? = null

    /**
     * Resolved from the Koin root scope when the activity object is constructed.
     */
    private val analyticsProxy: AnalyticsProxy = getKoin().rootScope.get()

    private var accessibilityManager: AccessibilityManager? = null

    /**
     * Registered in onStart and removed in onStop.
     */
    private val accessibilityStateChangeListener = object : AccessibilityManager.AccessibilityStateChangeListener {
        override fun onAccessibilityStateChanged(enabled: Boolean) =
                onAccessibilityStateChange()
    }

    /**
     * Wall-clock milliseconds of the show event; 0 means no duration is pending, which makes
     * trackOnHide report a duration at most once per show.
     */
    private var displayStart: Long = 0

    /**
     * Read from the intent and updated by the audio-focus broadcast; it selects
     * defaultAudioFocusBehaviorFlag or 0 for the controller.
     */
    private var audioFocusBehaviourOn = false

    // Play and minimize only on the first start
    private var firstTimeCreated = true

    // Set when a new intent arrives while the letterbox view is released
    private var playOnStart = false

    /**
     * Flag value sent to the controller when audio focus behaviour is on; 0 is sent when it is
     * off.
     */
    private val defaultAudioFocusBehaviorFlag = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        uiHelper.hide()
        super.onCreate(savedInstanceState)
        Timber.i("PicInPic - onCreate")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_picture_in_picture)
        // Cleared again in onDestroy, which also runs after an early close.
        picInPicManager.setPicInPicActive(true)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        // The letterbox is still null here, so only the toolbar and system bars are affected.
        adjustToFullScreen(false)
        extractIntentExtras(intent)
        // A missing or non-video URN closes without animation before the controller is configured
        // or the receiver is registered.
        if (urn == null || !urn.isAnyVideo()) {
            closePicInPic(false)
            return
        }
        with(letterboxController) {
            // A null or empty list leaves playlistDelegate null.
            playlistDelegate = mediaList?.takeIf { !it.isNullOrEmpty() }?.let {
                ArrayPlaylist(it)
            }
            // For example, with the extra set the controller gets 3000; without it, -1.
            continuousPlaybackDelay = if (continuousPlaybackEnabled) this@PictureInPictureActivity.continuousPlaybackDelay else -1
            analyticsEnabled = true
        }
        // Unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                broadcastReceiver,
                    IntentFilter(PicInPicManager.PIC_IN_PIC_ACTION))
        trackOnShow()
    }

    /**
     * When a screen reader turns on, the fragment is released and the activity closes without
     * animation.
     */
    private fun onAccessibilityStateChange() {
        if (isScreenReaderOn()) {
            letterbox?.release()
            closePicInPic(false)
        }
    }

    /**
     * Sends the show event with the current media's lead and its title, or an empty title when
     * there is no current media.
     */
    private fun trackOnShow() {
        displayStart = System.currentTimeMillis()
        val eventLabels = HiddenEventLabels(
                "video_mini_player_show",
                null,
                "button"
        )
        eventLabels.extraValues = arrayOf(
                currentMedia?.lead, currentMedia?.title ?: "")
        analyticsProxy.trackHidden("video_mini_player", eventLabels)
    }

    /**
     * The hide event is always sent; the duration event is sent only when displayStart is set,
     * labelled "short" below AnalyticsProxy.VALUE_DISPLAY_DURATION and "long" otherwise. For
     * example, a show at T and a hide at T+5000 sends "5000".
     */
    private fun trackOnHide() {
        analyticsProxy.trackHidden("video_mini_player",
                HiddenEventLabels(
                        "video_mini_player_hide",
                        null,
                        "button"
                )
        )
        if (displayStart != 0L) {
            val displayTime = System.currentTimeMillis() - displayStart
            val length = when {
                displayTime < AnalyticsProxy.VALUE_DISPLAY_DURATION -> "short"
                else -> "long"
            }
            val eventLabels = HiddenEventLabels(
                    "display_duration",
                    displayTime.toString(),
                    "automatic"
            )
            eventLabels.extraValues = arrayOf(length)
            analyticsProxy.trackHidden("video_mini_player", eventLabels)
            displayStart = 0L
        }
    }

    /**
     * Overwrites every intent-derived field on each call; a null intent gives a null URN and list,
     * 0 positions and false flags.
     */
    private fun extractIntentExtras(intent: Intent?) {
        urn = intent?.getStringExtra(PicInPicManager.KEY_URN)
        mediaList = intent?.getParcelableArrayListExtra(PicInPicManager.KEY_ELEMENTS)
        playlistPosition = intent?.getIntExtra(PicInPicManager.KEY_POSITION, 0) ?: 0
        seekToPosition = intent?.getLongExtra(PicInPicManager.KEY_SEEK_TO, 0L) ?: 0L
        continuousPlaybackEnabled =
                intent?.getBooleanExtra(PicInPicManager.KEY_EXTRA_CONTINUOUS_PLAYBACK, false) ?: false
        audioFocusBehaviourOn =
                intent?.getBooleanExtra(PicInPicManager.KEY_EXTRA_AUDIO_FOCUS, false) ?: false
        // With a three-item list and position 1, the second item becomes currentMedia and its URN
        // replaces the extra's. An out-of-range position throws inside get and is logged, so
        // currentMedia keeps its earlier value and urn keeps the extra.
        try {
            currentMedia = mediaList?.get(playlistPosition)
            urn = currentMedia?.urn ?: urn
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Unlike onCreate, this path leaves analytics settings unchanged and sends no show event.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.i("PicInPic - onNewIntent with intent bundle: ${intent?.extras}")
        extractIntentExtras(intent)
        if (urn == null || !urn.isAnyVideo()) {
            closePicInPic(false)
            return
        }
        with(letterboxController) {
            playlistDelegate = mediaList?.takeIf { !it.isNullOrEmpty() }?.let {
                ArrayPlaylist(it)
            }
            continuousPlaybackDelay = if (continuousPlaybackEnabled) this@PictureInPictureActivity.continuousPlaybackDelay else -1
        }
        // Playback restarts only for a different URN; while the fragment is detached (after
        // onStop), play is deferred to onStart through playOnStart.
        if (urn != letterbox?.urn) {
            if (letterbox == null) playOnStart = true else play()
        }
        adjustToFullScreen(true)
    }

    override fun onFullScreenClick(letterbox: SRGLetterbox, fullscreen: Boolean) =
            srgActivityUtils.forceScreen(fullscreen)

    /**
     * A controlType of 0 hides the toolbar, and the toolbar also stays hidden in
     * picture-in-picture mode.
     */
    override fun onControlVisibilityChanged(controlType: Int) {
        val userInterfaceShown = controlType != 0 && !isInPictureInPictureMode
        binding.toolbar.visibleOrGone(userInterfaceShown)
        // No letterbox controls while in picture-in-picture mode
        if (isInPictureInPictureMode) {
            letterbox?.setUserInterface(false)
        }
    }

    /**
     * Returns early once the activity is destroyed, since onDestroy releases the controller
     * itself. Otherwise it detaches the fragment, stops and releases the controller, then finishes
     * and removes the task, with a fade and slide-down transition when animated.
     */
    private fun closePicInPic(animated: Boolean = true) {
        if (isDestroyed) {
            return
        }
        releaseLetterboxView()
        releaseLetterbox()
        finishAndRemoveTask()
        if (animated) {
            overridePendingTransition(R.anim.fragment_fade_enter, R.anim.slide_down)
        }
    }

    /**
     * Does nothing if already in picture-in-picture mode; it hides the letterbox controls, then
     * requests a 16:9 window.
     */
    private fun minimize() {
        if (isInPictureInPictureMode) {
            return
        }
        letterbox?.setUserInterface(false, false)
        enterPictureInPictureMode(
                PictureInPictureParams.Builder()
                        .setAspectRatio(
                                Rational(
                                        16,
                                        9
                                )
                        ).build()
        )
    }

    // Applies the audio focus behaviour before starting playback
    private fun play() {
        // Nothing happens for a null URN; with no fragment attached, only the audio focus flag
        // reaches the controller.
        urn?.let {
            val audioFocusBehaviourFlag =
                    if (audioFocusBehaviourOn) defaultAudioFocusBehaviorFlag else 0
            letterboxController.setAudioFocusBehaviorFlag(audioFocusBehaviourFlag)
            letterbox?.play(it, seekToPosition, settings)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        Timber.i("PicInPic - modeChanged - isInPiP: $isInPictureInPictureMode. My process id: ${Process.myUid()}")
        if (!isInPictureInPictureMode) {
            // Posted so that a stop following the PiP exit is seen before deciding to close
            Handler().post {
                if (isStopping) {
                    closePicInPic(false)
                }
            }
        }
        // Entering picture-in-picture hides the toolbar and controls; leaving shows them.
        adjustToFullScreen(!isInPictureInPictureMode)
    }

    /**
     * showUI toggles the toolbar and the letterbox interface together, while system bars are
     * hidden either way.
     */
    private fun adjustToFullScreen(showUI: Boolean) {
        binding.toolbar.visibleOrGone(showUI)
        letterbox?.setUserInterface(showUI, showUI)
        uiHelper.hide()
    }

    /**
     * Leaving the app, for example with Home, enters picture-in-picture mode.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        minimize()
    }

    /**
     * A new fragment is built on every start and committed with commitNow, so it is attached
     * before onStart reaches play.
     */
    private fun initLetterboxView() {
        letterbox = SRGLetterbox().apply {
            setListener(this@PictureInPictureActivity)
            // A maximize button appears only on a tablet in landscape; otherwise the orientation
            // button is used.
            fullscreenButtonState = if (this@PictureInPictureActivity.isInLandscape() && this@PictureInPictureActivity.isTablet()) {
                FullScreenButtonState.BUTTON_MAXIMIZE
            } else {
                FullScreenButtonState.BUTTON_ORIENTATION
            }
            letterboxController = this@PictureInPictureActivity.letterboxController
            supportFragmentManager.beginTransaction()
                    .replace(R.id.letterbox_container,
                             this,
                             this@PictureInPictureActivity.getString(R.string.pic_in_pic_player_tag))
                    .commitNow()
            integrationMode = SRGLetterbox.IntegrationMode.FILL
            segmentsEnabled = false
            setUserInterface(true, true)
        }
    }

    /**
     * Only drops the listener, the controller link and the reference, leaving the controller's
     * playback state alone; a null letterbox is what onNewIntent checks to defer playback.
     */
    private fun releaseLetterboxView() {
        letterbox?.apply {
            setListener(null)
            letterboxController = null
        }
        letterbox = null
    }

    override fun onStart() {
        super.onStart()
        Timber.i("PicInPic - OnStart")
        isStopping = false
        initLetterboxView()
        // The first start plays and enters picture-in-picture; later starts play only when
        // onNewIntent set playOnStart.
        if (firstTimeCreated) {
            firstTimeCreated = false
            play()
            minimize()
        } else if (playOnStart) {
            playOnStart = false
            play()
        }
        accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
        accessibilityManager?.addAccessibilityStateChangeListener(accessibilityStateChangeListener)
    }

    override fun onResume() {
        super.onResume()
        Timber.i("PicInPic - OnResume")
        isStopping = false
        srgActivityUtils.onResume()
        // Pairs with onPause clearing the listener, so fragment callbacks reach the activity only
        // while it is resumed.
        letterbox?.setListener(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.i("PicInPic - OnPause")
        letterbox?.setListener(null)
        srgActivityUtils.onPause()
    }

    override fun onStop() {
        // The runnable posted on leaving picture-in-picture reads this flag to decide whether to
        // close.
        this.isStopping = true
        super.onStop()
        Timber.i("PicInPic - onStop: isChangingConfigs: $isChangingConfigurations")
        releaseLetterboxView()
        accessibilityManager?.removeAccessibilityStateChangeListener(accessibilityStateChangeListener)
    }

    /**
     * Deactivates the media session, then stops and releases the shared controller. It runs from
     * closePicInPic and again from onDestroy, and reading the lazy property gets or creates the
     * controller if nothing used it before.
     */
    private fun releaseLetterbox() {
        letterboxController.apply {
            mediaSession?.setActive(false)
            stopMedia()
            release()
        }
    }

    /**
     * Unregisters the receiver, releases the controller, reports hide and duration, then marks
     * picture-in-picture inactive.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.i("PicInPic - onDestroy: isChangingConfigs: $isChangingConfigurations")
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
        releaseLetterbox()
        trackOnHide()
        picInPicManager.setPicInPicActive(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_options_pic_in_pic, menu)
        return true
    }

    /**
     * Up navigation closes with animation, and the menu item enters picture-in-picture.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                closePicInPic()
                true
            }
            R.id.enter_pic_in_pic -> {
                minimize()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Closes with animation before the default back handling runs.
     */
    override fun onBackPressed() {
        closePicInPic()
        super.onBackPressed()
    }

    /**
     * Listens for PIC_IN_PIC_ACTION broadcasts and dispatches on the command extra.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                PicInPicManager.PIC_IN_PIC_ACTION -> {
                    when (intent.getStringExtra(PicInPicManager.KEY_CMD)) {
                        // A broadcast without a command is ignored.
                        null -> {
                        }
                        PicInPicManager.AUDIO_FOCUS_CMD -> {
                            // Stores the new setting and sends the matching flag; if media is
                            // loading or playing and the controller is not released, play is
                            // called again.
                            audioFocusBehaviourOn = intent.getBooleanExtra(PicInPicManager.KEY_EXTRA_AUDIO_FOCUS, false)
                            val audioFocusBehaviourFlag =
                                    if (audioFocusBehaviourOn) defaultAudioFocusBehaviorFlag else 0
                            letterboxController.setAudioFocusBehaviorFlag(audioFocusBehaviourFlag)
                            if (letterboxController.isLoading ||
                                    letterboxController.isPlaying) {
                                if (!letterboxController.isReleased) {
                                    letterboxController.play()
                                }
                            }
                        }
                        // Sets the controller's media session active again, when one exists.
                        PicInPicManager.RECLAIM_AS_MAIN_CMD -> {
                            letterboxController.mediaSession?.let {
                                it.isActive = true
                            }
                        }
                        else -> {
                            closePicInPic()
                        }
                    }
                }
            }
        }
    }
}
