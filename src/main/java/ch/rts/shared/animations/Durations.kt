/*
 * Collapse and expand animation durations in milliseconds, large ones slightly longer.
 */
package ch.rts.shared.animations

const val LARGE_COLLAPSE_DURATION = 250L
const val LARGE_EXPAND_DURATION = 300L
const val MEDIUM_COLLAPSE_DURATION = 200L
const val MEDIUM_EXPAND_DURATION = 250L
