/*
 * Inserts an app screen within a database transaction, switched onto the IO dispatcher so callers
 * need not leave their own context.
 */
package ch.rts.domain.repository

import androidx.room.withTransaction

import ch.rts.domain.model.config.AppScreen

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HummingbirdRepository.persistAppScreenBody(screen: AppScreen) {
    withContext(Dispatchers.IO) {
        db.withTransaction {
            db.appScreen().insertAppScreen(screen)
        }
    }
}
