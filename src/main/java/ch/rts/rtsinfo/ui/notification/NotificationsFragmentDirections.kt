/*
 * Builds the navigation requests used when leaving the notifications screen: each companion
 * function returns a NavDirections, an action id plus an argument Bundle that a NavController
 * reads. Only two actions are defined here: notification settings with no arguments, and the
 * pager, whose arguments the private ToPager class packs. Every other function forwards its
 * arguments unchanged to NavGraphDirections, which supplies the action id and bundle keys.
 */
package ch.rts.rtsinfo.ui.notification

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

/**
 * The private constructor leaves the companion functions as the only way to use this class.
 */
class NotificationsFragmentDirections private constructor() {
  /**
   * As a data class, two ToPager values with equal path, autoPlay and selectedItemId compare
   * equal.
   */
  private data class ToPager(
    val path: String,
    val autoPlay: Boolean = false,
    val selectedItemId: String = "-1"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_pager

    /**
     * A new Bundle is built on every call, and all three keys are always written; the keys must
     * match the argument names the pager destination reads.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("path", this.path)
      result.putBoolean("autoPlay", this.autoPlay)
      result.putString("selectedItemId", this.selectedItemId)
      return result
    }
  }

  companion object {
    /**
     * ActionOnlyNavDirections carries the action id with no arguments.
     */
    public fun toNotificationSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.to_notification_settings)

    /**
     * Defaults mirror those of ToPager, so toPager("p") yields a bundle with path "p", autoPlay
     * false and selectedItemId "-1".
     */
    public fun toPager(
      path: String,
      autoPlay: Boolean = false,
      selectedItemId: String = "-1"
    ): NavDirections = ToPager(path, autoPlay, selectedItemId)

    /**
     * Every argument is passed on explicitly, so the defaults written here apply rather than those
     * of NavGraphDirections; title has no default, so a caller that omits screen must name title.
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
