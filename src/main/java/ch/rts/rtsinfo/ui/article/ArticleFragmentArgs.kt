/*
 * Carries the four navigation arguments of the article screen and converts them to and from an
 * Android Bundle, using each property name as its key. toBundle writes every value; fromBundle
 * reads the same keys back and substitutes the defaults ("0", Type.unsupported, null, null) for
 * any key that is absent. A key that is present but holds null is rejected for articleId and type,
 * while imageUrl and urn accept null.
 */
package ch.rts.rtsinfo.ui.article

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import ch.rts.shared.model.DisplayableElement
import java.io.Serializable

data class ArticleFragmentArgs(val articleId: String = "0", val type: DisplayableElement.Type = DisplayableElement.Type.unsupported, val imageUrl:String? = null, val urn:String? = null) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("articleId", this.articleId)
        // The type is stored as Parcelable or Serializable, whichever DisplayableElement.Type
        // implements; if it implements neither, no "type" key is written, so fromBundle falls back
        // to unsupported.
        if (Parcelable::class.java.isAssignableFrom(DisplayableElement.Type::class.java)) {
            result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DisplayableElement.Type::class.java)) {
            result.putSerializable("type", this.type as Serializable)
        }
        result.putString("imageUrl", this.imageUrl)
        result.putString("urn", this.urn)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ArticleFragmentArgs {
            // Setting the class loader lets the Bundle rebuild app classes such as the stored type
            // value.
            bundle.classLoader = ArticleFragmentArgs::class.java.classLoader
            val __articleId : String
            // containsKey separates a missing key, which gets the default "0", from a key
            // explicitly holding null, which throws.
            if (bundle.containsKey("articleId")) {
                __articleId = bundle.getString("articleId") ?: throw IllegalArgumentException("Argument \"articleId\" is marked as non-null but was passed a null value.")
            } else {
                __articleId = "0"
            }
            val __type : DisplayableElement.Type
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(DisplayableElement.Type::class.java) ||
                    Serializable::class.java.isAssignableFrom(DisplayableElement.Type::class.java)) {
                    // The cast to a nullable type lets a stored null reach the elvis and become a
                    // clear IllegalArgumentException.
                    __type = bundle.get("type") as DisplayableElement.Type? ?: throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(DisplayableElement.Type::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __type = DisplayableElement.Type.unsupported
            }
            val __imageUrl : String?
            if (bundle.containsKey("imageUrl")) {
                // nullable string here
                __imageUrl = bundle.getString("imageUrl")
            } else {
                __imageUrl = null
            }
            val __urn : String?
            if (bundle.containsKey("urn")) {
                // nullable string here
                __urn = bundle.getString("urn")
            } else {
                __urn = null
            }
            return ArticleFragmentArgs(__articleId, __type, __imageUrl, __urn)
        }
    }
}
