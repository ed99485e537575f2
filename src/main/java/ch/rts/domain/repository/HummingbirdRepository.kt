/*
 * Serves the app's remote data and its local cache. The constructor builds a single Retrofit
 * client on an OkHttp client with a disk cache, and opens the local Database and a private
 * SharedPreferences file. Suspend fetch methods move work to Dispatchers.IO and handle failure in
 * one of three ways. Some return Result.Error through safeApiCall, some log and rethrow, and some
 * only log. LiveData getters read from the Database, which the insert, persist and delete helpers
 * fill for each origin key. The preferences file holds a JSON list of added categories, each
 * tagged with a screen key, plus a navigation sync flag.
 */
package ch.rts.domain.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import ch.rts.domain.R
import ch.rts.domain.Result
import ch.rts.domain.db.Converters
import ch.rts.domain.db.Database
import ch.rts.domain.model.Article
import ch.rts.domain.model.ArticleUpdateInfo
import ch.rts.domain.model.Element
import ch.rts.domain.model.ElementGroup
import ch.rts.domain.model.Feed
import ch.rts.domain.model.Tag
import ch.rts.domain.model.config.AppConfig
import ch.rts.domain.model.config.AppScreen
import ch.rts.domain.model.notification.NotificationAction
import ch.rts.domain.model.notification.NotificationTopics
import ch.rts.domain.model.sport.EpgCalendar
import ch.rts.domain.model.sport.SwisstxtEvent
import ch.rts.domain.model.weather.WeatherInfo
import ch.rts.domain.model.weather.WeatherLocation
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import timber.log.Timber

/**
 * Main entry point for accessing data.
 */
class HummingbirdRepository(context: Context) {

    /**
     * Holds the process-wide instance and the fixed request paths and preference keys.
     */
    companion object Factory {
        @Volatile
        private var instance: HummingbirdRepository? = null

        /**
         * Double-checked locking builds the instance once. Only the first caller's context is
         * used, and the constructor reads it without keeping it.
         */
        fun getInstance(context: Context): HummingbirdRepository {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = HummingbirdRepository(context)
                    }
                }
            }
            // Cannot be null here: either it was non-null before, or it was set inside the lock.
            return instance!!
        }
        const val ARTICLE_PATH = "articles/{articleId}"
        const val ARTICLE_UPDATE_PATH = "articles/{articleId}/update"
        const val FEED_PATH = "feed/"
        const val PROGRAM_PATH = "feed/{type}/programs/{programId}"
        const val PROGRAM_FEED_PATH = "feed/programs/"
        const val TELEGRAMS_PATH = "feed/telegrams"
        const val CAT_PATH = "feed/categories/"
        const val TAG_PATH = "feed/tags/"
        const val EVENT_PATH = "feed/events/"
        const val MEDIA_PATH = "media"
        const val MEDIA_SELECTION_PATH = "media/selections"
        const val EPG_PATH = "epg"
        const val EPG_CALENDAR_PATH = "epg/calendar"
        const val EPG_ELEMENTS_PATH = "epg/elements"
        const val SEARCH_PATH = "search"
        const val CONFIG_PATH = "config/android/{platformVersion}/{versionCode}"
        const val NOTIFICATION_TOPICS_PATH = "notifications/topics"
        const val NOTIFICATION_ACTION_PATH = "notifications/action"
        const val MENU_CONFIG_PATH = "menu/android/{platformVersion}/{versionCode}"
        const val APP_SCREEN_PATH = "navigation/android/{platformVersion}/{versionCode}"
        const val MEDIA_RELATED_PATH = "media/related"
        const val MEDIA_RELATED_SOURCE_LIVE = "live"
        const val MEDIA_RELATED_SOURCE_PLST = "playlist"
        const val TAG_LIST_PATH = "tags/events/{eventKey}"
        const val SWISSTXT_EVENT_PATH = "swisstxtevent/{eventId}"

        /**
         * Default page length for the paged feed and search calls, where offset counts elements
         * already loaded.
         */
        const val DEFAULT_PAGE_SIZE = 24

        const val WEATHER_INFO_USER = "/api/weather/v2/locations"
        const val WEATHER_INFO_FORECAST_LOC = "/api/weather/v2/locations/closest/forecast"
        const val WEATHER_INFO_FORECAST = "/api/weather/v2/locations/{id}/forecast"
        const val WEATHER_INFO = "/api/weather/v2/info"
        const val WEATHER_INFO_SEARCH = "/api/weather/v2/locations/search"
        /**
         * Name of the private preferences file; the two keys below are entries inside it.
         */
        const val HB_PREFS_PREF = "HB_PREFERENCES"
        /**
         * Key for the JSON array of categories read and written by the new-categories methods.
         */
        const val NEW_CATS_JSON = "new_categories_json"
        const val SYNC_APP_NAV = "sync_app_nav"
    }

    /**
     * Built once in init; hummingbirdService is the only object created from it.
     */
    private val retrofitHummingbird: Retrofit
    /**
     * Internal so that helpers in the same module can make calls without going through these
     * wrappers.
     */
    internal val hummingbirdService: HummingbirdService
    /**
     * The local store for feeds, elements, tags, config and app screens that the LiveData getters
     * read.
     */
    internal val db: Database
    /**
     * Despite its name, it also stores the navigation sync flag.
     */
    private val categorySharedPreferences: SharedPreferences

    init {
        val httpCacheDirectory = File(context.cacheDir, "hummingbird_cache")
        // 5 * 1024 * 1024 = 5,242,880 bytes of HTTP cache in the app cache directory.
        val cache = Cache(httpCacheDirectory, 5 * 1024 * 1024)
        val logging = HttpLoggingInterceptor()
        // BASIC logs request and response lines only; headers and bodies are not.
        logging.level = HttpLoggingInterceptor.Level.BASIC

        // The read timeout (15 s) is shorter than the connect timeout (20 s). A stalled response
        // fails sooner than a slow connection.
        val okHttpClient = OkHttpClient.Builder()
            .cache(cache)
            .addInterceptor(logging)
            .readTimeout(15, TimeUnit.SECONDS)
            .connectTimeout(20, TimeUnit.SECONDS)
            .build()

        // The base URL is the hummingbird URL followed by this configured path. Retrofit rejects a
        // base URL whose path does not end in '/', so the joined string must end with one.
        val baseUrl1 = context.getString(R.string.configuration_base_url)
        val jacksonMapper: ObjectMapper = jacksonObjectMapper()
        // Unknown JSON fields are ignored instead of failing the whole response, so the server can
        // add fields without breaking parsing.
        jacksonMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)

        retrofitHummingbird = Retrofit.Builder()
            .baseUrl(context.getString(R.string.configuration_hummingbird_url) + baseUrl1)
            .client(okHttpClient)
            .addConverterFactory(JacksonConverterFactory.create(jacksonMapper))
            .build()
        hummingbirdService = retrofitHummingbird.create(HummingbirdService::class.java)
        db = Database.create(context)
        categorySharedPreferences = context.getSharedPreferences(HB_PREFS_PREF, Context.MODE_PRIVATE)
    }

    // region Feed

    suspend fun fetchFeed(
        feedPath: String, offset: Int = 0, limit: Int = DEFAULT_PAGE_SIZE, nativeKey: String,
        cleanUpDatabase: Boolean = false, noCache: Boolean = false, authToken: String? = null
    ): Feed {
        // Unlike fetchFullFeed, this logs the error and rethrows it, so callers must catch.
        return try {
            withContext(Dispatchers.IO) {
                fetchFeedBody(feedPath, limit, offset, nativeKey, noCache, authToken, cleanUpDatabase)
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            throw ex
        }
    }

    // endregion

    suspend fun fetchFullFeed(
        origin: String, offset: Int = 0, limit: Int = DEFAULT_PAGE_SIZE, nativeKey: String,
        cleanUpDatabase: Boolean = false, noCache: Boolean = false, authToken: String? = null
    ): Result<Feed> {
        // Any exception becomes Result.Error, so callers branch on the result instead of catching.
        return safeApiCall {
            fetchFullFeedBody(origin, limit, offset, nativeKey, noCache, authToken, cleanUpDatabase)
        }
    }

    /**
     * Each time the stored feed row emits, switchMap drops the previous element query and
     * subscribes again to elements of the same origin. FeedElementsFunction then combines that
     * list with the feed.
     */
    fun getFeed(origin: String): LiveData<Feed> {
        val resultFeed = db.feeds().getFeed(origin)
        return Transformations.switchMap(resultFeed) { feed ->
            val resultElements = db.elements().getElements(origin)
            Transformations.map(resultElements, FeedElementsFunction(feed))
        }
    }

    /**
     * The body helper is run inside safeApiCall and returns its own Result.
     */
    suspend fun fetchEpg(): Result<List<Element>> {
        return safeApiCall {
            fetchEpgBody()
        }
    }

    suspend fun fetchEpgCalendar(): Result<EpgCalendar> {
        return safeApiCall {
            Result.Success(hummingbirdService.getCalendarEpgSport())
        }
    }

    suspend fun fetchEpgSportByDay(day: String? = null, liveChannels: String? = null): Result<List<Element>> {
        return safeApiCall {
            Result.Success(hummingbirdService.getEpgSportByDay(day, liveChannels))
        }
    }

    /**
     * Same pattern as the EPG calls above: the service value is wrapped in Success, and errors
     * become Result.Error.
     */
    suspend fun fetLiveEpgSport(): Result<List<Element>> {
        return safeApiCall {
            Result.Success(hummingbirdService.getLiveEpgSport())
        }
    }

    suspend fun fetchArticle(articleId: String, nativeKey: String): Result<Article> {
        // An id of "0" is rejected before any network call and returned as an Error, not thrown.
        if (articleId == "0") return Result.Error(IllegalArgumentException("Article is 0"))
        return try {
            withContext(Dispatchers.IO) {
                val article = hummingbirdService.getArticle(articleId, nativeKey)
                // Case-insensitively replaces the empty "<body></body>" marker in the template
                // with the article HTML. For html "<p>x</p>" the result is
                // "…</head><p>x</p></html>", so the body tags survive only if the article HTML has
                // its own.
                if (article.html != null) {
                    article.html =
                        getArticleTemplate().replace("<body></body>", article.html!!, true)
                }
                Result.Success(article)
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            // Wraps the cause with the article id so that logs and callers can tell which article
            // failed.
            Result.Error(Exception("Error with article for id $articleId", ex))
        }
    }

    suspend fun fetchTagList(eventKey: String): Result<List<Tag>> {
        return safeApiCall {
            Result.Success(hummingbirdService.getEventTagList(eventKey))
        }
    }

    /**
     * The response is discarded and failures are only logged. Callers can fire this without
     * handling any outcome.
     */
    suspend fun prefetchArticle(articleId: String, nativeKey: String) {
        if (articleId == "0") return
        try {
            withContext(Dispatchers.IO) {
                hummingbirdService.getArticle(articleId, nativeKey)
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    /**
     * Retrofit's body() is null for a non-2xx response, so null means "no usable update", while
     * network errors are logged and rethrown. debug defaults to true.
     */
    suspend fun lastArticleUpdate(lastUpdate: Long, articleId: String, debug: Boolean = true): ArticleUpdateInfo? {
        return try {
            withContext(Dispatchers.IO) {
                hummingbirdService.getArticleUpdate(lastUpdate, articleId, debug).body()
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            throw ex
        }
    }

    /**
     * Failures are logged and swallowed, so a failed config refresh leaves the stored config in
     * place.
     */
    suspend fun updateAppConfig(platformVersion: Int?, versionCode: Int?) {
        try {
            withContext(Dispatchers.IO) {
                updateAppConfigBody(platformVersion, versionCode)
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    /**
     * Network variant returning a Result. The no-argument overload below observes the stored
     * config instead.
     */
    suspend fun getAppConfig(platformVersion: Int?, versionCode: Int?): Result<AppConfig> {
        return safeApiCall {
            Result.Success(hummingbirdService.getAppConfig(platformVersion, versionCode))
        }
    }

    fun getAppConfig(): LiveData<AppConfig> {
        return db.config().liveAppConfig
    }

    /**
     * Uses the stored template when there is one. Otherwise it falls back to a minimal page whose
     * empty body is the marker that fetchArticle replaces, with trimIndent removing the source
     * indentation.
     */
    private fun getArticleTemplate(): String {
        return db.config().articleTemplate ?: """
            <!DOCTYPE html>
            <html lang="en"><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, viewport-fit=cover, user-scalable=no, initial-scale=1, shrink-to-fit=no"></head><body></body></html>"""
            .trimIndent()
    }

    fun getElements(origin: String): LiveData<List<Element>> {
        return db.elements().getElements(origin)
    }

    /**
     * True when at least one element is stored for the origin. Unlike the insert methods, this
     * does not switch dispatcher.
     */
    suspend fun hasElements(origin: String): Boolean {
        return db.elements().countElementsByOrigin(origin) != 0
    }

    suspend fun insertFeed(feed: Feed) {
        withContext(Dispatchers.IO) {
            db.feeds().insertFeed(feed)
        }
    }

    suspend fun insertElements(elements: List<Element>) {
        withContext(Dispatchers.IO) {
            db.elements().insertElements(elements)
        }
    }

    /**
     * Tags each element with its origin and its absolute position across pages. With startPosition
     * 24 and three elements, the indexes are 24, 25 and 26. This mutates the caller's objects
     * before they are inserted.
     */
    internal fun insertElementsResultsIntoDb(elements: List<Element>, origin: String, startPosition: Int) {
        elements.forEachIndexed { index, element ->
            element.origin = origin
            element.indexInResponse = startPosition.plus(index)
        }
        db.elements().insertElements(elements)
    }

    /**
     * Same origin tagging as for elements, but tags carry no position.
     */
    internal fun insertTagsResultsIntoDb(tags: List<Tag>, origin: String) {
        tags.forEach {
            it.origin = origin
        }
        db.elements().insertTags(tags)
    }

    /**
     * Like updateAppConfig, errors are only logged.
     */
    suspend fun updateAppScreen(platformVersion: Int?, versionCode: Int?) {
        try {
            withContext(Dispatchers.IO) {
                updateAppScreenBody(platformVersion, versionCode)
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    /**
     * EPG rows are stored under the fixed origin "epg" and read in descending order.
     */
    fun getEPG() : LiveData<List<Element>>  {
        return db.elements().getElementsDESC("epg")
    }

    /**
     * Counts EPG elements that the query treats as live at the given time value, as LiveData.
     */
    fun getEPGLiveCount(time: Long): LiveData<Int> {
        return db.elements().getLiveElementCountAt("epg", time)
    }

    fun getAppScreen(key: String): LiveData<AppScreen> {
        return db.appScreen().getAppScreen(key)
    }

    suspend fun persistAppScreen(screen: AppScreen) {
        withContext(Dispatchers.IO) {
            persistAppScreenBody(screen)
        }
    }

    /**
     * The catch rethrows unchanged, so any exception reaches the caller exactly as it would
     * without the try.
     */
    suspend fun getNotificationTopics(): NotificationTopics? {
        return try {
            withContext(Dispatchers.IO) {
                hummingbirdService.getNotificationTopics()
            }
        } catch (ex: Exception) {
            throw ex
        }
    }

    /**
     * No try at all: errors propagate to the caller.
     */
    suspend fun getNotificationAction(query: Map<String, String>, nativeKey: String): NotificationAction? {
        return withContext(Dispatchers.IO) {
            hummingbirdService.getNotificationAction(query, nativeKey)
        }
    }

    /**
     * source is passed through as given; the MEDIA_RELATED_SOURCE_* constants hold the two named
     * values.
     */
    suspend fun getRelatedMedias(urn: String, source: String? = null): ElementGroup? {
        return try {
            withContext(Dispatchers.IO) {
                hummingbirdService.getMediaRelated(urn, source)
            }
        } catch (ex: Exception) {
            throw ex
        }
    }

    suspend fun getMedia(urn: String, nativeKey: String): Article? {
        return try {
            withContext(Dispatchers.IO) {
                hummingbirdService.getMedia(urn, nativeKey)
            }
        } catch (ex: Exception) {
            throw ex
        }
    }

    suspend fun getMedias(): Result<List<ElementGroup>> {
        return safeApiCall {
            Result.Success(hummingbirdService.getMedias())
        }
    }

    suspend fun getWeatherBaseInfo(): Result<WeatherInfo> {
        return safeApiCall {
            Result.Success(hummingbirdService.getWeatherBaseInfo())
        }
    }

    suspend fun getWeatherForId(id: String): Result<WeatherLocation> {
        return safeApiCall {
            Result.Success(hummingbirdService.getWeatherForId(id))
        }
    }

    suspend fun getWeatherForLoc(lat: Double, lng: Double): Result<WeatherLocation> {
        return safeApiCall {
            Result.Success(hummingbirdService.getWeatherForLoc(lat, lng))
        }
    }

    suspend fun getLocations(query: String): Result<List<WeatherLocation>> {
        return safeApiCall {
            Result.Success(hummingbirdService.getLocations(query))
        }
    }

    suspend fun getSwisstxtEvent(eventId: String): Result<SwisstxtEvent> {
        return safeApiCall {
            Result.Success(hummingbirdService.getSwisstxtEvent(eventId))
        }
    }

    // region Search

    suspend fun getSearchResults(
        query: String, feedPath: String, offset: Int = 0, limit: Int = DEFAULT_PAGE_SIZE,
        cleanUpDatabase: Boolean = false
    ): Result<Feed> {
        return safeApiCall {
            getSearchResultsBody(query, offset, limit, feedPath, cleanUpDatabase)
        }
    }

    /**
     * Runs the delete on the IO dispatcher. Any failure propagates.
     */
    suspend fun deleteElementsWithOrigin(path: String) {
        return withContext(Dispatchers.IO) {
            deleteElementsWithOriginBody(path)
        }
    }

    suspend fun deleteElement(id: Int, origin: String) {
        return withContext(Dispatchers.IO) {
            deleteElementBody(id, origin)
        }
    }

    /**
     * Runs the block on IO and returns its Result as is, including any Error the block builds
     * itself. Any thrown Exception is logged and turned into Result.Error.
     */
    private suspend fun <T> safeApiCall(call: suspend () -> Result<T>): Result<T> {
        try {
            return withContext(Dispatchers.IO) {
                call()
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            return Result.Error(ex)
        }
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be read; Jackson's parse errors are
     * IOExceptions. Otherwise it returns the whole list, or only the entries whose origin equals
     * screenKey when a non-empty key is given.
     */
    fun getNewCategoriesPrefs(screenKey: String? = null): List<Element>? {
        val categoriesJson = categorySharedPreferences.getString(NEW_CATS_JSON, "")
        var elements:List<Element>? = null

        if (!categoriesJson.isNullOrEmpty()) {
            try {
                elements = Converters.mapper.readValue<List<Element>>(categoriesJson)

                // A null or empty key means no filtering.
                if (!screenKey.isNullOrEmpty()) {
                    elements = elements?.filter {
                        it.origin == screenKey
                    }
                }
            } catch (exception: IOException) {
                Timber.d("Error reading local categoriesJson %s", exception.message)
            }
        }
        return elements
    }

    /**
     * Reads the unfiltered list, so categories of other screens are kept. It then appends the
     * category tagged with screenKey and writes the whole list back as JSON.
     */
    internal fun addNewCategories(category: Element, screenKey: String) {
        var elements = getNewCategoriesPrefs()

        if (elements != null) {
            // The cast relies on Jackson deserializing a List as an ArrayList, which is its
            // default.
            category.origin = screenKey
            (elements as ArrayList<Element>).add(category)
        } else {
            elements = arrayListOf()
            category.origin = screenKey
            elements.add(category)
        }

        if (elements != null && elements.isNotEmpty()) {
            // The entire list is rewritten on each add, so the JSON grows with every stored
            // category.
            val json = Converters.mapper.writeValueAsString(elements)
            val editor = categorySharedPreferences.edit()
            editor.putString(NEW_CATS_JSON, json).apply()
            editor.apply()
        }
    }

    /**
     * Rewrites the list without the entries for screenKey. If none remain, "[]" is stored, which
     * later reads back as an empty list, not null. Nothing is written when the stored list is
     * absent or empty.
     */
    fun removeNewCategories(screenKey: String) {
        var elements = getNewCategoriesPrefs()

        if (elements != null && elements.isNotEmpty()) {
            elements = elements.filter {
                it.origin != screenKey
            }

            val json = Converters.mapper.writeValueAsString(elements)
            val editor = categorySharedPreferences.edit()
            editor.putString(NEW_CATS_JSON, json).apply()
            editor.apply()
        }
    }

    /**
     * False until setSyncAppNavigation(true) has been called.
     */
    fun shouldSyncAppNavigation(): Boolean {
        return categorySharedPreferences.getBoolean(SYNC_APP_NAV, false)
    }

    /**
     * apply() writes asynchronously, but the new value is visible to later reads at once.
     */
    fun setSyncAppNavigation(sync: Boolean) {
        val editor = categorySharedPreferences.edit()
        editor.putBoolean(SYNC_APP_NAV, sync).apply()
        editor.apply()
    }
}
