/*
 * Backs the offline media screen: exposes the repository's download list and used size, keeps the
 * checkbox selection, forwards deletions to the repository and reports removals to analytics.
 * Selection lives in a private list whose instance is republished to selectedItemsLiveData on each
 * change, while selectAll is a separate flag checked first. Swipes and clicks leave as single
 * events for the UI, which can then call removeMedia with the swiped position. Deletion guards ask
 * the main player controller whether a media is loaded or in its playlist. Periodic status updates
 * are switched on and off in pairs under one fixed key.
 */
package ch.rts.offline.audio.ui

import android.view.View
import android.widget.CheckBox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import ch.rts.analytics.AnalyticsProxy
import ch.rts.offline.domain.model.OfflineMedia
import ch.rts.offline.repository.DownloadDataSource
import ch.rts.offline.repository.OfflineMediaRepository
import ch.rts.shared.extensions.findMainController
import ch.rts.shared.ui.recyclerview.SwipeDirsListener
import ch.rts.shared.utils.SingleLiveEvent
import ch.srg.analytics.HiddenEventLabels
import ch.srg.srgmediaplayer.fragment.SRGLetterboxController

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class MediaOfflineViewModel(
    private val mediaOfflineRepository: OfflineMediaRepository,
    val analyticsProxy: AnalyticsProxy
) : ViewModel(), SwipeDirsListener {

    val offlineMedias: LiveData<List<OfflineMedia>>
    val selectedItemsLiveData = MutableLiveData<List<OfflineMedia>>()
    val swipedItemPositionLiveData = SingleLiveEvent<Int>()
    /**
     * The same instance is posted to selectedItemsLiveData, so observers see its later mutations
     * through it.
     */
    private val selectedItems = arrayListOf<OfflineMedia>()
    val mediaClicked = SingleLiveEvent<OfflineMedia>()
    var selectAll: Boolean = false
    /**
     * The controller is looked up once, when the view model is built.
     */
    private val letterboxController: SRGLetterboxController = findMainController()
    /**
     * Register and unregister must pass this same key for the repository to pair them.
     */
    private val PERIODIC_UPDATE_LISTENER = "MediaOfflineViewModel"

    init {
        offlineMedias = mediaOfflineRepository.downloadListLiveData
    }

    fun getUsedSpace(): LiveData<Long> {
        return mediaOfflineRepository.size
    }

    fun registerStatusUpdatesListener() {
        mediaOfflineRepository.registerPeriodicListener(PERIODIC_UPDATE_LISTENER)
    }

    fun unregisterStatusUpdatesListener() {
        mediaOfflineRepository.unregisterPeriodicListener(PERIODIC_UPDATE_LISTENER)
    }

    fun removeOfflineMedias(offlineMedias: List<OfflineMedia>) {
        // The selection is cleared only after the repository reports the stop; on error it stays
        // as it was.
        mediaOfflineRepository.stopAndDeleteDownloads(offlineMedias,
            object : DownloadDataSource.StopDownloadCallback {
                override fun onDownloadStopped() {
                    selectedItems.clear()
                    selectedItemsLiveData.value = selectedItems
                }

                override fun onDownloadStopError() {
                }
            })
        // Off the main thread: one event per media, then one summary with the count, so deleting 3
        // media sends three download_remove events and one download_remove_all with "3". Failures
        // are logged, not rethrown.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                for (media in offlineMedias) {
                    trackOfflineMedia(
                        "download_remove",
                        "selection",
                        media
                    )
                }
                trackMultiSelectedMedia(offlineMedias.size.toString())
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    fun removeMedia(position: Int) {
        try {
            // The position is resolved against the current list; a null list does nothing and an
            // index out of range is caught and logged.
            offlineMedias.value?.get(position)?.let { removeMedia(it) }
        } catch (e: Exception) {
            Timber.e(e, "Error: stop and deleteDownload with position: %d", position)
        }
    }

    fun removeMedia(media: OfflineMedia) {
        // No callback is passed, so unlike the batch removal the selection is left untouched.
        mediaOfflineRepository.stopAndDeleteDownload(media, null)
        trackOfflineMedia(
            "download_remove",
            "swipe",
            media
        )
    }

    fun onMediaClicked(media: OfflineMedia) {
        mediaClicked.setValue(media)
    }

    fun onMediaSelected(view: View, media: OfflineMedia) {
        if (view is CheckBox) {
            if (view.isChecked) {
                // Checked adds and unchecked removes; views other than a CheckBox are ignored.
                selectedItems.add(media)
            } else {
                selectedItems.remove(media)
            }
            selectedItemsLiveData.value = selectedItems
        }
    }

    fun selectAllMedias() {
        selectAll = true
        // Only the flag and the published value change; selectedItems keeps its old content, so
        // isItemSelected answers through the flag.
        selectedItemsLiveData.value = offlineMedias.value
    }

    override fun onItemSwiped(position: Int) {
        swipedItemPositionLiveData.value = position
    }

    private fun isInPlayingPlaylist(media: OfflineMedia?): Boolean {
        if (media == null) return false

        // Scans the controller's playlist comparing urns; without a playlist delegate the media
        // counts as not in it.
        letterboxController.playlistDelegate?.let {
            val count = it.count()
            for (i in 0 until count) {
                if (it.getItem(i).urn == media.urn) return true
            }
        }

        return false
    }

    fun isCurrentlyPlaying(media: OfflineMedia?): Boolean {
        // True only when the player is prepared and its loaded urn equals this media's.
        return letterboxController.isPrepared && media?.urn == letterboxController.urn
    }

    fun shouldBlockDeletion(media: OfflineMedia?): Boolean {
        // This single-media check looks only at playlist membership, while the list version also
        // matches the loaded urn.
        return letterboxController.isPrepared && isInPlayingPlaylist(media)
    }

    fun shouldBlockDeletion(offlineMedias: List<OfflineMedia>?): Boolean {
        // A null list gives false; one matching media blocks the whole batch.
        return offlineMedias?.any {
            letterboxController.isPrepared && (isInPlayingPlaylist(it) || it.urn == letterboxController.urn)
        } ?: false
    }

    fun isItemSelected(item: OfflineMedia?): Boolean {
        return when {
            // selectAll wins over the list; a null item is unselected unless selectAll is set.
            selectAll -> true
            item != null -> selectedItems.contains(item)
            else -> false
        }
    }

    private fun trackMultiSelectedMedia(size: String) {
        analyticsProxy.trackHidden(
            "download",
            HiddenEventLabels("download_remove_all", size, "button")
        )
    }

    fun trackOfflineMedia(type: String, source: String, media: OfflineMedia) {
        analyticsProxy.trackHidden(
            "download",
            HiddenEventLabels(type, media.urn, source).apply {
                // The element's bait, which may be null, and the title go along as extra values.
                extraValues = arrayOf(media.element?.bait, media.title)
            }
        )
    }

    /**
     * Overload for events whose value is a plain string rather than a media's urn.
     */
    fun trackOfflineMedia(type: String, source: String, value: String) {
        analyticsProxy.trackHidden("download", HiddenEventLabels(type, value, source))
    }
}
