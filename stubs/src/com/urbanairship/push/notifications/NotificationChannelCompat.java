/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship.push.notifications;

/** A notification channel to create: id, name, importance and badge. */
public class NotificationChannelCompat {
    final String id;
    final CharSequence name;
    final int importance;
    boolean showBadge = true;

    public NotificationChannelCompat(String id, CharSequence name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }
}
