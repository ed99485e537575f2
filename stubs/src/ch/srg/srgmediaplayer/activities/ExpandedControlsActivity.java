/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * The cast "expanded controls" screen named in the app's cast options. This host has no cast
 * device, so there is never a cast session to control: the screen closes at once.
 */
public class ExpandedControlsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
