/*
 * Fetches a feed page on the IO dispatcher and sets its origin. It then stores the feed through
 * fetchFullFeedTransaction inside one database transaction and returns it as a success. Any
 * exception propagates to the caller instead of becoming a failed result.
 */
package ch.rts.domain.repository

import androidx.room.withTransaction

import ch.rts.domain.Result
import ch.rts.domain.model.Feed

internal suspend fun HummingbirdRepository.fetchFullFeedBody(
    origin: String,
    limit: Int,
    offset: Int,
    nativeKey: String,
    noCache: Boolean,
    authToken: String?,
    cleanUpDatabase: Boolean
): Result<Feed> = safeApiCall {
    val feed = hummingbirdService.getFeed(
        origin,
        limit,
        offset,
        nativeKey,
        if (noCache) "no-cache" else null,
        authToken
    ).apply {
        this.origin = origin
    }
    db.withTransaction {
        fetchFullFeedTransaction(this, origin, cleanUpDatabase, feed)
    }
    Result.Success(feed)
}
