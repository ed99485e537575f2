/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.urbanairship.push.notifications.AirshipNotificationProvider;
import com.urbanairship.push.notifications.NotificationArguments;
import com.urbanairship.push.notifications.NotificationChannelRegistry;

/**
 * Push settings and listeners. When the channel is new, the registration listeners hear of it once
 * the current main-thread work is done (so the ones added in the takeOff callback do).
 */
public class PushManager {

    private final Context context;
    private final AtomicInteger nextNotificationId = new AtomicInteger();
    private final List<RegistrationListener> registrationListeners = new CopyOnWriteArrayList<>();
    private final NotificationChannelRegistry notificationChannelRegistry;
    private AirshipNotificationProvider notificationProvider;
    private NotificationListener notificationListener;
    private boolean channelTagRegistrationEnabled = true;
    private boolean userNotificationsEnabled;

    public PushManager(Context context, String channelId, boolean channelCreated) {
        this.context = context;
        this.notificationChannelRegistry = new NotificationChannelRegistry(context);
        this.userNotificationsEnabled = preferences().getBoolean("user_notifications_enabled", false);
        if (channelCreated) {
            new Handler(Looper.getMainLooper()).post(() -> {
                for (RegistrationListener listener : registrationListeners) {
                    listener.onChannelCreated(channelId);
                }
            });
        }
    }

    public AirshipNotificationProvider getNotificationProvider() {
        return notificationProvider;
    }

    public void setNotificationProvider(AirshipNotificationProvider provider) {
        this.notificationProvider = provider;
    }

    /** Whether the SDK sends the channel's tags itself when it registers. */
    public void setChannelTagRegistrationEnabled(boolean enabled) {
        this.channelTagRegistrationEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    /** Kept across starts, as the SDK keeps it. */
    public void setUserNotificationsEnabled(boolean enabled) {
        this.userNotificationsEnabled = enabled;
        preferences().edit().putBoolean("user_notifications_enabled", enabled).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("com.urbanairship", Context.MODE_PRIVATE);
    }

    public void addRegistrationListener(RegistrationListener listener) {
        registrationListeners.add(listener);
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    public void setNotificationListener(NotificationListener listener) {
        this.notificationListener = listener;
    }

    /**
     * What the push service calls when a message arrives: with user notifications on, the provider
     * builds the notification, it is posted, and the notification listener hears of it.
     */
    public void onPushReceived(Bundle payload) {
        PushMessage message = new PushMessage(payload);
        if (!userNotificationsEnabled || notificationProvider == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelRegistry.getChannelId())
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getAlert())
                .setAutoCancel(true);
        int id = nextNotificationId.incrementAndGet();
        builder = notificationProvider.onExtendBuilder(context, builder, new NotificationArguments(message, id));
        NotificationManagerCompat.from(context).notify(id, builder.build());
        if (notificationListener != null) {
            notificationListener.onNotificationPosted(new NotificationInfo(message, id));
        }
    }

    public NotificationChannelRegistry getNotificationChannelRegistry() {
        return notificationChannelRegistry;
    }
}
