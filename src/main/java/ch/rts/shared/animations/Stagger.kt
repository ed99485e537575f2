/*
 * Fade-in transition that also slides each appearing view upward by half its height, with start
 * delays staggered by a bottom-side propagation.
 */
package ch.rts.shared.animations

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.transition.Fade
import android.transition.SidePropagation
import android.transition.TransitionValues
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

class Stagger : Fade(Fade.IN) {
    init {
        duration = 150
        interpolator = LINEAR_OUT_SLOW_IN
        propagation = SidePropagation().apply {
            setSide(Gravity.BOTTOM)
            setPropagationSpeed(1f)
        }
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        // Without a view in either set of values there is nothing to animate.
        val view = startValues?.view ?: endValues?.view ?: return null

        // If the fade produces no animator, the slide is dropped too.
        val fadeAnimator = super.createAnimator(sceneRoot, startValues, endValues) ?: return null

        // For a view 200 px tall, the slide runs from 100 px below its final place up to 0, in
        // step with the fade.
        return AnimatorSet().apply {
            playTogether(
                    fadeAnimator,
                    ObjectAnimator.ofFloat(
                            view,
                            View.TRANSLATION_Y,
                            view.height * 0.5f,
                            0f
                    )
            )
        }
    }
}
