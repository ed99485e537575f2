/*
 * Shows one settings screen whose checkbox mirrors the push-notification state kept by
 * RTSPushManager, reading it when the screen opens and passing each change back to it.
 */
package ch.rts.rtskit.ui.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import ch.rts.rtskit.Prefs;
import ch.rts.rtskit.R;
import ch.rts.rtskit.push.RTSPushManager;

/**
 * Settings: push notifications on or off.
 */
public class SettingsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		// The cast assumes the preference under this key in R.xml.settings is a checkbox; the
		// lookup has to follow addPreferencesFromResource, before which no preference exists.
		CheckBoxPreference push = (CheckBoxPreference) findPreference(Prefs.NOTIFICATIONS_ENABLED);
		push.setChecked(RTSPushManager.shared().isPushEnabled());
		push.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				RTSPushManager.shared().setPushEnabled((Boolean) newValue);
				// Returning true lets the checkbox take and store the new value; false would keep
				// the old tick.
				return true;
			}
		});
	}
}
