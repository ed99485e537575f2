/*
 * Holds the main feed's single navigation argument, a string id. It converts the id to and from a
 * Bundle under the key "id", with "0" as the default.
 */
package ch.rts.rtsinfo.ui.main

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * @property id El id de la categoria que se quiere mostrar en este scope
 */
data class MainFeedFragmentArgs(val id: String = "0") : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainFeedFragmentArgs {
            bundle.classLoader = MainFeedFragmentArgs::class.java.classLoader
            val __id : String
            // A missing key falls back to "0", but a key holding null throws.
            if (bundle.containsKey("id")) {
                __id = bundle.getString("id") ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
            } else {
                __id = "0"
            }
            return MainFeedFragmentArgs(__id)
        }
    }
}
