/*
 * Removes elements stored under the given origin path inside a database transaction.
 */
package ch.rts.domain.repository

import androidx.room.withTransaction

internal suspend fun HummingbirdRepository.deleteElementsWithOriginBody(path: String) =
    db.withTransaction { db.elements().deleteByOrigin(path) }
