/*
 * Turns navigation requests from the gallery screen into NavDirections by passing each call, with
 * its defaults, straight to the matching NavGraphDirections factory. The class holds no state and
 * cannot be constructed, so callers use only the companion functions.
 */
package ch.rts.rtsinfo.ui.images

import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

class GalleryFragmentDirections private constructor() {
    companion object {
        /**
         * Only title is required; screen falls back to "MAIN" when omitted.
         */
        fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections =
            NavGraphDirections.toCategoriesOrder(
                screen, title
            )

        fun toFeed(id: String = "0"): NavDirections = NavGraphDirections.toFeed(
            id
        )

        fun toArticle(
            articleId: String = "0",
            type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
            imageUrl: String? = null,
            urn: String? = null
        ): NavDirections = NavGraphDirections.toArticle(
            articleId, type,
            imageUrl, urn
        )

        fun toGallery(articleId: String = "0"): NavDirections =
            NavGraphDirections.toGallery(
                articleId
            )

        fun toPush(): NavDirections = NavGraphDirections.toPush()

        fun toDownloads(): NavDirections = NavGraphDirections.toDownloads()

        fun toProfile(): NavDirections = NavGraphDirections.toProfile()

        /**
         * Every argument has a default, so toFeedCat() alone targets "/api/info/v4/feed" with
         * catId, programId and position 0 and summary false; values are forwarded in the same
         * order.
         */
        fun toFeedCat(
            path: String = "/api/info/v4/feed",
            catId: Int = 0,
            programId: Int = 0,
            type: String? = null,
            title: String? = null,
            position: Int = 0,
            summary: Boolean = false
        ): NavDirections = NavGraphDirections.toFeedCat(path,
            catId, programId, type, title, position, summary)

        /**
         * With no arguments this opens "about:blank" under a single-space title, with the toolbar
         * shown and tracking on.
         */
        fun toWebView(
            url: String = "about:blank",
            title: String = " ",
            showToolbar: Boolean = true,
            isOnBoarding: Boolean = false,
            shouldTrack: Boolean = true,
            levels: Array<String>? = null
        ): NavDirections = NavGraphDirections.toWebView(
            url, title,
            showToolbar, isOnBoarding, shouldTrack, levels
        )

        /**
         * All parameters are optional; for example toPlayer(urn = x) sends a null element and
         * playlist, standAlone and autoPlay true, playlistId "0" and no shared transition.
         */
        fun toPlayer(
            element: Element? = null, playlistElements: Array<ElementMedia>? = null, recoId: String? =
                null, standAlone: Boolean = true, urn: String? = null, displayShowName: Boolean =
                true, autoPlay: Boolean = true, playerAnalytics: PlayerAnalytics? = null, playlistId:
                String = "0", sharedTransition: Boolean = false
        ): NavDirections = NavGraphDirections.toPlayer(
            element, playlistElements,
            recoId, standAlone, urn, displayShowName, autoPlay, playerAnalytics, playlistId,
            sharedTransition
        )
    }
}
