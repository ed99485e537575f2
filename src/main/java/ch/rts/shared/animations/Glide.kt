/*
 * Adds a Glide request extension that runs a callback once loading ends, whether it failed or
 * delivered a resource.
 */
package ch.rts.shared.animations

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun <T> RequestBuilder<T>.doOnEnd(body: () -> Unit) = addListener(object : RequestListener<T> {
    override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>?,
            isFirstResource: Boolean
    ): Boolean {
        body()
        // Returning false leaves Glide's default handling in place, so the target still gets the
        // resource or error.
        return false
    }

    override fun onResourceReady(
            resource: T?,
            model: Any?,
            target: Target<T>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
    ): Boolean {
        body()
        return false
    }

})
