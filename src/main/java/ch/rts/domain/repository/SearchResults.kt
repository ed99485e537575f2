/*
 * Runs a search on the IO dispatcher and tags the result with the feed path as its origin. It then
 * appends the result's elements to that path's stored elements in one transaction.
 */
package ch.rts.domain.repository

import androidx.room.withTransaction

import ch.rts.domain.Result

internal suspend fun HummingbirdRepository.getSearchResultsBody(
    query: String,
    offset: Int,
    limit: Int,
    feedPath: String,
    cleanUpDatabase: Boolean,
) = safeApiCall {
    Result.Success(
        hummingbirdService.getSearchResults(
            query = query,
            offset = offset,
            limit = limit
        )
    ).apply {
        data.origin = feedPath
    }.also { results ->
        db.withTransaction {
            // Only a clean-up load drops this path's old elements and rewrites the feed record.
            if (cleanUpDatabase) {
                db.elements().deleteByOrigin(feedPath)
                db.feeds().insertFeed(results.data)
            }
            val nextIndexInElements = db.elements().getNextIndexInElements(feedPath)
            insertElementsResultsIntoDb(results.data.elements, feedPath, nextIndexInElements)
        }
    }
}
