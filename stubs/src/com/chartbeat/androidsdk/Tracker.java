/*
 * Stand-in for the Chartbeat SDK (not served by any registry), written from the app's calls: plain
 * working behaviour (the account, user state, sections and current view are kept and logged),
 * nothing is sent (no network).
 */
package com.chartbeat.androidsdk;

import android.content.Context;
import android.util.Log;

public final class Tracker {

    private static volatile boolean userLoggedIn;
    private static volatile String accountId;
    private static volatile String domain;
    private static volatile String sections;
    private static volatile String viewId;

    private Tracker() {
    }

    public static void setupTracker(String accountId, String domain, Context context) {
        Tracker.accountId = accountId;
        Tracker.domain = domain;
    }

    public static void setSections(String sections) {
        Tracker.sections = sections;
    }

    /** Starts tracking a view; the previous one ends. */
    public static void trackView(Context context, String viewId, String title) {
        if (accountId == null) {
            return;
        }
        Tracker.viewId = viewId;
        Log.d("Chartbeat", domain + viewId + " \"" + title + "\" sections=" + sections + " loggedIn=" + userLoggedIn);
    }

    public static void setUserAnonymous() {
        userLoggedIn = false;
    }

    public static void setUserLoggedIn() {
        userLoggedIn = true;
    }
}
