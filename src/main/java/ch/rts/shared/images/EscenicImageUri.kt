package ch.rts.shared.images

import android.net.Uri

/**
 * The custom URL class that is used to identify escenic images.
 */
data class EscenicImageUri(
        val uri: Uri?, // null when the url could not be parsed
        val desiredWidth: Int? = null,
        val desiredHeight: Int? = null
) {

    companion object {

        /**
         * Create escenic image, null safe: if the url is null or invalid the inline Uri will be null.
         */
        @JvmStatic
        fun create(url: String?, desiredWidth: Int? = null, desiredHeight: Int? = null) = EscenicImageUri(
                try {
                    // Uri.parse throws on null but does not validate other strings, so only a null
                    // url ends up as a null uri here.
                    Uri.parse(url)
                } catch (e: Exception) {
                    null
                },
                desiredWidth,
                desiredHeight
        )
    }
}
