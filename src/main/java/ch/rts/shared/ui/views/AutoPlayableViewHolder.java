package ch.rts.shared.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * A feed row that can play its media inline in its {@link CustomLetterboxView}. The metadata,
 * media indicator and sound toggle views are shown or hidden around playback; the image shows
 * until the first frame.
 */
public interface AutoPlayableViewHolder {

    @Nullable
    String getMediaUrn();

    @NonNull
    CustomLetterboxView getPlayerView();

    boolean getAutoPlayable();

    @Nullable
    List<View> getMetadataViews();

    @Nullable
    List<View> getMediaIndicatorViews();

    @Nullable
    List<View> getSoundToggleViews();

    @NonNull
    ImageView getImageView();

    @Nullable
    ProgressBar getMediaLoaderView();
}
