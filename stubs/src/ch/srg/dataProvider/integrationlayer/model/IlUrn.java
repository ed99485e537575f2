/*
 * Stand-in for the maker's integration-layer library (not served by any registry): the media URN
 * helpers the app calls. A URN reads "urn:<business unit>:<type>:<id>", e.g. "urn:rts:video:1001".
 */
package ch.srg.dataProvider.integrationlayer.model;

public final class IlUrn {

    private IlUrn() {
    }

    /** The URN's parts, or null when the text is not an "urn:bu:type:id" URN. */
    private static String[] parts(String urn) {
        if (urn == null || !urn.startsWith("urn:")) {
            return null;
        }
        String[] parts = urn.split(":", 4);
        return parts.length == 4 && !parts[1].isEmpty() && !parts[2].isEmpty() && !parts[3].isEmpty() ? parts : null;
    }

    public static boolean isUrn(String urn) {
        return parts(urn) != null;
    }

    public static boolean isAudio(String urn) {
        String[] parts = parts(urn);
        return parts != null && parts[2].equalsIgnoreCase("audio");
    }

    public static boolean isVideo(String urn) {
        String[] parts = parts(urn);
        return parts != null && parts[2].equalsIgnoreCase("video");
    }

    /** The id part of the URN; the text itself when it is not a URN, "" for null. */
    public static String getId(String urn) {
        String[] parts = parts(urn);
        return parts != null ? parts[3] : urn == null ? "" : urn;
    }
}
