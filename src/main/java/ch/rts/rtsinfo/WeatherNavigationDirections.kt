/*
 * Exposes the app's navigation-graph actions through a companion object, because the class itself
 * cannot be instantiated. Each function passes its arguments unchanged to the matching
 * NavGraphDirections call and returns the resulting NavDirections. Defaults fill in any omitted
 * argument, such as "0" for ids and "about:blank" for the web view URL.
 */
package ch.rts.rtsinfo

import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

/**
 * The private constructor leaves only the companion functions usable.
 */
class WeatherNavigationDirections private constructor() {
    companion object {
        /**
         * The title has no default and must always be given, while the screen falls back to
         * "MAIN".
         */
        fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections {
            return NavGraphDirections.toCategoriesOrder(screen, title)
        }

        fun toFeed(id: String = "0"): NavDirections {
            return NavGraphDirections.toFeed(id)
        }

        fun toArticle(articleId: String = "0", type: DisplayableElement.Type = DisplayableElement.Type.unsupported, imageUrl: String? = null, urn: String? = null): NavDirections {
            return NavGraphDirections.toArticle(articleId, type, imageUrl, urn)
        }

        fun toGallery(articleId: String = "0"): NavDirections {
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
         * When called with no arguments, it targets the "/api/info/v4/feed" path with category,
         * program and position all 0 and the summary off.
         */
        fun toFeedCat(path: String = "/api/info/v4/feed", catId: Int = 0, programId: Int = 0, type: String? = null, title: String? = null, position: Int = 0, summary: Boolean = false): NavDirections {
            return NavGraphDirections.toFeedCat(path, catId, programId, type, title, position, summary)
        }

        /**
         * The title defaults to a single space rather than an empty string, while the toolbar and
         * tracking default to on.
         */
        fun toWebView(url: String = "about:blank", title: String = " ", showToolbar: Boolean = true, isOnBoarding: Boolean = false, shouldTrack: Boolean = true, levels: Array<String>? = null): NavDirections {
            return NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding, shouldTrack, levels)
        }

        /**
         * Every argument has a default, so toPlayer() alone is a valid call: standalone, showing
         * the show name, autoplaying, with playlist id "0" and no shared transition.
         */
        fun toPlayer(element: Element? = null, playlistElements: Array<ElementMedia>? = null, recoId: String? = null, standAlone: Boolean = true, urn: String? = null, displayShowName: Boolean = true, autoPlay: Boolean = true, playerAnalytics: PlayerAnalytics? = null, playlistId: String = "0", sharedTransition: Boolean = false): NavDirections {
            return NavGraphDirections.toPlayer(element, playlistElements, recoId, standAlone, urn, displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition)
        }
    }
}
