/*
 * Data-binding adapters that let layout XML play or pause a Lottie animation from shared
 * observable state, change ConstraintLayout constraints and percent sizes at bind time, and set an
 * image drawable. Each adapter writes straight to the view it is given, and the constraint
 * adapters do nothing when the view's layout params are not ConstraintLayout params.
 */
package ch.rts.rtsinfo.utilities

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableField
import com.airbnb.lottie.LottieAnimationView

/**
 * Both attributes are required. The animation plays only when this view's urn equals the shared
 * field's current value, so many views bound to one field show a single playing item; a null urn
 * leaves the animation untouched.
 */
@BindingAdapter(value = ["observable_state", "urn"], requireAll = true)
fun syncPlayerState(lottieAnimationView: LottieAnimationView, observable: ObservableField<String>, urn: String?) {
    urn?.let {
        if (it == observable.get()) {
            lottieAnimationView.playAnimation()
        } else {
            lottieAnimationView.pauseAnimation() }
    }
}

@BindingAdapter(
    value = ["layout_constraintBottom_toBottomOf",
        "layout_constraintEnd_toEndOf", "layout_constraintStart_toStartOf",
        "layout_constraintTop_toTopOf",
        "layout_constraintTop_toBottomOf",
        "layout_constraintBottom_toTopOf"],
    requireAll = false
)
/**
 * With requireAll false, data binding may pass null for any attribute not set in XML, and each
 * null is skipped, so only the given constraints change and the rest keep their current targets.
 */
fun setConstraint(view: View, bottomTargetId: Int? = null, endTargetId: Int? = null, startTargetId: Int? = null, topTargetId: Int? = null,
                  topToBottomTargetId: Int? = null, bottomToTopTargetId: Int? = null) {
    (view.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
        bottomTargetId?.let { bottomToBottom = it }
        topTargetId?.let { topToTop = it }
        endTargetId?.let { endToEnd = it }
        startTargetId?.let { startToStart = it }
        topToBottomTargetId?.let { topToBottom = it }
        bottomToTopTargetId?.let { bottomToTop = it }
        // Mutating layout param fields in place does not relayout the view by itself, so a layout
        // pass is requested here.
        view.requestLayout()
    }
}

@BindingAdapter(
    value = ["layout_constraintWidth_percent", "layout_constraintHeight_percent"],
    requireAll = false
)
fun setConstraintPercent(view: View, widthPercent: Float? = null, heightPercent: Float? = null) {
    (view.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
        widthPercent?.let { matchConstraintPercentWidth = it }
        heightPercent?.let { matchConstraintPercentHeight = it }
        view.requestLayout()
    }
}

@BindingAdapter("app:srcCompat")
fun bindSrcCompat(imageView: ImageView, drawable: Drawable?) {
    imageView.setImageDrawable(drawable)
}
