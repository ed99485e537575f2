/*
 * Classifies a URI with the rtsinfo scheme into one of the integer DEEP_LINK codes, or
 * DEEP_LINK_NO_MATCH. match first reads the host word through deepLinkPattern, then tries that
 * host's own patterns in a fixed order and returns the code of the first that hits. The patterns
 * are compiled once when the object initialises and shared by every call. The settings codes are
 * private, so callers outside can only compare against their raw values.
 */
package ch.rts.rtsinfo.utilities

import android.net.Uri
import java.util.regex.Pattern

object InfoLink {
    /**
     * Codes are grouped by tens per section: articles 10, feeds 2x, player 3x, results 4x,
     * settings 5x, native 60.
     */
    const val DEEP_LINK_NO_MATCH = -1
    const val DEEP_LINK_ARTICLE = 10
    const val DEEP_LINK_FEED = 20
    const val DEEP_LINK_FEED_CAT = 21
    const val DEEP_LINK_FEED_PROG = 22

    const val DEEP_LINK_PLAYER_MEDIA = 30
    const val DEEP_LINK_PLAYER_HIGHLIGHT = 31
    const val DEEP_LINK_PLAYER_SATELLITE = 32
    const val DEEP_LINK_PLAYER_BACK_MAIN = 33

    const val DEEP_LINK_RESULTS_EVENT = 40
    const val DEEP_LINK_RESULTS_CONTEST = 41

    const val DEEP_LINK_NATIVE = 60
    private const val DEEP_LINK_SETTINGS = 50
    private const val DEEP_LINK_SETTINGS_NOTIFICATIONS = 51
    private const val DEEP_LINK_SETTINGS_NOTIFICATIONS_TOPIC = 52
    private const val DEEP_LINK_SETTINGS_LOGIN = 53
    private const val DEEP_LINK_SETTINGS_PROFILE = 54
    private const val DEEP_LINK_SETTINGS_LOGOUT = 55

    private const val SCHEME = "rtsinfo"
    private const val ARTICLE = "article"
    private const val FEED = "feed"
    private const val PLAYER = "player"
    private const val NATIVE = "nativeapp"
    private const val RESULTS = "results"
    private const val NOTIFICATIONS = "notifications"
    private const val TOPIC = "topic"
    private const val SETTINGS = "settings"
    private const val ARTICLE_PATTERN = "$SCHEME://$ARTICLE/(\\w+)/(\\d+)"
    /**
     * A player link needs urn= somewhere after its kind; the optional slash lets both
     * "media?urn=..." and "media/x?urn=..." match.
     */
    private const val PLAYER_PATTERN = "$SCHEME://$PLAYER/(media|highlight|satellite)[/]?.*urn=.*"
    private const val PLAYER_BACK_MAIN_PATTERN = "$SCHEME://$PLAYER/(back-to-main).*"
    /**
     * Same shape as the player pattern, but a results link must carry path= instead.
     */
    private const val RESULTS_PATTERN = "$SCHEME://$RESULTS/(event|contest)[/]?.*path=.*"
    private const val FEED_TYPED_PATTERN = "$SCHEME://$FEED/(categories|programs)/(\\w+)"
    private const val FEED_PATTERN = "$SCHEME://$FEED[/]?"
    private const val NATIVE_PATTERN = "$SCHEME://$NATIVE[/]?"
    /**
     * This must be tried before SETTINGS_NOTIFICATIONS_PATTERN, whose trailing .* also accepts
     * every topic link.
     */
    private const val SETTINGS_NOTIFICATIONS_TOPIC_PATTERN = "$SCHEME://$SETTINGS/$NOTIFICATIONS/$TOPIC[/]?.*key=.*"
    private const val SETTINGS_NOTIFICATIONS_PATTERN = "$SCHEME://$SETTINGS/$NOTIFICATIONS.*"
    /**
     * The optional non-capturing group leaves group(1) null for a bare settings link, which match
     * maps to DEEP_LINK_SETTINGS.
     */
    private const val SETTINGS_PATTERN = "$SCHEME://$SETTINGS(?:/(profile|logout|login))?[/]?"
    private val articlePattern = Pattern.compile(ARTICLE_PATTERN)
    private val playerPattern = Pattern.compile(PLAYER_PATTERN)
    private val playerBackMainPattern = Pattern.compile(PLAYER_BACK_MAIN_PATTERN)
    private val resultsPattern = Pattern.compile(RESULTS_PATTERN)
    private val feedPattern = Pattern.compile(FEED_PATTERN)
    private val nativePattern = Pattern.compile(NATIVE_PATTERN)
    private val feedTypedPattern = Pattern.compile(FEED_TYPED_PATTERN)
    private val topicPattern = Pattern.compile(SETTINGS_NOTIFICATIONS_TOPIC_PATTERN)
    private val notificationsPattern = Pattern.compile(SETTINGS_NOTIFICATIONS_PATTERN)
    private val settingsPattern = Pattern.compile(SETTINGS_PATTERN)
    /**
     * Used with matches(), so the whole string must start with the scheme and one of the six
     * hosts; group(1) is the host word that match branches on.
     */
    private val deepLinkPattern = Pattern.compile("$SCHEME://($ARTICLE|$FEED|$PLAYER|$NATIVE|$RESULTS|$SETTINGS).*")

    fun match(uri: Uri): Int {
        val s = uri.toString()
        val deepLink = deepLinkPattern.matcher(s)
        if(deepLink.matches()) {
            return when(deepLink.group(1)) {
                ARTICLE -> {
                    val matcher = articlePattern.matcher(s)
                    if(matcher.find()) DEEP_LINK_ARTICLE else DEEP_LINK_NO_MATCH
                }
                PLAYER -> {
                    val matcher = playerPattern.matcher(s)
                    if(matcher.matches()) {
                        when(matcher.group(1)) {
                            "media" -> DEEP_LINK_PLAYER_MEDIA
                            "highlight" -> DEEP_LINK_PLAYER_HIGHLIGHT
                            "satellite" -> DEEP_LINK_PLAYER_SATELLITE
                            else -> DEEP_LINK_NO_MATCH
                        }
                    } else {
                        val matcher2 = playerBackMainPattern.matcher(s)
                        if(matcher2.matches()) DEEP_LINK_PLAYER_BACK_MAIN else DEEP_LINK_NO_MATCH
                    }
                }
                FEED -> {
                    val matcher = feedTypedPattern.matcher(s)
                    if(matcher.find()) {
                        when(matcher.group(1)) {
                            "categories" -> DEEP_LINK_FEED_CAT
                            "programs" -> DEEP_LINK_FEED_PROG
                            else -> DEEP_LINK_NO_MATCH
                        }
                    } else {
                        val matcher2 = feedPattern.matcher(s)
                        // This return leaves match at once, with the same code the branch value
                        // would give.
                        return if(matcher2.matches()) DEEP_LINK_FEED else DEEP_LINK_NO_MATCH
                    }
                }
                RESULTS -> {
                    val matcher = resultsPattern.matcher(s)
                    if(matcher.matches()) {
                        when(matcher.group(1)) {
                            "event" -> DEEP_LINK_RESULTS_EVENT
                            "contest" -> DEEP_LINK_RESULTS_CONTEST
                            else -> DEEP_LINK_NO_MATCH
                        }
                    } else DEEP_LINK_NO_MATCH
                }
                NATIVE -> {
                    val matcher = nativePattern.matcher(s)
                    if(matcher.matches()) DEEP_LINK_NATIVE else DEEP_LINK_NO_MATCH
                }
                SETTINGS -> {
                    val matcher = topicPattern.matcher(s)
                    if(matcher.matches()) {
                        DEEP_LINK_SETTINGS_NOTIFICATIONS_TOPIC
                    } else {
                        val matcher2 = notificationsPattern.matcher(s)
                        if(matcher2.matches()) {
                            DEEP_LINK_SETTINGS_NOTIFICATIONS
                        } else {
                            val matcher3 = settingsPattern.matcher(s)
                            if(matcher3.matches()) {
                                when(matcher3.group(1)) {
                                    "profile" -> DEEP_LINK_SETTINGS_PROFILE
                                    "logout" -> DEEP_LINK_SETTINGS_LOGOUT
                                    "login" -> DEEP_LINK_SETTINGS_LOGIN
                                    else -> DEEP_LINK_SETTINGS
                                }
                            } else DEEP_LINK_NO_MATCH
                        }
                    }
                }
                else -> DEEP_LINK_NO_MATCH
            }
        }
        // Reached when the scheme and host prefix fail, e.g. for an https link.
        return DEEP_LINK_NO_MATCH
    }
}
