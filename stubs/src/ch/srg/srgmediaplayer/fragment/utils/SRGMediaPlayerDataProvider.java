/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.fragment.utils;

import android.net.Uri;

import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.mediaplayer.SRGMediaPlayerException;

/** Resolves a media identifier (URN) to what the player plays. */
public interface SRGMediaPlayerDataProvider {

    Cancellable getMediaInformation(String mediaIdentifier, int timeAvailability, boolean standby,
                                    GetMediaInformationCallback callback);

    Cancellable getPlayableMedia(String mediaIdentifier, int position, boolean isLiveDvr,
                                 GetPlayableMediaCallback callback);

    interface GetPlayableMediaCallback {
        void onMediaLoaded(Uri uri, MediaComposition mediaComposition, Resource resource, Long position,
                           int timeAvailability);

        void onMediaLoadFailed(String mediaIdentifier, MediaComposition mediaComposition,
                               SRGMediaPlayerException exception);
    }

    interface GetMediaInformationCallback {
        void onMediaLoaded(MediaComposition mediaComposition, Resource resource);

        void onMediaLoadFailed(String mediaIdentifier, SRGMediaPlayerException exception);
    }
}
