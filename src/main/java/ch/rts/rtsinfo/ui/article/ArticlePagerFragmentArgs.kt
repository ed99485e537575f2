/*
 * Holds the article pager's arguments and converts them to and from a Bundle. Only path is
 * required, while autoPlay and selectedItemId fall back to false and "-1" when their keys are
 * absent. A Bundle made by toBundle turns back into an equal object through fromBundle.
 */
package ch.rts.rtsinfo.ui.article

import android.os.Bundle
import androidx.navigation.NavArgs

data class ArticlePagerFragmentArgs(
  val path: String,
  val autoPlay: Boolean = false,
  val selectedItemId: String = "-1"
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("path", this.path)
    result.putBoolean("autoPlay", this.autoPlay)
    result.putString("selectedItemId", this.selectedItemId)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ArticlePagerFragmentArgs {
      // The class loader is set before any value is read from the Bundle.
      bundle.setClassLoader(ArticlePagerFragmentArgs::class.java.classLoader)
      val __path : String?
      if (bundle.containsKey("path")) {
        __path = bundle.getString("path")
        if (__path == null) {
          throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
      }
      val __autoPlay : Boolean
      if (bundle.containsKey("autoPlay")) {
        __autoPlay = bundle.getBoolean("autoPlay")
      } else {
        __autoPlay = false
      }
      val __selectedItemId : String?
      if (bundle.containsKey("selectedItemId")) {
        __selectedItemId = bundle.getString("selectedItemId")
        if (__selectedItemId == null) {
          throw IllegalArgumentException("Argument \"selectedItemId\" is marked as non-null but was passed a null value.")
        }
      } else {
        __selectedItemId = "-1"
      }
      return ArticlePagerFragmentArgs(__path, __autoPlay, __selectedItemId)
    }
  }
}
