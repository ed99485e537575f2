/*
 * Binds data-binding layout attributes to views: it toggles visibility, formats dates into text,
 * applies text styles, backgrounds and a mute icon, pads views by system window insets, and loads
 * images through a Glide request. For insets, applySystemWindowsInsetsPadding hands its lambda to
 * doOnApplyWindowInsets, which records the padding once at bind time, and
 * requestApplyInsetsWhenAttached makes sure insets are dispatched at least once. For images,
 * bindImage chooses the source, either an offline URN or a URL given a host if it lacks one, and
 * appendOptionsAndBindToImage chains the options onto that request before calling into.
 */
package ch.rts.shared.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.databinding.BindingAdapter

import ch.rts.domain.extensions.isUrn
import ch.rts.shared.R
import ch.rts.shared.extensions.dpToPixels
import ch.rts.shared.extensions.gone
import ch.rts.shared.extensions.invisible
import ch.rts.shared.extensions.isDarkMode
import ch.rts.shared.extensions.toEscenicImageUri
import ch.rts.shared.extensions.visible
import ch.rts.shared.images.EscenicImageGlideModule
import ch.rts.shared.images.EscenicImagesUtils
import ch.rts.shared.images.GlideRequest

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton

import jp.wasabeef.glide.transformations.CropSquareTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

@BindingAdapter(requireAll = false, value = ["is_gone", "animate"])
fun setIsGone(view: View, gone: Boolean?, animate: Boolean?) {
    // Only an explicit true hides the view, so a null binding makes it visible; an unset animate
    // counts as false.
    if (gone == true) {
        view.gone(animate ?: false)
    } else {
        view.visible(animate ?: false)
    }
}

@BindingAdapter(requireAll = false, value = ["is_invisible", "animate"])
fun setIsInvisible(view: View, invisible: Boolean?, animate: Boolean?) {
    if (invisible == true) {
        view.invisible(animate ?: false)
    } else {
        view.visible(animate ?: false)
    }
}

@BindingAdapter(requireAll = false, value = ["is_visible", "animate"])
fun setIsVisible(view: View, visible: Boolean?, animate: Boolean?) {
    // A false or null value makes the view invisible rather than gone, so it still takes up layout
    // space.
    if (visible == true) {
        view.visible(animate ?: false)
    } else {
        view.invisible(animate ?: false)
    }
}

@BindingAdapter(value = ["dateTime"])
fun setDateTime(textView: TextView, dateTime: String?) {
    // A null, unparsable or unformattable date all end with the text "- ", because the prefix is
    // added outside the try.
    var formatted = ""
    try {
        dateTime?.let {
            formatted = MultiDateFormatter.getMilliFromDate(it)?.let {
                MultiDateFormatter.format(it)
            }.orEmpty()
        }
    } catch (e: Exception) {
        // unparsable date: show no date
    }
    textView.text = "- $formatted"
}

@BindingAdapter(value = ["dateTime"])
fun setDateTime(textView: TextView, dateTime: Long?) {
    // A null timestamp clears the text so a recycled view does not keep an old date.
    dateTime?.let {
        textView.text = MultiDateFormatter.format(it)
    } ?: run { textView.text = "" }
}

@BindingAdapter(value = ["textAppearanceStyle"])
fun textAppearanceStyle(textView: TextView, style: Int?) {
    style?.let {
        TextViewCompat.setTextAppearance(textView, style)
    }
}

@BindingAdapter(value = ["android:src"])
fun setImageResource(imageView: ImageView, resource: Int?) {
    resource?.let {
        imageView.setImageResource(it)
    }
}

@BindingAdapter(value = ["backgroundRes"])
fun setBackgroundRes(view: View, resource: Int?) {
    resource?.let {
        // A failed lookup is swallowed here, leaving the background the view already had.
        try {
            view.setBackgroundResource(it)
        } catch (e: Exception) {
            // invalid resource: keep the current background
        }
    }
}

@BindingAdapter("iconPlayerMuted")
fun setMutedIcon(button: Button, muted: Boolean) {
    // A plain Button is left untouched; only a MaterialButton can take an icon resource.
    if (button is MaterialButton) {
        button.setIconResource(getSoundDrawableRes(muted))
        // The description names the action a tap performs, so a muted button reads as enabling
        // sound.
        button.contentDescription = button.context.getString(getSoundDrawableDescription(muted))

    }
}

fun getSoundDrawableRes(muted: Boolean) =
        if (muted) R.drawable.ic_sound_off else R.drawable.ic_sound_on

fun getSoundDrawableDescription(muted: Boolean) =
        if (muted) R.string.enable_sound else R.string.disable_sound

@BindingAdapter(
        requireAll = false,
        value = ["paddingLeftSystemWindowInsets", "paddingTopSystemWindowInsets", "paddingRightSystemWindowInsets", "paddingBottomSystemWindowInsets"]
)
/**
 * Attributes left unset arrive as false because requireAll is false, so their sides get no inset.
 */
fun applySystemWindowsInsetsPadding(
        view: View,
        applyLeft: Boolean,
        applyTop: Boolean,
        applyRight: Boolean,
        applyBottom: Boolean
) {
    // Each dispatch adds insets to the padding recorded at bind time, not to the current padding,
    // so repeated dispatches do not stack: with a start padding of 16 and a left inset of 24,
    // every pass sets left to 40.
    view.doOnApplyWindowInsets { view, insets, padding ->
        val left = if (applyLeft) insets.systemWindowInsetLeft else 0
        val top = if (applyTop) insets.systemWindowInsetTop else 0
        val right = if (applyRight) insets.systemWindowInsetRight else 0
        val bottom = if (applyBottom) insets.systemWindowInsetBottom else 0
        view.setPadding(
                padding.left + left,
                padding.top + top,
                padding.right + right,
                padding.bottom + bottom
        )
    }
}

fun View.doOnApplyWindowInsets(
        f: (View, WindowInsets, InitialPadding) -> Unit
) {
    // We already record the padding now, but don't apply it
    // until doOnApplyWindowInsets { v, insets, padding -> }
    val initialPadding = recordInitialPaddingForView(this)
    // Set an actual OnApplyWindowInsetsListener which proxies
    // to the given lambda, also passing in the original padding
    setOnApplyWindowInsetsListener { v, insets ->
        f(v, insets, initialPadding)
        // The insets are returned as they were, so they are not marked consumed here.
        insets
    }
    // Without this request a view that is already laid out might never receive a dispatch, and the
    // lambda would not run.
    requestApplyInsetsWhenAttached()
}

fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        // We're already attached, just request as normal
        requestApplyInsets()
    } else {
        // We're not attached to the hierarchy, add a listener to
        // request when we are
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removed first so the request fires only on the first attach and the listener
                // does not leak across later attaches.
                v.removeOnAttachStateChangeListener(this)
                // We're now attached to the main window, so request
                // the insets
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) {
                // no-op
            }
        })
    }
}

private fun recordInitialPaddingForView(view: View) = InitialPadding(
        view.paddingLeft,
        view.paddingTop,
        view.paddingRight,
        view.paddingBottom
)


@BindingAdapter(
        requireAll = false, value = [
    "imageUrl",
    "imagePlaceholder",
    "cropImage",
    "crossFadeImage",
    "roundImageCorners",
    "cornerRadius",
    "squareImage",
    "overrideImageWidth",
    "overrideImageHeight",
    "imageLoadListener",
    "noCache",
    "fromOffline",
    "urn",
    "circle"
])
fun bindImage(
        imageView: ImageView,
        imageUrl: String?,
        placeholder: Int? = null,
        crop: Boolean? = false,
        crossFade: Boolean? = false,
        roundImageCorners: Boolean? = false,
        cornerRadius: Int? = null,
        squareImage: Boolean? = false,
        overrideWidth: Int? = null,
        overrideHeight: Int? = null,
        listener: RequestListener<Drawable>?,
        cache: Boolean? = true,
        fromOffline: Boolean? = false,
        urn: String? = null,
        circle: Boolean? = null
) {
    // A null URL returns before any request is made, so the view keeps whatever image it already
    // had.
    if (imageUrl == null) {
        return
    }

    // The offline source needs all three conditions; if the URN is missing or not a URN, the URL
    // branch is used even when fromOffline is true.
    if (fromOffline == true && urn != null && urn.isUrn()) {
        val request = EscenicImageGlideModule
                .getImageUrlRequest(imageView.context)
                .load(EscenicImagesUtils.getImageForUrn(imageView.context, urn))

        appendOptionsAndBindToImage(
                imageView,
                request,
                placeholder,
                crop,
                crossFade,
                roundImageCorners,
                cornerRadius,
                squareImage,
                overrideWidth,
                overrideHeight,
                listener,
                cache,
                circle
        )
    } else {
        val request = EscenicImageGlideModule
                .getImageUrlRequest(imageView.context)
                .load(getUrlWithHostIfMissing(imageView.context, imageUrl).toEscenicImageUri())

        appendOptionsAndBindToImage(
                imageView,
                request,
                placeholder,
                crop,
                crossFade,
                roundImageCorners,
                cornerRadius,
                squareImage,
                overrideWidth,
                overrideHeight,
                listener,
                cache,
                circle
        )
    }
}

/**
 * Options are chained in a fixed order: placeholder, transformations, cross-fade, size override,
 * listener, cache policy, then into starts the load for imageView.
 */
private fun appendOptionsAndBindToImage(
        imageView: ImageView,
        request: GlideRequest<Drawable>,
        placeholder: Int? = null,
        crop: Boolean? = false,
        crossFade: Boolean? = false,
        roundImageCorners: Boolean? = false,
        cornerRadius: Int? = null,
        squareImage: Boolean? = false,
        overrideWidth: Int? = null,
        overrideHeight: Int? = null,
        listener: RequestListener<Drawable>?,
        cache: Boolean? = true,
        circle: Boolean? = true
) {
    val baseRequest = placeholder?.let {
        request.placeholder(it)
    } ?: request
    // MultiTransformation applies these in list order, so a square crop or center crop happens
    // before corners are rounded or a circle is cut.
    val transformations = mutableListOf<Transformation<Bitmap>>().apply {
        if (squareImage == true) {
            add(CropSquareTransformation())
        }
        if (crop == true) {
            add(CenterCrop())
        }
        // A radius alone is enough to round the corners: cornerRadius 12 rounds by 12 dp converted
        // to pixels, while roundImageCorners true with no radius uses 8 dp.
        if (roundImageCorners == true || cornerRadius != null) {
            add(
                    RoundedCornersTransformation(
                            cornerRadius?.dpToPixels(imageView.context) ?: 8.dpToPixels(imageView.context),
                            0
                    )
            )
        }
        if (circle == true) {
            add(CircleCrop())
        }
    }

    // An empty list skips apply, so the request's own transformation settings stay in place.
    val transformedRequest = if (transformations.isNotEmpty()) {
        baseRequest.apply(
                RequestOptions.bitmapTransform(
                        MultiTransformation(
                                transformations
                        )
                )
        )
    } else {
        baseRequest
    }

    val fadedRequest =
            if (crossFade == true)
                transformedRequest.transition(DrawableTransitionOptions.withCrossFade())
            else
                transformedRequest
    // The size is overridden only when both dimensions are given; a single dimension is ignored.
    val overridedRequest = if (overrideWidth != null && overrideHeight != null)
        fadedRequest.override(overrideWidth, overrideHeight)
    else
        fadedRequest
    val listenerRequest = if (listener != null)
        overridedRequest.listener(listener)
    else
        overridedRequest

    // Only an explicit false turns off disk caching; null keeps the request's default strategy.
    val cachedRequest = if (cache == false) listenerRequest.diskCacheStrategy(DiskCacheStrategy.NONE) else listenerRequest
    cachedRequest.into(imageView)
}

private fun getUrlWithHostIfMissing(context: Context, url: String?): String {
    // Any non-empty value not starting with "http" gets the configured base URL string prefixed,
    // and its "___THEME___" placeholder becomes "dark" or "light" to match the current mode; for
    // example "/img/a.jpg" becomes base plus "/img/a.jpg". A null or empty value gives "".
    return if (!TextUtils.isEmpty(url) && !url.orEmpty().startsWith("http")) {
        "${context.getString(R.string.configuration_hummingbird_url)}$url".replace("___THEME___", if (context.isDarkMode()) "dark" else "light")
    } else {
        url.orEmpty()
    }
}
