/*
 * Sets the input element list on the held feed and returns that feed; a null feed stays null.
 */
package ch.rts.domain.repository

import androidx.arch.core.util.Function

import ch.rts.domain.model.Element
import ch.rts.domain.model.Feed

class FeedElementsFunction(private val feed: Feed?) : Function<List<Element>, Feed?> {
    override fun apply(input: List<Element>): Feed? {
        feed?.elements = input
        return feed
    }
}
