/*
 * Stand-in for the maker's analytics library (not served by any registry), written from the app's
 * calls: plain working behaviour; events are written to the log, nothing is sent (no network).
 */
package ch.srg.analytics;

/** The labels of a hidden (non-page) event: type, value, source and extra values. */
public class HiddenEventLabels {
    final String type;
    final String value;
    final String source;
    private String[] extraValues = new String[0];

    public HiddenEventLabels(String type, String value, String source) {
        this.type = type;
        this.value = value;
        this.source = source;
    }

    public HiddenEventLabels(String type, String value, String source, String extraValue1, String extraValue2) {
        this(type, value, source);
        this.extraValues = new String[]{extraValue1, extraValue2};
    }

    public String[] getExtraValues() {
        return extraValues;
    }

    /** The extra values in order; null entries are allowed (unset extras). */
    public void setExtraValues(String[] extraValues) {
        this.extraValues = extraValues != null ? extraValues : new String[0];
    }
}
