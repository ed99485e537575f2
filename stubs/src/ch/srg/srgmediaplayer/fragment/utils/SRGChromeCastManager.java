/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.app.Activity;

/** Starts playback of a media on a cast device. This host has no cast device. */
public class SRGChromeCastManager {

    public interface StartCastCallback {
        void onCastStarted(String urn);

        void onCastNotConnected(String urn);

        void onCastFailed(String urn);
    }

    SRGChromeCastManager() {
    }

    /** No cast device is connected here, so the callback always hears onCastNotConnected. */
    public void startChromeCastSession(Activity activity, String urn, long position, StartCastCallback callback) {
        callback.onCastNotConnected(urn);
    }
}
