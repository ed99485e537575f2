/*
 * Holds the web view screen's navigation arguments and converts them to and from a Bundle.
 * toBundle and fromBundle use the same keys, so a round trip reproduces every value. The toolbar
 * flag is stored under "show_toolbar", while the other keys match the property names.
 */
package ch.rts.rtsinfo.ui.web

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
  val url: String = "about:blank",
  val title: String = " ",
  val showToolbar: Boolean = true,
  val isOnBoarding: Boolean = false,
  val shouldTrack: Boolean = true,
  val levels: Array<String>? = null,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("url", this.url)
    result.putString("title", this.title)
    result.putBoolean("show_toolbar", this.showToolbar)
    result.putBoolean("isOnBoarding", this.isOnBoarding)
    result.putBoolean("shouldTrack", this.shouldTrack)
    // putStringArray accepts null, so a null levels value is stored under the key and reads back
    // as null.
    result.putStringArray("levels", this.levels)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // The class loader is set before any value is read so that the Bundle can unparcel its
      // contents.
      bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        __url = "about:blank"
      }
      val __title : String?
      if (bundle.containsKey("title")) {
        // title follows the same rule as url: a stored null throws, and an absent key gives a
        // single space.
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        __title = " "
      }
      val __showToolbar : Boolean
      // A boolean cannot be null, so only an absent key is handled, and it falls back to the same
      // default as the constructor.
      if (bundle.containsKey("show_toolbar")) {
        __showToolbar = bundle.getBoolean("show_toolbar")
      } else {
        __showToolbar = true
      }
      val __isOnBoarding : Boolean
      if (bundle.containsKey("isOnBoarding")) {
        __isOnBoarding = bundle.getBoolean("isOnBoarding")
      } else {
        __isOnBoarding = false
      }
      val __shouldTrack : Boolean
      if (bundle.containsKey("shouldTrack")) {
        __shouldTrack = bundle.getBoolean("shouldTrack")
      } else {
        __shouldTrack = true
      }
      val __levels : Array<String>?
      if (bundle.containsKey("levels")) {
        __levels = bundle.getStringArray("levels")
      } else {
        __levels = null
      }
      return WebViewFragmentArgs(__url, __title, __showToolbar, __isOnBoarding, __shouldTrack, __levels)
    }
  }
}
