package ch.rts.rtskit;

/**
 * Catch all class listing all values used for {@link android.content.SharedPreferences}.
 * <p>
 * Prefer using namespaces and add here all value used for preferences.
 * </p>
 */
public class Prefs {
	//
	// Common for all flavors
	//

    public static final String APP_LAUNCH_COUNT = "app_launch_count";

    /**
     * Changing any key string below makes values already saved under the old key unreachable; the
     * constant names can be renamed freely.
     */
    public static final String FORECAST_LAST_LOADED = "forecast_last_loaded";

    public static final String CONFIGURATION_LAST_REFRESH = "configuration_last_refresh";

    public static final String NOTIFICATIONS_CHECK_SUCCESS = "notifications_check_success";

    public static final String NOTIFICATIONS_APID = "notifications_apid";

    /**
     * The constant is singular but the stored key is "notifications_last_shown"; keep the string
     * as it is.
     */
    public static final String NOTIFICATION_LAST_SHOWN = "notifications_last_shown";

    public static final String NOTIFICATIONS_VIBRATION = "notifications_vibration";

    public static final String NOTIFICATIONS_SOUND_PATH = "notifications_sound_path";

    public static final String LAST_SECTION = "last_section";

    public static final String ARTICLELIST_LAST_LOADED = "articlelist_last_loaded";
    
    public static final String DEBUG_EXTERNAL_MEDIAPLAYER = "debug_external_mediaplayer";

    /**
     * The stored key reads app_launch_versioncode, not last_launch; keep the string when renaming
     * the constant.
     */
    public static final String LAST_LAUNCH_VERSIONCODE = "app_launch_versioncode";

    /**
     * This one is "true" if notifications are turned on in the application.
     */
    public static final String NOTIFICATIONS_ENABLED = "notifications";

    /**
     * This one may be turned to false in the case the server stops supporting notifications.
     */
    public static final String NOTIFICATIONS_SERVER_ACTIVE = "notifications_active";

    /**
     * Unlike the keys above, these are not final, so code can reassign which key is read.
     */
    public static String ESCENIC_IN_DEBUG = "escenic_in_debug";
    public static String ESCENIC_USERNAME = "escenic_username";
    public static String ESCENIC_PASSWORD = "escenic_password";
    public static String ESCENIC_HTTP_URL = "escenic_http_url";
}
