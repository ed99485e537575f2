package ch.rts.rtskit;

/**
 * Constants used within the app code.
 */
public class Constants {
    public static final long PROGRAM_NEWS_ID = 2031524L;

    /**
     * Holds the key name, not the URL; the URL is looked up under this key.
     */
    public static final String PROPERTIES_CONFIGURATION_URL = "configurationUrl";

    public static final String JSON_ITEM_TYPE_AUDIO_LIVE = "live-audio";
}
