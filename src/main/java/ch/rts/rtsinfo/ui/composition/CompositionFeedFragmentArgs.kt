/*
 * Carries the composition feed screen's single "screen" argument to and from a Bundle, using
 * "AUDIOS" when the key is absent.
 */
package ch.rts.rtsinfo.ui.composition

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class CompositionFeedFragmentArgs (
    val screen: String = "AUDIOS"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("screen", this.screen)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CompositionFeedFragmentArgs {
            bundle.classLoader = CompositionFeedFragmentArgs::class.java.classLoader
            val __screen : String
            if (bundle.containsKey("screen")) {
                // A present key holding null throws rather than falling back to "AUDIOS".
                __screen = bundle.getString("screen")
                    ?: throw IllegalArgumentException("Argument \"screen\" is marked as non-null but was passed a null value.")
            } else {
                __screen = "AUDIOS"
            }
            return CompositionFeedFragmentArgs(__screen)
        }
    }
}
