/*
 * Stand-in for the maker's analytics library (not served by any registry), written from the app's
 * calls: plain working behaviour; events are written to the log, nothing is sent (no network).
 */
package ch.srg.analytics.tagcommander;

/** The TagCommander site and container the events go to. */
public class TagCommanderConfig {
    final int siteId;
    final int containerId;

    public TagCommanderConfig(int siteId, int containerId) {
        this.siteId = siteId;
        this.containerId = containerId;
    }
}
