/*
 * Deletes the element matching both id and origin within one database transaction.
 */
package ch.rts.domain.repository

import androidx.room.withTransaction

internal suspend fun HummingbirdRepository.deleteElementBody(id: Int, origin: String) =
    db.withTransaction { db.elements().deleteByIdAndOrigin(id, origin) }
