/*
 * Holds the gallery's single navigation argument, an article id that defaults to "0", and converts
 * it to and from a Bundle under the "articleId" key.
 */
package ch.rts.rtsinfo.ui.images

import android.os.Bundle
import androidx.navigation.NavArgs

data class GalleryFragmentArgs(
  val articleId: String = "0"
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("articleId", this.articleId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GalleryFragmentArgs {
      // A missing key falls back to "0", but a key that is present with a null value throws
      // IllegalArgumentException.
      bundle.classLoader = GalleryFragmentArgs::class.java.classLoader
      val __articleId : String?
      if (bundle.containsKey("articleId")) {
        __articleId = bundle.getString("articleId")
        if (__articleId == null) {
          throw IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.")
        }
      } else {
        __articleId = "0"
      }
      return GalleryFragmentArgs(__articleId)
    }
  }
}
