/*
 * Sets what happens when the user taps an Airship push notification. onExtendBuilder first lets
 * the Airship provider extend the builder. It then reads the content type, url, tab index and urn
 * from the push bundle. From these it picks a PendingIntent: MainActivity with the whole bundle
 * for news-like items, or a navigation deep link to the player, feed or web view. Failing those,
 * it opens MainActivity with a tab index. It attaches that intent with auto-cancel and one group
 * key shared by every notification built here.
 */
package ch.rts.rtsinfo.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.navigation.NavDeepLinkBuilder
import ch.rts.rtsinfo.MainActivity
import ch.rts.rtsinfo.R
import ch.rts.rtsinfo.ui.main.MainFeedFragmentArgs
import ch.rts.rtsinfo.ui.player.PlayerFragmentArgs
import ch.rts.rtsinfo.ui.web.WebViewFragmentArgs
import ch.rts.shared.model.DisplayableElement
import com.urbanairship.AirshipConfigOptions
import com.urbanairship.push.notifications.AirshipNotificationProvider
import com.urbanairship.push.notifications.NotificationArguments
import timber.log.Timber

class PushDefaultNotificationFactory(context: Context, configOptions: AirshipConfigOptions) : AirshipNotificationProvider(context, configOptions) {
    override fun onExtendBuilder(context: Context, builder: NotificationCompat.Builder, arguments: NotificationArguments): NotificationCompat.Builder {
        // The superclass's return value is ignored; the rest of this method keeps working on the
        // same builder instance.
        super.onExtendBuilder(context, builder, arguments)
        Timber.d("PushNotificationFactory extendBuilder: ${arguments.message}")

        val bundle = arguments.message.pushBundle
        // The hash of this id is the tabIndex PendingIntent's request code. A news notification's
        // request code is its own notification id: Android ignores extras when it matches
        // PendingIntents, so only this code keeps each notification's intent apart.
        val notifId = bundle.getString("notificationId", "")
        val contentType = bundle.getString("contentType", "unknown")
        val url = bundle.getString("url", null)
        // url and tabIndex default to null, and TextUtils.isEmpty treats null the same as an empty
        // string in the checks below.
        val tabIndex = bundle.getString("tabIndex", null)

        // One builder on nav_graph serves every deep-link branch; each branch sets its own
        // destination and arguments before creating the intent.
        val navDeepLinkBuilder = NavDeepLinkBuilder(context)
            .setGraph(R.navigation.nav_graph)

        val contentIntent: PendingIntent? = when (DisplayableElement.Type.fromString(contentType)) {
            DisplayableElement.Type.news, DisplayableElement.Type.timeline, DisplayableElement.Type.storytelling -> {
                val intent = Intent(context, MainActivity::class.java).apply {
                    // CLEAR_TOP with SINGLE_TOP lets a running MainActivity receive the intent
                    // through onNewIntent instead of stacking a new instance.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtras(bundle)
                }
                PendingIntent.getActivity(context, arguments.notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            }
            DisplayableElement.Type.playlist -> {
                // A push without an id opens the playlist with the string "0".
                val playableId = bundle.getString("id", "0")
                val args = PlayerFragmentArgs(playlistId = playableId)
                navDeepLinkBuilder
                    .setDestination(R.id.player_fragment)
                    .setArguments(args.toBundle())
                    .createPendingIntent()
            }
            else -> { // Deep Linking
                val urn: PendingIntent? = bundle.getString("urn")?.let {
                    // The urn is the fifth positional argument, with true as the fourth.
                    val args = PlayerFragmentArgs(null, null, null, true, it)
                    navDeepLinkBuilder
                        .setDestination(R.id.player_fragment)
                        .setArguments(args.toBundle())
                        .createPendingIntent()
                }
                // A urn takes precedence over url and tabIndex, and url is checked before
                // tabIndex.
                urn ?: when {
                    TextUtils.isEmpty(url).not() -> {
                        try {
                            // url is not null here because the isEmpty check above passed.
                            if (url!!.contains("navigation/MAIN")) {
                                val uri = Uri.parse(url)
                                // The last path segment becomes the feed id; for example, a url
                                // ending in navigation/MAIN/42 opens the feed with "42".
                                val id = uri.pathSegments[uri.pathSegments.size - 1]
                                val args = MainFeedFragmentArgs(id)
                                navDeepLinkBuilder
                                    .setDestination(R.id.feed_fragment)
                                    .setArguments(args.toBundle())
                                    .createPendingIntent()
                            } else {
                                val args = WebViewFragmentArgs(url = url)
                                navDeepLinkBuilder
                                    .setDestination(R.id.web_view_fragment)
                                    .setArguments(args.toBundle())
                                    .createPendingIntent()
                            }
                        } catch (e: Exception) {
                            // If parsing or building the intent throws, the tap opens the plain
                            // feed with no arguments.
                            navDeepLinkBuilder
                                .setDestination(R.id.feed_fragment)
                                .createPendingIntent()
                        }
                    }
                    TextUtils.isEmpty(tabIndex).not() -> {
                        val intent = Intent(context, MainActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // Only the tab index is passed here, unlike the news branch, which
                            // copies the whole push bundle.
                            putExtra("tabIndex", tabIndex)
                        }
                        PendingIntent.getActivity(context, notifId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    }
                    else ->
                        navDeepLinkBuilder
                            .setDestination(R.id.feed_fragment)
                            .createPendingIntent()
                }
            }
        }

        // Auto-cancel removes the notification once it is tapped, and the group key bundles all of
        // these notifications together.
        builder.setAutoCancel(true)
            .setContentIntent(contentIntent)
            .setGroup(NOTIFICATION_GROUP)

        return builder
    }

    companion object {
        /**
         * The key passed to setGroup for each notification this provider extends.
         */
        const val NOTIFICATION_GROUP = "ch.rts.push.factory.PushDefaultNotificationFactory"
    }
}
