/*
 * Stand-in for comScore's Android SDK (legacy 2.x API, not served here): keeps the settings and labels it is
 * given and counts page views and foreground/UX changes; sends nothing.
 */
package com.comscore.analytics;

import android.content.Context;

import com.comscore.utils.TransmissionMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The stub only stores these settings in static fields, where the real SDK acts on them. view
 * copies the persistent labels, lets the view's own labels replace any with the same key, and
 * appends the result to an in-memory list.
 */
public class comScore {
    private static Context appContext;
    private static String publisherSecret;
    private static String customerC2;
    private static final HashMap<String, String> labels = new HashMap<>();
    private static TransmissionMode liveTransmission = TransmissionMode.DEFAULT;
    private static TransmissionMode offlineTransmission = TransmissionMode.DEFAULT;
    private static boolean keepAliveEnabled = true;
    private static int foreground;
    private static boolean uxActive;
    private static final List<HashMap<String, String>> views = new ArrayList<>();

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void setPublisherSecret(String secret) {
        publisherSecret = secret;
    }

    public static void setCustomerC2(String c2) {
        customerC2 = c2;
    }

    public static void setLabels(HashMap<String, String> newLabels) {
        labels.putAll(newLabels);
    }

    public static void allowLiveTransmission(TransmissionMode mode) {
        liveTransmission = mode;
    }

    public static void allowOfflineTransmission(TransmissionMode mode) {
        offlineTransmission = mode;
    }

    public static void setKeepAliveEnabled(boolean enabled) {
        keepAliveEnabled = enabled;
    }

    public static void view(HashMap<String, String> viewLabels) {
        HashMap<String, String> hit = new HashMap<>(labels);
        if (viewLabels != null) {
            hit.putAll(viewLabels);
        }
        views.add(hit);
    }

    public static void onEnterForeground() {
        foreground++;
    }

    public static void onExitForeground() {
        foreground = Math.max(0, foreground - 1);
    }

    public static void onUxActive() {
        uxActive = true;
    }

    public static void onUxInactive() {
        uxActive = false;
    }
}
