/*
 * Subclass of the offline media screen that opens the player for a downloaded item along with its
 * playlist. On retry, it checks connectivity before offering to download again.
 */
package ch.rts.rtsinfo.ui.downloads

import androidx.navigation.fragment.findNavController

import ch.rts.offline.domain.model.OfflineMedia
import ch.rts.offline.utils.AlertUtils
import ch.rts.rtsinfo.extentions.downloadWifiOnly
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.rtsinfo.utilities.RTSNavUtils
import ch.rts.shared.extensions.isConnectedToWifi
import ch.rts.shared.extensions.isInternetAvailable

class MediaOfflineFragment : ch.rts.offline.audio.ui.MediaOfflineFragment() {

    override fun openPlayer(media: OfflineMedia, playlist: List<OfflineMedia>) {
        // Media without an element returns here, so neither navigation nor tracking happens.
        val element = media.element ?: return
        // Each playlist item is wrapped the same way, including the one being opened.
        val playlistElements = playlist.map { ElementMedia(true, it) }
        findNavController().navigate(
            MediaOfflineFragmentDirections.toPlayer(
                element = element,
                playlistElements = playlistElements.toTypedArray(),
                displayShowName = true,
                playerAnalytics = media.playerAnalytics
            )
        )
        // Tracking runs only after navigation was requested, so skipped items are never tracked.
        viewModel.trackOfflineMedia("download_open", "button", media)
    }

    override fun retryDownload(media: OfflineMedia) {
        // The parent's retry runs first, and one of the alerts below is then chosen.
        super.retryDownload(media)
        when {
            // The no-internet check comes before the Wi-Fi check, so an offline device sees only
            // this alert.
            !isInternetAvailable() -> {
                AlertUtils.showAlertNoInternetConnection(requireContext(), null)
            }
            //Check for wifi only download
            requireContext().downloadWifiOnly() && !isConnectedToWifi() -> {
                AlertUtils.showAlertWifiOnlyDownloads(requireContext(), object : AlertUtils.AlertButtonClicked {
                    override fun positiveButtonClicked() {
                        RTSNavUtils.navigateToSettings(findNavController())
                    }

                    override fun negativeButtonClicked() {
                        //Do nothing
                    }
                })
            }
            else -> {
                // Reached only when online, and either Wi-Fi-only downloads are off or Wi-Fi is
                // connected.
                showAlertDownloadAgain(media)
            }
        }
    }
}
