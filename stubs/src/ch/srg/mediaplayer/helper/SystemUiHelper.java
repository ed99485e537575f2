/*
 * Stand-in for the maker's media player library (not served by any registry), written from the app's
 * calls: plain working behaviour (state and events), no media decoding, no network.
 */
package ch.srg.mediaplayer.helper;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Hides the status and navigation bars of an activity (full-screen playback). */
public class SystemUiHelper {

    private final Activity activity;

    /** level and flags name how much to hide; this stand-in always hides both bars. */
    public SystemUiHelper(Activity activity, int level, int flags) {
        this.activity = activity;
    }

    /**
     * Full screen for the window; the bars are hidden on the decor view once the activity has one
     * (the app may call this before its content is set).
     */
    @SuppressWarnings("deprecation")
    public void hide() {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.peekDecorView();
        if (decor != null) {
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }
}
