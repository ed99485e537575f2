/*
 * Navigation shortcuts for leaving the settings wrapper: every function forwards its arguments
 * unchanged to the matching global action in NavGraphDirections, with default values so callers
 * can omit most arguments.
 */
package ch.rts.rtsinfo.ui.settings

import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

/**
 * The private constructor means the class is used only through its companion functions.
 */
class SettingsWrapperFragmentDirections private constructor() {
  companion object {
    /**
     * screen falls back to MAIN, but title has no default and must always be given.
     */
    public fun toCategoriesOrder(screen: String = "MAIN",
    title: String): NavDirections = NavGraphDirections.toCategoriesOrder(screen, title)

    public fun toFeed(id: String = "0"): NavDirections =
        NavGraphDirections.toFeed(id)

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
     * Every argument has a default; with none given, the path is the v4 feed endpoint and the
     * category and program ids are 0.
     */
    public fun toFeedCat(
      path: String = "/api/info/v4/feed",
      catId: Int = 0,
      programId: Int = 0,
      type: String? = null,
      title: String? = null,
      position: Int = 0,
      summary: Boolean = false
    ): NavDirections = NavGraphDirections.toFeedCat(path, catId, programId,
        type, title, position, summary)

    /**
     * The default url about:blank opens an empty page; the toolbar is shown and the screen is
     * tracked unless told otherwise.
     */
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
     * Every argument is optional; a call with none passes a null element, playlist and urn, with
     * standalone, show-name and autoplay all true.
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
