/*
 * Lists the navigation actions reachable from the categories list screen. Each function returns
 * the NavDirections from the NavGraphDirections call of the same name, passing its arguments
 * unchanged and in the same order. The private constructor leaves only the companion functions
 * usable. Defaults here let callers omit arguments, but every value is then passed explicitly, so
 * NavGraphDirections' own defaults never apply through these calls.
 */
package ch.rts.rtsinfo.ui.categories

import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

class CategoriesListFragmentDirections private constructor() {
    companion object {
        /**
         * screen defaults to "MAIN" while title must be given, the same rule
         * CategoriesListFragmentArgs enforces when reading them back.
         */
        fun toCategoriesOrder(
            screen: String = "MAIN",
            title: String
        ): NavDirections {
            return NavGraphDirections.toCategoriesOrder(screen, title)
        }

        fun toFeed(
            id: String = "0"
        ): NavDirections {
            return NavGraphDirections.toFeed(id)
        }

        /**
         * Without arguments this targets article "0" with the unsupported element type, no image
         * URL and no urn.
         */
        fun toArticle(
            articleId: String = "0",
            type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
            imageUrl: String? = null,
            urn: String? = null
        ): NavDirections {
            return NavGraphDirections.toArticle(articleId, type, imageUrl, urn)
        }

        fun toGallery(
            articleId: String = "0"
        ): NavDirections {
            return NavGraphDirections.toGallery(articleId)
        }

        fun toPush(): NavDirections {
            return NavGraphDirections.toPush()
        }

        fun toDownloads(): NavDirections {
            return NavGraphDirections.toDownloads()
        }

        fun toProfile(): NavDirections {
            return NavGraphDirections.toProfile()
        }

        /**
         * path defaults to "/api/info/v4/feed" and both ids to 0; type and title stay null and
         * summary stays false unless given.
         */
        fun toFeedCat(
            path: String = "/api/info/v4/feed",
            catId: Int = 0,
            programId: Int = 0,
            type: String? = null,
            title: String? = null,
            position: Int = 0,
            summary: Boolean = false
        ): NavDirections {
            return NavGraphDirections.toFeedCat(path, catId, programId, type, title, position, summary)
        }

        /**
         * url defaults to "about:blank" and title to a single space, so a call with no arguments
         * still passes non-empty strings.
         */
        fun toWebView(
            url: String = "about:blank",
            title: String = " ",
            showToolbar: Boolean = true,
            isOnBoarding: Boolean = false,
            shouldTrack: Boolean = true,
            levels: Array<String>? = null
        ): NavDirections {
            return NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding, shouldTrack, levels)
        }

        fun toPlayer(
            element: Element? = null,
            playlistElements: Array<ElementMedia>? = null,
            recoId: String? = null,
            standAlone: Boolean = true,
            urn: String? = null,
            displayShowName: Boolean = true,
            autoPlay: Boolean = true,
            playerAnalytics: PlayerAnalytics? = null,
            playlistId: String = "0",
            sharedTransition: Boolean = false
        ): NavDirections {
            // All ten values are passed by position, so this order must stay in step with
            // NavGraphDirections.toPlayer's parameter order.
            return NavGraphDirections.toPlayer(element, playlistElements, recoId, standAlone, urn, displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition)
        }
    }
}
