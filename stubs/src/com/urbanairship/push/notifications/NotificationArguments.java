/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship.push.notifications;

import com.urbanairship.push.PushMessage;

/** What a notification is built from: the push message and the id it is posted under. */
public class NotificationArguments {
    private final PushMessage message;
    private final int notificationId;

    public NotificationArguments(PushMessage message, int notificationId) {
        this.message = message;
        this.notificationId = notificationId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public PushMessage getMessage() {
        return message;
    }
}
