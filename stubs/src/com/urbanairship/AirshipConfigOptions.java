/*
 * Stand-in for the Urban Airship push SDK (not served by any registry), written from the app's calls:
 * plain working behaviour (configuration, flags, listeners, channel id), no network.
 */
package com.urbanairship;

/** The app's Airship configuration. */
public class AirshipConfigOptions {
    public String appKey;
}
