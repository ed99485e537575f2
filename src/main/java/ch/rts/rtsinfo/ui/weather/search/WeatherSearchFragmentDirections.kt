/*
 * Builds the NavDirections used to leave the weather search screen. The companion object is the
 * only entry point, since the private constructor prevents instances. Each factory forwards its
 * arguments unchanged and in the same order to the matching WeatherNavigationDirections function,
 * which supplies the actions and their bundles. Every argument is passed on explicitly, so only
 * the defaults declared here apply to calls made through this object.
 */
package ch.rts.rtsinfo.ui.weather.search

import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.WeatherNavigationDirections
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

class WeatherSearchFragmentDirections private constructor() {
  companion object {
    /**
     * title has no default, so a call must still supply it; toCategoriesOrder(title = "X")
     * forwards ("MAIN", "X").
     */
    fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections =
        WeatherNavigationDirections.toCategoriesOrder(screen, title)
     
     fun toFeed(id: String = "0"): NavDirections =
        WeatherNavigationDirections.toFeed(id)
     
     fun toArticle(
        articleId: String = "0",
        type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
        imageUrl: String? = null,
        urn: String? = null,
    ): NavDirections = WeatherNavigationDirections.toArticle(articleId, type, imageUrl, urn)
     
     fun toGallery(articleId: String = "0"): NavDirections =
        WeatherNavigationDirections.toGallery(articleId)
     
     fun toPush(): NavDirections = WeatherNavigationDirections.toPush()
     
     fun toDownloads(): NavDirections = WeatherNavigationDirections.toDownloads()
     
     fun toProfile(): NavDirections = WeatherNavigationDirections.toProfile()
     
     /**
      * The ids default to 0, type and title to null, and summary to false, and all seven values
      * are forwarded in declaration order.
      */
     fun toFeedCat(
        path: String = "/api/info/v4/feed",
        catId: Int = 0,
        programId: Int = 0,
        type: String? = null,
        title: String? = null,
        position: Int = 0,
        summary: Boolean = false,
    ): NavDirections = WeatherNavigationDirections.toFeedCat(path, catId, programId, type, title,
        position, summary)
     
     /**
      * These defaults are the same as the ones in WebViewFragmentArgs, so omitting an argument
      * here gives the value that fromBundle uses for a missing key.
      */
     fun toWebView(
        url: String = "about:blank",
        title: String = " ",
        showToolbar: Boolean = true,
        isOnBoarding: Boolean = false,
        shouldTrack: Boolean = true,
        levels: Array<String>? = null,
    ): NavDirections = WeatherNavigationDirections.toWebView(url, title, showToolbar, isOnBoarding,
        shouldTrack, levels)
     
     /**
      * Every parameter has a default, so toPlayer() yields directions with a null element, a null
      * playlist, playlistId "0", autoPlay true and sharedTransition false.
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
        sharedTransition: Boolean = false,
    ): NavDirections = WeatherNavigationDirections.toPlayer(element, playlistElements, recoId,
        standAlone, urn, displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition)
  }
}
