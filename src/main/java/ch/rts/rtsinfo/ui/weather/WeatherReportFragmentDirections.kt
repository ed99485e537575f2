/*
 * Lists the navigation actions reachable from the weather report screen. Each function forwards
 * its arguments unchanged to the matching action in WeatherNavigationDirections and returns the
 * resulting NavDirections for a NavController. Default values fill in any argument the caller
 * leaves out, for example toFeed() navigates with id "0".
 */
package ch.rts.rtsinfo.ui.weather

import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.WeatherNavigationDirections
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

/**
 * The private constructor means the class is never instantiated and only the companion functions
 * are called.
 */
class WeatherReportFragmentDirections private constructor() {
  companion object {
    /**
     * title has no default and follows a defaulted parameter, so callers write
     * toCategoriesOrder(title = "X") to get screen "MAIN".
     */
    fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections =
        WeatherNavigationDirections.toCategoriesOrder(screen, title)

    fun toFeed(id: String = "0"): NavDirections = WeatherNavigationDirections.toFeed(id)

    /**
     * Called with no arguments, it opens article "0" with type unsupported and null imageUrl and
     * urn.
     */
    fun toArticle(articleId: String = "0", type: DisplayableElement.Type =
        DisplayableElement.Type.unsupported, imageUrl: String? = null, urn: String? = null):
        NavDirections = WeatherNavigationDirections.toArticle(articleId, type, imageUrl, urn)

    fun toGallery(articleId: String = "0"): NavDirections =
        WeatherNavigationDirections.toGallery(articleId)

    fun toPush(): NavDirections = WeatherNavigationDirections.toPush()

    fun toDownloads(): NavDirections = WeatherNavigationDirections.toDownloads()

    fun toProfile(): NavDirections = WeatherNavigationDirections.toProfile()

    /**
     * toFeedCat() alone requests "/api/info/v4/feed" with catId, programId and position 0 and
     * summary false.
     */
    fun toFeedCat(
      path: String = "/api/info/v4/feed",
      catId: Int = 0,
      programId: Int = 0,
      type: String? = null,
      title: String? = null,
      position: Int = 0,
      summary: Boolean = false
    ): NavDirections = WeatherNavigationDirections.toFeedCat(path, catId, programId, type, title, position, summary)

    /**
     * With defaults, the web view loads about:blank under a single-space title with the toolbar
     * shown and tracking on.
     */
    fun toWebView(
      url: String = "about:blank",
      title: String = " ",
      showToolbar: Boolean = true,
      isOnBoarding: Boolean = false,
      shouldTrack: Boolean = true,
      levels: Array<String>? = null
    ): NavDirections = WeatherNavigationDirections.toWebView(url, title, showToolbar, isOnBoarding,
        shouldTrack, levels)

    /**
     * Every parameter has a default, so toPlayer() is valid by itself; it then has standAlone and
     * autoPlay true and playlistId "0".
     */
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
    ): NavDirections = WeatherNavigationDirections.toPlayer(element, playlistElements, recoId,
        standAlone, urn, displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition)
  }
}
