/*
 * Describes a configured event: its display texts and icons, tab position, optional sport and tag,
 * and the time window, in epoch milliseconds, in which it counts as active.
 */
package ch.rts.domain.model.config

import ch.rts.domain.model.sport.Sport

data class EventConfig(
    val eventKey: String,
    val name: String,
    val type: Type,
    val viewTitle: String,
    val viewIcon: String,
    val tabTitle: String,
    val tabindex: Int,
    val tabIcon: String,
    val sport: Sport?,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val mainTagId: String?
) {
    enum class Type {
        CHALLENGE,
        FEED,
        PAGER,
        UNSUPPORTED
        ;

        companion object {
            fun fromString(value: String): Type {
                return try {
                    // The enum name must match exactly, so a lowercase "feed" falls to UNSUPPORTED
                    // instead of throwing.
                    Type.valueOf(value)
                } catch (exception: IllegalArgumentException) {
                    Type.UNSUPPORTED
                }
            }
        }
    }

    fun isActive(): Boolean {
        val now = System.currentTimeMillis()

        // Both bounds are exclusive: with start 1000 and end 2000, now 1000 or 2000 gives false,
        // while 1001 gives true.
        return startTimestamp + 1 <= now && endTimestamp > now
    }
}
