/*
 * Holds a switch id and tag key with a mutable activation flag, false by default.
 */
package ch.rts.push.domain.model

data class JsOnBoardingData(
    val switchId: String,
    val tagKey: String,
    var isActivated: Boolean = false
)
