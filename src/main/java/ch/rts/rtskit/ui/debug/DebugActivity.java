package ch.rts.rtskit.ui.debug;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import ch.rts.rtskit.R;

/**
 * Debug settings: the external media player, and the preview server images are read from
 * (its URL, user and password).
 */
public class DebugActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.debug);
	}
}
