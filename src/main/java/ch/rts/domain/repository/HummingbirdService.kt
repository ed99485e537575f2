/*
 * Declares the backend HTTP API as suspending Retrofit calls for configuration, navigation,
 * articles, media, feeds, notifications, weather, sports EPG and search. Relative paths resolve
 * under the base URL's path, while paths that start with a slash resolve from the host root and
 * drop any path in the base URL. Calls that return a model throw on a non-2xx status, whereas
 * getArticleUpdate returns the raw Response so the caller reads the status itself.
 */
package ch.rts.domain.repository

import ch.rts.domain.model.Article
import ch.rts.domain.model.ArticleUpdateInfo
import ch.rts.domain.model.Element
import ch.rts.domain.model.ElementGroup
import ch.rts.domain.model.Feed
import ch.rts.domain.model.Tag
import ch.rts.domain.model.config.AppConfig
import ch.rts.domain.model.config.AppScreen
import ch.rts.domain.model.config.MenuConfig
import ch.rts.domain.model.notification.NotificationAction
import ch.rts.domain.model.notification.NotificationTopics
import ch.rts.domain.model.sport.EpgCalendar
import ch.rts.domain.model.sport.SwisstxtEvent
import ch.rts.domain.model.weather.LocationIds
import ch.rts.domain.model.weather.WeatherInfo
import ch.rts.domain.model.weather.WeatherLocation
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface HummingbirdService {

    @GET("config/android/{platformVersion}/{versionCode}")
    suspend fun getAppConfig(
        @Path("platformVersion") platformVersion: Int?,
        @Path("versionCode") versionCode: Int?
    ): AppConfig

    @GET("/elements/{elementId}")
    suspend fun getElement(@Path("elementId") id: Int?): Element

    @GET("navigation/android/{platformVersion}/{versionCode}")
    suspend fun getAppScreen(
        @Path("platformVersion") platformVersion: Int?,
        @Path("versionCode") versionCode: Int?
    ): List<AppScreen>

    @GET("articles/{articleId}")
    suspend fun getArticle(
        @Path("articleId") id: String,
        @Query("native") nativeKey: String
    ): Article

    @GET("media")
    suspend fun getMedia(
        @Query("urn") urn: String,
        @Query("native") nativeKey: String
    ): Article

    @GET("media/selections")
    suspend fun getMedias(): List<ElementGroup>

    /**
     * source defaults to null, which leaves it out of the query.
     */
    @GET("media/related")
    suspend fun getMediaRelated(
        @Query("urn") urn: String,
        @Query("source") source: String? = null
    ): ElementGroup

    @GET("tags/events/{eventKey}")
    suspend fun getEventTagList(@Path("eventKey") eventKey: String): List<Tag>

    @GET
    suspend fun getFeed(
        @Url url: String,
        @Query("limit") limit: Int?,
        @Query("offset") offset: Int?,
        @Query("native") nativeKey: String,
        @Header("Cache-Control") cacheControl: String?,
        @Header("authorization") userToken: String?
    ): Feed

    @GET("notifications/topics")
    suspend fun getNotificationTopics(): NotificationTopics

    /**
     * Each map entry becomes its own query parameter, sent together with native.
     */
    @GET("notifications/action")
    suspend fun getNotificationAction(
        @QueryMap bundle: Map<String, String>,
        @Query("native") nativeKey: String
    ): NotificationAction

    @GET("/api/weather/v2/locations")
    suspend fun getWeatherForUser(@Header("authorization") userToken: String): List<WeatherLocation>

    @GET("/api/weather/v2/locations/closest/forecast")
    suspend fun getWeatherForLoc(
        @Query("lat") lat: Double,
        @Query("lng") lng: Double
    ): WeatherLocation

    @GET("/api/weather/v2/locations/{id}/forecast")
    suspend fun getWeatherForId(@Path("id") id: String): WeatherLocation

    @POST("/api/weather/v2/locations")
    suspend fun postWeatherForUser(
        @Body locationIds: LocationIds,
        @Header("authorization") userToken: String
    )

    @GET("/api/weather/v2/locations/search")
    suspend fun getLocations(@Query("q") query: String): List<WeatherLocation>

    @GET("/api/weather/v2/info")
    suspend fun getWeatherBaseInfo(): WeatherInfo

    /**
     * With Retrofit's built-in converters the Long timestamp is written with toString, so the
     * header carries a number rather than an HTTP date. The debug default sends debug=false
     * whenever a caller omits it.
     */
    @GET("articles/{articleId}/update")
    suspend fun getArticleUpdate(
        @Header("If-Modified-Since") timestamp: Long,
        @Path("articleId") id: String,
        @Query("debug") debug: Boolean = false
    ): Response<ArticleUpdateInfo>

    @GET("menu/android/{platformVersion}/{versionCode}")
    suspend fun getMenuConfig(
        @Path("platformVersion") platformVersion: Int?,
        @Path("versionCode") versionCode: Int?
    ): List<MenuConfig>

    @GET("swisstxtevent/{eventId}")
    suspend fun getSwisstxtEvent(@Path("eventId") id: String): SwisstxtEvent

    @GET("epg")
    suspend fun getEPG(): List<Element>

    @GET("epg/calendar")
    suspend fun getCalendarEpgSport(): EpgCalendar

    @GET("epg/elements")
    suspend fun getLiveEpgSport(): List<Element>

    /**
     * This uses the same path as getLiveEpgSport; with both defaults null no query is added, so
     * the request is identical to that call.
     */
    @GET("epg/elements")
    suspend fun getEpgSportByDay(
        @Query("day") day: String? = null,
        @Query("liveChannels") liveChannels: String? = null
    ): List<Element>

    /**
     * Omitting limit sends HummingbirdRepository.DEFAULT_PAGE_SIZE; a null offset leaves that
     * parameter out.
     */
    @GET("search")
    suspend fun getSearchResults(
        @Query("q") query: String,
        @Query("offset") offset: Int?,
        @Query("limit") limit: Int = HummingbirdRepository.DEFAULT_PAGE_SIZE
    ): Feed
}
