package ch.rts.rtskit.push;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ch.rts.rtskit.BuildConfig;
import ch.rts.rtskit.Prefs;
import ch.rts.rtskit.util.Log;

/**
 * The app's push notification settings. Push is offered when the build uses it and the server
 * has not turned it off (Prefs.NOTIFICATIONS_SERVER_ACTIVE); the user turns it on or off in the
 * settings (Prefs.NOTIFICATIONS_ENABLED, on by default).
 */
public class RTSPushManager {
	private static RTSPushManager instance;
	private SharedPreferences prefs;

	public static synchronized RTSPushManager shared() {
		if (instance == null) {
			instance = new RTSPushManager();
		}
		return instance;
	}

	public void init(Application application) {
		prefs = PreferenceManager.getDefaultSharedPreferences(application);
		Log.d("push " + (isPushEnabledLocally() ? "offered, " + (isPushEnabled() ? "on" : "off") : "not offered"));
	}

	/**
	 * Whether this installation offers push notifications at all.
	 */
	public boolean isPushEnabledLocally() {
		return BuildConfig.USE_PUSH_NOTIFICATION && prefs != null && prefs.getBoolean(Prefs.NOTIFICATIONS_SERVER_ACTIVE, true);
	}

	/**
	 * Whether the user gets push notifications.
	 */
	public boolean isPushEnabled() {
		return isPushEnabledLocally() && prefs.getBoolean(Prefs.NOTIFICATIONS_ENABLED, true);
	}

	public void setPushEnabled(boolean enabled) {
		prefs.edit().putBoolean(Prefs.NOTIFICATIONS_ENABLED, enabled).apply();
		Log.d("push turned " + (enabled ? "on" : "off"));
	}
}
