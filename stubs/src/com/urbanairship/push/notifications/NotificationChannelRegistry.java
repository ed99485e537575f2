/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship.push.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** Creates the app's notification channels (Android 8 and later have them). */
public class NotificationChannelRegistry {
    private final Context context;
    private String channelId = "default";

    public NotificationChannelRegistry(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The channel the SDK posts on: the last one created. */
    public String getChannelId() {
        return channelId;
    }

    public void createNotificationChannel(NotificationChannelCompat channelCompat) {
        channelId = channelCompat.id;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            NotificationChannel channel = new NotificationChannel(channelCompat.id, channelCompat.name, channelCompat.importance);
            channel.setShowBadge(channelCompat.showBadge);
            manager.createNotificationChannel(channel);
        }
    }
}
