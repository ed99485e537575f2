/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

import com.urbanairship.push.PushManager;

/**
 * The SDK's entry point. takeOff makes it once and calls the ready callback at once. The channel
 * (this installation's id) is a random UUID made on the first takeOff and kept in SharedPreferences.
 */
public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    /** This installation's push channel. */
    public static final class Channel {
        private final String id;

        Channel(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private static UAirship shared;

    private final AirshipConfigOptions airshipConfigOptions;
    private final Channel channel;
    private final PushManager pushManager;

    private UAirship(Application application, AirshipConfigOptions options) {
        this.airshipConfigOptions = options;
        SharedPreferences prefs = application.getSharedPreferences("com.urbanairship", Application.MODE_PRIVATE);
        String id = prefs.getString("channel_id", null);
        boolean created = id == null;
        if (created) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("channel_id", id).apply();
        }
        this.channel = new Channel(id);
        this.pushManager = new PushManager(application, id, created);
    }

    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback callback) {
        UAirship airship;
        synchronized (UAirship.class) {
            if (shared == null) {
                shared = new UAirship(application, options);
            }
            airship = shared;
        }
        if (callback != null) {
            callback.onAirshipReady(airship);
        }
    }

    /** The instance takeOff made, or null before it. */
    public static UAirship shared() {
        return shared;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Channel getChannel() {
        return channel;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return airshipConfigOptions;
    }
}
