/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.fragment.controllers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The area of a player layout where a playback error is shown. */
public class PlayerErrorView extends FrameLayout {

    public PlayerErrorView(Context context) {
        super(context);
    }

    public PlayerErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
