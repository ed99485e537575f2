/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship.push;

/** Hears of this installation's push channel. */
public interface RegistrationListener {

    /** A channel was made for this installation (first start). */
    void onChannelCreated(String channelId);
}
