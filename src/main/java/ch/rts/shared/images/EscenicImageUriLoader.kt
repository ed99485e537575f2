/*
 * Lets Glide load EscenicImageUri models by turning each one into a URL string, which the wrapped
 * GlideUrl loader then fetches. The Factory is built by the registration in the Glide module.
 * getUrl picks the size and passes it to decorate, which snaps it through EscenicImageHelper and
 * adds w and h query parameters.
 */
package ch.rts.shared.images

import android.net.Uri
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader
import java.io.InputStream
import timber.log.Timber

class EscenicImageUriLoader(concreteLoader: ModelLoader<GlideUrl, InputStream>)
    : BaseGlideUrlLoader<EscenicImageUri>(concreteLoader) {

    /**
     * Every EscenicImageUri is accepted, including one whose uri is null.
     */
    override fun handles(escenicImageUri: EscenicImageUri) = true

    override fun getUrl(escenicImageUri: EscenicImageUri, width: Int, height: Int, options: Options): String? {
        // A null uri yields a null URL. Otherwise the model's desired width and height, where set,
        // replace Glide's target size.
        return escenicImageUri.uri?.let { imageUri ->
            val sourceWidth = escenicImageUri.desiredWidth ?: width
            val sourceHeight = escenicImageUri.desiredHeight ?: height
            decorate(imageUri, sourceWidth, sourceHeight)
        }
    }

    class Factory : ModelLoaderFactory<EscenicImageUri, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<EscenicImageUri, InputStream> {
            // The loader built here wraps the GlideUrl-to-InputStream loader from the registry, so
            // it does the actual fetching.
            return EscenicImageUriLoader(multiFactory.build<GlideUrl, InputStream>(GlideUrl::class.java, InputStream::class.java))
        }

        override fun teardown() {

        }
    }

    companion object {

        /**
         * Decorates the image url with the matching width and height query parameters.
         */
        @JvmStatic
        fun decorate(imageUri: Uri, width: Int, height: Int): String {
            // For 1000x667 the ratio 1.499 snaps to 3:2, the width snaps to 960, and the height
            // becomes 960 / 1.5 = 640. A height of 0 gives an infinite ratio, which matches
            // nothing and makes the height 0.
            val matchingRatio = EscenicImageHelper.matchingRatio(width / height.toFloat())
            val matchingWidth = EscenicImageHelper.matchingWidth(width)
            val matchingHeight = (matchingWidth / matchingRatio).toInt()
            val result = imageUri
                    .buildUpon()
                    .appendQueryParameter("w", "" + matchingWidth)
                    .appendQueryParameter("h", "" + matchingHeight)
                    .build()

                    .toString()
            Timber.d("initial request: w=$width h=$height decorate: $result")
            return result
        }
    }

}
