/*
 * Stand-in for the Chartbeat SDK (not served by any registry), written from the app's calls: plain
 * working behaviour (the user state is kept), nothing is sent (no network).
 */
package com.chartbeat.androidsdk;

public final class Tracker {

    private static volatile boolean userLoggedIn;

    private Tracker() {
    }

    public static void setUserAnonymous() {
        userLoggedIn = false;
    }

    public static void setUserLoggedIn() {
        userLoggedIn = true;
    }
}
