/*
 * Declares the Retrofit calls to the notification backend. Every endpoint path comes from a
 * PushRepository constant, and each @Path argument fills the placeholder of the same name in that
 * path. Registration and named-user calls are suspend functions. The screen and tag lookups and
 * the per-element tag calls return Deferred. putTag and deleteTag return Call, which the caller
 * must execute or enqueue.
 */
package ch.rts.push.service

import ch.rts.push.domain.model.NotificationScreen
import ch.rts.push.domain.model.NotificationTag
import kotlinx.coroutines.Deferred
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The RTS notification API: device registration, named user, tag subscriptions and tag screens.
 * {native} is the platform name, {apiKey} the Airship app key, {channelId} the Airship channel.
 */
interface PushService {

    /**
     * REGISTER serves both this call and updateChannelId; only the oldChannelId query differs. A
     * suspend method returning Unit throws on a non-2xx status, so a failed registration reaches
     * the caller as an exception.
     */
    @POST(PushRepository.REGISTER)
    suspend fun registerAsync(
        @Header("authorization") authToken: String,
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("native") native: String,
        @Path("registerKey") registerKey: String
    )

    /**
     * Registers the new channel in place of oldChannelId.
     */
    @POST(PushRepository.REGISTER)
    suspend fun updateChannelId(
        @Header("authorization") authToken: String,
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("native") native: String,
        @Path("registerKey") registerKey: String,
        @Query("oldChannelId") oldChannelId: String
    )

    /**
     * PUT and DELETE share the NAMED_USER path, so both act on the resource picked out by apiKey,
     * channelId and native.
     */
    @PUT(PushRepository.NAMED_USER)
    suspend fun putNamedUser(
        @Header("authorization") authToken: String,
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("native") native: String
    )

    /**
     * Unlike putNamedUser, this call sends no authorization header.
     */
    @DELETE(PushRepository.NAMED_USER)
    suspend fun deleteNamedUser(
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("native") native: String
    )

    /**
     * Retrofit skips a null header value, so a null authToken sends the request without
     * authorization. Here native travels as a query parameter, not a path segment.
     */
    @GET(PushRepository.SCREEN_BY_KEY)
    fun getScreenAsync(
        @Header("authorization") authToken: String?,
        @Path("apiKey") apiKey: String,
        @Path("screenKey") screenKey: String,
        @Query("native") nativeKey: String
    ): Deferred<NotificationScreen>

    /**
     * Both this list and getActiveTagNotifListAsync are fetched without an authorization header.
     * Their Deferred fails on a non-2xx status.
     */
    @GET(PushRepository.TAGS_LIST)
    fun getTagsAsync(
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("native") native: String
    ): Deferred<List<NotificationTag>>

    @GET(PushRepository.NOTIF_LIST)
    fun getActiveTagNotifListAsync(
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("native") native: String
    ): Deferred<List<String>>

    /**
     * Because the body is wrapped in Response, a non-2xx status does not fail the Deferred; the
     * caller must read the status code itself.
     */
    @PUT(PushRepository.NOTIF_PUT_TAG)
    fun putNotifTag(
        @Header("authorization") authToken: String,
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("elementId") elementId: String,
        @Path("native") native: String
    ): Deferred<Response<Unit>>

    /**
     * Takes the same parameters and uses the same Response wrapper as putNotifTag, so callers
     * check the status of both calls the same way.
     */
    @DELETE(PushRepository.NOTIF_DELETE_TAG)
    fun deleteNotifTag(
        @Header("authorization") authToken: String,
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("elementId") elementId: String,
        @Path("native") native: String
    ): Deferred<Response<Unit>>

    /**
     * Without a token only tags that need no authentication are accepted (4xx otherwise).
     */
    @PUT(PushRepository.TAGS)
    fun putTag(
        @Header("authorization") authToken: String?,
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("tagKey") tagKey: String,
        @Path("native") native: String
    ): Call<Unit>

    /**
     * A Retrofit Call can run only once, so retrying a failed putTag or deleteTag needs a clone or
     * a new call.
     */
    @DELETE(PushRepository.TAGS)
    fun deleteTag(
        @Header("authorization") authToken: String?,
        @Path("apiKey") apiKey: String,
        @Path("channelId") channelId: String,
        @Path("tagKey") tagKey: String,
        @Path("native") native: String
    ): Call<Unit>
}
