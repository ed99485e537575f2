/*
 * Builds the NavDirections objects used to leave the article screen, each pairing an action id
 * with a Bundle of arguments. The gallery and article-to-player actions are private data classes
 * whose getArguments writes every field under a fixed key. The other factories pass their
 * parameters unchanged to NavGraphDirections. The private constructor means callers only use the
 * companion functions, and each Bundle key must match what the destination reads.
 */
package ch.rts.rtsinfo.ui.article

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

class ArticleFragmentDirections private constructor() {
  /**
   * Carries only the article id, which defaults to "0", so toGallery() yields a Bundle holding
   * articleId = "0".
   */
  private data class ToGallery(
    val articleId: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_gallery

    /**
     * A new Bundle is built on every call, so changing a returned Bundle does not change this
     * directions object.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("articleId", this.articleId)
      return result
    }
  }

  /**
   * Nullable fields default to null and booleans default to true, except sharedTransition, which
   * defaults to false.
   */
  private data class ActionArticleFragmentToPlayerFragment(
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
    override fun getActionId(): Int = R.id.action_article_fragment_to_playerFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Whether Element implements Parcelable is tested on the class, not the instance, so a null
      // element still stores a null under "element". Parcelable is tested first and wins if both
      // interfaces apply. If Element implements neither, the key is never written.
      if (Parcelable::class.java.isAssignableFrom(Element::class.java)) {
        result.putParcelable("element", this.element as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Element::class.java)) {
        result.putSerializable("element", this.element as Serializable?)
      }
      // The cast to Array<Parcelable> holds on the JVM only when ElementMedia implements
      // Parcelable, and a null array stores a null entry.
      result.putParcelableArray("playlistElements", this.playlistElements as Array<Parcelable>?)
      result.putString("recoId", this.recoId)
      result.putBoolean("standAlone", this.standAlone)
      result.putString("urn", this.urn)
      // The keys here are snake_case, so displayShowName is stored as "display_show_name" and
      // autoPlay as "auto_play", and the destination must read those exact keys.
      result.putBoolean("display_show_name", this.displayShowName)
      result.putBoolean("auto_play", this.autoPlay)
      // Uses the same Parcelable-then-Serializable choice as for element, and skips the key if
      // neither interface applies.
      if (Parcelable::class.java.isAssignableFrom(PlayerAnalytics::class.java)) {
        result.putParcelable("playerAnalytics", this.playerAnalytics as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PlayerAnalytics::class.java)) {
        result.putSerializable("playerAnalytics", this.playerAnalytics as Serializable?)
      }
      result.putString("playlistId", this.playlistId)
      result.putBoolean("sharedTransition", this.sharedTransition)
      return result
    }
  }

  companion object {
    fun toGallery(articleId: String = "0"): NavDirections = ToGallery(articleId)

    /**
     * Uses this fragment's own action id, whereas toPlayer below builds its directions through
     * NavGraphDirections with identical parameters.
     */
    fun actionArticleFragmentToPlayerFragment(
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
    ): NavDirections = ActionArticleFragmentToPlayerFragment(
      element, playlistElements, recoId, standAlone, urn,  
      displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition
    )

    /**
     * Because the defaulted screen comes before the required title, a caller that wants the
     * default must pass title by name.
     */
    fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections =
        NavGraphDirections.toCategoriesOrder(screen, title)

    fun toFeed(id: String = "0"): NavDirections = NavGraphDirections.toFeed(id)

    fun toArticle(
      articleId: String = "0",
      type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
      imageUrl: String? = null,
      urn: String? = null
    ): NavDirections = NavGraphDirections.toArticle(articleId, type, imageUrl, urn)

    fun toPush(): NavDirections = NavGraphDirections.toPush()

    fun toDownloads(): NavDirections = NavGraphDirections.toDownloads()

    fun toProfile(): NavDirections = NavGraphDirections.toProfile()

    /**
     * With no arguments this targets "/api/info/v4/feed" with catId, programId and position all 0.
     */
    fun toFeedCat(
      path: String = "/api/info/v4/feed",
      catId: Int = 0,
      programId: Int = 0,
      type: String? = null,
      title: String? = null,
      position: Int = 0,
      summary: Boolean = false
    ): NavDirections = NavGraphDirections.toFeedCat(path, catId, programId, type, title, position, summary)

    /**
     * The defaults are url "about:blank" and title " ", a single space rather than an empty
     * string.
     */
    fun toWebView(
      url: String = "about:blank",
      title: String = " ",
      showToolbar: Boolean = true,
      isOnBoarding: Boolean = false,
      shouldTrack: Boolean = true,
      levels: Array<String>? = null
    ): NavDirections = NavGraphDirections.toWebView(url, title, showToolbar, isOnBoarding, shouldTrack, levels)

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
      element, playlistElements, recoId, standAlone, urn,  
      displayShowName, autoPlay, playerAnalytics, playlistId, sharedTransition
    )
  }
}
