/*
 * Builds the navigation actions available from the weather location list. A private constructor
 * prevents instances, so only the companion functions are used. Most of them forward their
 * arguments unchanged to WeatherNavigationDirections, repeating its default values so callers can
 * omit the same parameters. Only toWeatherSearch is built here: an argument-free action for the
 * search destination.
 */
package ch.rts.rtsinfo.ui.weather.list

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.WeatherNavigationDirections
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

class WeatherListFragmentDirections private constructor() {
    companion object {
        /**
         * The screen defaults to "MAIN", but title has no default and must always be given.
         */
        fun toCategoriesOrder(screen: String = "MAIN", title: String) = WeatherNavigationDirections.toCategoriesOrder(screen, title)

        fun toFeed(id: String = "0") = WeatherNavigationDirections.toFeed(id)

        /**
         * Without arguments, this yields article id "0", the unsupported type and no image or URN.
         */
        fun toArticle(articleId: String = "0", type: DisplayableElement.Type = DisplayableElement.Type.unsupported, imageUrl: String? = null, urn: String? = null) =
                WeatherNavigationDirections.toArticle(articleId, type, imageUrl, urn)

        fun toGallery(articleId: String = "0") = WeatherNavigationDirections.toGallery(articleId)

        fun toPush() = WeatherNavigationDirections.toPush()

        fun toDownloads() = WeatherNavigationDirections.toDownloads()

        fun toProfile() = WeatherNavigationDirections.toProfile()

        /**
         * The defaults point at the "/api/info/v4/feed" path with category, program and position
         * all 0 and summary off.
         */
        fun toFeedCat(path: String = "/api/info/v4/feed", catId: Int = 0, programId: Int = 0, type: String? = null, title: String? = null, position: Int = 0, summary: Boolean = false) =
                WeatherNavigationDirections.toFeedCat(path, catId, programId, type, title, position, summary)

        /**
         * The title defaults to a single space, not to an empty string.
         */
        fun toWebView(url: String = "about:blank", title: String = " ", showToolbar: Boolean = true, isOnBoarding: Boolean = false, shouldTrack: Boolean = true, levels: Array<String>? = null) =
                WeatherNavigationDirections.toWebView(url, title, showToolbar, isOnBoarding, shouldTrack, levels)

        /**
         * Every parameter has a default, so toPlayer() with no arguments targets no element, with
         * autoplay and standalone mode on.
         */
        fun toPlayer(element: Element? = null, playlistElements: Array<ElementMedia>? = null, recoId: String? = null, standAlone: Boolean = true, urn: String? = null, displayShowName: Boolean = true, autoPlay: Boolean = true, playerAnalytics: PlayerAnalytics? = null, playlistId: String = "0", sharedTransition: Boolean = false) =
                WeatherNavigationDirections.toPlayer(element, playlistElements, recoId, standAlone, urn, displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition)

        /**
         * This carries only the action id R.id.to_weather_search, so the search destination
         * receives no arguments.
         */
        fun toWeatherSearch(): NavDirections = ActionOnlyNavDirections(R.id.to_weather_search)
    }

}
