/*
 * Builds the Cast configuration the framework reads when it sets up a session: a media
 * notification with four transport actions, an expanded controller screen, an image picker for
 * artwork, and the receiver application id taken from resources. getCastOptions nests the pieces
 * from the inside out. Notification options go into media options, and media options go into the
 * cast options. Each builder must be built before the next one receives it.
 */
package ch.rts.shared.cast;

import android.content.Context;

import ch.rts.shared.R;
import ch.srg.srgmediaplayer.activities.ExpandedControlsActivity;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.List;

public class RTSCastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // The compact indices below are positions in this list, so the order of these adds decides
        // which buttons survive in compact mode.
        final List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // Compact mode shows the play/pause button and the fast forward button
        final int[] compatButtonActionsIndices = new int[]{
                1,
                2
        };


        final NotificationOptions notificationOptions =
                new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .setSkipStepMs(30000)
                .setTargetActivityClassName(ExpandedControlsActivity.class.getName())
                .build();
        final CastMediaOptions mediaOptions =
                new CastMediaOptions.Builder()
                        .setNotificationOptions(notificationOptions)
                        .setExpandedControllerActivityClassName(ExpandedControlsActivity.class.getName())
                        .setImagePicker(new RTSImagePicker())
                        .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId(context.getString(R.string.CHROMECAST_APP))
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Returns null, so no additional session providers are registered.
        return null;
    }
}
