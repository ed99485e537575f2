/*
 * Stand-in for the maker's analytics library (not served by any registry), written from the app's
 * calls: plain working behaviour; events are written to the log, nothing is sent (no network).
 */
package ch.srg.analytics.tagcommander;

import java.util.Map;

/** Hands events to TagCommander. */
public final class TagCommanderDelegate {

    /** Hears each event's labels (for debugging). */
    public interface DebugListener {
        void onTagCommanderEvent(Map<String, String> data);
    }

    private TagCommanderDelegate() {
    }
}
