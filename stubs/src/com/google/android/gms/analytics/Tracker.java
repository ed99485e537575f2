/* Stand-in for Google Analytics v4 (play-services-analytics): keeps its settings and the hits sent; sends nothing. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final int configResId;
    private final Map<String, String> fields = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    /**
     * The real tracker loads its tracking id and settings from this XML resource; the stub only
     * keeps the number and reads nothing from it.
     */
    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void setAppId(String value) {
        fields.put("&aid", value);
    }

    public void setAppName(String value) {
        fields.put("&an", value);
    }

    public void setAppVersion(String value) {
        fields.put("&av", value);
    }

    public void setScreenName(String value) {
        fields.put("&cd", value);
    }

    public void setPage(String value) {
        fields.put("&dp", value);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        hits.add(hit);
    }
}
