/*
 * Creates an AudioBanner for a FrameLayout, laid out full width with wrapped height at the bottom,
 * sets its listener, adds it to the layout and returns it.
 */
package ch.rts.rtskit.ui.audio;

import android.view.Gravity;
import android.widget.FrameLayout;

public class AudioBannerHelper {

    public static AudioBanner addAudioBanner(FrameLayout mainContent, AudioBanner.AudioBannerListener audioBannerListener) {
        AudioBanner audioBanner = new AudioBanner(mainContent.getContext());
        audioBanner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        audioBanner.setAudioBannerListener(audioBannerListener);
        mainContent.addView(audioBanner);
        return audioBanner;
    }


}
