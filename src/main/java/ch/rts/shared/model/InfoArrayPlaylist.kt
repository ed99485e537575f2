/*
 * Republishes the playlist's current position as LiveData by pushing currentPosition after each
 * position change, once the parent class has handled it.
 */
package ch.rts.shared.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import ch.srg.srgmediaplayer.fragment.playlist.ArrayPlaylist
import ch.srg.srgmediaplayer.fragment.playlist.PlaylistDelegate

class InfoArrayPlaylist(elementMediaList: List<PlaylistDelegate.PlaylistMedia>) : ArrayPlaylist(elementMediaList) {

  private val positionMutable = MutableLiveData<Int>()

  fun getPosition(): LiveData<Int> {
    return positionMutable
  }

  override fun onCurrentPositionChanged() {
    super.onCurrentPositionChanged()
    // Setting value must happen on the main thread, as LiveData requires.
    positionMutable.value = currentPosition
  }

}
