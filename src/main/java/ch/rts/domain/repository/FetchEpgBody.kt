/*
 * Fetches the EPG and replaces the elements stored under the "epg" origin with it, returning the
 * fetched list as a success.
 */
package ch.rts.domain.repository

import androidx.room.withTransaction

import ch.rts.domain.Result
import ch.rts.domain.model.Element

internal suspend fun HummingbirdRepository.fetchEpgBody(): Result<List<Element>> {
    // The network call runs before the transaction starts, so if it throws, the stored elements
    // stay untouched.
    val results = hummingbirdService.getEPG()
    db.withTransaction {
        val path = "epg"
        db.elements().deleteByOrigin(path)
        val nextIndex = db.elements().getNextIndexInElements(path)
        insertElementsResultsIntoDb(
            results, path, nextIndex
        )
    }
    return Result.Success(results)
}
