/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship.push.notifications;

import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.urbanairship.AirshipConfigOptions;

/** Builds the notification of a push; subclasses extend the builder. */
public class AirshipNotificationProvider {
    protected final Context context;
    protected final AirshipConfigOptions configOptions;

    public AirshipNotificationProvider(Context context, AirshipConfigOptions configOptions) {
        this.context = context;
        this.configOptions = configOptions;
    }

    /** Adds to the builder what this provider sets; the base adds nothing. */
    public NotificationCompat.Builder onExtendBuilder(Context context, NotificationCompat.Builder builder,
                                                      NotificationArguments arguments) {
        return builder;
    }
}
