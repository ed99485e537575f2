/*
 * Collects the app's analytics calls behind one lazily created instance, which forwards page
 * views, activity lifecycle and media playback to Google Analytics, ComScore with its StreamSense
 * streaming labels, Netmetrix and the Facebook app events logger. refresh sets up each backend at
 * most once, and calling it again picks up backends that were not ready before, such as the
 * Netmetrix URL once a configuration exists. Each tracking method checks the matching field first,
 * so a backend that failed or was never set up is skipped without error. Page names come from
 * normalize, which turns section tracking paths and titles into dot-separated lowercase ASCII
 * slugs.
 */
package ch.rts.rtskit.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;

import com.comscore.streaming.StreamSense;
import com.comscore.streaming.StreamSenseMediaPlayer;
import com.comscore.streaming.StreamSenseVideoView;
import com.facebook.AppEventsLogger;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class RTSTracker {
	public static final String MEDIA_PLAYER_NAME = "StreamSenseMediaPlayer";
	public static final String STREAM_SENSE_SDK_VERSION = "4.1401.31";
	public static final String STREAM_SENSE_CLIP_URL = "ns_st_cu";
	private static final String STREAM_SENSE_IS_LIVE = "ns_st_li";
	private static final String STREAM_SENSE_PROGRAM = "ns_st_pr";
	private static final String STREAM_SENSE_EPISODE = "ns_st_ep";
	private static final String STREAM_SENSE_MEDIA_PLAYER_NAME = "ns_st_mp";
	private static final String STREAM_SENSE_MEDIA_PLAYER_VERSION = "ns_st_mv";
	private static final String COMSCORE_RTS_ARTICLE_ID = "rts_a_id";
	private static final String COMSCORE_RTS_ARTICLE_PUBLICATION_DATE = "rts_a_date";
	private static final String COMSCORE_RTS_ARTICLE_TITLE = "rts_a_title";
	public static final char TRACK_PATH_SEP = '.';
	/**
	 * Formats article publication dates as a four-digit year, month and day joined by hyphens for
	 * the ComScore date label and image tracking.
	 */
	private static final SimpleDateFormat SDF_YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd");
	private static RTSTracker instance;
	private Context context;
	private GoogleAnalyticsTracker googleAnalyticsTracker;
	private AppEventsLogger facebookLogger;
	private boolean isFacebookLoggerEnabled;
	/**
	 * Holds the result of ComScore.init, and every ComScore and StreamSense call below is gated on
	 * it.
	 */
	private boolean mComscoreInitialized;
	/**
	 * Non-null enables Netmetrix counting; it is read from the global configuration only once.
	 */
	private String mNetmetrixURL;

	private RTSTracker() {
		this.context = GlobalApplication.getContext(); 
	}

	/**
	 * Creates the instance on the first call and runs refresh once at that point; later callers
	 * get the same object and must call refresh themselves to retry backends that were not ready.
	 */
	public static RTSTracker getInstance() {
		if (instance == null) {
			instance = new RTSTracker();
			instance.refresh();
		}
		return instance;
	}

	/**
	 * Returns an empty path for a null section, so callers can build page names without a null
	 * check.
	 */
	public static final String sectionToPath(Section section) {
		return section != null ? section.getTrackingPath() : "";
	}

	/**
	 * Appends the title slug to an already normalized parent with a dot, so parent "info.suisse"
	 * and title "Élection Fédérale" give "info.suisse.election-federale". With an empty or null
	 * parent only the slug is returned, and a title that normalizes to empty returns the parent
	 * unchanged.
	 */
	public static String normalize(String parentNormalizedPath, String title) {
		String n = normalize(title);
		if (!TextUtils.isEmpty(parentNormalizedPath)) {
			if (TextUtils.isEmpty(n)) {
				n = parentNormalizedPath;
			} else {
				n = parentNormalizedPath + TRACK_PATH_SEP + n;
			}
		}
		return n;
	}

	/**
	 * Lowercases with French rules and trims, then decomposes to NFD so accents become separate
	 * combining marks. It drops those marks, removes everything except a-z, digits, spaces and
	 * hyphens, and turns each space into a hyphen. For "Élection Fédérale!" this gives
	 * "election-federale". Two spaces give two hyphens, and dots are removed, so a title cannot
	 * add path levels. Null yields an empty string.
	 */
	public static String normalize(String title) {
		String normalizedTitle = "";
		if (title != null) {
			String nfdNormalizedString = Normalizer.normalize(title.toLowerCase(Locale.FRENCH).trim(), Normalizer.Form.NFD);
			Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
			String noAccentNormalizedString = pattern.matcher(nfdNormalizedString).replaceAll("");
			Pattern onlyPrintableASCIIAndMinusPattern = Pattern.compile("[^a-z0-9 -]");
			noAccentNormalizedString = onlyPrintableASCIIAndMinusPattern.matcher(noAccentNormalizedString).replaceAll("");
			normalizedTitle = noAccentNormalizedString.replace(" ", "-");
		}
		return normalizedTitle;
	}

	public void refresh() {
		// Google analytics
		try {
			// A constructor failure is only logged and leaves the tracker null, so page views skip
			// Google Analytics until a later refresh succeeds.
			if (googleAnalyticsTracker == null) {
				googleAnalyticsTracker = new GoogleAnalyticsTracker();
			}
		} catch (Exception e) {
			Log.e("Failed to initialize GoogleAnalytics tracker:" + e.getMessage());
		}
		// Comscore SDK
		if (!mComscoreInitialized) {
			// Retried on each refresh until init returns true.
			mComscoreInitialized = ComScore.init();

			Log.d("ComScore initialized");
		}

		// Netmetrix
		if (mNetmetrixURL == null && GlobalApplication.getConfiguration() != null) {
			mNetmetrixURL = GlobalApplication.getConfiguration().netmetrixUrl;
			if (mNetmetrixURL != null) {
				Log.d("netmetrix initialized");
			}
		}

		// Facebook
		Resources resources = this.context.getResources();
		// Cleared before the check below; it becomes true only in the call that creates the
		// logger.
		isFacebookLoggerEnabled = false;
		if (facebookLogger == null) {
			String facebookAppId = resources.getString(R.string.facebook_app_id);
			if (facebookAppId != null && !TextUtils.isEmpty(facebookAppId)) {
				facebookLogger = AppEventsLogger.newLogger(context, facebookAppId);
				isFacebookLoggerEnabled = true;
				Log.d("Facebook Logger initialized");
			}
		}
	}

	/**
	 * Paired with activityPaused from each activity's lifecycle, so ComScore sees foreground and
	 * background transitions; app activation is reported to Facebook whenever a logger exists.
	 */
	public void activityResumed(Activity activity) {
		Log.d("Stat: Activity resumed for: " + activity.getClass().getSimpleName());
		// ComScore
		if (mComscoreInitialized) {
			ComScore.onEnterForeground();
		}
		if (this.facebookLogger != null) {
			AppEventsLogger.activateApp(context, facebookLogger.getApplicationId());
		}
	}

	public void activityPaused(Activity activity) {
		Log.d("Stat: Activity paused for: " + activity.getClass().getSimpleName());
		// ComScore
		if (mComscoreInitialized) {
			ComScore.onExitForeground();
		}
	}

	/**
	 * Copies inputLabels into a new map, so the puts below never change the caller's map. With an
	 * article, the live label comes from the article and the page name is the section path plus
	 * the title slug. Without one, non-empty labels are used: the live label is forced to "0" and
	 * the page name joins the program and episode label slugs with a dot. The labels then go to a
	 * new StreamSense with player name and version as persistent labels, and it is engaged to the
	 * view.
	 */
	public void enableStreamSenseVideoView(StreamSenseVideoView videoView, Section section, Article article, Map<String, String> inputLabels) {
		HashMap<String, String> labels = new HashMap<String, String>();
		if (inputLabels != null) {
			labels.putAll(inputLabels);
		}
		Map<String, String> additionalPersistentlabels = new HashMap<String, String>();
		String sectionPath = sectionToPath(section);

		// netmetric
		if (mNetmetrixURL != null) {
			// Netmetrix is counted even when ComScore is not initialized.
			NetmetrixService.track();
		}

		// comscore
		if (mComscoreInitialized) {
			StreamSense videoStreamSense = new StreamSense();
			additionalPersistentlabels.put(STREAM_SENSE_MEDIA_PLAYER_NAME, MEDIA_PLAYER_NAME);
			additionalPersistentlabels.put(STREAM_SENSE_MEDIA_PLAYER_VERSION, STREAM_SENSE_SDK_VERSION);
			if (article != null) {
				labels.put(STREAM_SENSE_IS_LIVE, article.isLive() ? "1" : "0");
				String articlePath = normalize(article.title);
				if (!TextUtils.isEmpty(articlePath)) {
					String pagename = normalize(sectionPath, articlePath);
					if (!TextUtils.isEmpty(pagename)) {
						ComScore.trackPageName(pagename, labels);
					}
				}
			} else if (labels != null && labels.size() > 0) {
				labels.put(STREAM_SENSE_IS_LIVE, "0");
				String videoSection = normalize(labels.get(STREAM_SENSE_PROGRAM));
					String videoPath = normalize(labels.get(STREAM_SENSE_EPISODE));
				if (!TextUtils.isEmpty(videoPath)) {
					ComScore.trackPageName(videoSection + TRACK_PATH_SEP + videoPath, labels);
				} else {
					Log.d("Empty article path");
				}
			} else {
				Log.d("Missing article and empty labels");
			}
			ComScore.fillStreamSenseLabels(videoStreamSense, article, additionalPersistentlabels, labels);
			if (labels.containsKey(STREAM_SENSE_IS_LIVE)) {
				Log.d(new StringBuilder().append("StreamSense: Engaged to VideoView [").append("1".equals(labels.get(STREAM_SENSE_IS_LIVE)) ? "live" : "on demand").append("] article: ").append(article).toString());
			}
			videoStreamSense.engageTo(videoView);
		}
	}

	/**
	 * Works like enableStreamSenseVideoView but for a media player: no page name is tracked, and
	 * the live label is "0" when the article is null or not live.
	 */
	public void enableStreamSense(StreamSenseMediaPlayer mediaPlayer, Article articleWithLabels) {
		Map<String, String> labels = new HashMap<String, String>();
		Map<String, String> additionalPersistentlabels = new HashMap<String, String>();
		if (mComscoreInitialized) {
			StreamSense strSense = new StreamSense();
			additionalPersistentlabels.put(STREAM_SENSE_MEDIA_PLAYER_NAME, MEDIA_PLAYER_NAME);
			additionalPersistentlabels.put(STREAM_SENSE_MEDIA_PLAYER_VERSION, STREAM_SENSE_SDK_VERSION);
			labels.put(STREAM_SENSE_IS_LIVE, articleWithLabels!=null && articleWithLabels.isLive() ? "1" : "0");
			ComScore.fillStreamSenseLabels(strSense, articleWithLabels, additionalPersistentlabels, labels);
			if (labels.containsKey(STREAM_SENSE_IS_LIVE)) {
				Log.d(new StringBuilder().append("StreamSense: Engaged to MediaPlayer [").append("1".equals(labels.get(STREAM_SENSE_IS_LIVE)) ? "live" : "on demand").append("] article: ").append(articleWithLabels).toString());
			}
			strSense.engageTo(mediaPlayer);
		} 
	}

	/**
	 * Builds a StreamSense only when ComScore is ready and the caller says none is engaged yet.
	 * Otherwise the returned StreamTracker holds no StreamSense and skips its notifications. The
	 * hierarchy is passed through unchanged for Google Analytics media reporting.
	 */
	public StreamTracker buildStreamTracker(boolean streamSenseAlreadyTracked, Article article, Object... hierarchy) {
		StreamSense strSense = null;
		if (!streamSenseAlreadyTracked && mComscoreInitialized) {
			Map<String, String> labelsAndsomething = new HashMap<String, String>();
			strSense = new StreamSense();
			Map<String, String> additionalPersistentlabels = new HashMap<String, String>();
			additionalPersistentlabels.put(STREAM_SENSE_MEDIA_PLAYER_NAME, MEDIA_PLAYER_NAME);
			additionalPersistentlabels.put(STREAM_SENSE_MEDIA_PLAYER_VERSION, STREAM_SENSE_SDK_VERSION);
			if (article != null) {
				Log.d(new StringBuilder().append("StreamSense: Engaged to Player [").append(article.isLive() ? "live" : "on demand").append("] article: ").append(article).toString());
			}
			ComScore.fillStreamSenseLabels(strSense, article, additionalPersistentlabels, null);
		}
		StreamTracker streamTracker = new StreamTracker(strSense, googleAnalyticsTracker, hierarchy);
		return streamTracker;
	}

	public void trackSectionView(Section section, HashMap<String, String> additionalLabels) {
		trackNormalizedPageView(sectionToPath(section), additionalLabels);
	}

	/**
	 * Does nothing for an empty or null page name; otherwise reports it to each available backend.
	 * The name is used as given, so callers pass an already normalized path.
	 */
	public void trackNormalizedPageView(String pageName, HashMap<String, String> additionalLabels) {
		Log.d("Stat: Section displayed for: " + pageName);
		if (!TextUtils.isEmpty(pageName)) {
			if (mNetmetrixURL != null) {
				NetmetrixService.track();
			}
			if (googleAnalyticsTracker != null) {
				googleAnalyticsTracker.pageView(pageName);
			}
			if (mComscoreInitialized) {
				ComScore.trackPageName(pageName, additionalLabels);
			}
		}
	}

	/**
	 * Unlike the overload above, this one sends even an empty name and passes the context to
	 * NetmetrixService.
	 */
	public void trackNormalizedPageView(Activity activity, String pageName) {
		Log.d("Stat: Activity created for: " + pageName + " on " + activity.getClass().getSimpleName());
		if (mNetmetrixURL != null) {
			NetmetrixService.track(context);
		}
		if (googleAnalyticsTracker != null) {
			googleAnalyticsTracker.pageView(pageName);
		}
		// ComScore
		if (mComscoreInitialized) {
			ComScore.trackPageName(pageName, null);
		}
	}

	/**
	 * Tracks the image as its own page. The "--image" suffix survives normalize because hyphens
	 * are kept, so title "Météo" under section path "info" gives "info.meteo--image". The article
	 * and its publication date must not be null.
	 */
	public void trackArticleImageView(Section section, Article parentArticle) {
		Log.d("Stat: Image displayed for: " + parentArticle);
		trackView(section, parentArticle.id + "", SDF_YYYY_MM_DD.format(parentArticle.publication), parentArticle.title, "--image", null);
	}

	/**
	 * Page views always go to Netmetrix and Google Analytics, but ComScore gets them only when an
	 * id and a date are known and the page name is not empty. In that case the article id, date
	 * and raw title labels are added to additionalLabels, creating the map if it is null, so a map
	 * passed by the caller is modified.
	 */
	private void trackView(Section section, String rtsArticleId, String rtsArticleDate, String rtsArticleTitle, String rtsArticleTitleSuffix, HashMap<String, String> additionalLabels) {
		if (rtsArticleTitleSuffix == null) {
			rtsArticleTitleSuffix = "";
		}
		String sectionPath = sectionToPath(section);
		String pagename = normalize(sectionPath, rtsArticleTitle + rtsArticleTitleSuffix);
		Log.d("Stat: Page displayed for: " + pagename);
		if (mNetmetrixURL != null) {
			NetmetrixService.track();
		}
		if (googleAnalyticsTracker != null) {
			googleAnalyticsTracker.pageView(pagename);
		}

		// comscore
		if (mComscoreInitialized && rtsArticleId != null && rtsArticleDate != null && !TextUtils.isEmpty(pagename)) {
			if (additionalLabels == null) {
				additionalLabels = new HashMap<String, String>();
			}
			additionalLabels.put(COMSCORE_RTS_ARTICLE_ID, rtsArticleId);
			additionalLabels.put(COMSCORE_RTS_ARTICLE_PUBLICATION_DATE, rtsArticleDate);
			additionalLabels.put(COMSCORE_RTS_ARTICLE_TITLE, rtsArticleTitle);
			ComScore.trackPageName(pagename, additionalLabels);
		}
	}

	/**
	 * A null article still records a page named after the section path plus "article", but because
	 * the id and date are null, trackView skips ComScore.
	 */
	public void trackArticleView(Section section, Article article, HashMap<String, String> additionalLabels) {
		String formattedDate = null;
		String id = null;
		String title = "article";
		if (article != null) {
			formattedDate = SDF_YYYY_MM_DD.format(article.publication);
			id = article.id + "";
			title = article.title;
		}
		trackView(section, id, formattedDate, title, null, additionalLabels);
	}

	/**
	 * Only ComScore reacts here, marking user experience active while media plays; trackMediaStop
	 * marks it inactive again.
	 */
	public void trackMediaStart(Section section, Article article) {
		Log.d("Stat: Media started for: " + article);
		if (googleAnalyticsTracker != null) {
		}
		// ComScore
		if (mComscoreInitialized) {
			ComScore.onUxActive();
		}
	}

	public void trackMediaStop(Section section, Article article) {
		Log.d("Stat: Media stopped for: " + article);
		if (googleAnalyticsTracker != null) {
		}
		// ComScore
		if (mComscoreInitialized) {
			ComScore.onUxInactive();
		}
	}
}
