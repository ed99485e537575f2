package ch.rts.rtsinfo.utilities.animations

import android.transition.Transition
import android.transition.TransitionSet

/**
 * Adds [transition] to the set, so a set can be filled with `this += Slide()`.
 */
operator fun TransitionSet.plusAssign(transition: Transition) {
    addTransition(transition)
}
