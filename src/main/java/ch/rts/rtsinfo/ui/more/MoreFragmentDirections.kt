/*
 * Builds the navigation requests the More screen can issue. Destinations that take no arguments
 * get an ActionOnlyNavDirections wrapping a resource action id. Destinations that take arguments
 * are forwarded unchanged to NavGraphDirections, so the defaults declared here are what callers
 * get when they omit an argument. The class is never instantiated; callers use the companion
 * functions directly.
 */
package ch.rts.rtsinfo.ui.more

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

/**
 * The private constructor leaves the companion as the only way in.
 */
class MoreFragmentDirections private constructor() {
  companion object {
    /**
     * ActionOnlyNavDirections carries just the action id, with an empty argument bundle.
     */
    fun toWeather(): NavDirections = ActionOnlyNavDirections(R.id.to_weather)

    fun toPushFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_push_fragment)

    fun toNotificationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.to_notifications_fragment)

    fun toProfileFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_profile_fragment)

    fun toSearchFragment(): NavDirections = ActionOnlyNavDirections(R.id.to_search_fragment)

    fun actionMoreFragmentToSettingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_more_fragment_to_setting_fragment)

    /**
     * screen has a default but title does not and comes after it, so a caller relying on "MAIN"
     * must pass title by name, e.g. toCategoriesOrder(title = "x").
     */
    fun toCategoriesOrder(screen: String = "MAIN", title: String):
        NavDirections = NavGraphDirections.toCategoriesOrder(screen, title)

    /**
     * The id defaults to the string "0" and is forwarded as given.
     */
    fun toFeed(id: String = "0"): NavDirections = NavGraphDirections.toFeed(id)

    fun toArticle(
      articleId: String = "0",
      type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
      imageUrl: String? = null,
      urn: String? = null
    ): NavDirections = NavGraphDirections.toArticle(articleId, type, imageUrl, urn)

    /**
     * Like toFeed, the article id defaults to "0".
     */
    fun toGallery(articleId: String = "0"): NavDirections = NavGraphDirections.toGallery(articleId)

    fun toPush(): NavDirections = NavGraphDirections.toPush()

    fun toDownloads(): NavDirections = NavGraphDirections.toDownloads()

    fun toProfile(): NavDirections = NavGraphDirections.toProfile()

    /**
     * All seven arguments are forwarded in the same order. A bare toFeedCat() therefore sends the
     * "/api/info/v4/feed" path with zero category, program and position.
     */
    fun toFeedCat(
      path: String = "/api/info/v4/feed",
      catId: Int = 0,
      programId: Int = 0,
      type: String? = null,
      title: String? = null,
      position: Int = 0,
      summary: Boolean = false
    ): NavDirections = NavGraphDirections.toFeedCat(
        path, catId, programId, type, title, position, summary)

    /**
     * By default this opens "about:blank" with a single-space title, the toolbar shown, tracking
     * on and no levels.
     */
    fun toWebView(
      url: String = "about:blank",
      title: String = " ",
      showToolbar: Boolean = true,
      isOnBoarding: Boolean = false,
      shouldTrack: Boolean = true,
      levels: Array<String>? = null
    ):
        NavDirections = NavGraphDirections.toWebView(
        url, title, showToolbar, isOnBoarding, shouldTrack, levels)

    /**
     * The ten arguments are passed through in declaration order. With every nullable argument left
     * at null, a call such as toPlayer(urn = u) describes the player with only a URN.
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
    ): NavDirections = NavGraphDirections.toPlayer(
        element,
        playlistElements,
        recoId,
        standAlone,
        urn,
        displayShowName,
        autoPlay,
        playerAnalytics,
        playlistId,
        sharedTransition
    )
  }
}
