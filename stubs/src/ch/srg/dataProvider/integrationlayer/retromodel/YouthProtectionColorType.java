/*
 * Stand-in for the maker's integration-layer library (not served by any registry), written from the
 * app's calls: plain working behaviour, no network.
 */
package ch.srg.dataProvider.integrationlayer.retromodel;

/**
 * The youth-protection colour of a media. The app never names a colour (it only passes null
 * through a Parcel), so no constant is declared: fromValue and toValue map null to null.
 */
public enum YouthProtectionColorType {
    ;

    public static YouthProtectionColorType fromValue(String value) {
        for (YouthProtectionColorType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return null;
    }

    public static String toValue(YouthProtectionColorType type) {
        return type == null ? null : type.name();
    }
}
