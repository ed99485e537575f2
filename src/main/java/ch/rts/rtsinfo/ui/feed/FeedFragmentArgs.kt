/*
 * Moves the feed screen's navigation arguments between a typed data class and an Android Bundle.
 * toBundle writes all seven properties under keys named after them. fromBundle reads the same keys
 * back. When a key is absent, it falls back to the same default the constructor declares, so a
 * round trip through a Bundle gives an equal object. Key names and defaults have to stay in step
 * across the constructor, toBundle and fromBundle, or values will silently turn into defaults.
 */
package ch.rts.rtsinfo.ui.feed

import android.os.Bundle
import androidx.navigation.NavArgs

data class FeedFragmentArgs(
    val path: String = "/api/info/v4/feed",
    val catId: Int = 0,
    val programId: Int = 0,
    val type: String? = null,
    val title: String? = null,
    val position: Int = 0,
    val summary: Boolean = false,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("path", this.path)
        result.putInt("catId", this.catId)
        result.putInt("programId", this.programId)
        result.putString("type", this.type)
        result.putString("title", this.title)
        result.putInt("position", this.position)
        result.putBoolean("summary", this.summary)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FeedFragmentArgs {
            // The Bundle's class loader is set before any value is read, so unparcelling uses the
            // loader that holds this class.
            bundle.classLoader = FeedFragmentArgs::class.java.classLoader
            val __path : String
            // An absent key gives the default path, but a key that is present and holds null
            // throws, because path is non-null.
            if (bundle.containsKey("path")) {
                __path = bundle.getString("path") ?:
                        throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value.")
            } else {
                __path = "/api/info/v4/feed"
            }
            val __catId : Int
            if (bundle.containsKey("catId")) {
                __catId = bundle.getInt("catId")
            } else {
                __catId = 0
            }
            val __programId : Int
            if (bundle.containsKey("programId")) {
                __programId = bundle.getInt("programId")
            } else {
                __programId = 0
            }
            // type and title have no null check: a stored null and a missing key both end up as
            // null.
            val __type : String?
            if (bundle.containsKey("type")) {
                __type = bundle.getString("type")
            } else {
                __type = null
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
            } else {
                __title = null
            }
            val __position : Int
            // For example, a Bundle without "position" gives 0, the same value the constructor
            // default would give.
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                __position = 0
            }
            val __summary : Boolean
            if (bundle.containsKey("summary")) {
                __summary = bundle.getBoolean("summary")
            } else {
                __summary = false
            }
            // The values are passed by position, so their order must follow the constructor's
            // parameter order exactly.
            return FeedFragmentArgs(__path,__catId,__programId,__type,__title,__position,__summary)
        }
    }
}
