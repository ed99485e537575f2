/*
 * Immutable snapshot of the audio service state, holding what is playing, display text, cover and
 * progress bounds, that can travel in a Parcel. writeToParcel and CREATOR must write and read
 * fields in the same order; nullable Long and Integer fields travel as -1 and come back as null,
 * so a real value of -1 also comes back as null. toString adds progressOffset to each other
 * progress value before turning it into a Date, so those values are read as offsets from it.
 */
package ch.rts.rtskit.service.audio;

import android.os.Parcel;
import android.os.Parcelable;

import ch.rts.rtskit.model.radio.Track;

import java.util.Date;

public class AudioServiceState implements Parcelable {

	public final AudioService.State state;
	public final Long playedSectionId;
	public final Long playedArticleId;
	public final Long playedParentArticleId;

	public final String title;
	public final String subtitle;
	public final String coverUrl;
	public final Track track;
	public final int color;
	public final boolean live;

	public final int progressOffset;
	public final int progressMin;
	public final int progressPosition;
	/**
	 * The only progress value that may be null; it is sent as -1 in a Parcel.
	 */
	public final Integer progressSecondaryMax;
	public final int progressMax;


	public AudioServiceState(
			AudioService.State state,
			Long playedSectionId,
			Long playedArticleId,
			Long playedParentArticleId,
			String title,
			String subtitle,
			String cover,
			Track track,
			int color,
			boolean live,
			int progressOffset,
			int progressMin,
			int progressPosition,
			Integer progressSecondaryMax,
			int progressMax) {

		this.state = state;
		this.playedSectionId = playedSectionId;
		this.playedArticleId = playedArticleId;
		this.playedParentArticleId = playedParentArticleId;

		this.title = title;
		this.subtitle = subtitle;
		this.coverUrl = cover;
		this.track = track;
		this.color = color;
		this.live = live;

		this.progressOffset = progressOffset;
		this.progressMin = progressMin;
		this.progressPosition = progressPosition;
		this.progressSecondaryMax = progressSecondaryMax;
		this.progressMax = progressMax;
	}


	public Long getChildPlayedArticleId() {
		// The played article counts as a child only when a parent id is set: with parent 5 and
		// article 9 this returns 9, with no parent it returns null.
		return playedParentArticleId != null ? playedArticleId : null;
	}


	public String getLargeCoverUrl() {
		// Null when there is no track; otherwise the track supplies the large cover.
		return track!=null?track.getLargeCoverUrl():null;
	}


	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The state is written by its enum name and read back with valueOf, so it must not be
		// null.
		parcel.writeString(state.toString());
		parcel.writeLong(playedSectionId != null ? playedSectionId : -1);
		parcel.writeLong(playedArticleId != null ? playedArticleId : -1);
		parcel.writeLong(playedParentArticleId != null ? playedParentArticleId : -1);
		parcel.writeString(title);
		parcel.writeString(subtitle);
		parcel.writeString(coverUrl);
		// The track may be null; it is read back with Track's class loader.
		parcel.writeParcelable(track,flags);
		parcel.writeInt(color);
		// Parcel has no boolean writer here, so live is stored as a byte, 1 or 0.
		parcel.writeByte(live ? (byte) 1 : (byte) 0);
		parcel.writeInt(progressOffset);
		parcel.writeInt(progressMin);
		parcel.writeInt(progressPosition);
		parcel.writeInt(progressSecondaryMax != null ? progressSecondaryMax : -1);
		parcel.writeInt(progressMax);
	}


	/** Keep field order in sync with the order in writeToParcel! */
	public static final Creator<AudioServiceState> CREATOR = new Creator<AudioServiceState>() {
		@Override
		public AudioServiceState createFromParcel(Parcel in) {
			// Reads follow exactly the order of writeToParcel; any shift would misread every later
			// field.
			AudioService.State _state = AudioService.State.valueOf(in.readString());
			Long _playedSectionId = in.readLong();
			if (_playedSectionId == -1)
				_playedSectionId = null;
			Long _playedArticleId = in.readLong();
			if (_playedArticleId == -1)
				_playedArticleId = null;
			Long _playedParentArticleId = in.readLong();
			if (_playedParentArticleId == -1)
				_playedParentArticleId = null;
			String _title = in.readString();
			String _subtitle = in.readString();
			String _cover = in.readString();
			Track _track = in.readParcelable(Track.class.getClassLoader());
			int _color = in.readInt();
			boolean _live = (in.readByte() != 0);

			int _progressOffset = in.readInt();
			int _progressMin = in.readInt();
			int _progressPosition = in.readInt();
			// The int is boxed first so that the -1 written for null can be turned back into null.
			Integer _progressSecondaryMax = in.readInt();
			if (_progressSecondaryMax == -1)
				_progressSecondaryMax = null;
			int _progressMax = in.readInt();

			return new AudioServiceState(_state, _playedSectionId, _playedArticleId, _playedParentArticleId,
					_title, _subtitle, _cover,_track, _color, _live,
					_progressOffset, _progressMin, _progressPosition, _progressSecondaryMax, _progressMax);
		}

		@Override
		public AudioServiceState[] newArray(int size) {
			return new AudioServiceState[size];
		}
	};


	@Override
	public String toString() {
		return "AudioServiceState{" +
				"state=" + state +
				", playedSectionId=" + playedSectionId +
				", playedArticleId=" + playedArticleId +
				", playedParentArticleId=" + playedParentArticleId +
				", title='" + title + '\'' +
				", subtitle='" + subtitle + '\'' +
				", coverUrl='" + coverUrl + '\'' +
				", track='" + track + '\'' +
				", color=" + color +
				", live=" + live +
				", progressOffset=" + new Date(progressOffset) +
				", progressMin=" + new Date(progressOffset + progressMin) +
				", progressPosition=" + new Date(progressOffset + progressPosition) +
				", progressSecondaryMax=" + (progressSecondaryMax != null ? new Date(progressOffset + progressSecondaryMax) : "na") +
				", progressMax=" + new Date(progressOffset + progressMax) +
				'}';
	}
}
