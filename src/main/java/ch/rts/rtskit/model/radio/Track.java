/*
 * Holds one track played on a section, starting at beginTime and lasting duration. The section,
 * times and artist are fixed at construction. Album, title, the two cover URLs and the lookup flag
 * can change later. Tracks sort by start time alone, while equality and hashing use every field,
 * so two distinct tracks with the same start compare as 0.
 */
package ch.rts.rtskit.model.radio;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Class of a track item
 */
public class Track implements Comparable<Track>, Parcelable {


    public final long sectionId;
    public final long beginTime;
    public final long duration;
    public final String artist;

	private String album;
	private String title;
    /**
     * Flag set through setLastFmTried. It is parcelled and counted in equals and hashCode.
     */
    private boolean lastFmTried = false;
	private String coverUrl;
	private String largeCoverUrl;

	public Track(long sectionId, long beginTime, long duration, String artist, String album, String title) {
        this.sectionId = sectionId;
		this.beginTime = beginTime;
		this.duration = duration;
		this.artist = artist;
		this.album = album;
		this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is three longs, three strings, one byte and then two strings.
        // createFromParcel must read them in exactly this order.
        dest.writeLong(sectionId);
        dest.writeLong(beginTime);
        dest.writeLong(duration);

        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(title);

        dest.writeByte((byte) (lastFmTried ? 1 : 0));
        dest.writeString(coverUrl);
        dest.writeString(largeCoverUrl);
    }

    public final static Parcelable.Creator<Track> CREATOR = new Parcelable.Creator<Track>() {

        @Override
        public Track createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three readLong calls land in
            // sectionId, beginTime and duration in the order they were written.
            final Track track = new Track(in.readLong(), in.readLong(), in.readLong(), in.readString(), in.readString(), in.readString());
            // A nonzero byte means true, matching the 1 or 0 that writeToParcel stores.
            track.setLastFmTried(in.readByte() != 0);
            track.setCoverUrl(in.readString());
            track.setLargeCoverUrl(in.readString());
            return track;
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

	public boolean hasArtist() {
		// TextUtils.isEmpty counts both null and "" as absent.
		return !TextUtils.isEmpty(artist);
	}

	public boolean hasAlbum() {
		return !TextUtils.isEmpty(album);
	}

	public void setAlbum(String album) {
		this.album = album;
    }

    public String getAlbum() {
		return album;
    }

	public boolean hasTitle() {
		return !TextUtils.isEmpty(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

    public String getTitle() {
		return title;
    }

    public void setLastFmTried(boolean value) {
        lastFmTried = value;
    }

    public boolean isLastFmTried() {
        return lastFmTried;
    }

	public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setLargeCoverUrl(String largeCoverUrl) {
        this.largeCoverUrl = largeCoverUrl;
    }

    public String getLargeCoverUrl() {
        return largeCoverUrl;
    }

	@Override
	public int compareTo(Track another) {
		// The comparison is explicit rather than a subtracted and cast difference, so widely
		// separated longs cannot overflow. For example, beginTime 1000 against 2000 gives -1.
		return beginTime < another.beginTime ? -1 : (beginTime == another.beginTime ? 0 : 1);
	}

	@Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Track)) {
            return false;
        }

        Track track = (Track) o;

        if (beginTime != track.beginTime) {
            return false;
        }
        if (duration != track.duration) {
            return false;
        }
        // The mutable fields are compared too, so calling a setter changes equality and the hash.
        // A track should not be changed while it is held in a hash-based collection.
        if (lastFmTried != track.lastFmTried) {
            return false;
        }
        if (sectionId != track.sectionId) {
            return false;
        }
        if (album != null ? !album.equals(track.album) : track.album != null) {
            return false;
        }
        if (artist != null ? !artist.equals(track.artist) : track.artist != null) {
            return false;
        }
        if (coverUrl != null ? !coverUrl.equals(track.coverUrl) : track.coverUrl != null) {
            return false;
        }
        if (largeCoverUrl != null ? !largeCoverUrl.equals(track.largeCoverUrl) : track.largeCoverUrl != null) {
            return false;
        }
        if (title != null ? !title.equals(track.title) : track.title != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by xoring its high and low halves. The result then takes
        // the usual 31 multiplier over the same fields that equals compares.
        int result = (int) (sectionId ^ (sectionId >>> 32));
        result = 31 * result + (int) (beginTime ^ (beginTime >>> 32));
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + (artist != null ? artist.hashCode() : 0);
        result = 31 * result + (album != null ? album.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (lastFmTried ? 1 : 0);
        result = 31 * result + (coverUrl != null ? coverUrl.hashCode() : 0);
        result = 31 * result + (largeCoverUrl != null ? largeCoverUrl.hashCode() : 0);
        return result;
    }

	/**
	 * Album stands in only when the artist is empty, and " - " appears only when both parts exist.
	 * For example, artist "A" and title "T" give "A - T". With no artist, album "B" and no title,
	 * the result is "B". Only a title gives "T", and all fields empty give "".
	 */
	public String getTrackShortLabel() {
		String res = "";
		if (!TextUtils.isEmpty(artist)) {
			res += artist;
		} else if (!TextUtils.isEmpty(album)) {
			res += album;
		}
		if (!TextUtils.isEmpty(title)) {
			if (!TextUtils.isEmpty(res)) {
				res += " - ";
			}
			res += title;
		}
		return res;
	}

	@Override
	public String toString() {
		return "Track{" +
				"sectionId=" + sectionId +
				", beginTime=" + beginTime +
				", duration=" + duration +
				", artist='" + artist + '\'' +
				", album='" + album + '\'' +
				", title='" + title + '\'' +
				", lastFmTried=" + lastFmTried +
				", coverUrl='" + coverUrl + '\'' +
				", largeCoverUrl='" + largeCoverUrl + '\'' +
				'}';
	}
}
