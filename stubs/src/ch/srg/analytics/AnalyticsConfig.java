/*
 * Stand-in for the maker's analytics library (not served by any registry), written from the app's
 * calls: plain working behaviour; events are written to the log, nothing is sent (no network).
 */
package ch.srg.analytics;

/** Business unit and comScore virtual site the events are measured for. */
public class AnalyticsConfig {
    final String businessUnit;
    final String comScoreVirtualSite;

    public AnalyticsConfig(String businessUnit, String comScoreVirtualSite) {
        this.businessUnit = businessUnit;
        this.comScoreVirtualSite = comScoreVirtualSite;
    }
}
