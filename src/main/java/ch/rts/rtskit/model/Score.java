package ch.rts.rtskit.model;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;

import ch.rts.rtskit.json.score.automoto;
import ch.rts.rtskit.json.score.custom;
import ch.rts.rtskit.json.score.football;
import ch.rts.rtskit.json.score.hockey;
import ch.rts.rtskit.json.score.ski;
import ch.rts.rtskit.json.score.tennis;
import ch.rts.rtskit.ui.views.score.AutoMotoScore;
import ch.rts.rtskit.ui.views.score.CustomScore;
import ch.rts.rtskit.ui.views.score.FootballScore;
import ch.rts.rtskit.ui.views.score.HockeyScore;
import ch.rts.rtskit.ui.views.score.SkiScore;
import ch.rts.rtskit.ui.views.score.TennisScore;

import java.lang.reflect.InvocationTargetException;

/**
 * Wrapper for handling the possibly different score types.
 * 
 */
public class Score implements Parcelable {
	/**
	 * Utility method used to get the parcelable creator for this class.
	 */
	public final static Parcelable.Creator<Score> CREATOR = new Parcelable.Creator<Score>() {
		@Override
		public Score createFromParcel(Parcel parcel) {
			return new Score(parcel);
		}

		@Override
		public Score[] newArray(int size) {
			return new Score[size];
		}
	};

	private final ScoreType scoreType;
	private final Uri uri;
	private Object jsonObject;
	private long lastRefresh;
	/**
	 * Guards jsonObject and lastRefresh together, so a reader never pairs a new timestamp with an
	 * old object.
	 */
	private final Object jsonObjectLock = new Object();

	/**
	 * Constructor that will create the correct type of Score for the given
	 * score-name.
	 * 
	 * @param name
	 *            The name of the score type.
	 * @param url
	 *            URL of JSON file with the content of the score.
	 */
	public Score(String name, Uri url) {
		scoreType = getScoreTypeFromName(name);

		this.uri = url;
	}

	/**
	 * The same as {@link Score#Score(String, Uri)} but used for parcel instance
	 * creation.
	 * 
	 * @param in
	 *            parcel instance
	 */
	private Score(Parcel in) {
		// The parcel holds the enum ordinal, so writer and reader must share the same constant
		// order. The cached JSON and refresh time are not parcelled, so a restored Score starts
		// with an empty cache.
		scoreType = ScoreType.values()[in.readInt()];
		uri = in.readParcelable(Uri.class.getClassLoader());
	}

	/**
	 * Figure out the ScoreType based on its callname.
	 * 
	 * @param name
	 *            The type of the score (e.g football, skiing, ...)
	 * @return A ScoreType
	 */
	private static ScoreType getScoreTypeFromName(String name) {
		// NONE and CUSTOM have null names and are skipped. Unknown or null names therefore map to
		// CUSTOM, and NONE is never chosen from a name.
		for (ScoreType scoreType : ScoreType.values())
			if (scoreType.name != null && scoreType.name.equals(name))
				return scoreType;

		return ScoreType.CUSTOM;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(scoreType.ordinal());
		p.writeParcelable(this.uri, flags);
	}

	public Uri getUri() {
		return uri;
	}

	public String getUrl() {
		return this.uri != null ? this.uri.toString() : null;
	}

	public boolean isValid() {
		return scoreType != null && !scoreType.equals(ScoreType.NONE);
	}

	/**
	 * Cached object version of the given score JSON. Its class corresponds
	 * to {@link #getJSONClass()}
	 * 
	 * @return The score JSON as an object already parsed (if less than one minute old)
	 */
	public Object getCachedJSONObject() {
		synchronized (jsonObjectLock) {
			// A lastRefresh of 0 means nothing was cached yet. elapsedRealtime keeps the 60000 ms
			// (one minute) window unaffected by wall-clock changes. An expired entry returns null
			// but stays stored.
			if (lastRefresh != 0L && SystemClock.elapsedRealtime() - lastRefresh <= 60000)
				return jsonObject;
		}

		return null;
	}

	public void setCachedJSONObject(Object object) {
		synchronized (jsonObjectLock) {
			lastRefresh = SystemClock.elapsedRealtime();
			jsonObject = object;
		}
	}

	/**
	 * Get the class to use to parse the score JSON result.
	 */
	public Class<?> getJSONClass() {
		return scoreType.jsonClass;
	}

	/**
	 * Use the scoreType to get a score view instance.
	 * 
	 * @param context
	 *            - Application Context
	 * @return An instance of the view used for rendering the score
	 */
	public View getView(Context context) {
		View view = null;

		// Returns null when the type has no view class or construction fails. The view class needs
		// a public constructor taking only a Context.
		if (scoreType != null && scoreType.scoreClass != null)
			try {
				view = (View) scoreType.scoreClass.getConstructor(Context.class).newInstance(context);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}

		return view;
	}

	/**
	 * Enumeration representing with proper names the different types of score we have.
	 * 
	 * 
	 */
	private enum ScoreType {
		NONE(null, null, null),
		FOOTBALL("football", football.class, FootballScore.class),
		TENNIS("tennis", tennis.class, TennisScore.class),
		SKI("ski", ski.class, SkiScore.class),
		HOCKEY("hockey", hockey.class, HockeyScore.class),
		/**
		 * F1 and MOTO share the same parser and view. CYCLISME below reuses the ski ones.
		 */
		F1("auto", automoto.class, AutoMotoScore.class),
		MOTO("moto", automoto.class, AutoMotoScore.class),
		CYCLISME("cyclisme", ski.class, SkiScore.class),
		CUSTOM(null, custom.class, CustomScore.class);


		private String name;
		private Class<?> jsonClass;
		private Class<?> scoreClass;

		/**
		 * Constructor
		 * 
		 * @param name
		 *            name
		 * @param jsonClass
		 * 
		 * @param scoreClass
		 */
		ScoreType(String name, Class<?> jsonClass, Class<?> scoreClass) {
			this.name = name;
			this.jsonClass = jsonClass;
			this.scoreClass = scoreClass;
		}
	}
}
