/*
 * Helpers that fetch media player controllers from the shared dependency singleton's repository
 * and normalise scheme-less URLs.
 */
package ch.rts.shared.extensions

import ch.srg.srgmediaplayer.fragment.SRGLetterboxController
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies

fun findMainController(): SRGLetterboxController {
    val srgLetterboxControllerRepository = SRGLetterboxDependencies.getInstance().srgLetterboxControllerRepository
    return srgLetterboxControllerRepository.mainController
}

fun getControllerByTag(playerTag: String): SRGLetterboxController {
    val srgLetterboxControllerRepository = SRGLetterboxDependencies.getInstance().srgLetterboxControllerRepository
    // The tag's hash code is the key, so a given tag always yields the same controller, and tags
    // with equal hashes share one.
    val controller = srgLetterboxControllerRepository.getOrCreateController(playerTag.hashCode())
    return controller
}

// URLs without a scheme are completed with "https:"
fun getElementUrl(url: String?): String {
    return when {
        // A null URL gives an empty string rather than a bare scheme.
        url == null -> ""
        url.startsWith("http:") || url.startsWith("https:") -> url
        else -> "https:$url"
    }
}
