/*
 * Lets groups and single elements convert to DisplayableElement with extension syntax; group
 * defaults are no action, tooltip type 0 and no tooltip body.
 */
package ch.rts.shared.extensions

import ch.rts.domain.model.Element
import ch.rts.domain.model.ElementGroup
import ch.rts.shared.model.DisplayableElement

fun ElementGroup.toDisplayable(
    showAction: Boolean = false,
    toolTipType: Int = 0,
    toolTipBody: String? = null
) = DisplayableElement.fromGroup(this, showAction, toolTipType, toolTipBody)

fun Element.toDisplayable() = DisplayableElement.fromElement(this)
