/*
 * Wraps the notification HTTP API (registration, named user, tags, screens), a Room database of
 * received notifications, and shared preferences holding the register key and the time of the last
 * visit to the notifications screen. Construction builds the HTTP client and opens the database,
 * then publishes the stored last-visit time through notifLastVisit. Most suspend methods move
 * their work to the IO dispatcher, while putTag and deleteTag block the calling thread and turn
 * HTTP failures into exceptions. Stored notifications are capped at 100 rows, and
 * getFeedNotifications turns the stored rows into a Feed each time they change.
 */
package ch.rts.push.service

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.room.withTransaction

import ch.rts.domain.R
import ch.rts.domain.model.Feed
import ch.rts.domain.model.notification.NotificationAction
import ch.rts.domain.repository.HummingbirdRepository
import ch.rts.push.domain.db.PushDatabase
import ch.rts.push.domain.model.NotificationData
import ch.rts.push.domain.model.NotificationScreen
import ch.rts.push.domain.model.NotificationTag

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

import timber.log.Timber

class PushRepository(val context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    private val hummingbirdRepository = HummingbirdRepository.getInstance(context)

    /**
     * Written in two ways: posted asynchronously in init, and set synchronously in setLastVisit.
     */
    private val _notifLastVisit: MutableLiveData<Long> = MutableLiveData()
    val notifLastVisit: LiveData<Long>
        get() = _notifLastVisit

    private val retrofitHummingbird: Retrofit

    private val db: PushDatabase

    /**
     * Built from the same string resource that init passes to Retrofit as its base URL.
     */
    val baseUrl: String = context.getString(R.string.configuration_hummingbird_url)

    private val pushService: PushService

    companion object {
        const val PREF_NAME: String = "PushRegistrationListener"
        /**
         * Built on PREF_NAME as a prefix, so its value is "PushRegistrationListener.register.key".
         */
        const val PREF_REGISTER_KEY: String = "$PREF_NAME.register.key"
        const val PREF_REGISTER_DEFAULT_VALUE: String = "pushV2"
        const val PREF_CHANNEL_KEY: String = "$PREF_NAME.channel"
        const val PREF_PUSH_SCREEN_LAST_VISIT: String = "push_screen_last_visit"

        /**
         * Each path below is relative to BASE, and its braced segments are placeholders for
         * per-request values. NOTIF_PUT_TAG and NOTIF_DELETE_TAG are identical strings, so the two
         * calls cannot be told apart by path.
         */
        const val BASE = "/api/notification/v2"
        const val NOTIF_LIST = "$BASE/{apiKey}/channels/{native}/{channelId}/elements/epg/key"
        const val NOTIF_PUT_TAG = "$BASE/{apiKey}/channels/{native}/{channelId}/elements/epg/{elementId}"
        const val NOTIF_DELETE_TAG = "$BASE/{apiKey}/channels/{native}/{channelId}/elements/epg/{elementId}"
        const val OS_KEY = "android"
        const val REGISTER = "$BASE/{apiKey}/channels/{native}/{channelId}/register/{registerKey}"
        const val NAMED_USER = "$BASE/{apiKey}/channels/{native}/{channelId}/nameduser"
        const val TAGS = "$BASE/{apiKey}/channels/{native}/{channelId}/tags/{tagKey}"
        const val TAGS_LIST = "$BASE/{apiKey}/channels/{native}/{channelId}/tags"
        const val SCREEN_BY_KEY = "$BASE/{apiKey}/screens/{screenKey}"
    }

    init {
        val logger = HttpLoggingInterceptor()
        // Only request and response lines are logged; headers and bodies are not.
        logger.level = HttpLoggingInterceptor.Level.BASIC

        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logger)
            .build()

        // Lets responses that carry fields the model classes lack still deserialize instead of
        // failing.
        val jackson = jacksonObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)

        retrofitHummingbird = Retrofit.Builder()
            .baseUrl(context.getString(R.string.configuration_hummingbird_url))
            .client(httpClient)
            .addConverterFactory(JacksonConverterFactory.create(jackson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()

        pushService = retrofitHummingbird.create(PushService::class.java)

        db = PushDatabase.create(context)

        // postValue is used here rather than value, so observers receive the stored time
        // asynchronously. It is 0 if no visit was ever saved.
        _notifLastVisit.postValue(getLastVisit())
    }

    @Throws(Exception::class)
    suspend fun register(authToken: String, apiKey: String, channelId: String, oldChannelId: String? = null, registerKey: String): Unit = withContext(Dispatchers.IO) {
        // The register key is saved before the network call, so it stays stored even if the call
        // throws.
        preferences.edit {
            putString(PREF_REGISTER_KEY, registerKey)
        }
        // A null or empty oldChannelId means a fresh registration. Any other value takes the
        // update path, which also sends the old id.
        if (oldChannelId.isNullOrEmpty()) {
            pushService.registerAsync(authToken, apiKey, channelId, OS_KEY, registerKey)
        } else {
            pushService.updateChannelId(authToken, apiKey, channelId, OS_KEY, registerKey, oldChannelId)
        }
    }

    @Throws(Exception::class)
    suspend fun putNamedUser(authToken: String, apiKey: String, channelId: String): Unit = withContext(Dispatchers.IO) {
        pushService.putNamedUser(authToken, apiKey, channelId, OS_KEY)
    }

    @Throws(Exception::class)
    suspend fun deleteNamedUser(apiKey: String, channelId: String): Unit = withContext(Dispatchers.IO) {
         pushService.deleteNamedUser(apiKey, channelId, OS_KEY)
    }

    @Throws(Exception::class)
    suspend fun getScreen(authToken: String?, apiKey: String, screenKey: String, nativeKey: String): NotificationScreen = withContext(Dispatchers.IO) {
        pushService.getScreenAsync(authToken, apiKey, screenKey, nativeKey).await()
    }

    @Throws(Exception::class)
    suspend fun getTagsAsync(apiKey: String, channelId: String): List<NotificationTag> = pushService.getTagsAsync(apiKey, channelId, OS_KEY).await()

    @Throws(Exception::class)
    suspend fun getNotifActiveTagsList(apiKey: String, channelId: String): List<String> {
        // Any failure is logged and replaced by an empty list, so an error looks the same as
        // having no active tags.
        return try {
            withContext(Dispatchers.IO) {
                pushService.getActiveTagNotifListAsync(apiKey, channelId, OS_KEY).await()
            }
        } catch (e: Exception) {
            Timber.e(e)
            emptyList()
        }
    }

    @Throws(Exception::class)
    suspend fun putNotifTag(authToken: String, apiKey: String, channelId: String, elementId: String): Boolean {
        // Returns false both for a non-2xx response and for a thrown exception, and true only for
        // a successful response.
        return try {
            withContext(Dispatchers.IO) {
                pushService.putNotifTag(authToken, apiKey, channelId, elementId, OS_KEY).await().isSuccessful
            }
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    @Throws(Exception::class)
    suspend fun deleteNotifTag(authToken: String, apiKey: String, channelId: String, elementId: String): Boolean {
        return try {
            withContext(Dispatchers.IO) {
                pushService.deleteNotifTag(authToken, apiKey, channelId, elementId, OS_KEY).await().isSuccessful
            }
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    /**
     * execute() blocks the current thread, so callers must be off the Android main thread. A 401
     * or 404 becomes IllegalStateException, and a 500 becomes a plain Exception.
     */
    fun putTag(authToken: String?, apiKey: String, channelId: String, tagKey: String) {
        val response = pushService.putTag(authToken, apiKey, channelId, tagKey, OS_KEY).execute()
        if (!response.isSuccessful) {
            if (response.code() in 400..499) {
                throw IllegalStateException("User not authenticated")
            } else {
                throw Exception("Unexpected error from server")
            }
        }
    }

    /**
     * Uses the same blocking call and the same error mapping as putTag: 4xx leads to
     * IllegalStateException, and any other failure leads to Exception.
     */
    fun deleteTag(authToken: String?, apiKey: String, channelId: String, tagKey: String) {
        val response = pushService.deleteTag(authToken, apiKey, channelId, tagKey, OS_KEY).execute()
        if (!response.isSuccessful) {
            if (response.code() in 400..499) {
                throw IllegalStateException("User not authenticated")
            } else {
                throw Exception("Unexpected error from server")
            }
        }
    }

    fun getNotifications() = db.pushDao().getLdAll()

    /**
     * Builds a new Feed on every emission of the stored list. mapNotNull drops any row whose
     * toElement() returns null.
     */
    fun getFeedNotifications(): LiveData<Feed> =
        Transformations.map(db.pushDao().getLdAll()) {
            val feed = Feed().apply {
                title = NotificationData.NOTIFICATIONS_ORIGIN
                elements = it.mapNotNull { notificationData -> notificationData.toElement() }
                origin = NotificationData.NOTIFICATIONS_ORIGIN
            }
            feed
        }

    fun countNotifications() = db.pushDao().countAll()

    fun countRecentNotifications(lastVisit: Long) = db.pushDao().countNotRead(lastVisit)

    suspend fun insertNotification(notification: NotificationData): Unit = withContext(Dispatchers.IO) {
        // The transaction keeps the count, the eviction and the insert atomic. For example, with
        // 100 rows already stored, the row with the smallest dateTime is deleted before the new
        // one is inserted.
        db.withTransaction {
            // Keep the stored notifications bounded by dropping the oldest one
            if (db.pushDao().countRows() >= 100) {
                // Loads every stored row to find the oldest one. This is bounded by the 100-row
                // cap.
                db.pushDao().getAll().minByOrNull { it.dateTime }?.let {
                    db.pushDao().deleteById(it.id)
                }
            }
            db.pushDao().insert(notification)
        }
    }

    suspend fun updateNotificationReadState(notificationId: String): Unit = withContext(Dispatchers.IO) {
        db.withTransaction { db.pushDao().setReadById(notificationId, true) }
    }

    suspend fun updateNotificationReadState(articleId: Int): Unit = withContext(Dispatchers.IO) {
        // The Int id is converted to a String before it is matched against stored rows.
        db.withTransaction { db.pushDao().setReadByArticleId(articleId.toString(), true) }
    }

    suspend fun resetNotificationReadState(): Unit = withContext(Dispatchers.IO) {
        db.withTransaction { db.pushDao().resetAllNotificationsReadState() }
    }

    suspend fun deleteNotification(notification: NotificationData): Unit = withContext(Dispatchers.IO) {
        // The local row is deleted first and outside any transaction. A failure in the remote step
        // below therefore does not restore it.
        db.pushDao().deleteById(notification.id)
        try {
            // toInt() throws NumberFormatException on a non-numeric articleId. That error is
            // caught and logged along with any error from the repository call.
            notification.articleId?.let {
                hummingbirdRepository.deleteElement(
                    it.toInt(),
                    NotificationData.NOTIFICATIONS_ORIGIN
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Assigning .value requires the main thread, unlike the postValue call in init. Observers see
     * the new timestamp immediately.
     */
    fun setLastVisit() {
        val timestamp = System.currentTimeMillis()
        preferences.edit {
            putLong(PREF_PUSH_SCREEN_LAST_VISIT, timestamp)
        }
        _notifLastVisit.value = timestamp
    }

    /**
     * Returns 0 when no visit has been recorded.
     */
    private fun getLastVisit(): Long = preferences.getLong(PREF_PUSH_SCREEN_LAST_VISIT, 0)

    suspend fun getNotificationAction(
        query: Map<String, String>,
        nativeKey: String
    ): NotificationAction? {
        return hummingbirdRepository.getNotificationAction(query, nativeKey)
    }
}
