/*
 * Builds navigation actions that start from the profile screen. Each companion function passes its
 * arguments, in order, to the NavGraphDirections function of the same name and returns that
 * NavDirections, so these destinations and defaults match the graph-wide actions. The private
 * constructor means the class is never instantiated and is used only through its companion.
 */
package ch.rts.rtsinfo.ui.user

import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

class ProfileFragmentDirections private constructor() {
  companion object {
    /**
     * screen has a default but title does not, so callers that skip screen must pass title by
     * name.
     */
    public fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections {
      return NavGraphDirections.toCategoriesOrder(screen, title)
    }

    public fun toFeed(id: String = "0"): NavDirections {
      return NavGraphDirections.toFeed(id)
    }

    /**
     * With no arguments this targets article id "0" with an unsupported type and null image and
     * urn.
     */
    public fun toArticle(
      articleId: String = "0",
      type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
      imageUrl: String? = null,
      urn: String? = null
    ): NavDirections {
      return NavGraphDirections.toArticle(articleId, type, imageUrl, urn)
    }

    public fun toGallery(articleId: String = "0"): NavDirections {
      return NavGraphDirections.toGallery(articleId)
    }

    public fun toPush(): NavDirections {
      return NavGraphDirections.toPush()
    }

    public fun toDownloads(): NavDirections {
      return NavGraphDirections.toDownloads()
    }

    public fun toProfile(): NavDirections {
      return NavGraphDirections.toProfile()
    }

    /**
     * catId, programId and position are all Int and are passed by position, so reordering
     * parameters on either side would swap values without a compile error.
     */
    public fun toFeedCat(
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
     * A blank page with a one-space title, a toolbar and tracking on is what the caller gets by
     * default; levels stays null unless given.
     */
    public fun toWebView(
      url: String = "about:blank",
      title: String = " ",
      showToolbar: Boolean = true,
      isOnBoarding: Boolean = false,
      shouldTrack: Boolean = true,
      levels: Array<String>? = null
    ): NavDirections {
      return NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding, shouldTrack,
          levels)
    }

    /**
     * All ten arguments are forwarded by position. Several share a type (recoId, urn; standAlone,
     * displayShowName, autoPlay, sharedTransition), so the order must match
     * NavGraphDirections.toPlayer exactly.
     */
    public fun toPlayer(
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
      return NavGraphDirections.toPlayer(element, playlistElements, recoId, standAlone, urn,
          displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition)
    }
  }
}
