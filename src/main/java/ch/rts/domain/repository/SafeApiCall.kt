package ch.rts.domain.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Wrapper for Retrofit API calls that runs the call in its own coroutine context.
 * Exceptions are not caught here, so the caller can handle them.
 */
internal suspend fun <T : Any> safeApiCall(call: suspend () -> T): T {
    // The IO dispatcher lets callers on the main thread make blocking calls.
    return withContext(Dispatchers.IO) {
        call()
    }
}
