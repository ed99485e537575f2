/*
 * Fetches one feed page and stores its elements and smart tags under the feed path in one
 * transaction, optionally clearing that origin first, then returns the fetched feed.
 */
package ch.rts.domain.repository

import androidx.room.withTransaction

import ch.rts.domain.model.Feed

internal suspend fun HummingbirdRepository.fetchFeedBody(
    feedPath: String,
    limit: Int,
    offset: Int,
    nativeKey: String,
    noCache: Boolean,
    authToken: String?,
    cleanUpDatabase: Boolean
): Feed {
    val feed = hummingbirdService.getFeed(
        feedPath,
        limit,
        offset,
        nativeKey,
        when (noCache) {
            // The cache header is sent only when noCache is true, and null is passed otherwise.
            true -> "no-cache"
            else -> null
        },
        authToken
    )

    db.withTransaction {

        // Deletion sits in the same transaction as the inserts, so clearing and re-inserting
        // commit or roll back together.
        if (cleanUpDatabase) {
            db.elements().deleteByOrigin(feedPath)
            db.elements().deleteTagsByOrigin(feedPath)
        }
        // The banner is only flagged here and is not added to the element list.
        feed.banner?.bannerPlacement = true
        val nextIndex = db.elements().getNextIndexInElements(feedPath)
        insertElementsResultsIntoDb(
            feed.elements, feedPath, nextIndex
        )
        insertTagsResultsIntoDb(
            feed.smartTags ?: emptyList(), feedPath
        )
    }

    return feed
}
