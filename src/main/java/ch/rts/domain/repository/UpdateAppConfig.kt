package ch.rts.domain.repository

import androidx.room.withTransaction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Loads the app config from the server and replaces the stored one if it differs.
 * Uses a database transaction to avoid data inconsistencies.
 */
internal suspend fun HummingbirdRepository.updateAppConfigBody(
    platformVersion: Int?,
    versionCode: Int?
) {
    withContext(Dispatchers.IO) {
        // Fetched outside the transaction, so the database is not held during the network call.
        val newConfig = hummingbirdService.getAppConfig(platformVersion, versionCode)
        db.withTransaction {
            // Compared with the config type's equals; an unchanged config causes no writes.
            if (newConfig != db.config().appConfig) {
                Timber.d("Update AppConfig")
                // Cleared first so the new config replaces the old one.
                db.config().clearAppConfig()
                db.config().insertAppConfig(newConfig)
            }
        }
    }
}
