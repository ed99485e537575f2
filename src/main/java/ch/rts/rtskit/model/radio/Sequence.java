/*
 * Audio sequence article that adds an audio-on-demand URL and a program-image flag to the fields
 * Article already carries. Freshness depends on which mode applies: a playable sequence needs its
 * URL, while an unplayable one expires with its air time.
 */
package ch.rts.rtskit.model.radio;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.Article;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Sequence extends Article {

	private static final SimpleDateFormat toStringSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String aodUrl;
	public final boolean isProgramImage;

	public Sequence(item aItem, boolean article_replaceProgramImages) {
		super(aItem);

		// The program-image flag is true only when the item carries it and the caller asks for
		// program images to be replaced.
		isProgramImage = aItem.isProgramImage && article_replaceProgramImages;
	}

	protected Sequence(Parcel in) {
		super(in);
		// Reads happen after the superclass fields and in the order writeToParcel writes them, so
		// the two methods must change together.
		aodUrl = in.readString();
		isProgramImage = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(aodUrl);
		dest.writeByte((byte) (isProgramImage ? 1 : 0));
	}

	@Override
	protected boolean isUpToDate() {
		boolean upToDate = true;
		// For a playable sequence, staleness means only that no stream URL has been fetched yet;
		// the time window is not checked.
		if (isAodPlayable()) {
			if (TextUtils.isEmpty(aodUrl)) {
				upToDate = false;
			}
		} else if (publication + duration <= System.currentTimeMillis()) {
			upToDate = false;
		}

		return upToDate;

	}

	@Override
	protected void updateFromArticle(article aArticle) {
		super.updateFromArticle(aArticle);

		setAodPlayable(aArticle.isPlayable);
		// When the article has no streams or is not playable, the URL fetched earlier stays
		// unchanged.
		if (isAodPlayable() && aArticle.streams != null) {
			aodUrl = aArticle.streams.aod;
		}

	}

	public String getAodUrl() {
		return aodUrl;
	}

	public static final Parcelable.Creator<Sequence> CREATOR = new Parcelable.Creator<Sequence>() {
		@Override
		public Sequence createFromParcel(Parcel in) {
			return new Sequence(in);
		}

		@Override
		public Sequence[] newArray(int size) {
			return new Sequence[size];
		}
	};

	@Override
	public String toString() {
		// Prints the publication time, the media flags in brackets and then the title.
		return toStringSdf.format(new Date(publication)) + "[" + getMediaType() + ", live:" + isLive() + ", full:" + isFull() + ", bonus:" + isBonus()
				+ ", standard:" + isStandardAudio() + "] : " + title;
	}

}
