/*
 * Builds typed NavDirections objects for the navigation graph's global actions. Each companion
 * factory either wraps its arguments in a private data class or returns an ActionOnlyNavDirections
 * when the action takes no arguments. The navigation library then reads getActionId and
 * getArguments to navigate. Each argument goes into a Bundle under a fixed string key, and the
 * destination must read it back with that same key. Where an argument type might be Parcelable or
 * Serializable, a runtime check picks the matching Bundle call.
 */
package ch.rts.rtsinfo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only way in, so directions are built
 * only through these factories.
 */
class NavGraphDirections private constructor() {
  public companion object {
    /**
     * Only title lacks a default, so a caller that skips screen must pass title by name; screen
     * then stays "MAIN".
     */
    public fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections =
        ToCategoriesOrder(screen, title)

    public fun toFeed(id: String = "0"): NavDirections = ToFeed(id)

    public fun toArticle(
      articleId: String = "0",
      type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
      imageUrl: String? = null,
      urn: String? = null,
    ): NavDirections = ToArticle(articleId, type, imageUrl, urn)

    public fun toGallery(articleId: String = "0"): NavDirections = ToGallery(articleId)

    /**
     * ActionOnlyNavDirections carries only the action id, and its arguments Bundle is empty.
     */
    public fun toPush(): NavDirections = ActionOnlyNavDirections(R.id.to_push)

    public fun toDownloads(): NavDirections = ActionOnlyNavDirections(R.id.to_downloads)

    public fun toProfile(): NavDirections = ActionOnlyNavDirections(R.id.to_profile)

    /**
     * A call with no arguments gives path "/api/info/v4/feed", catId and programId 0, null type
     * and title, position 0 and summary false.
     */
    public fun toFeedCat(
      path: String = "/api/info/v4/feed",
      catId: Int = 0,
      programId: Int = 0,
      type: String? = null,
      title: String? = null,
      position: Int = 0,
      summary: Boolean = false,
    ): NavDirections = ToFeedCat(path, catId, programId, type, title, position, summary)

    public fun toWebView(
      url: String = "about:blank",
      title: String = " ",
      showToolbar: Boolean = true,
      isOnBoarding: Boolean = false,
      shouldTrack: Boolean = true,
      levels: Array<String>? = null,
    ): NavDirections = ToWebView(url, title, showToolbar, isOnBoarding, shouldTrack, levels)

    /**
     * Every parameter has a default, so toPlayer() alone gives null element and playlist,
     * standAlone, displayShowName and autoPlay true, playlistId "0" and no shared transition.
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
      sharedTransition: Boolean = false,
    ): NavDirections = ToPlayer(element, playlistElements, recoId, standAlone, urn, displayShowName,
        autoPlay, playerAnalytics, playlistId, sharedTransition)
  }

  /**
   * Being a data class, two instances with equal fields compare equal and share a hash code.
   */
  private data class ToCategoriesOrder(
    val screen: String = "MAIN",
    val title: String,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.to_categories_order

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("screen", this.screen)
      result.putString("title", this.title)
      return result
    }
  }

  private data class ToFeed(
    val id: String = "0",
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.to_feed

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("id", this.id)
      return result
    }
  }

  private data class ToArticle(
    val articleId: String = "0",
    val type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
    val imageUrl: String? = null,
    val urn: String? = null,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.to_article

    /**
     * The suppression silences the cast warning; at run time each cast is reached only after its
     * isAssignableFrom check on the same class has passed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("articleId", this.articleId)
      // The check runs on the class, not the value. If DisplayableElement.Type is neither
      // Parcelable nor Serializable, the type argument is left out of the Bundle.
      if (Parcelable::class.java.isAssignableFrom(DisplayableElement.Type::class.java)) {
        result.putParcelable("type", this.type as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DisplayableElement.Type::class.java)) {
        result.putSerializable("type", this.type as Serializable)
      }
      // A null imageUrl or urn is still stored as a key with a null value, so the key is present
      // either way.
      result.putString("imageUrl", this.imageUrl)
      result.putString("urn", this.urn)
      return result
    }
  }

  private data class ToGallery(
    val articleId: String = "0",
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.to_gallery

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("articleId", this.articleId)
      return result
    }
  }

  private data class ToFeedCat(
    val path: String = "/api/info/v4/feed",
    val catId: Int = 0,
    val programId: Int = 0,
    val type: String? = null,
    val title: String? = null,
    val position: Int = 0,
    val summary: Boolean = false,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.to_feed_cat

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("path", this.path)
      // catId and programId default to 0, so a destination cannot tell an explicit 0 from an
      // omitted value.
      result.putInt("catId", this.catId)
      result.putInt("programId", this.programId)
      result.putString("type", this.type)
      result.putString("title", this.title)
      result.putInt("position", this.position)
      result.putBoolean("summary", this.summary)
      return result
    }
  }

  private data class ToWebView(
    val url: String = "about:blank",
    val title: String = " ",
    val showToolbar: Boolean = true,
    val isOnBoarding: Boolean = false,
    val shouldTrack: Boolean = true,
    val levels: Array<String>? = null,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.to_web_view

    public override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("url", this.url)
      result.putString("title", this.title)
      // The Bundle key is "show_toolbar", not the property name, so the destination must read that
      // snake_case key.
      result.putBoolean("show_toolbar", this.showToolbar)
      result.putBoolean("isOnBoarding", this.isOnBoarding)
      result.putBoolean("shouldTrack", this.shouldTrack)
      // levels may be null. Because it is an Array, data class equality compares it by reference,
      // not by contents.
      result.putStringArray("levels", this.levels)
      return result
    }
  }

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
    public override fun getActionId(): Int = R.id.to_player

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // Casting to a nullable type lets a null element pass through and be stored as a null entry.
      // If Element is neither Parcelable nor Serializable, nothing is stored under "element".
      if (Parcelable::class.java.isAssignableFrom(Element::class.java)) {
        result.putParcelable("element", this.element as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Element::class.java)) {
        result.putSerializable("element", this.element as Serializable?)
      }
      // Unlike element, playlistElements goes straight to putParcelableArray with no runtime type
      // check.
      result.putParcelableArray("playlistElements", this.playlistElements)
      result.putString("recoId", this.recoId)
      result.putBoolean("standAlone", this.standAlone)
      result.putString("urn", this.urn)
      // display_show_name and auto_play use snake_case keys, unlike the camelCase keys around
      // them.
      result.putBoolean("display_show_name", this.displayShowName)
      result.putBoolean("auto_play", this.autoPlay)
      // PlayerAnalytics gets the same Parcelable-first, Serializable-second check as element.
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
}
