/*
 * Stand-in for the maker's analytics library (not served by any registry), written from the app's
 * calls: plain working behaviour; events are written to the log, nothing is sent (no network).
 */
package ch.srg.analytics;

import android.app.Application;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import ch.srg.analytics.tagcommander.TagCommanderConfig;

/**
 * Measures page views and hidden events. Each event's labels (with the business unit and the user id)
 * are written to the log under the tag "SRGAnalytics"; nothing leaves the device.
 */
public class SRGAnalytics {

    private static final String TAG = "SRGAnalytics";

    private final AnalyticsConfig config;
    private final TagCommanderConfig tagCommanderConfig;
    private final UserIdProvider userIdProvider;
    private boolean applicationEventsRegistered;

    /** flag1 and flag2: two switches whose meaning the app's call does not show; they change nothing here. */
    public SRGAnalytics(Application application, AnalyticsConfig config, boolean flag1,
                        TagCommanderConfig tagCommanderConfig, UserIdProvider userIdProvider, boolean flag2) {
        this.config = config;
        this.tagCommanderConfig = tagCommanderConfig;
        this.userIdProvider = userIdProvider;
    }

    public void registerApplicationAndPlayerEvents(Application application) {
        applicationEventsRegistered = true;
    }

    public void unregisterApplicationAndPlayerEvents(Application application) {
        applicationEventsRegistered = false;
    }

    public void trackPageView(String title, Map<String, String> customLabels, String... levels) {
        Map<String, String> labels = baseLabels("page_view", title);
        if (customLabels != null) {
            labels.putAll(customLabels);
        }
        for (int i = 0; levels != null && i < levels.length; i++) {
            labels.put("navigation_level_" + (i + 1), levels[i]);
        }
        send(labels);
    }

    public void trackHidden(String name, HiddenEventLabels eventLabels) {
        Map<String, String> labels = baseLabels("hidden_event", name);
        if (eventLabels != null) {
            labels.put("event_type", eventLabels.type);
            labels.put("event_value", eventLabels.value);
            labels.put("event_source", eventLabels.source);
            String[] extras = eventLabels.getExtraValues();
            for (int i = 0; i < extras.length; i++) {
                labels.put("event_value_" + (i + 1), extras[i]);
            }
        }
        send(labels);
    }

    private Map<String, String> baseLabels(String kind, String name) {
        Map<String, String> labels = new LinkedHashMap<>();
        labels.put("event_kind", kind);
        labels.put("event_name", name);
        labels.put("business_unit", config != null ? config.businessUnit : null);
        labels.put("user_id", userIdProvider != null ? userIdProvider.getUserId() : null);
        return labels;
    }

    private void send(Map<String, String> labels) {
        Log.i(TAG, labels.toString());
    }
}
