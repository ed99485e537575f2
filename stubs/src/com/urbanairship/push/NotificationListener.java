/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship.push;

/** Hears of the push notifications the SDK posts. */
public interface NotificationListener {
    void onNotificationPosted(NotificationInfo notificationInfo);
}
