/*
 * Carries the categories list screen arguments to and from a Bundle under the keys "screen" and
 * "title". toBundle writes both. fromBundle reads them back, using "MAIN" when screen is absent
 * and rejecting a bundle with no title.
 */
package ch.rts.rtsinfo.ui.categories

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class CategoriesListFragmentArgs (
    val screen: String = "MAIN",
    val title: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("screen", this.screen)
        result.putString("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoriesListFragmentArgs {
            // The loader is set before any read so that the bundle's contents are unparcelled with
            // this class's loader.
            bundle.classLoader = CategoriesListFragmentArgs::class.java.classLoader
            val __screen : String
            if (bundle.containsKey("screen")) {
                // A key that is present but holds null throws; only an absent key falls back to
                // "MAIN".
                __screen = bundle.getString("screen")
                    ?: throw IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.")
            } else {
                __screen = "MAIN"
            }
            val __title : String
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                    ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                // title has no default, so a bundle holding only screen = "LIST" fails here.
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return CategoriesListFragmentArgs(
				__screen,
				__title
			)
		}
    }
}
