/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding, no network.
 */
package ch.srg.srgmediaplayer.fragment.playlist;

import android.os.Parcel;
import android.os.Parcelable;

import ch.srg.dataProvider.integrationlayer.retromodel.YouthProtectionColorType;

/** The list of media a letterbox controller plays one after the other. */
public interface PlaylistDelegate {

    int count();

    PlaylistMedia getItem(int position);

    /** The item at the current position, null when the playlist is empty. */
    PlaylistMedia getCurrentItem();

    int getCurrentPosition();

    /** Moves to another item (the controller does so when it plays one of the playlist's URNs). */
    void setCurrentPosition(int position);

    /** One media of a playlist. */
    class PlaylistMedia implements Parcelable {
        private final String urn;
        private final String title;
        private final String lead;
        private final String imageUrl;
        private final boolean live;
        private final long duration;
        private final boolean is360;
        private final YouthProtectionColorType youthProtectionColor;
        private Long startPosition;

        /** duration in milliseconds (0 when unknown). */
        public PlaylistMedia(String urn, String title, String lead, String imageUrl, boolean live, long duration,
                             boolean is360, YouthProtectionColorType youthProtectionColor) {
            this.urn = urn;
            this.title = title;
            this.lead = lead;
            this.imageUrl = imageUrl;
            this.live = live;
            this.duration = duration;
            this.is360 = is360;
            this.youthProtectionColor = youthProtectionColor;
        }

        public String getUrn() { return urn; }
        public String getTitle() { return title; }
        public String getLead() { return lead; }
        public String getImageUrl() { return imageUrl; }
        public boolean getLive() { return live; }
        public long getDuration() { return duration; }
        public boolean is360() { return is360; }
        public YouthProtectionColorType getYouthProtectionColor() { return youthProtectionColor; }

        /** Where playback of this item starts, in milliseconds; null for the beginning. */
        public Long getStartPosition() { return startPosition; }
        public void setStartPosition(Long startPosition) { this.startPosition = startPosition; }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(urn);
            parcel.writeString(title);
            parcel.writeString(lead);
            parcel.writeString(imageUrl);
            parcel.writeByte((byte) (live ? 1 : 0));
            parcel.writeLong(duration);
            parcel.writeByte((byte) (is360 ? 1 : 0));
            parcel.writeString(YouthProtectionColorType.toValue(youthProtectionColor));
            parcel.writeLong(startPosition == null ? -1L : startPosition);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
