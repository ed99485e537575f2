/*
 * Holds a process-wide tracking flag that defaults to true and is changed only through
 * persistAppTrackingState.
 */
package ch.rts.shared.utils

class AnalyticsUtils {
    companion object {
        var appTrackingState: Boolean = true
            private set

        fun persistAppTrackingState(enableTracking: Boolean) {
            AnalyticsUtils.appTrackingState = enableTracking
        }
    }
}
