/*
 * Carries a feed's groups, elements, banner, tags and cards; every field defaults, so an empty
 * Feed can be built.
 */
package ch.rts.domain.model

import ch.rts.domain.model.event.Card

data class Feed(
    var key: String? = null,
    var title: String = "",
    var color: String? = null,
    var groups: List<ElementGroup>? = null,
    var elements: List<Element> = arrayListOf(),
    val banner: Element? = null,
    var smartTags: List<Tag>? = null,
    var cards: List<Card>? = null,
    var origin: String = ""
)
