/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship.push;

/**
 * Hears of push notifications. The app only sets one (PushManager.setNotificationListener); with no
 * push service here, no notification arrives to report, so no method is declared.
 */
public interface NotificationListener {
}
