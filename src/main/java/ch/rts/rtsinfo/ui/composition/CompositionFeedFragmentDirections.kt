/*
 * Builds the navigation actions that lead out of the composition feed screen. The private ToPlayer
 * class holds the player's arguments and turns them into a Bundle under fixed keys when the
 * navigation framework asks for them. The companion's toPlayer fills it, with defaults for any
 * argument left out. All other companion functions pass their arguments straight to
 * NavGraphDirections, so those destinations use the graph's shared actions. The private
 * constructor leaves the companion as the only way to get an action.
 */
package ch.rts.rtsinfo.ui.composition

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

class CompositionFeedFragmentDirections private constructor() {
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
    val sharedTransition: Boolean = false,
  ) : NavDirections {
    /**
     * Identifies which navigation action the controller follows. The Bundle below supplies that
     * action's arguments.
     */
    override fun getActionId(): Int = R.id.to_player

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Element's type is checked at runtime. Parcelable is tried first, then Serializable. If
      // Element is neither, no "element" entry is written at all.
      if (Parcelable::class.java.isAssignableFrom(Element::class.java)) {
        result.putParcelable("element", this.element as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Element::class.java)) {
        result.putSerializable("element", this.element as Serializable?)
      }
      // The array is stored as is, and a null array is allowed.
      result.putParcelableArray("playlistElements", this.playlistElements)
      result.putString("recoId", this.recoId)
      result.putBoolean("standAlone", this.standAlone)
      result.putString("urn", this.urn)
      // These two keys are snake_case ("display_show_name", "auto_play") unlike the property
      // names, so the receiving screen must read exactly these strings.
      result.putBoolean("display_show_name", this.displayShowName)
      result.putBoolean("auto_play", this.autoPlay)
      // Follows the same Parcelable-then-Serializable rule as element, and skips the key if
      // neither applies.
      if (Parcelable::class.java.isAssignableFrom(PlayerAnalytics::class.java)) {
        result.putParcelable("playerAnalytics", this.playerAnalytics as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PlayerAnalytics::class.java)) {
        result.putSerializable("playerAnalytics", this.playerAnalytics as Serializable?)
      }
      // playlistId defaults to the string "0" rather than null, so this key always holds a string.
      result.putString("playlistId", this.playlistId)
      result.putBoolean("sharedTransition", this.sharedTransition)
      return result
    }
  }

  companion object {
    /**
     * Every argument has a default. For example, toPlayer() with no arguments gives standAlone,
     * displayShowName and autoPlay true, and sharedTransition false.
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
    ): NavDirections = ToPlayer(
      element = element,
      playlistElements = playlistElements,
      recoId = recoId,
      standAlone = standAlone,
      urn = urn,
      displayShowName = displayShowName,
      autoPlay = autoPlay,
      playerAnalytics = playerAnalytics,
      playlistId = playlistId,
      sharedTransition = sharedTransition,
    )

    /**
     * title has no default and must always be passed, while screen falls back to "MAIN".
     */
    fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections =
        NavGraphDirections.toCategoriesOrder(screen, title)

    fun toFeed(id: String = "0"): NavDirections = NavGraphDirections.toFeed(id)

    fun toArticle(
      articleId: String = "0",
      type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
      imageUrl: String? = null,
      urn: String? = null,
    ): NavDirections = NavGraphDirections.toArticle(articleId, type, imageUrl, urn)

    fun toGallery(articleId: String = "0"): NavDirections =
        NavGraphDirections.toGallery(articleId)

    fun toPush(): NavDirections = NavGraphDirections.toPush()

    fun toDownloads(): NavDirections = NavGraphDirections.toDownloads()

    fun toProfile(): NavDirections = NavGraphDirections.toProfile()

    /**
     * Forwards all seven arguments in order. With no arguments, it targets the path
     * "/api/info/v4/feed" with catId, programId and position all 0.
     */
    fun toFeedCat(
      path: String = "/api/info/v4/feed",
      catId: Int = 0,
      programId: Int = 0,
      type: String? = null,
      title: String? = null,
      position: Int = 0,
      summary: Boolean = false,
    ): NavDirections = NavGraphDirections.toFeedCat(path, catId, programId, type, title, position,
        summary)

    /**
     * Without arguments, this opens "about:blank" with a single-space title, a visible toolbar and
     * tracking on.
     */
    fun toWebView(
      url: String = "about:blank",
      title: String = " ",
      showToolbar: Boolean = true,
      isOnBoarding: Boolean = false,
      shouldTrack: Boolean = true,
      levels: Array<String>? = null,
    ): NavDirections = NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding,
        shouldTrack, levels)
  }
}
