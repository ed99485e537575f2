package ch.rts.shared.images

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream

/**
 * Glide module that runs against escenic images and applies pattern around the requested image urls.
 */
@GlideModule
class EscenicImageGlideModule : AppGlideModule() {

    /**
     * Setup the image cache size
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 60 * 1024 * 1024 = 62,914,560 bytes, which fits in Int before being widened to Long.
        val diskCacheSize = 60 * 1024 * 1024 // 60MB
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheSize.toLong()))
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory for
        // every request by default.
        val requestOptions = RequestOptions().format(DecodeFormat.PREFER_RGB_565)
        builder.setDefaultRequestOptions(requestOptions)
    }

    /**
     * Registers the Escenic image loader in the [Registry].
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Every EscenicImageUri model is turned into an InputStream through this loader, which
        // hands the built URL on to the GlideUrl loader.
        registry.append(EscenicImageUri::class.java, InputStream::class.java, EscenicImageUriLoader.Factory())
    }


    /**
     * Disables parsing of modules declared in the manifest.
     */
    override fun isManifestParsingEnabled(): Boolean {
        // With false, Glide reads no GlideModule entries from AndroidManifest.xml.
        return false
    }

    companion object {

        /**
         * Creates new render request.
         * @param context the context to be created in
         * @returns the generated request
         */
        @JvmStatic
        fun getImageUrlRequest(context: Context): GlideRequest<Drawable> {
            return GlideApp.with(context).asDrawable()
        }

        /**
         * Creates new center cropped render request with a cross fade transition.
         * @param context the context to be created in
         * @param placeholder whether to show a transparent placeholder, shown when null
         * @returns the generated request
         */

        @JvmStatic
        fun getImageUrlCropGlideRequest(context: Context, placeholder: Boolean?): GlideRequest<Drawable> {
            var requestOptions: RequestOptions = RequestOptions().dontTransform()
            // Only an explicit false skips the placeholder; null and true both set it.
            if (placeholder == null || placeholder == true) {
                requestOptions = requestOptions.placeholder(ColorDrawable(Color.TRANSPARENT))
            }
            // The options are applied before centerCrop(), so the crop is set after
            // dontTransform().
            return GlideApp.with(context)
                    .asDrawable()
                    .apply(requestOptions)
                    .centerCrop()
                    .transition(withCrossFade(100))
        }
    }

}
