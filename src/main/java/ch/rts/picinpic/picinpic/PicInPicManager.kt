/*
 * Drives a separate picture-in-picture player activity from a host activity. start packs the
 * playlist, position, seek offset and two flags into an Intent under the companion's keys and
 * launches PictureInPictureActivity. stop, reclaimAsMainSession and the audio-focus methods send
 * local broadcasts with action PIC_IN_PIC_ACTION and a command string under KEY_CMD. The active
 * flag lives in the companion, so every manager from getManager shares it; stop clears it and
 * setPicInPicActive sets it.
 */
package ch.rts.picinpic.picinpic

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ch.srg.srgmediaplayer.fragment.playlist.PlaylistDelegate
import timber.log.Timber

/**
 * Picture In Picture manager.
 *
 * Helps launching / starting PicInPicActivity to play a media in picture in picture mode.
 */
class PicInPicManager private constructor(val activity: Activity) {

    /**
     * Reads the companion flag, so it reflects writes made through any instance.
     */
    val isPicInPicActive: Boolean
        get() = Companion.isPicInPicActive

    fun start(
        elements: List<PlaylistDelegate.PlaylistMedia>,
        currentPosition: Int,
        seekTo: Long,
        continuousPlaybackEnabled: Boolean,
        audioFocusBehaviourOn: Boolean
    ) {
        // An empty list logs an error and launches nothing.
        if (elements.isEmpty()) {
            Timber.e("Can't start PicInPicActivity with a null or empty list of urns.")
            return
        }

        val picIntent = Intent(activity, PictureInPictureActivity::class.java).apply {
            // Copied into an ArrayList because putParcelableArrayListExtra takes that type, which
            // requires PlaylistMedia to be Parcelable.
            putParcelableArrayListExtra(
                KEY_ELEMENTS, ArrayList(elements)
            )
            putExtra(KEY_POSITION, currentPosition)
            putExtra(KEY_SEEK_TO, seekTo)
            putExtra(KEY_EXTRA_CONTINUOUS_PLAYBACK, continuousPlaybackEnabled)
            putExtra(KEY_EXTRA_AUDIO_FOCUS, audioFocusBehaviourOn)
        }
        activity.startActivity(picIntent)
    }

    fun stop() {
        // Cleared before the broadcast, so isPicInPicActive reads false right away, before the
        // asynchronously delivered stop command is handled.
        Companion.isPicInPicActive = false
        val intent = Intent(PIC_IN_PIC_ACTION)
        intent.putExtra(KEY_CMD, STOP_CMD)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
    }

    fun reclaimAsMainSession() {
        val intent = Intent(PIC_IN_PIC_ACTION)
        intent.putExtra(KEY_CMD, RECLAIM_AS_MAIN_CMD)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
    }

    fun disableAudioFocusBehaviour() {
        setAudioFocusBehaviour(false)
    }

    fun resetAudioFocusBehaviour() {
        setAudioFocusBehaviour(true)
    }

    /**
     * Shared by both public wrappers; the boolean goes under KEY_EXTRA_AUDIO_FOCUS, the same key
     * start uses for the initial flag.
     */
    private fun setAudioFocusBehaviour(isAudioFocus: Boolean) {
        val intent = Intent(PIC_IN_PIC_ACTION)
        intent.putExtra(KEY_CMD, AUDIO_FOCUS_CMD)
        intent.putExtra(KEY_EXTRA_AUDIO_FOCUS, isAudioFocus)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
    }

    internal fun setPicInPicActive(isPicInPicActive: Boolean) {
        Companion.isPicInPicActive = isPicInPicActive
    }

    companion object {

        /**
         * Process-wide, shared by every PicInPicManager instance.
         */
        internal var isPicInPicActive = false

        val KEY_URN = "key_urn"
        val KEY_ELEMENTS = "key_elements"
        val KEY_POSITION = "key_position"
        val KEY_SEEK_TO = "key_seek_to"
        /**
         * Action used for every command broadcast; which command is meant is read from KEY_CMD.
         */
        val PIC_IN_PIC_ACTION = "reclaim_main_controller_action"
        val KEY_CMD = "key_command"
        val KEY_EXTRA_AUDIO_FOCUS = "key_audio_focus_on"
        val KEY_EXTRA_CONTINUOUS_PLAYBACK = "key_continuous_playback_on"
        val STOP_CMD = "stop_pip_activity"
        val RECLAIM_AS_MAIN_CMD = "reclaim_as_main"
        val AUDIO_FOCUS_CMD = "default_audio_focus_cmd"

        /**
         * Builds a new manager on each call; only the companion's state carries over between them.
         */
        @JvmStatic
        fun getManager(activity: Activity): PicInPicManager {
            return PicInPicManager(activity)
        }
    }


}
