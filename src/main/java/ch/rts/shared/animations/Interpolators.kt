/*
 * Three shared cubic-path easing curves, each built on first access without locking, so they are
 * meant to be read from one thread.
 */
package ch.rts.shared.animations

import android.animation.TimeInterpolator
import android.view.animation.PathInterpolator

val FAST_OUT_SLOW_IN: TimeInterpolator by lazy(LazyThreadSafetyMode.NONE) {
    PathInterpolator(0.4f, 0f, 0.2f, 1f)
}

val LINEAR_OUT_SLOW_IN: TimeInterpolator by lazy(LazyThreadSafetyMode.NONE) {
    PathInterpolator(0f, 0f, 0.2f, 1f)
}

val FAST_OUT_LINEAR_IN: TimeInterpolator by lazy(LazyThreadSafetyMode.NONE) {
    PathInterpolator(0.4f, 0f, 1f, 1f)
}
