/*
 * Auto-plays the media of the first fully visible item in a list, using one shared letterbox
 * player controller. While the list scrolls, the scroll listener calls bindOrCleanViewHolder to
 * keep a weak reference to the current candidate holder and to pause or release the previous one.
 * When scrolling settles, playWeakViewHolder starts playback. Player events from the controller
 * then swap the holder's image, loader, indicator and sound-toggle views, and hide its metadata
 * after a delay. onResume and onPause register and unregister the controller and Cast listeners,
 * and subclasses supply the auto-play setting, the mute setting and the list.
 */
package ch.rts.shared.ui

import android.media.AudioManager
import androidx.annotation.LayoutRes
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.rts.domain.extensions.isVideo
import ch.rts.shared.R
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.invisible
import ch.rts.shared.extensions.findMainController
import ch.rts.shared.extensions.isChangingConfigurations
import ch.rts.shared.extensions.requireRTSActivity
import ch.rts.shared.extensions.visible
import ch.rts.shared.ui.views.AutoPlayableViewHolder
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition
import ch.srg.mediaplayer.SRGMediaPlayerController
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import timber.log.Timber
import java.lang.ref.WeakReference

/**
 * Receives onMediaPlayerEvent only between onResume and onPause, because the listener is
 * registered and unregistered there.
 */
abstract class BaseAutoPlayableFragment(@LayoutRes contentLayoutId: Int) : BaseRefreshableFragment(contentLayoutId),
        SRGLetterboxController.Listener {

    /**
     * Refreshed from isAutoPlayEnabled in onResume (except on a configuration change) and when a
     * Cast session starts or ends. It gates both binding in onScrolled and playback in
     * playWeakViewHolder.
     */
    protected var autoPlay = false
    /**
     * Milliseconds between playback becoming ready and the metadata views being hidden; 3000 means
     * 3 seconds.
     */
    protected open var hideRunnableDelay = 3000L
    /**
     * Resolved on first access and then reused for the fragment's lifetime.
     */
    protected open val letterboxController: SRGLetterboxController by lazy {
        findMainController()
    }

    /**
     * Read in onResume from the default shared preferences, defaulting to true. It decides whether
     * the first subtitle track is selected on MEDIA_READY_TO_PLAY.
     */
    private var subtitles: Boolean = true
    /**
     * Held weakly so a recycled holder is not kept alive. It starts empty and is reset to empty
     * only by a releasing clean.
     */
    private var weakHolder: WeakReference<AutoPlayableViewHolder?> = WeakReference(null)

    /**
     * Posted on the player view once playback is ready. Both cleanWeakViewHolder and onPause
     * remove it, so metadata is not hidden on an item that stopped playing.
     */
    private val hideRunnable = object : Runnable {
        override fun run() {
            weakHolder.get()?.metadataViews?.forEach {
                it.gone(true)
            }
        }
    }

    private val sessionManagerListener = object : SessionManagerListener<CastSession> {
        override fun onSessionStarted(castSession: CastSession, s: String) {
            autoPlay = isAutoPlayEnabled()
            // Releases the list's video and drops the holder; the next line then releases the
            // controller whatever the media type.
            cleanWeakViewHolder(true)
            letterboxController.release()
        }

        override fun onSessionStarting(castSession: CastSession) {

        }

        override fun onSessionStartFailed(castSession: CastSession, i: Int) {

        }

        override fun onSessionEnded(castSession: CastSession, i: Int) {
            autoPlay = isAutoPlayEnabled()
        }

        override fun onSessionResumed(castSession: CastSession, b: Boolean) {

        }

        override fun onSessionResumeFailed(castSession: CastSession, i: Int) {

        }

        override fun onSessionSuspended(castSession: CastSession, i: Int) {

        }

        override fun onSessionEnding(castSession: CastSession) {

        }

        override fun onSessionResuming(castSession: CastSession, s: String) {

        }
    }

    // Binds and plays the first fully visible auto-playable item while scrolling
    private val autoPlayScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Idle is when the holder cached by onScrolled actually starts playing.
            if (isResumed && newState == RecyclerView.SCROLL_STATE_IDLE) {
                playWeakViewHolder()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (isResumed && autoPlay) {
                // Don't play data when scrolling
                bindOrCleanViewHolder(dx == 0 && dy == 0)
            }
        }
    }

    abstract fun isAutoPlayEnabled(): Boolean
    abstract fun isMuted(): Boolean
    abstract fun findRecyclerView(): RecyclerView

    /**
     * Registers only for a LinearLayoutManager, because binding relies on
     * findFirstCompletelyVisibleItemPosition. Other layout managers are skipped without notice,
     * and clearScrollListener mirrors this check.
     */
    fun initScrollListener(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            recyclerView.addOnScrollListener(autoPlayScrollListener)
        }
    }

    fun clearScrollListener(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is LinearLayoutManager) {
            recyclerView.removeOnScrollListener(autoPlayScrollListener)
        }
    }

    // Find the first viewholder in the viewport
    // If it's playable, keep a weak reference and cache the data viewholder
    // Else, remove the data viewholder
    fun bindOrCleanViewHolder(shouldPlay: Boolean = false) {
        val rv: RecyclerView = findRecyclerView()
        val layoutManager = rv.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // This is -1 when no item is fully visible. That case goes to the else branch, which
            // pauses a video but keeps the reference.
            val position = layoutManager.findFirstCompletelyVisibleItemPosition()
            if (position >= 0) {
                // Only an AutoPlayableViewHolder whose autoPlayable is true is kept. Any other
                // holder, or none, reaches the elvis below, which releases a video and drops the
                // reference.
                rv.findViewHolderForAdapterPosition(position)?.let {
                    when (it) {
                        is AutoPlayableViewHolder -> {
                            if (it.autoPlayable) it else null
                        }
                        else -> null
                    }
                }?.let { holder ->
                    val id = holder.mediaUrn!!
                    // A holder that is the same instance and shows the controller's current URN is
                    // left alone, so its playback continues during scrolling. Otherwise the old
                    // holder is cleaned (video paused) before the swap.
                    if (id != letterboxController.urn || holder != weakHolder.get()) {
                        cleanWeakViewHolder(false)
                        weakHolder = WeakReference(holder)
                    }
                    if (shouldPlay) playWeakViewHolder()
                } ?: cleanWeakViewHolder(true)
            } else {
                cleanWeakViewHolder(false)
            }
        }
    }

    // Use the cached player data ViewHolder
    private fun playWeakViewHolder() {
        Timber.d("Playing: ${weakHolder.get()?.mediaUrn}")
        // Does nothing if the reference is empty, the holder is not auto-playable, or autoPlay is
        // off.
        weakHolder.get()?.takeIf { it.autoPlayable && autoPlay }?.let { holder ->
            val id = holder.mediaUrn!!
            try {
                // When muted, AUDIOFOCUS_NONE is passed as the focus behaviour flag. Otherwise the
                // library's default flag is used.
                if (isMuted()) {
                    letterboxController.setAudioFocusBehaviorFlag(AudioManager.AUDIOFOCUS_NONE)
                } else {
                    letterboxController.setAudioFocusBehaviorFlag(SRGLetterboxDependencies.defaultAudioFocusBehaviorFlag)
                }
                letterboxController.play(id, null, SRGLetterboxController.PlaybackSettings().apply {
                    standAlone = true
                })
                letterboxController.setMute(isMuted())
            } catch (ignored: Exception) {
            }
            // Reached even when one of the calls above threw, since the exception is caught and
            // ignored.
            holder.playerView.setLetterboxController(letterboxController)
        }
    }

    // Remove the views & variables
    fun cleanWeakViewHolder(release: Boolean = false) {
        weakHolder.get()?.let { holder ->
            holder.playerView.apply {
                setLetterboxController(null)
                removeCallbacks(hideRunnable)
            }
            // Show all interactive views
            holder.metadataViews?.forEach {
                it.visible(true)
            }
            holder.mediaIndicatorViews?.forEach {
                it.visible(true)
            }
            holder.soundToggleViews?.forEach {
                it.gone()
            }
            holder.mediaLoaderView?.gone(true)
            holder.imageView.visible(true)
        }
        if (release) {
            val availableUrn = letterboxController.urn
            // Only a video is released or paused.
            if (availableUrn.isVideo()) {
                letterboxController.release()
            }
            weakHolder = WeakReference(null)
        } else {
            val availableUrn = letterboxController.urn
            if (availableUrn.isVideo()) {
                letterboxController.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        letterboxController.registerListener(this)
        // On a configuration change the previous autoPlay and subtitles values are kept.
        if (isChangingConfigurations().not()) {
            autoPlay = isAutoPlayEnabled()
            subtitles = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean(getString(R.string.subtitles_key), true)
        }
        // The Cast listener is added only when the activity has a Cast context.
        requireRTSActivity().castContext?.sessionManager?.addSessionManagerListener(sessionManagerListener, CastSession::class.java)
    }

    override fun onPause() {
        super.onPause()
        letterboxController.unregisterListener(this)
        // Restores the holder's views like cleanWeakViewHolder does, but neither pauses nor
        // releases the controller and keeps the reference.
        if (isChangingConfigurations().not()) {
            weakHolder.get()?.let { holder ->
                holder.playerView.setLetterboxController(null)
                holder.playerView.removeCallbacks(hideRunnable)
                // Show all interactive views
                holder.metadataViews?.forEach {
                    it.visible(true)
                }
                holder.mediaIndicatorViews?.forEach {
                    it.visible(true)
                }
                holder.soundToggleViews?.forEach {
                    it.gone()
                }
                holder.mediaLoaderView?.gone(true)
                holder.imageView.visible(true)
            }
        }
        requireRTSActivity().castContext?.sessionManager?.removeSessionManagerListener(sessionManagerListener, CastSession::class.java)
    }

    override fun onMediaPlayerEvent(controller: SRGLetterboxController, mp: SRGMediaPlayerController?, event: SRGMediaPlayerController.Event?, mediaIdentifier: String?, mediaComposition: MediaComposition?) {
        Timber.e("onMediaPlayerEvent autoPlay Type : ${event?.type} State : ${event?.state} mediaPlaying : ${event?.mediaPlaying}")
        // Events without a type are ignored.
        if (event == null || event.type == null) return
        when (event.type) {
            SRGMediaPlayerController.Event.Type.DID_BIND_TO_PLAYER_VIEW -> {
                // The loader is shown only if the cached holder shows the controller's current
                // URN, so a stale holder is not changed.
                weakHolder.get()?.takeIf { it.mediaUrn == letterboxController.urn }?.let { holder ->
                    holder.mediaLoaderView?.visible(true)
                }
            }
            SRGMediaPlayerController.Event.Type.LOADING_STATE_CHANGED, SRGMediaPlayerController.Event.Type.FIRST_FRAME_RENDERED -> {
                // Playback counts as visibly started only when the state is READY and media is
                // playing. At that point the metadata hide is scheduled and the image gives way to
                // the player.
                if (event.state == SRGMediaPlayerController.State.READY && event.mediaPlaying) {
                    weakHolder.get()?.let { holder ->
                        holder.playerView.postDelayed(hideRunnable, hideRunnableDelay)
                        // Show video with hidden views (visible when loading)
                        holder.mediaIndicatorViews?.forEach {
                            it.gone(true)
                        }
                        holder.soundToggleViews?.forEach {
                            it.visible(true)
                        }
                        holder.mediaLoaderView?.gone(true)
                        holder.imageView.invisible(true)
                    }
                }
            }
            SRGMediaPlayerController.Event.Type.MEDIA_READY_TO_PLAY -> {
                // With the preference on and at least one track, the first track is selected;
                // otherwise subtitles are turned off.
                if (subtitles && letterboxController.subtitleTrackList.isNotEmpty()) {
                    letterboxController.setSubtitleTrack(letterboxController.subtitleTrackList[0])
                } else {
                    letterboxController.setSubtitleTrack(null)
                }
            }
            SRGMediaPlayerController.Event.Type.MEDIA_COMPLETED, SRGMediaPlayerController.Event.Type.MEDIA_STOPPED -> {
                // As with binding, only a holder matching the current URN gets its views restored.
                weakHolder.get()?.takeIf { it.mediaUrn == letterboxController.urn }?.let { holder ->
                    // Show all interactive views
                    holder.metadataViews?.forEach {
                        it.visible(true)
                    }
                    holder.mediaIndicatorViews?.forEach {
                        it.visible(true)
                    }
                    holder.soundToggleViews?.forEach {
                        it.gone(true)
                    }
                    holder.imageView.visible(true)
                }
            }
            else -> {
            }
        }
    }

    override fun isScrolledToTop(): Boolean {
        // True only when the list's vertical scroll offset is exactly zero.
        return findRecyclerView().computeVerticalScrollOffset() == 0
    }
}
