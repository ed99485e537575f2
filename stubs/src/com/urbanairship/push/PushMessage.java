/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship.push;

import android.os.Bundle;

/** A received push: its payload. */
public class PushMessage {
    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle != null ? pushBundle : new Bundle();
    }

    public Bundle getPushBundle() {
        return pushBundle;
    }

    /** The text shown in the notification. */
    public String getAlert() {
        return pushBundle.getString("alert");
    }

    public String getTitle() {
        return pushBundle.getString("title");
    }

    @Override
    public String toString() {
        return "PushMessage" + pushBundle;
    }
}
