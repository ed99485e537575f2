/*
 * Builds the navigation actions available from the offline media screen. The player action is a
 * private NavDirections that packs its properties into a Bundle under fixed keys. The companion's
 * other factories forward their arguments unchanged to NavGraphDirections.
 */
package ch.rts.rtsinfo.ui.downloads

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections

import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.NavGraphDirections
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement

import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only way in.
 */
class MediaOfflineFragmentDirections private constructor() {
  /**
   * These defaults repeat those of toPlayer, which passes every value through positionally.
   */
  private data class ToPlayer(
    val element: Element? = null,
    val playlistElements: Array<ElementMedia>? = null,
    val recoId: String? = null,
    val standAlone: Boolean = true,
    val urn: String? = null,
    val displayShowName: Boolean = true,
    val autoPlay: Boolean = true,
    val playerAnalytics: PlayerAnalytics? = null,
    val playlistId: String = "0",
    val sharedTransition: Boolean = false
  ) : NavDirections {
    /**
     * Every instance targets the same destination, and only the Bundle contents differ.
     */
    override fun getActionId(): Int = R.id.to_player

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The element is stored as Parcelable when the type implements it, otherwise as
      // Serializable. If it implements neither, the "element" key is left out of the Bundle.
      if (Parcelable::class.java.isAssignableFrom(Element::class.java)) {
        result.putParcelable("element", this.element as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Element::class.java)) {
        result.putSerializable("element", this.element as Serializable?)
      }
      // This is an unchecked cast, so the array is put into the Bundle as Parcelable elements
      // without a per-item check.
      result.putParcelableArray("playlistElements", this.playlistElements as
          Array<Parcelable>?)
      result.putString("recoId", this.recoId)
      result.putBoolean("standAlone", this.standAlone)
      result.putString("urn", this.urn)
      // Some keys differ from the property names ("display_show_name", "auto_play"), so the
      // receiving side must read these exact strings.
      result.putBoolean("display_show_name", this.displayShowName)
      result.putBoolean("auto_play", this.autoPlay)
      // The analytics value follows the same Parcelable-then-Serializable choice as the element,
      // and is omitted if it is neither.
      if (Parcelable::class.java.isAssignableFrom(PlayerAnalytics::class.java)) {
        result.putParcelable("playerAnalytics", this.playerAnalytics as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PlayerAnalytics::class.java)) {
        result.putSerializable("playerAnalytics", this.playerAnalytics as Serializable?)
      }
      // The playlist id is a string whose default is "0", not null.
      result.putString("playlistId", this.playlistId)
      result.putBoolean("sharedTransition", this.sharedTransition)
      return result
    }
  }

  companion object {
    /**
     * For example, toPlayer(element = e) yields standAlone true, autoPlay true, sharedTransition
     * false and playlistId "0".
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
    ): NavDirections = ToPlayer(element, playlistElements, recoId, standAlone, urn,
        displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition)

    /**
     * Only screen has a default ("MAIN"), so every caller must supply title.
     */
    fun toCategoriesOrder(screen: String = "MAIN", title: String):
        NavDirections = NavGraphDirections.toCategoriesOrder(screen, title)

    fun toFeed(id: String = "0"): NavDirections = NavGraphDirections.toFeed(id)

    fun toArticle(
      articleId: String = "0",
      type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
      imageUrl: String? = null,
      urn: String? = null
    ): NavDirections = NavGraphDirections.toArticle(articleId, type, imageUrl, urn)

    fun toGallery(articleId: String = "0"): NavDirections = NavGraphDirections.toGallery(articleId)

    fun toPush(): NavDirections = NavGraphDirections.toPush()

    fun toDownloads(): NavDirections = NavGraphDirections.toDownloads()

    fun toProfile(): NavDirections = NavGraphDirections.toProfile()

    /**
     * With no arguments, this targets "/api/info/v4/feed" with zero category, program and
     * position.
     */
    fun toFeedCat(
      path: String = "/api/info/v4/feed",
      catId: Int = 0,
      programId: Int = 0,
      type: String? = null,
      title: String? = null,
      position: Int = 0,
      summary: Boolean = false
    ): NavDirections = NavGraphDirections.toFeedCat(path, catId, programId, type, title, position,
        summary)

    /**
     * With no arguments, this opens "about:blank" with a single-space title, the toolbar shown and
     * tracking on.
     */
    fun toWebView(
      url: String = "about:blank",
      title: String = " ",
      showToolbar: Boolean = true,
      isOnBoarding: Boolean = false,
      shouldTrack: Boolean = true,
      levels: Array<String>? = null
    ): NavDirections = NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding,
        shouldTrack, levels)
  }
}
