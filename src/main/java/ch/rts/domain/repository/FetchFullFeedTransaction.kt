/*
 * Writes a fetched feed under an origin: it optionally clears that origin's elements and tags and
 * saves the feed record, then prepends the banner and inserts elements and smart tags. It opens no
 * transaction itself, so atomicity depends on the caller.
 */
package ch.rts.domain.repository

import ch.rts.domain.model.Element
import ch.rts.domain.model.Feed

internal fun fetchFullFeedTransaction(
    repository: HummingbirdRepository,
    origin: String,
    cleanUpDatabase: Boolean,
    feed: Feed
) {
    if (cleanUpDatabase) {
        repository.db.elements()
            .deleteByOrigin(origin)

        repository.db.elements()
            .deleteTagsByOrigin(origin)

        repository.db.feeds()
            .insertFeed(feed)
    }

    feed.banner?.bannerPlacement = true

    // The banner is stored as the first element of the feed
    feed.banner?.let { (feed.elements as ArrayList<Element>).add(0, it) }

    val nextIndex = repository.db.elements().getNextIndexInElements(origin)
    repository.insertElementsResultsIntoDb(
        feed.elements, origin, nextIndex
    )

    repository.insertTagsResultsIntoDb(
        feed.smartTags ?: emptyList(), origin
    )
}
