/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

public enum MediaType {
    AUDIO, VIDEO;

    /** The text form stored by the app (Room); fromValue reads it back. */
    public String value() {
        return name();
    }

    /** The type for a text form, case-insensitive; null for null or an unknown text. */
    public static MediaType fromValue(String value) {
        for (MediaType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
