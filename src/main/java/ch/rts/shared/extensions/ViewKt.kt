package ch.rts.shared.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * @param animate whether to animate the transition
 * @param duration the duration of the transition in milliseconds
 */
fun View.visible(animate: Boolean = false, duration: Long = 300L) {
    when {
        animate -> {
            // A hidden view starts from alpha 0; a view still VISIBLE fades on from its current
            // alpha, which also takes over a fade-out that is still running.
            if (visibility != View.VISIBLE) {
                alpha = 0f
                visibility = View.VISIBLE
            }
            // setListener(null) clears the listener hide() leaves on the view's animator, so
            // the end of this fade does not hide the view again.
            animate()
                    .alpha(1f)
                    .setDuration(duration)
                    .setListener(null)
        }
        else -> {
            alpha = 1f
            visibility = View.VISIBLE
        }
    }
}

/**
 * @param animate whether to animate the transition
 * @param duration the duration of the transition in milliseconds
 */
fun View.invisible(animate: Boolean = false, duration: Long = 300L) {
    hide(View.INVISIBLE, animate, duration)
}

/**
 * @param animate whether to animate the transition
 * @param duration the duration of the transition in milliseconds
 */
fun View.gone(animate: Boolean = false, duration: Long = 300L) {
    hide(View.GONE, animate, duration)
}

fun View.visibleOrInvisible(show: Boolean, animate: Boolean = false, duration: Long = 300L) {
    if (show) {
        visible(animate, duration)
    } else {
        invisible(animate, duration)
    }
}

fun View.visibleOrGone(show: Boolean, animate: Boolean = false, duration: Long = 300L) {
    if (show) {
        visible(animate, duration)
    } else {
        gone(animate, duration)
    }
}

private fun View.hide(hidingStrategy: Int, animate: Boolean = false, duration: Long) {
    when {
        animate -> {
            // Only a VISIBLE view fades; a view already hidden takes the new visibility at once.
            if (visibility == View.VISIBLE) {
                animate()
                        .alpha(0f)
                        .setDuration(duration)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // Visibility changes only once alpha reaches 0, so the view stays
                                // laid out and drawn during the fade.
                                visibility = hidingStrategy
                            }
                        })
            } else {
                visibility = hidingStrategy
            }
        }
        else -> visibility = hidingStrategy
    }
}
