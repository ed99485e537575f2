/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/** Full-screen playback for an activity: forcing the screen turns it to landscape while resumed. */
public class SRGActivityUtils {

    private final Activity activity;
    private boolean forced;
    private boolean resumed;

    public SRGActivityUtils(Activity activity) {
        this.activity = activity;
    }

    public void forceScreen(boolean fullscreen) {
        if (fullscreen != forced) {
            forced = fullscreen;
            if (resumed) {
                apply();
            }
        }
    }

    public void onResume() {
        resumed = true;
        if (forced) {
            apply();
        }
    }

    public void onPause() {
        resumed = false;
    }

    private void apply() {
        activity.setRequestedOrientation(forced
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
