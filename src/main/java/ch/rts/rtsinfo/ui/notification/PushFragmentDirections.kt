/*
 * Builds the navigation requests used when leaving the push screen, with no actions of its own:
 * every companion function forwards its arguments unchanged to NavGraphDirections. The
 * NavDirections it returns then gets its action id and argument Bundle from there. The defaults
 * repeat those in NotificationsFragmentDirections, so a caller that omits an argument gets the
 * same value from either screen.
 */
package ch.rts.rtsinfo.ui.notification

import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class PushFragmentDirections private constructor() {
  companion object {
    /**
     * screen defaults to "MAIN" but title does not, so a call that omits screen must name title.
     */
    public fun toCategoriesOrder(screen: String = "MAIN", title: String):
        NavDirections = NavGraphDirections.toCategoriesOrder(screen, title)

    public fun toFeed(id: String = "0"): NavDirections = NavGraphDirections.toFeed(id)

    public fun toArticle(
      articleId: String = "0",
      type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
      imageUrl: String? = null,
      urn: String? = null
    ): NavDirections = NavGraphDirections.toArticle(articleId, type, imageUrl, urn)

    public fun toGallery(articleId: String = "0"): NavDirections =
        NavGraphDirections.toGallery(articleId)

    public fun toPush(): NavDirections = NavGraphDirections.toPush()

    public fun toDownloads(): NavDirections = NavGraphDirections.toDownloads()

    public fun toProfile(): NavDirections = NavGraphDirections.toProfile()

    /**
     * All seven arguments are passed on, so a call with none opens the feed path
     * "/api/info/v4/feed" with catId, programId and position 0 and summary false.
     */
    public fun toFeedCat(
      path: String = "/api/info/v4/feed",
      catId: Int = 0,
      programId: Int = 0,
      type: String? = null,
      title: String? = null,
      position: Int = 0,
      summary: Boolean = false
    ): NavDirections = NavGraphDirections.toFeedCat(path, catId, programId, type, title, position,
        summary)

    public fun toWebView(
      url: String = "about:blank",
      title: String = " ",
      showToolbar: Boolean = true,
      isOnBoarding: Boolean = false,
      shouldTrack: Boolean = true,
      levels: Array<String>? = null
    ): NavDirections = NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding,
        shouldTrack, levels)

    /**
     * Every parameter is nullable or has a default, so toPlayer() with no arguments is a valid
     * call.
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
    ): NavDirections = NavGraphDirections.toPlayer(element, playlistElements, recoId, standAlone,
        urn, displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition)
  }
}
