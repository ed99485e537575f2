/*
 * Builds the navigation actions that the weather screen can trigger, each one pairing a
 * destination action id with a Bundle of arguments. The companion factories are the only way to
 * get these objects, because the outer constructor is private. The weather report and player
 * actions use private argument classes whose getArguments writes each field under a fixed key. For
 * object fields, those classes check at runtime whether the declared type implements Parcelable or
 * Serializable and pick the matching Bundle call. The weather list action has no arguments, and
 * the remaining factories forward their parameters and defaults unchanged to
 * WeatherNavigationDirections.
 */
package ch.rts.rtsinfo.ui.weather

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ch.rts.domain.model.Element
import ch.rts.domain.model.PlayerAnalytics
import ch.rts.domain.model.weather.WeatherInfo
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.WeatherNavigationDirections
import ch.rts.rtsinfo.ui.player.ElementMedia
import ch.rts.shared.model.DisplayableElement
import java.io.Serializable

class WeatherFragmentDirections private constructor() {
  private data class ToWeatherReport(val report: WeatherInfo) : NavDirections {
      override fun getActionId(): Int = R.id.to_weather_report

      @Suppress("UNCHECKED_CAST")
      override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made on the declared class WeatherInfo, not on the instance, so it gives
        // the same branch on every call. If neither interface matches, the exception is thrown
        // when the arguments are requested, not when the action is created.
        if (Parcelable::class.java.isAssignableFrom(WeatherInfo::class.java)) {
            result.putParcelable("report", this.report as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WeatherInfo::class.java)) {
            result.putSerializable("report", this.report as Serializable)
        } else {
            throw UnsupportedOperationException(WeatherInfo::class.java.name+" must implement Parcelable or Serializable or must be an Enum.")
        }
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
    val sharedTransition: Boolean = false
  ) : NavDirections {
      override fun getActionId(): Int = R.id.to_player

      @Suppress("UNCHECKED_CAST")
      override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Element::class.java)) {
            // The nullable cast lets a null element through, so the key is stored with a null
            // value. If Element implements neither interface, no "element" key is written at all,
            // unlike the report action, which throws in that case.
            result.putParcelable("element", this.element as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Element::class.java)) {
            result.putSerializable("element", this.element as Serializable?)
        }
        // Arrays are passed as a Parcelable array, and the UNCHECKED_CAST suppression covers this
        // cast.
        result.putParcelableArray("playlistElements", this.playlistElements as Array<Parcelable>?)
        result.putString("recoId", this.recoId)
        result.putBoolean("standAlone", this.standAlone)
        result.putString("urn", this.urn)
        // The Bundle keys are snake_case ("display_show_name", "auto_play") even though the
        // properties are camelCase, so the receiving side must read these exact strings.
        result.putBoolean("display_show_name", this.displayShowName)
        result.putBoolean("auto_play", this.autoPlay)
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
    fun toWeatherReport(report: WeatherInfo): NavDirections = ToWeatherReport(report)

    /**
     * The list destination needs no arguments, so ActionOnlyNavDirections supplies an empty
     * Bundle.
     */
    fun toWeatherList(): NavDirections = ActionOnlyNavDirections(R.id.to_weather_list)

    /**
     * These defaults repeat those of ToPlayer, and the arguments are passed by position, so the
     * parameter order here must stay in step with the constructor.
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
    ): NavDirections = ToPlayer(element, playlistElements, recoId, standAlone, urn, displayShowName,
        autoPlay, playerAnalytics, playlistId, sharedTransition)

    /**
     * Only screen has a default, so callers must always supply title.
     */
    fun toCategoriesOrder(screen: String = "MAIN", title: String): NavDirections =
        WeatherNavigationDirections.toCategoriesOrder(screen, title)

    fun toFeed(id: String = "0"): NavDirections = WeatherNavigationDirections.toFeed(id)

    fun toArticle(
      articleId: String = "0",
      type: DisplayableElement.Type = DisplayableElement.Type.unsupported,
      imageUrl: String? = null,
      urn: String? = null
    ): NavDirections = WeatherNavigationDirections.toArticle(articleId, type, imageUrl, urn)

    fun toGallery(articleId: String = "0"): NavDirections =
        WeatherNavigationDirections.toGallery(articleId)

    fun toPush(): NavDirections = WeatherNavigationDirections.toPush()

    fun toDownloads(): NavDirections = WeatherNavigationDirections.toDownloads()

    fun toProfile(): NavDirections = WeatherNavigationDirections.toProfile()

    /**
     * When the caller gives no path, the default path string is forwarded as is.
     */
    fun toFeedCat(
      path: String = "/api/info/v4/feed",
      catId: Int = 0,
      programId: Int = 0,
      type: String? = null,
      title: String? = null,
      position: Int = 0,
      summary: Boolean = false
    ): NavDirections = WeatherNavigationDirections.toFeedCat(path, catId, programId, type, title,
        position, summary)

    fun toWebView(
      url: String = "about:blank",
      title: String = " ",
      showToolbar: Boolean = true,
      isOnBoarding: Boolean = false,
      shouldTrack: Boolean = true,
      levels: Array<String>? = null
    ): NavDirections = WeatherNavigationDirections.toWebView(url, title, showToolbar, isOnBoarding,
        shouldTrack, levels)
  }
}
