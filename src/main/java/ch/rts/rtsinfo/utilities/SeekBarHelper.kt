/*
 * Returns an element's media duration as an Int, or 0 when element or duration is null.
 */
package ch.rts.rtsinfo.utilities

import ch.rts.domain.model.Element

class SeekBarHelper {
    fun duration(element: Element?): Int = element?.mediaDuration?.toInt() ?: 0
}
