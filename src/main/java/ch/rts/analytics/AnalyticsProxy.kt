/*
 * Sets up two tracking back ends when constructed: an SRGAnalytics instance and a Chartbeat
 * wrapper. It then turns app events into page views and hidden events for them. Article, media and
 * screen views each build a label map and a list of levels, then pass through trackPageView. That
 * method sends to SRGAnalytics only when asked, but always caches the data in lastScreenViewData.
 * The cached view is sent again when ApplicationLifeCycleManager reports a return to the
 * foreground, which only happens between start() and stop(). Most public tracking methods catch
 * and drop every exception, so a failed call leaves no trace.
 */
package ch.rts.analytics

import android.app.Application
import android.net.Uri
import android.text.TextUtils
import ch.rts.domain.model.Analytics
import ch.rts.domain.model.Article
import ch.rts.domain.model.Element
import ch.rts.domain.model.sport.Sport
import ch.srg.analytics.AnalyticsConfig
import ch.srg.analytics.HiddenEventLabels
import ch.srg.analytics.SRGAnalytics
import ch.srg.analytics.UserIdProvider
import ch.srg.analytics.tagcommander.TagCommanderConfig
import ch.srg.dataProvider.integrationlayer.SRGConfig
import ch.srg.identity.IdentityManager
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies
import com.chartbeat.androidsdk.Tracker

/**
 * Analytics proxy to be invoked from app layer, delegating to SRGAnalytics and Chartbeat
 */
class AnalyticsProxy(private val application: Application, private val appName: String) : ApplicationLifeCycleManager.Listener {

    /**
     * Read once at construction and used as the first segment of every page_id built by
     * generatePageId.
     */
    private val statAppId: String
    /**
     * Written as content_category_1 by trackScreen whenever no sport is given.
     */
    private val defaultContentCat: String

    private val srgAnalytics: SRGAnalytics
    private val chartbeat: Chartbeat
    /**
     * This class is set as its listener in init, but it only receives application and activity
     * callbacks while start() has registered it.
     */
    private var applicationLifeCycleManager: ApplicationLifeCycleManager = ApplicationLifeCycleManager()
    /**
     * Set by every trackPageView call, including those with send false, and cleared only by
     * clearCachedData; onBackgroundStateChanged sends it again.
     */
    private var lastScreenViewData: ScreenViewData? = null

    init {
        statAppId = application.getString(R.string.stat_app_id)

        //TC res tag id
        val containerId = 3666
        // Built here and passed to the SRGAnalytics constructor below.
        val tcConfig = TagCommanderConfig(containerId, 10)

        defaultContentCat = application.getString(R.string.default_content_category)

        //Comscore
        val publisherSecret = application.getString(R.string.comscore_ns_vsite)

        SRGLetterboxDependencies.initialize(application, SRGConfig(SRGConfig.IlHost.PROD, "RTS"))
        val cfg = AnalyticsConfig("RTS", publisherSecret)
        // Reads the token from IdentityManager on every call, so the value it returns follows
        // later login or logout.
        val userIdProvider = object : UserIdProvider {
            override fun getUserId(): String? {
                return IdentityManager.getInstance().authToken
            }
        }
        srgAnalytics = SRGAnalytics(application, cfg, true, tcConfig, userIdProvider, false)
        //Chartbeat initialization
        chartbeat = Chartbeat(application.getString(R.string.chartbeat_accountId), application.getString(R.string.chartbeat_domain), application.getString(R.string.chartbeat_sections))
        chartbeat.initialize(application)

        val identityManager = IdentityManager.getInstance()

        // TextUtils.isEmpty is true for both null and an empty token, so either marks the
        // Chartbeat user as anonymous; this check runs only once, at construction.
        when  {
            TextUtils.isEmpty(identityManager.authToken) -> Tracker.setUserAnonymous()
            else -> Tracker.setUserLoggedIn()
        }
        // Registering the listener alone starts nothing; start() must still hook the manager into
        // the application.
        applicationLifeCycleManager.setListener(this)
    }

    /**
     * Start tracking app events
     */
    fun start() {
        // stop() undoes these three registrations in the matching way.
        application.registerComponentCallbacks(applicationLifeCycleManager)
        application.registerActivityLifecycleCallbacks(applicationLifeCycleManager)
        srgAnalytics.registerApplicationAndPlayerEvents(application)
    }

    /**
     * Stops tracking app events
     */
    fun stop() {
        application.unregisterActivityLifecycleCallbacks(applicationLifeCycleManager)
        application.unregisterComponentCallbacks(applicationLifeCycleManager)
        srgAnalytics.unregisterApplicationAndPlayerEvents(application)
    }

    /**
     * After this, returning to the foreground sends no page view until another view has been
     * tracked.
     */
    fun clearCachedData() {
        lastScreenViewData = null
    }

    /**
     * On a switch to the foreground, the cached view is sent with send defaulting to true, even if
     * it was first recorded with send false.
     */
    override fun onBackgroundStateChanged(isBackground: Boolean) {
        if (!isBackground) {
            //Refresh AT
            lastScreenViewData?.let {
                trackPageView(it)
            }
        }
    }

    /**
     * Use this method to track article detail
     */
    fun trackArticleView(send: Boolean, article: Article?, isPush: Boolean = false) {
        // Any exception in this body is dropped, including ones from the Chartbeat call.
        try {

            val articleAnalytics = article?.analytics
            val title = article?.title
            // Returning here tracks nothing and leaves the previously cached view in place.
            if (article == null || articleAnalytics == null || title == null) {
                return
            }

            val customLabels = mutableMapOf<String, String>()
            // When tagCommanderLabels is null, the !! throws and the catch leaves the map empty,
            // so the view is still tracked.
            try {
                customLabels.putAll(articleAnalytics.tagCommanderLabels!!)
            } catch (ignored: Exception) {}

            // Runs after putAll, so it overrides any push label that came from the article.
            customLabels.setIsPush(isPush)

            // For example, a gallery article titled "T" becomes ScreenViewData("T", labels,
            // ["app", "gallery"]); any type other than gallery or image uses "article-detail".
            val data = when (article.type) {
                Element.Type.gallery -> ScreenViewData(title, customLabels, listOf("app", "gallery"))
                Element.Type.image -> ScreenViewData(title, customLabels, listOf("app", "image"))
                else -> ScreenViewData(title, customLabels, listOf("app", "article-detail"))
            }
            // The Chartbeat call that follows does not depend on send and happens even when the
            // SRGAnalytics page view is skipped.
            trackPageView(data, send)
            articleAnalytics.let{
                // A null analyticsTitle is sent as "" and null sections as an empty list.
                chartbeat.trackPageViewId(it.chartBeatViewId, it.analyticsTitle ?: "", it.chartBeatSections ?: listOf())
            }

        } catch (ignore: Exception) {
            //ignore
        }
    }

    /**
     * Use this method to track page views
     */
    private fun trackPageView(data: ScreenViewData,  send : Boolean = true) {
        // With send false, nothing goes out now, but the data is still cached below and can be
        // sent on the next return to the foreground.
        if (send) {
            // Null levels become an empty vararg.
            srgAnalytics.trackPageView(data.title, data.customLabels, *(data.levels ?: listOf()).toTypedArray())
        }
        lastScreenViewData = data
    }

    /**
     * Use this method to track media player
     */
    fun trackMediaPlay(send: Boolean, analytics: Analytics?, title: String?, isPush: Boolean = false, type: String?=null, programTitle: String? = null) {
        // This check sits outside the try, so it returns before any caching or Chartbeat tracking.
        if (analytics == null || title == null) {
            return
        }

        try {
            val customLabels = mutableMapOf<String, String>()
            try {
                // A null label map throws at !! and is caught, leaving customLabels empty.
                customLabels.putAll(analytics.tagCommanderLabels!!)
            } catch (ignored: Exception) {}

            customLabels.setIsPush(isPush)
            // For example, type null and programTitle "News" give ["app", "mediaplayer",
            // "standard", "News"]; an empty programTitle adds no fourth level.
            val levels = mutableListOf<String>()
            levels.add("app")
            levels.add("mediaplayer")
            if (!type.isNullOrEmpty()) {
                levels.add(type)
            } else {
                levels.add("standard")
            }

            if (!programTitle.isNullOrEmpty()) {
                levels.add(programTitle)
            }
            trackPageView(ScreenViewData(title, customLabels, levels), send)
            // Like trackArticleView, Chartbeat is called whatever the value of send.
            analytics.let{
                chartbeat.trackPageViewId(it.chartBeatViewId, it.analyticsTitle ?: "", it.chartBeatSections ?: listOf())
            }

        } catch (ignore: Exception) {
            //ignore
        }

    }

    /**
     * Use this method to track static views
     */
    fun trackScreen(send: Boolean, screenName: String, navLevels: List<String>, isPush: Boolean = false,
                    sport: Sport? = null, analytics : Analytics? = null, labels: Map<String, String>? = null) {
        try {
            // init custom labels
            val customLabels : MutableMap<String, String> = mutableMapOf(
                "content_bu_owner" to "RTS",
                "content_page_type" to "Landingpage"
            )
            labels?.let {
                customLabels.putAll(it)
            }

            analytics?.tagCommanderLabels?.let {
                customLabels.putAll(it)
            }

            // init labels "content_category" from sport
            sport?.let {
                // For example, a categoryPath of "/sport/football" gives the segments ["sport",
                // "football"], which become content_category_1=sport and
                // content_category_2=football.
                val uri = Uri.parse(it.categoryPath)
                val params = uri.pathSegments
                val finalList = ArrayList(params)
                // fall back to "sport" when the path has no segments
                if (finalList.size == 0) {
                    finalList.add(0, "sport")
                }
                var i = 0
                for (param in finalList) {
                    if (!TextUtils.isEmpty(param)) {
                        // The pre-increment numbers kept entries from 1 with no gaps, because
                        // skipped empty segments do not advance i.
                        customLabels["content_category_" + ++i] = param
                    }
                }
            }
            // default content category when no sport is given
            if (sport == null) {
                customLabels["content_category_1"] = defaultContentCat
            }
            customLabels.setIsPush(isPush)
            // For example, statAppId "app", navLevels ["news", "world"] and screenName "home" give
            // page_id "app.news.world.home"; empty navLevels give "app.home".
            customLabels.generatePageId(screenName, navLevels)
            // Unlike the article and media methods, this sends nothing to Chartbeat;
            // trackChartbeat has to be called separately.
            trackPageView(ScreenViewData(screenName, customLabels, navLevels), send)
        } catch (ignore: Exception) {
            //ignore
        }
    }

    /**
     * Use this method to track chartbeat
     */
    fun trackChartbeat(screenName: String, navLevels: List<String>) {
        try {
            val lst = ArrayList<String>()
            // appName always comes first, so navLevels ["news"] with appName "X" is sent as ["X",
            // "news"].
            lst.add(appName)
            for (level in navLevels) {
                lst.add(level)
            }
            chartbeat.trackAppPageView(screenName, *lst.toTypedArray())
        } catch (ignore: Exception) {
            //ignore
        }

    }

    /**
     * Use this method to track chartbeat for webview
     */
    fun trackWebChartbeat(screenName: String, path: String) {
        try {
            val lst = ArrayList<String>()
            // For example, "/news/sport/story.html" splits into "", "news", "sport" and
            // "story.html", and only ["news", "sport"] is kept.
            path.split("/").forEach{ p ->
                if (p.isNotEmpty() && "/"!=p && !p.endsWith(".html") && !p.endsWith(".image")) {
                    lst.add(p)
                }
            }
            chartbeat.trackWebPageView(screenName, * lst.toTypedArray())
        } catch (ignore: Exception) {
            //ignore
        }
    }

    /**
     * Use this method to hidden event
     */
    fun trackHidden(name: String, labels: HiddenEventLabels) {
        try {
            // The only path to SRGAnalytics hidden events; every track*Article and trackAction
            // call ends here, and any failure is dropped.
            srgAnalytics.trackHidden(name, labels)
        } catch (ignore: Exception) {
            //ignore
        }
    }

    /**
     * Use this method to hidden event
     */
    fun trackAction(title: String, type: String, source: String, value: String?=null) {
        // title becomes the event name, while HiddenEventLabels takes type, value and source in
        // that order.
        trackHidden(title, HiddenEventLabels(type, value, source))
    }

    private fun MutableMap<String, String>.generatePageId(screenName: String, navLevels: List<String>) {
        this["page_id"] = (listOf(statAppId) + navLevels).joinToString(separator = ".", postfix = ".$screenName")
    }

    private fun MutableMap<String, String>.setIsPush(isPush: Boolean) {
        try {
            // Always stores the string "true" or "false", never removes the key.
            this["accessed_after_push_notification"] = if(isPush) "true" else "false"
        } catch (ignore: Exception) {
            //ignore
        }
    }

    fun trackArticle(id: String, type: String, title: String?, sourceType: String, source: String) {
        // The event name is always TITLE_ARTICLE, with sourceType first and id second; a null
        // title is sent as "" in extraValues.
        trackHidden(TITLE_ARTICLE, HiddenEventLabels(sourceType, id, source).apply {
            extraValues = arrayOf(type, title ?: "")
        })
    }

    fun trackShareArticle(element: Element) {
        // Both public overloads turn the type into a string and a null title into "" before
        // delegating.
        trackShareArticle(element.id, element.type.toString(), element.title ?: "")
    }

    fun trackShareArticle(article: Article) {
        trackShareArticle(article.id, article.type.toString(), article.title ?: "")
    }

    private fun trackShareArticle(id: String?, type: String, title: String) {
        // Share events always use SOURCE_BUTTON as their source, unlike close events, where the
        // caller supplies it.
        trackHidden(TITLE_ARTICLE, HiddenEventLabels(TYPE_ARTICLE_SHARE, id, SOURCE_BUTTON).apply {
            extraValues = arrayOf(type, title)
        })
    }

    fun trackCloseArticle(element: Element, source: String) {
        trackCloseArticle(element.id, element.type.toString(), element.title ?: "", source)
    }

    fun trackCloseArticle(article: Article, source: String) {
        trackCloseArticle(article.id, article.type.toString(), article.title ?: "", source)
    }

    private fun trackCloseArticle(id: String?, type: String, title: String, source: String) {
        // Same event name and extraValues layout as a share, differing only in type and the source
        // passed in.
        trackHidden(TITLE_ARTICLE, HiddenEventLabels(TYPE_ARTICLE_CLOSE, id, source).apply {
            extraValues = arrayOf(type, title)
        })
    }

    /**
     * What gets cached for a replay; null levels are sent as no levels.
     */
    data class ScreenViewData(val title: String, val customLabels: Map<String, String>?, val levels: List<String>?)

    companion object{
        /**
         * Of these constants, this class itself uses only TITLE_ARTICLE, TYPE_ARTICLE_SHARE,
         * TYPE_ARTICLE_CLOSE and SOURCE_BUTTON.
         */
        const val TITLE_ARTICLE = "article"
        const val TITLE_FEED = "feed"
        const val TITLE_GOOGLE_CAST = "google_cast"
        const val TITLE_ON_BOARDING = "onboarding"
        const val TITLE_LIVE_NOTIFICATION = "live_notification"
        const val TITLE_MINI_PLAYER = "mini_player"
        const val TITLE_VIDEO_MINI_PLAYER = "video_mini_player"
        const val TITLE_NOTIFICATIONS = "notifications"
        const val TITLE_PLAYER = "player"
        const val TITLE_PLAYLIST = "playlist"
        const val TITLE_SETTINGS = "settings"
        const val TITLE_DOWNLOAD = "download"
        const val TITLE_EPG_CALENDAR = "epg_calendar"
        const val TITLE_EPG_FILTRES = "epg_filters"
        const val TITLE_EPG_NOTIFICATIONS = "epg_notifications"
        const val TITLE_CATEGORIES = "categories"
        const val TITLE_SHOW_FULL = "show_full"
        const val TITLE_SOUND = "sound"

        const val TYPE_DISPLAY_ONBOARDING = "display_onboarding"
        const val TYPE_DISPLAY_UPDATE_BADGE = "display_update_badge"
        const val TYPE_FEED_NAVIGATION = "feed_navigation"
        const val TYPE_VIDEO_MINI_PLAYER_HIDE = "video_mini_player_hide"
        const val TYPE_VIDEO_MINI_PLAYER_SHOW = "video_mini_player_show"
        const val TYPE_MINI_PLAYER_SHOW = "mini_player_show"
        const val TYPE_MINI_PLAYER_HIDE = "mini_player_hide"
        const val TYPE_PLAYER_CLOSE = "player_close"
        const val TYPE_DISPLAY_DURATION = "display_duration"
        const val TYPE_REFRESH_ARTICLE = "refresh_article"
        const val TYPE_SETTINGS_AUTOPLAY = "settings_auto_play"
        const val TYPE_SETTINGS_AUTOPLAY_WIFI = "settings_auto_play_wifi"
        const val TYPE_SETTINGS_CONTINUOUS_PLAYBACK = "settings_continuous_playback"
        const val TYPE_SETTINGS_LIVE = "settings_live"
        const val TYPE_SETTINGS_SUBTITLES = "settings_subtitles"
        const val TYPE_SETTINGS_DOWNLOAD_WIFI_ONLY = "settings_download_wifi_only"
        const val TYPE_NOTIFICATION_OPEN = "notifications_open"
        const val TYPE_NOTIFICATION_SETTINGS = "notifications_settings"
        const val TYPE_NOTIFICATIONS_SUBSCRIBE = "notification_subscribe"
        const val TYPE_NOTIFICATIONS_UNSUBSCRIBE = "notification_unsubscribe"
        const val TYPE_ARTICLE_CLOSE = "article_close"
        const val TYPE_ARTICLE_SHARE = "share"
        const val TYPE_CATEGORIES_MAIN = "categories_main"
        const val TYPE_CATEGORIES_RADIO = "categories_radio"
        const val TYPE_CATEGORIES_TV = "categories_tv"
        const val TYPE_SWIPE_FORWARD = "swipe_forward"
        const val TYPE_SWIPE_BACKWARD = "swipe_backward"
        const val TYPE_DOWNLOAD_ADD = "download_add"

        const val TYPE_DOWNLOAD_REMOVE = "download_remove"
        const val TYPE_DOWNLOAD_REMOVE_ALL = "download_remove_all"
        const val TYPE_DOWNLOAD_REMOVE_FAIL = "download_remove_failed"
        const val TYPE_DOWNLOAD_OPEN = "download_open"
        const val TYPE_CALENDAR_DAY_SELECTED = "epg_calendar_day_selected"
        const val TYPE_FILTER_SELECTED = "epg_filter_selected"
        const val TYPE_FILTER_UNSELECTED = "epg_filter_deselected"
        const val TYPE_SOUND_MUTED = "sound_muted"
        const val TYPE_SOUND_UNMUTED = "sound_unmuted"

        const val SOURCE_BUTTON = "button"
        const val SOURCE_BUTTON_BACK = "button_back"
        const val SOURCE_CLOSE = "close"
        const val SOURCE_AUTOMATIC = "automatic"
        const val SOURCE_SWIPE = "swipe"
        const val SOURCE_LONG_CLICK = "long_click"
        const val SOURCE_SELECTION = "selection"

        const val VALUE_PLAYER = "player"
        const val VALUE_LIST = "list"
        const val VALUE_SHORT = "short"
        const val VALUE_LONG = "long"
        const val VALUE_DISPLAY_DURATION = 10000

    }

}
