/*
 * Turns two kinds of parsed JSON objects, a feed item and a full article detail, into one
 * Parcelable model that screens use to choose a grid layout, icons, time labels and the activity
 * to open. Both JSON constructors map the contentType string to a MEDIATYPE_ value and the type
 * subtype to the live, full, bonus or standard flags. They also build nested Articles for playlist
 * entries and attachment lists, calling the item constructor again for each entry. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, nested lists
 * included. The grid item type is worked out on first request unless a caller sets it first.
 */
package ch.rts.rtskit.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;

import ch.rts.rtskit.R;
import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.article.ArticleLoader;
import ch.rts.rtskit.ui.articledetail.ArticleDetailActivity;
import ch.rts.rtskit.ui.articledetail.ImageViewerActivity;
import ch.rts.rtskit.ui.articledetail.PlaylistActivity;
import ch.rts.rtskit.ui.player.AudioPlayerActivity;
import ch.rts.rtskit.ui.player.VideoPlayerActivity;
import ch.rts.rtskit.ui.webview.WebViewActivity;
import ch.rts.rtskit.util.CalendarUtils;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.WrapActivityOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A serializable Article object
 * <p/>
 * Implements the Parcelable interface so an Article object can be transmitted
 * using Intents' extra
 * <p/>
 * Note that the fields must be read from a Parcel in exactly the order in
 * which they are written.
 *
 * @see android.os.Parcelable
 * @see android.os.Parcel
 */
public class Article extends RtsObject
{
    /**
     * Icon kinds come from the item's "icon" string. ICONTYPE_NONE stays when the string is absent
     * or matches none of the cases, and the article constructor never sets an icon.
     */
    public static final int ICONTYPE_NONE = 0;
    public static final int ICONTYPE_VIDEO = 1;
    public static final int ICONTYPE_AUDIO = 2;
    public static final int ICONTYPE_PLAYLIST = 3;

    /**
     * Chooses the sport icon variant in getIconUri: white looks up the sport name itself, and
     * black looks up the sport name followed by "-black".
     */
    public static final int ICONURITYPE_WHITE = 0;
    public static final int ICONURITYPE_BLACK = 1;

    /**
     * Values for mediaType, picked from contentType in both JSON constructors. A null contentType
     * leaves the field at 0, which is MEDIATYPE_ARTICLE, and so does any string without a case of
     * its own, such as "shortNews".
     */
    public static final int MEDIATYPE_ARTICLE = 0;
    public static final int MEDIATYPE_VIDEO = 1;
    public static final int MEDIATYPE_AUDIO = 2;
    public static final int MEDIATYPE_PLAYLIST = 3;
    public static final int MEDIATYPE_LINK = 4;
    public static final int MEDIATYPE_IMAGE = 5;
    public static final int MEDIATYPE_BROADCAST = 6;
    public static final int MEDIATYPE_INFOSPORT = 7;

	//types for Grid views
	public static final int TYPE_ARTICLE = 0;
	/**
	 * Values returned by getGridItemType and read by getArticleListItemResId. TYPE_COUNT is one
	 * more than the largest value (9), so it equals the number of grid types.
	 */
	public static final int TYPE_SHORTNEWS = 1;
	public static final int TYPE_VIDEO_LIVE = 2;
	public static final int TYPE_VIDEO_FULL = 3;
	public static final int TYPE_VIDEO_STANDARD = 4;
	public static final int TYPE_AUDIO_LIVE = 5;
	public static final int TYPE_AUDIO_FULL = 6;
	public static final int TYPE_AUDIO_STANDARD = 7;
	public static final int TYPE_SEPARATOR = 8;
	public static final int TYPE_LOADER = 9;
	public static final int TYPE_COUNT = 10;

    /**
     * Parcelable protocol to create an Article object
     * <p/>
     * Note that the code below reads in exactly the same order as written in
     * the following "writeToParcel" method, so be sure to serialize the fields
     * in the same order as this method would access them.
     */
    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>()
    {
        // Hands the Parcel to the Parcel constructor, which must read back exactly what
        // writeToParcel wrote.
        public Article createFromParcel(final Parcel in)
        {
            return new Article(in);
        }

        public Article[] newArray(final int size)
        {
            return new Article[size];
        }
    };
    /**
     * Location of the detail JSON. runAfterUpdate passes it to the loader and getBaseURL derives
     * scheme and host from it. It is null when the source had no json field.
     */
    public final Uri jsonDetailUri;
    /**
     * Web address of the article. In the article constructor a link article may have it replaced
     * by the URL of a related "link" item, and then isAppLink is set too.
     */
    public final Uri browsableUri;
    public final String intro; // intro text
    public final String section;
    private final String program;
    /**
     * Zero when the item's programId is null or empty. Text that is not a number makes
     * Long.valueOf throw NumberFormatException inside the constructor.
     */
    public final long programId;
    public final String copyright;

    /*
     * Related Content
     */
    public final List<Article> mainMediaAttachments = new ArrayList<Article>();
    /**
     * The attachment lists are final and start empty. The article constructor fills them from
     * related_content, and the Parcel constructor reads them back in the same order writeToParcel
     * writes them.
     */
    public final List<Article> articleMediaAttachments = new ArrayList<Article>();
    public final List<Article> archiveMediaAttachments = new ArrayList<Article>();
    public final List<Article> externalLinksAttachments = new ArrayList<Article>();
    public final List<Article> commonAttachments = new ArrayList<Article>();
    public final List<Article> mediaSurPlusAttachments = new ArrayList<Article>();
    /**
     * Filled from item.items in the item constructor, or from related_content.allItemsAttachment
     * in the article constructor. isCarouselLiveSportArticleLive scans it for a live video.
     */
    public final List<Article> playlistItems = new ArrayList<Article>();

    // Intelligent time:
    // if published less than 4 hours ago: "X heures", "Y minutes" or "A l'instant"
    // otherwise: publication time, e.g. "this morning/this afternoon/tonight at",
    // "yesterday at", "Tuesday at 14:44" or a date
    private enum IntelligentTimeType
    {NORMAL, LIVE, DAY}

    /**
     * Cache fields read and written by getIntelligentTime. The cached text is rebuilt when the
     * requested type differs from intelligentTimeType or more than a minute has passed.
     * forcePublicationTime is not stored among them.
     */
    private String intelligentTime;
    private long intelligentTimeLastUpdated;
    private IntelligentTimeType intelligentTimeType;

    /**
     * Body text. The article constructor stores the intro and then appends the body, with a
     * missing part counted as "". The item constructor leaves it null.
     */
    private String content;
    private String sport;

	/**
	 * Intro and title of the first mediaSurPlusAttachment, stored only when that intro is
	 * non-empty. hasPlusValue tests plusValue for null.
	 */
	private String plusValue;
    private String plusValueTitle;

    /**
     * Once set, getHeaderTitle returns this title in place of the intelligent time.
     */
    private String headerTitle;
    private String channel;
    private String programLogo;

    // Can be "video", "audio", "" (or almost any content type)
    private String contentType;
    /**
     * One of the MEDIATYPE_ values. It decides the activity startActivity opens, the media icons,
     * the list layout and the grid type.
     */
    private int mediaType;
    private int iconType;
    /**
     * Cut points in milliseconds, converted from the video's cutin and cutout seconds. They are
     * set only when the article's cut flag is explicitly false; otherwise both stay 0.
     */
    private long cutIn, cutOut;
    /**
     * Starts as an empty Uri rather than null, so getStreamUri and the toString call in
     * writeToParcel give "" when no stream was found.
     */
    private Uri streamUri = Uri.parse("");

    /**
     * Epoch milliseconds parsed from ISO 8601 strings. Every time-formatting method treats 0 as
     * "no date" and returns null, "" or the previous cached text.
     */
    public final long publication;
    public final long modification;
    /**
     * Start of the live broadcast in epoch milliseconds. getLiveTime formats it and
     * getLiveStartDelay counts down to it.
     */
    private long liveStart;
    /**
     * Milliseconds derived from the item's duration string, whose raw text is kept in
     * durationString. The article constructor sets 0 and null.
     */
    public final long duration;
    public final String durationString;
    private final long playsCount;

    /*
     * Live info
     */
    private boolean isLive;
    /**
     * Set from the type subtype ("full", "bonus", "standard") in the JSON constructors. isFull can
     * also be changed later with setIsFull.
     */
    private boolean isFull;
    private boolean isBonus;
    private boolean isStandardAudio;
    /**
     * The true default only holds until a JSON constructor copies isPlayable over it.
     */
    private boolean isAodPlayable = true;
	private boolean isDownloadable;
	/**
	 * isWebView is set only by the item constructor, for link or teaser items whose target is
	 * "importedhtml". webviewUrl takes webviewUrl first and falls back to webview. startActivity
	 * opens WebViewActivity for a non-media, non-link article whose webviewUrl is set.
	 */
	private boolean isWebView;
	private String webviewUrl;

    /*
     * Ext info
     */
    public final String inBriefTitle;
    /**
     * Only the article constructor fills these info-box texts; the item constructor sets all six
     * to null.
     */
    public final String inBriefBody;
    public final String keyFactsTitle;
    public final String keyFactsBody;
    public final String box3Title;
    public final String box3Body;

    /**
     * Built only when scoreUrl is present; hasScore additionally requires Score.isValid().
     */
    public final Score score;

    /*
     * Complementaly info
     */
    private boolean isSport;
    /**
     * None of these flags are read from JSON. They change only through setters or the Parcel,
     * except isShortNews, which the default contentType branch sets.
     */
    private boolean isChronicle;
    private boolean isBreaking;
    private boolean isList;
    private boolean isShortNews;
    private boolean isBroadcast;

    /**
     * setHeaderTitle sets this to true for a non-null title but never back to false; only
     * setHasHeader clears it.
     */
    private boolean hasHeader;

    private boolean
            isAppLink;       // if true, the application will launch the app with the given package name

    // SSGetLabels
    private HashMap<String, String> ssPlaylistLabels = new HashMap<String, String>(),
            ssClipLabels = new HashMap<String, String>();

    /**
     * -1 means "not computed yet". getGridItemType fills it lazily, and setGridItemType or the
     * Parcel can set it directly.
     */
    private int gridItemType = -1;

    /**
     * Builds an Article object from an item
     *
     * @param theItem item object from which to extract Article's data
     */
    public Article(final item theItem)
    {
        super(theItem);
        if (theItem.json != null)
        {
            jsonDetailUri = Uri.parse(theItem.json);
        } else
        {
            jsonDetailUri = null;
        }
        if (theItem.url != null)
        {
            browsableUri = Uri.parse(theItem.url);
        } else
        {
            browsableUri = null;
        }

        if (theItem.url != null)
        {
            final Uri articleUri = Uri.parse(theItem.url);
            final String path = articleUri.getPath();
            if (path != null)
            {
                // For a path such as "/sport/tennis/1234", split gives "", "sport", "tennis",
                // "1234", so parts[1] is "sport". A short path such as "/" yields fewer than two
                // parts, and the length test keeps parts[1] in range.
                String[] parts = path.split("/");
                isSport = (parts.length >= 2 && parts[1].equals("sport"));
            }
        }
        intro = theItem.intro;
        section = theItem.section;

        if (theItem.scoreUrl != null)
        {
            final Uri scoreUri = Uri.parse(theItem.scoreUrl);
            // The score keeps the item's sport name together with the score URL.
            score = new Score(theItem.sport, scoreUri);
        } else
        {
            score = null;
        }
        publication = CalendarUtils.parseISO8601Date(theItem.publication);
        modification = CalendarUtils.parseISO8601Date(theItem.modification);

        duration = CalendarUtils.getDurationAsMillis(theItem.duration);
        durationString = theItem.duration;
        liveStart = CalendarUtils.parseISO8601Date(theItem.live);
        program = theItem.program;
        // Long.valueOf boxes the result, which is then unboxed into the long field.
        programId = !TextUtils.isEmpty(theItem.programId) ?
                Long.valueOf(theItem.programId) : 0L;
        copyright = theItem.copyright;
        sport = theItem.sport;
        playsCount = theItem.plays;

        contentType = theItem.contentType;
        // With a null contentType the switch is skipped, so mediaType stays MEDIATYPE_ARTICLE and
        // no live, full, bonus or standard flag is set.
        if (theItem.contentType != null)
        {

            // The specific video or audio field wins over the generic type. When both are null,
            // the subtype switch below sees an empty string and sets no flag.
            final String videoType = (theItem.video != null) ?
                    theItem.video : theItem.type;
            final String audioType = (theItem.audio != null) ?
                    theItem.audio : theItem.type;

            switch (theItem.contentType)
            {
                case "video":
                    mediaType = MEDIATYPE_VIDEO;
					// A switch on a null String throws NullPointerException, which is why null is
					// turned into "" here and in the audio branch.
					switch (videoType != null ? videoType : "")
					{
						case "live":
							isLive = true;
							break;
						case "full":
							isFull = true;
							break;
						case "bonus":
							isBonus = true;
							break;
					}
					break;
				case "audio":
					mediaType = MEDIATYPE_AUDIO;
					switch (audioType != null ? audioType : "")
					{
						case "live":
							isLive = true;
							break;
						case "full":
							isFull = true;
							break;
						case "bonus":
							isBonus = true;
							break;
						// Only audio knows the "standard" subtype; a video with that subtype sets
						// no flag.
						case "standard":
							isStandardAudio = true;
							break;
					}
					break;
				case "playlist":
					mediaType = MEDIATYPE_PLAYLIST;
					// a playlist item carries its items, as an article's allItemsAttachment
					if (theItem.items != null)
					{
						// Each entry becomes a full Article through this same constructor, so a
						// playlist inside a playlist is expanded as well.
						for (final item playlistItem : theItem.items)
						{
							playlistItems.add(new Article(playlistItem));
						}
					}
					break;
				case "link":
				case "teaser":
					mediaType = MEDIATYPE_LINK;
					if (theItem.target != null)
					{
						// The target test runs only for "link" and "teaser" items; no other
						// content type can set isWebView.
						if (theItem.target.equals("importedhtml"))
						{
							Log.d("article is webview!");
							isWebView = true;
						}
					}
					break;
				case "image":
					mediaType = MEDIATYPE_IMAGE;
					break;
				case "broadcast":
					mediaType = MEDIATYPE_BROADCAST;
					channel = theItem.channel;
					programLogo = theItem.programLogo;
					break;
				default:
					mediaType = MEDIATYPE_ARTICLE;
					// Any content type without its own case lands here, for example "article",
					// "shortNews" or "infoSport". An "infoSport" item counts as live only when its
					// live timestamp is present.
					if (theItem.contentType.equals("shortNews"))
					{
						isShortNews = true;
					}
					if ("live".equals(theItem.type))
					{
						isLive = true;
					}
					if (theItem.contentType.equals("infoSport") && theItem.live != null)
					{
						isLive = true;
					}
					break;
            }
        }

        // Replaces the field's initial true, so the item's isPlayable value always wins.
        isAodPlayable = theItem.isPlayable;

        // The item JSON carries no info-box data, but these final fields still need a value.
        inBriefTitle = null;
        inBriefBody = null;
        keyFactsTitle = null;
        keyFactsBody = null;
        box3Title = null;
        box3Body = null;

        if (theItem.webviewUrl != null)
        {
            webviewUrl = theItem.webviewUrl;
        } else if (theItem.webview != null)
        {
            webviewUrl = theItem.webview;
        }

        // An unrecognised icon string leaves iconType at ICONTYPE_NONE.
        if (theItem.icon != null)
        {
            switch (theItem.icon)
            {
                case "video":
                    iconType = ICONTYPE_VIDEO;
                    break;
                case "audio":
                    iconType = ICONTYPE_AUDIO;
                    break;
                case "playlist":
                    iconType = ICONTYPE_PLAYLIST;
                    break;
            }
        }
    }

    /**
     * Builds an Article object from a RTS "article" JSON response
     *
     * @param theArticle JSON article object from which to extract Article's data
     */
    public Article(final article theArticle)
    {
        super(theArticle);
        if (theArticle.json != null)
        {
            jsonDetailUri = Uri.parse(theArticle.json);
        } else
        {
            jsonDetailUri = null;
        }
        // The URL is held in a local variable because browsableUri is final and a related "link"
        // item may still replace it. The field is assigned only once, at the end of the
        // constructor.
        Uri url = null;
        if (theArticle.url != null)
        {
            url = Uri.parse(theArticle.url);
        }

        intro = theArticle.intro;
        section = null;

        program = null;
        programId = 0L;
        copyright = null;
        playsCount = 0L;
        isAodPlayable = theArticle.isPlayable;

        if (theArticle.scoreUrl != null)
        {
            final Uri scoreUri = Uri.parse(theArticle.scoreUrl);
            score = new Score(theArticle.sport, scoreUri);
        } else
        {
            score = null;
        }

        publication = CalendarUtils.parseISO8601Date(theArticle.publication);
        modification = CalendarUtils.parseISO8601Date(theArticle.modification);

        duration = 0L;
        durationString = null;

        liveStart = CalendarUtils.parseISO8601Date(theArticle.live);

        // The intro begins content and the body is appended after the switch with no separator:
        // intro "A" and body "B" give "AB".
        if (theArticle.intro != null)
        {
            content = theArticle.intro;
        } else
        {
            content = "";
        }

		// Unlike the item constructor, this one reads downloadVector, plus the comScore labels and
		// the stream URLs further down.
		isDownloadable = theArticle.downloadVector;
		contentType = theArticle.contentType;
		if (theArticle.contentType != null)
		{
			switch (theArticle.contentType)
			{
				case "video":
					mediaType = MEDIATYPE_VIDEO;
					Log.d("is a video");
                    // cut is a Boolean object. Null means the JSON had no cut information; only an
                    // explicit false reads the cut points.
                    if (theArticle.cut != null)
                    {
                        if (!theArticle.cut)
                        {
                            cutIn = parseCutTime(theArticle.cutin);
                            cutOut = parseCutTime(theArticle.cutout);
                            Log.d("cutin: " + cutIn + ", cutout: " + cutOut);
                        }
                    }
					if (theArticle.type != null)
					{
						switch (theArticle.type)
						{
							case "live":
								isLive = true;
								break;
							case "full":
								isFull = true;
								break;
							case "bonus":
								isBonus = true;
								break;
						}
					}
					// Video takes only the HLS stream; without it streamUri stays empty.
					if (theArticle.streams != null)
					{
						if (theArticle.streams.hls != null)
						{
							streamUri = Uri.parse(theArticle.streams.hls);
						}
					}
					if (theArticle.comscore != null)
					{
						// The label maps are replaced by the maps held in the JSON object rather
						// than copied into the existing ones.
						ssClipLabels = theArticle.comscore.clipLabels;
						ssPlaylistLabels = theArticle.comscore.playlistLabels;
					}
					break;
				case "audio":
					mediaType = MEDIATYPE_AUDIO;
					/*
					 * Live audio uses the 'icecast' stream, falling back to
					 * the 'timeshift' one; other audio uses the
					 * 'progressive' stream.
					 */
					if (theArticle.type != null)
					{
						switch (theArticle.type)
						{
							case "live":
								isLive = true;
								break;
							case "full":
								isFull = true;
								break;
							case "bonus":
								isBonus = true;
								break;
							case "standard":
								isStandardAudio = true;
								break;
						}
					}
					if (theArticle.streams != null)
					{
						// isLive was set by the type switch just above, so that switch must run
						// first for the stream choice to be right.
						if (isLive)
						{
							if (!TextUtils.isEmpty(theArticle.streams.icecast))
							{
								streamUri = Uri.parse(theArticle.streams.icecast);
							} else if (!TextUtils.isEmpty(theArticle.streams.timeshift))
							{
								streamUri = Uri.parse(theArticle.streams.timeshift);
							}
						} else if (!TextUtils.isEmpty(theArticle.streams.progressive))
						{
							streamUri = Uri.parse(theArticle.streams.progressive);
						}
					}
					if (theArticle.comscore != null)
					{
						ssClipLabels = theArticle.comscore.clipLabels;
						ssPlaylistLabels = theArticle.comscore.playlistLabels;
					}
					break;
				case "playlist":
					mediaType = MEDIATYPE_PLAYLIST;
					// related_content may be missing, so it is checked here as well as in the
					// general null check below.
					if (theArticle.related_content != null && theArticle.related_content.allItemsAttachment != null)
					{
						for (final item relatedItem : theArticle.related_content
								.allItemsAttachment)
						{
							playlistItems.add(new Article(relatedItem));
						}
					}
					break;
				case "link":
				case "teaser":
					// This constructor does not inspect the target, so a link article built here
					// never sets isWebView.
					mediaType = MEDIATYPE_LINK;
					break;
				case "broadcast":
					mediaType = MEDIATYPE_BROADCAST;
					channel = theArticle.channel;
					programLogo = theArticle.programLogo;
					break;
				default:
					mediaType = MEDIATYPE_ARTICLE;
					if (theArticle.contentType.equals("shortNews"))
					{
						isShortNews = true;
					}
					if ("live".equals(theArticle.type))
					{
						isLive = true;
					}
					if (theArticle.contentType.equals("infoSport") && theArticle.live != null)
					{
						isLive = true;
					}
					break;
			}
		}

		// Runs after the switch for every content type, so any article gets the intro followed by
		// the body.
		content += (theArticle.body != null) ? theArticle.body : "";

		if (theArticle.webviewUrl != null)
		{
			webviewUrl = theArticle.webviewUrl;
		} else if (theArticle.webview != null)
		{
			webviewUrl = theArticle.webview;
		}

		// These info-box texts are copied as they are and may be null.
		inBriefTitle = theArticle.inBriefTitle;
		inBriefBody = theArticle.inBriefBody;
		keyFactsTitle = theArticle.keyFactsTitle;
		keyFactsBody = theArticle.keyFactsBody;
		box3Title = theArticle.box3Title;
		box3Body = theArticle.box3Body;

		if (theArticle.related_content != null)
		{
			if (theArticle.related_content.mainMediaAttachment != null)
            {
                // Positions in mainAttachmentList match those in mainMediaAttachments, because
                // exactly one Article is appended per item and in the same order.
                int indexOfFirstMultimediaItem = -1;
                int indexOfFirstImageItem = -1;

                final List<item> mainAttachmentList =
                        Arrays.asList(theArticle.related_content.mainMediaAttachment);
                for (final item mainAttachment : mainAttachmentList)
				{
                    Article a = new Article(mainAttachment);
					mainMediaAttachments.add(a);

                    // Only the first multimedia item (video, audio or playlist) and the first
                    // image are recorded, and a multimedia item takes priority over an image.
                    if (indexOfFirstMultimediaItem < 0 &&
                            (a.mediaType == MEDIATYPE_VIDEO || a.mediaType == MEDIATYPE_AUDIO
                                    || a.mediaType == MEDIATYPE_PLAYLIST))
                    {
                        indexOfFirstMultimediaItem = mainAttachmentList.indexOf(mainAttachment);
                    }
                    if (indexOfFirstImageItem < 0 && a.mediaType == MEDIATYPE_IMAGE)
                    {
                        indexOfFirstImageItem = mainAttachmentList.indexOf(mainAttachment);
                    }
                }
                // For instance, with items image, video and link, the video's index is 1 and the
                // list becomes video, image, link. With link, link, image and no multimedia item,
                // the image moves to the front. getMainMediaAttachment returns the front element.
                if (indexOfFirstMultimediaItem >= 0)
                {
                    // move a multimedia element to the first place in the list
                    final Article multimediaArticle =
                            mainMediaAttachments.remove(indexOfFirstMultimediaItem);
                    mainMediaAttachments.add(0, multimediaArticle);
                } else if (indexOfFirstImageItem >= 0)
                {
                    // move an image element to the first place in the list
                    final Article imageArticle = mainMediaAttachments.remove
                            (indexOfFirstImageItem);
                    mainMediaAttachments.add(0, imageArticle);
                }
            }


            if (theArticle.related_content.articleMediaAttachment != null)
            {
                for (final item articleMediaAttachment : theArticle.related_content
                        .articleMediaAttachment)
                {
                    articleMediaAttachments.add(new Article(articleMediaAttachment));
                }
            }

            if (theArticle.related_content.archiveMediaAttachment != null)
            {
                for (final item archiveMediaAttachment : theArticle.related_content
                        .archiveMediaAttachment)
                {
                    archiveMediaAttachments.add(new Article(archiveMediaAttachment));
                }
            }

            if (theArticle.related_content.externalLinksAttachment != null)
            {
                for (final item externalLinksAttachment : theArticle.related_content
                        .externalLinksAttachment)
                {
                    externalLinksAttachments.add(new Article(externalLinksAttachment));
                }
            }

            // The JSON field is spelled cummonSurPlusAttachment; its entries go into
            // commonAttachments.
            if (theArticle.related_content.cummonSurPlusAttachment != null)
            {
                for (final item cummonSurPlusAttachment : theArticle.related_content
                        .cummonSurPlusAttachment)
                {
                    commonAttachments.add(new Article(cummonSurPlusAttachment));
                }
            }

            // The length test protects the [0] access below.
            if (theArticle.related_content.mediaSurPlusAttachment != null &&
					theArticle.related_content.mediaSurPlusAttachment.length > 0)
			{
				final item firstAttachment = theArticle.related_content.mediaSurPlusAttachment[0];
				// The plus value is taken from the first attachment only, yet every attachment is
				// still added to mediaSurPlusAttachments.
				if (!TextUtils.isEmpty(firstAttachment.intro))
				{
					this.plusValue = firstAttachment.intro;
					this.plusValueTitle = firstAttachment.title;
				}

                for (final item surPlusAttachment : theArticle.related_content
                        .mediaSurPlusAttachment)
                {
                    mediaSurPlusAttachments.add(new Article(surPlusAttachment));
                }
            }

            // Only link articles look at related items. Each related item of type "link"
            // overwrites url, so the last one in the array wins.
            if (mediaType == MEDIATYPE_LINK && theArticle.related_content.related != null)
            {
                for (final item relatedItem : theArticle.related_content.related)
                {
                    if (relatedItem.contentType != null &&
							relatedItem.contentType.equals("link"))
					{
						url = Uri.parse(relatedItem.url);
						isAppLink = true;
					}
				}
			}
		}

		// Either the article's own URL, a related link's URL, or null when neither was present.
		browsableUri = url;
	}

	protected Article(Parcel in)
	{
		// The superclass reads its fields first, matching super.writeToParcel running first in
		// writeToParcel.
		super(in);
		jsonDetailUri = in.readParcelable(Uri.class.getClassLoader());
        browsableUri = in.readParcelable(Uri.class.getClassLoader());
        intro = in.readString();
        section = in.readString();
        content = in.readString();
        program = in.readString();
        programId = in.readLong();
        copyright = in.readString();
        sport = in.readString();

		plusValue  = in.readString();
        plusValueTitle = in.readString();

        isSport = in.readByte() == 1;
        isChronicle = in.readByte() == 1;
        mediaType = in.readInt();
        iconType = in.readInt();
        isList = in.readByte() == 1;
        isLive = in.readByte() == 1;
        isFull = in.readByte() == 1;
        isAodPlayable = in.readByte() == 1;
        isBreaking = in.readByte() == 1;
        isShortNews = in.readByte() == 1;
        isBroadcast = in.readByte() == 1;
        isAppLink = in.readByte() == 1;
        cutIn = in.readLong();
        cutOut = in.readLong();
        final String streamUriString = in.readString();
        // writeToParcel writes streamUri.toString(), so a null string here falls back to the same
        // empty Uri the field starts with.
        streamUri = streamUriString != null ? Uri.parse(streamUriString) : Uri.parse("");

		// Parcelable SS labels
		final Bundle readPlaylistBundle = in.readBundle();
		// writeToParcel always writes a Bundle, possibly empty. If null does come back, the
		// initial empty maps are kept.
		if (readPlaylistBundle != null)
		{
			ssPlaylistLabels = new HashMap<String, String>();
			for (final String s : readPlaylistBundle.keySet())
			{
				ssPlaylistLabels.put(s, readPlaylistBundle.getString(s));
			}
		}

        final Bundle readClipBundle = in.readBundle();
        if (readClipBundle != null)
        {
            ssClipLabels = new HashMap<String, String>();
            for (final String s : readClipBundle.keySet())
            {
                ssClipLabels.put(s, readClipBundle.getString(s));
            }
        }

        publication = in.readLong();
        modification = in.readLong();
        duration = in.readLong();
        durationString = in.readString();
        playsCount = in.readLong();

        inBriefTitle = in.readString();
        inBriefBody = in.readString();
        keyFactsTitle = in.readString();
        keyFactsBody = in.readString();
        box3Title = in.readString();
        box3Body = in.readString();

        // Score is read back through its own Parcelable CREATOR, found with Score's class loader.
        score = in.readParcelable(Score.class.getClassLoader());

        hasHeader = in.readByte() == 1;
		isWebView = in.readByte() == 1;

		// Note the order of calls to readTypedList(). It must respect the order used in writeToParcel().
		in.readTypedList(mainMediaAttachments, CREATOR);
		in.readTypedList(articleMediaAttachments, CREATOR);
		in.readTypedList(archiveMediaAttachments, CREATOR);
		in.readTypedList(externalLinksAttachments, CREATOR);
		in.readTypedList(commonAttachments, CREATOR);
		in.readTypedList(mediaSurPlusAttachments, CREATOR);
		in.readTypedList(playlistItems, CREATOR);

		// These fields sit after the typed lists, so any new field must be added at the same
		// position in both this constructor and writeToParcel.
		liveStart = in.readLong();
		headerTitle = in.readString();
		isDownloadable = in.readByte() == 1;

		gridItemType = in.readInt();
		channel = in.readString();
		programLogo = in.readString();
		contentType = in.readString();
		webviewUrl = in.readString();
	}

	/**
	 * Parses a fixed pattern ending in a literal 'Z' and reads it as UTC. It returns 0 for null or
	 * empty input and, after logging, for text that does not match the pattern.
	 */
	private static long parseTime(String time)
	{
		long millis = 0L;
		if (time != null && time.length() > 0)
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			try
			{
				Date date = format.parse(time);
				millis = date.getTime();
			} catch (ParseException e)
			{
				Log.d("failed to parse date");
				e.printStackTrace();
			}
		}
		return millis;
	}

	/**
	 * Seconds to milliseconds with truncation: 2.5 gives 2500, and any fraction of a millisecond
	 * is dropped.
	 */
	private static long parseCutTime(float seconds)
	{
		return (long) (seconds * 1000f);
	}

	/**
	 * Runs the given callback once the Article is up to date. If it is not,
	 * the full article is first loaded asynchronously from its JSON URI; the
	 * callback is not run if that loading fails.
	 *
	 * @param theContext
	 *            Context to pass to the loading! (an Activity's Context!)
	 */
	public final void runAfterUpdate(final Context theContext,
			final RunnableAfterUpdate runnableAfterUpdate)
	{

		// In this class isUpToDate always returns true, so the callback runs at once on the
		// calling thread. Only an override returning false triggers the load.
		if (isUpToDate())
		{
			runnableAfterUpdate.afertUpdate(this);
		} else
		{

			// On success the downloaded article updates this object before the callback runs, so
			// the callback sees the new labels.
			ArticleLoader loader = new ArticleLoader()
			{
				@Override
				protected void onPostExecute(article articlejson)
				{
					if (articlejson != null)
					{
						Article.this.updateFromArticle(articlejson);
						runnableAfterUpdate.afertUpdate(Article.this);
					}
				}
			};
	        // jsonDetailUri must be non-null whenever an override of isUpToDate returns false,
	        // because toString() is called on it here.
	        loader.execute(jsonDetailUri.toString());

        }
    }

    /**
     * Checks if the Article is available, i.e. that it has actually been
     * fetched from the RTS Web services and is therefore up-to-date.
     *
     * @return true if the Article is up on date, false otherwise
     */
    protected boolean isUpToDate()
    {
        // Subclasses can override this to force a reload through runAfterUpdate.
        return true;
    }

    /**
     * Updates this Article's comScore labels from the given article
     *
     * @param newArticle source article
     */
    protected void updateFromArticle(article newArticle)
	{
		// Only the label maps can be refreshed here; the other fields are final or left untouched.
		// A null comscore block keeps the current labels.
		if (newArticle.comscore != null)
		{
			ssClipLabels = newArticle.comscore.clipLabels;
			ssPlaylistLabels = newArticle.comscore.playlistLabels;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The superclass fields come first here, just as the Parcel constructor calls super(in)
		// first.
		super.writeToParcel(dest, flags);
		dest.writeParcelable(jsonDetailUri, flags);
		dest.writeParcelable(browsableUri, flags);
		dest.writeString(intro);
		dest.writeString(section);
		dest.writeString(content);
		dest.writeString(program);
		dest.writeLong(programId);
		dest.writeString(copyright);
		dest.writeString(sport);
		dest.writeString(plusValue);
        dest.writeString(plusValueTitle);
        dest.writeByte((byte)(isSport ? 1 : 0));
        dest.writeByte((byte)(isChronicle ? 1 : 0));
        dest.writeInt(mediaType);
        dest.writeInt(iconType);
        dest.writeByte((byte)(isList ? 1 : 0));
        dest.writeByte((byte)(isLive ? 1 : 0));
        dest.writeByte((byte)(isFull ? 1 : 0));
        dest.writeByte((byte)(isAodPlayable ? 1 : 0));
        dest.writeByte((byte)(isBreaking ? 1 : 0));
        dest.writeByte((byte)(isShortNews ? 1 : 0));
        dest.writeByte((byte)(isBroadcast ? 1 : 0));
        dest.writeByte((byte)(isAppLink ? 1 : 0));
        dest.writeLong(cutIn);
        dest.writeLong(cutOut);
        // streamUri is non-null here because it starts as an empty Uri and is only replaced with
        // parsed values.
        dest.writeString(streamUri.toString());

        // Bundle for the playlist labels
		Bundle playlistBundle = new Bundle();
		// An empty map still leads to an empty Bundle being written, so the reader always finds a
		// Bundle at this position.
		if (!ssPlaylistLabels.isEmpty())
		{
			playlistBundle = new Bundle(ssPlaylistLabels.size());
			for (Map.Entry<String, String> entry : ssPlaylistLabels.entrySet())
			{
				playlistBundle.putString(entry.getKey(), entry.getValue());
			}
		}
		dest.writeBundle(playlistBundle);

        // bundle for the clip labels
        Bundle clipBundle = new Bundle();
        if (!ssClipLabels.isEmpty())
        {
            clipBundle = new Bundle(ssClipLabels.size());
            for (Map.Entry<String, String> entry : ssClipLabels.entrySet())
            {
                clipBundle.putString(entry.getKey(), entry.getValue());
            }
        }
        dest.writeBundle(clipBundle);

        dest.writeLong(publication);
		dest.writeLong(modification);
		dest.writeLong(duration);
		dest.writeString(durationString);
		dest.writeLong(playsCount);

		dest.writeString(inBriefTitle);
		dest.writeString(inBriefBody);
		dest.writeString(keyFactsTitle);
		dest.writeString(keyFactsBody);
		dest.writeString(box3Title);
		dest.writeString(box3Body);

		// Written with the same flags so Score can serialise itself; the reader uses Score's class
		// loader.
		dest.writeParcelable(score, flags);

		dest.writeByte((byte)(hasHeader ? 1 : 0));
		dest.writeByte((byte)(isWebView ? 1 : 0));

		// Note the order of calls to writeTypedList(). It must respect the one
		// assumed in Article(Parcel in)
		dest.writeTypedList(mainMediaAttachments);
		dest.writeTypedList(articleMediaAttachments);
		dest.writeTypedList(archiveMediaAttachments);
		dest.writeTypedList(externalLinksAttachments);
		dest.writeTypedList(commonAttachments);
		dest.writeTypedList(mediaSurPlusAttachments);
		dest.writeTypedList(playlistItems);

        // The trailing fields follow the typed lists; their order must match the end of the Parcel
        // constructor exactly.
        dest.writeLong(liveStart);
        dest.writeString(headerTitle);
        dest.writeByte((byte)(isDownloadable ? 1 : 0));
        dest.writeInt(gridItemType);
        dest.writeString(channel);
        dest.writeString(programLogo);
        dest.writeString(contentType);
        dest.writeString(webviewUrl);
    }

    /**
     * Gets a real-world intelligent time from the current object
     */
    public String getIntelligentTime(Context context)
    {
        // Normal relative or calendar time, based on modification when the item was modified soon
        // after publication.
        return getIntelligentTime(context, IntelligentTimeType.NORMAL);
    }

	/**
	 * Gets a real-world intelligent time from the current object. The time
	 * returned is a publication date, even if the modification date has
	 * changed.
	 */
	public String getIntelligentPublicationTime(Context context)
	{
		// Same as getIntelligentTime, but the relative time is always measured from publication.
		return getIntelligentTime(context, IntelligentTimeType.NORMAL, true);
    }

    public String getIntelligentTimeLive(Context context)
    {
        // Live start time as formatted by getLiveTime.
        return getIntelligentTime(context, IntelligentTimeType.LIVE);
    }

    public String getIntelligentDay(Context context)
    {
        // Upper-cased today or yesterday label, or the French weekday name.
        return getIntelligentTime(context, IntelligentTimeType.DAY);
    }

    /**
     * Gets the duration formatted as minutes only (mm:ss)
     */
    public String getDurationInMinutes()
    {
        // A UTC calendar keeps the time zone offset out of the split into hours, minutes and
        // seconds. Hours are folded into minutes: 3,725,000 ms is 1 h 2 min 5 s and gives "62:05".
        // HOUR_OF_DAY covers only one day, so whole days in longer durations are not counted.
        final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.setTimeInMillis(duration);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        min = min + hour * 60;

        return (min + ":" + formatIntegerByColumn(sec, 2));
    }

    /**
     * Gets a real-world-like, user-friendly lastUpdated time
     */
    private String getIntelligentTime(Context context, IntelligentTimeType timetype)
    {
        return getIntelligentTime(context, timetype, false);
    }


	/**
	 * Gets a real-world-like, user-friendly lastUpdated time
	 * @param context android context
	 * @param timetype type of time request
	 * @param forcePublicationTime whether to force the use of publication times
	 * @return human-readable story publication time
	 */
	private String getIntelligentTime(Context context, IntelligentTimeType timetype, boolean forcePublicationTime)
	{
		long now = System.currentTimeMillis();

		// Math.abs makes a clock moved back by more than a minute count as stale as well.
		if (intelligentTime == null || Math.abs(now - intelligentTimeLastUpdated) > 60 * 1000L || intelligentTimeType != timetype)
		{
			// recomputes intelligentTime at most once a minute for the same type
			if (timetype == IntelligentTimeType.NORMAL)
			{
				// With no publication date or a date in the future nothing is computed, and the
				// previous intelligentTime, possibly null, is returned.
				if (publication != 0 && now >= publication)
                {
                    final Resources res = context.getResources();
                    boolean recentlyPublished = false;
                    // When forced, only the age of the publication matters. Otherwise a
                    // modification date within 4 hours of the publication is also needed. For
                    // example, published 2 h ago and modified 30 min ago: the gap is 1.5 h, so the
                    // relative time is measured from the modification and reads 30 minutes.
                    if (forcePublicationTime)
                    {
                        if (now - publication < 4 * 60 * 60 * 1000)
                        {
                            recentlyPublished = true;
                        }
                    } else if (modification != 0 &&
                            Math.abs(modification - publication) < 4 * 60 * 60 * 1000
                            && now - publication < 4 * 60 * 60 * 1000)
                    {
                        recentlyPublished = true;
                    }

                    if (recentlyPublished)
                    {
                        // published under 4 hours ago: relative time since the
						// modification (or the publication if forced)
						long diff = now -
								(forcePublicationTime ? publication : modification);

						// Integer division truncates: 2.5 h gives 2, which is used both as the
						// plural quantity and as the format argument.
						if (diff > 60 * 60 * 1000)      // more than 1
						// hour: "X hours"
						{
							intelligentTime = res.getQuantityString(
									R.plurals.article_hours,
									(int) (diff / (60 * 60 * 1000)),
									(diff / (60 * 60 * 1000)));
						} else if (diff > 60 * 1000)   // less than 1 hour
						// but
						// more a minute
						{
							// 90 seconds gives 1 minute; at most 60 seconds falls through to the
							// "now" string.
							intelligentTime = res.getQuantityString(
									R.plurals.article_minutes, (int) (diff / (60 * 1000)),
									(diff / (60 * 1000)));
						} else
						{
							// less than 1 minute...
							intelligentTime = res.getString(R.string.article_now);
						}
					} else
					{
						// older item: show the publication time

						// Get a calendar for the time that corresponds to the publication date
						Calendar calPublish =
							Calendar.getInstance(TimeZone.getDefault(), Locale.FRANCE);
						// The calendar uses the device's default zone, so the day checks and the
						// hour below follow local wall time.
						calPublish.setTimeInMillis(publication);

						SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.FRANCE);
						String timeNow = format.format(calPublish.getTime());

						// The checks run in order: same day, yesterday, within a week, and
						// otherwise a day-month date.
						CalendarUtils calUtil = new CalendarUtils();
						if (calUtil.isSameDay(calPublish))         // same day
						{
							int hour = calPublish.get(Calendar.HOUR_OF_DAY);
							// Boundaries: up to 11:59 counts as morning, 12:00 to 18:59 as
							// afternoon, and 19:00 or later as evening.
							if (hour < 12)
							{
								// Before 12:00pm --> "Ce matin"
								intelligentTime = context.getString(R.string.article_this_morning_at) + " " + timeNow;
							}
							else if (hour < 19)
							{
								// Between 12:00pm and 7:00pm --> "Cet après-midi"
								intelligentTime = context.getString(R.string.article_this_afternoon_at) + " " + timeNow;
							}
							else
							{
								// After 7:00pm --> "Ce soir"
								intelligentTime = context.getString(R.string.article_tonight_at) + " " + timeNow;
							}
						} else if (calUtil.isYesterday(calPublish))         // yesterday
						{
							// "Hier"
							intelligentTime = context.getString(R.string.article_yesterday_at) + " " + timeNow;
						} else if (calUtil.isWithinAWeek(calPublish))        // this week
						{
							// DayOfWeek at 12:00
							String dayOfWeek =
									calPublish.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
											Locale.FRANCE);

                            // first letter goes in uppercase
                            dayOfWeek =
                                    Character.toUpperCase(dayOfWeek.charAt(0)) + dayOfWeek
                                            .substring(1);

                            // The weekday name is capitalised first, then joined with the "at"
                            // string and the time, for example a capitalised "mardi" followed by
                            // the "at" string and "14:44".
                            intelligentTime =
                                    dayOfWeek + " " + context.getString(R.string.article_at) + " " +
                                            timeNow;
                        } else         // other days: "12 septembre", with the year if older than 8 weeks
						{
							if (calUtil.isOlderThanWeeks(calPublish, 8))
							{
								// This reuses the HH:mm formatter, which already has the French
								// locale, with a day-and-month pattern; the year is added only
								// past 8 weeks.
								format.applyLocalizedPattern("d MMMM yyyy");
							} else
							{
								format.applyLocalizedPattern("d MMMM");
							}
							intelligentTime = format.format(calPublish.getTime());
						}
					}
				}
			}
      else if (timetype == IntelligentTimeType.LIVE)
			{
				// LIVE
				intelligentTime = getLiveTime(context);
			}
			else if (timetype == IntelligentTimeType.DAY)
			{
				// DAY
				if (publication != 0 && now >= publication)
				{
					Calendar calPublish =
							Calendar.getInstance(TimeZone.getDefault(), Locale.FRANCE);
					calPublish.setTimeInMillis(publication);

					CalendarUtils calUtil = new CalendarUtils();
					if (calUtil.isSameDay(calPublish))
					{
						// Aujourd'hui
						intelligentTime = context.getString(R.string.article_today)
							.toUpperCase(Locale.FRANCE);
					}
					else if (calUtil.isYesterday(calPublish))
					{
						// Hier
						intelligentTime = context.getString(R.string.article_yesterday)
							.toUpperCase(Locale.FRANCE);
					}
					else
					{
						// Anything older than yesterday shows only the weekday name, with no date,
						// however far back it was.
						intelligentTime = calPublish
							.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
								Locale.FRANCE)
							.toUpperCase(Locale.FRANCE);
					}
				}
			}
			// Set even when nothing was recomputed because there was no publication date.
			intelligentTimeLastUpdated = now;
		}
		return intelligentTime;
	}

	/**
	 * Returns the hour:minute of the start of the article (for live videos)
	 * @param context theContext
	 * @return the "des" string followed by HH:mm
	 */
	public String getLiveTime(Context context)
	{
		// The formatter uses the device's default time zone; the calendar's UTC zone has no effect
		// on the Date that getTime() returns.
		Calendar calLive =
			Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.FRANCE);
		calLive.setTimeInMillis(liveStart);

		SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.FRANCE);
		return context.getString(R.string.des) + " " + format.format(calLive.getTime());
	}

    /**
     * For the infobox. ex: "12 juillet"
     */
    public String getPublicationTime(Context context)
    {
        // Null means there is nothing to show, which happens when publication is 0 or in the
        // future.
        String infoPublication = null; //Don't display if null
        if (publication != 0)
        {
            long now = System.currentTimeMillis();
            if (now >= publication)
            {
                long diff = now - publication;
                // Age ranges: up to 24 h gives today, up to 48 h gives yesterday, and more gives a
                // date. For example, 30 h gives yesterday and 10 days gives a day-month date. The
                // 56-day test adds the year.
                if (diff > 2 * 24 * 60 * 60 * 1000)         // more than 2 days
                {
                    String format;

                    // If more than 56 days, display year
                    if (diff > 56 * 24 * 60 * 60 * 1000L)
                    {
                        format = "d MMMM yyyy";
                    } else
                    {
                        format = "d MMMM";
                    }

                    // android.text.format.DateFormat formats in the default locale, unlike the
                    // French-locale formatters used elsewhere in this class.
                    infoPublication =
                            (String) DateFormat.format(format, publication);
                } else if (diff > 24 * 60 * 60 * 1000L)         // yesterday --> between 1 and 2 days ago
                {
                    infoPublication = context.getString(R.string.article_yesterday);
                } else                 // 0 - 24 hours --> today
                {
                    infoPublication = context.getString(R.string.article_today);
                }
            }
        }

        return infoPublication;
    }

    /**
     * Transforme la date de publication en string lisible
     *
     * @param context   le context
     * @param firstToUpper  si true, la premiere lettre sera en majuscule
     * @return un string avec la date de publication
     */

    public String getHumanReadablePublicationDate(Context context, boolean firstToUpper)
	{
		String humanReadable = "";
		if (publication != 0)
		{
            // The pattern gives weekday, two-digit day, month and year in French, all in lower
            // case. The optional step below upper-cases only the first character. Publication 0
            // returns "".
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.FRENCH);
			humanReadable = formatter.format(new Date(publication));
            if (firstToUpper)
            {
                String first = humanReadable.substring(0, 1);
                humanReadable = humanReadable.substring(1, humanReadable.length());
                humanReadable = first.toUpperCase() + humanReadable;
            }
        }
		return humanReadable;
    }

    /**
     * Returns an user-friendly last update time string, with Android resources
     *
     * @param theContext context from which the string must be derivated
     * @return user-friendly string such as "3 days" or "42 minutes"
     */
    public String getModificationTime(Context theContext)
    {
        String str = null;
        if (modification != 0)
        {
            final long now = System.currentTimeMillis();
            if (now >= modification)
            {
                final Resources res = theContext.getResources();
                final long diff = now - modification;
                // 1314 × 1,000,000 ms is 1,314,000 s, about 15.2 days. Beyond that a long French
                // date is shown; below it, units are counted down from days to minutes. For
                // example, 3.5 days gives the days plural with 3.
                if (diff > 1314 * 1000000L)         // more than about 15 days
                {
                    java.text.DateFormat dft =
                            java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG,
                                    Locale.FRANCE);
                    str = dft.format(new Date(modification));

                } else if (diff > 24 * 60 * 60 * 1000)         // more than 1 day
                {
                    str = res.getQuantityString(R.plurals.article_days,
                            (int) (diff / (24 * 60 * 60 * 1000)),
                            (diff / (24 * 60 * 60 * 1000)));
                } else if (diff > 60 * 60 * 1000)         // more than 1 hour
                {
                    str = res.getQuantityString(R.plurals.article_hours,
                            (int) (diff / (60 * 60 * 1000)),
                            (diff / (60 * 60 * 1000)));
                } else if (diff > 60 * 1000)         // more than 1 minute
                {
                    str = res.getQuantityString(R.plurals.article_minutes,
                            (int) (diff / (60 * 1000)),
                            (diff / (60 * 1000)));
                } else
                {
                    // less than 1 minute...

                    str = res.getString(R.string.article_now);
                }
            }
        }
        return str;
    }

    @Override
    public boolean equals(Object o)
    {
        // Equality uses only id, so two snapshots of the same article are equal even if title or
        // image differ; use same() to compare those as well.
        if (!(o instanceof Article))
            return false;
        final Article article = (Article) o;
        return article.id == this.id;
    }

    public boolean same(Article a)
    {
        // Compares id, title and imageUri, treating two nulls as equal and a null against a value
        // as different.
        return a.id == id
                && ((a.title == null && title == null)
                || (a.title != null && a.title.equals(title)))
                && ((a.imageUri == null && imageUri == null) ||
                (a.imageUri != null && a.imageUri.equals(imageUri)));
    }

	/**
	 * Returns the base URL part, i.e. the scheme and hostname of the JSON
	 * detail URI.
	 *
	 * @return base URL, or null if there is no JSON detail URI
	 */
	public String getBaseURL()
	{
		// Port, path and query are dropped; only scheme and host remain.
		return (jsonDetailUri != null) ?
			jsonDetailUri.getScheme() + "://" + jsonDetailUri.getHost() :
			null;
	}

	public Article getMainMediaAttachment()
	{
		// The front element is the one the article constructor moved there: the first multimedia
		// item, or else the first image.
		return (mainMediaAttachments.size() > 0) ?
			mainMediaAttachments.get(0) : null;
	}

	/**
	 * Starts either an image viewer, audio player, video player, playlist list,
	 * article detail or web view activity depending on the Article's media type.
	 *
	 * @param context theContext
	 * @param configIntent intent whose action, extras and flags are copied to
	 *                     the launched one (may carry an ActivityOptions bundle)
	 * @return true if an activity could be launched, false otherwise
	 */
	public boolean startActivity(Context context, Intent configIntent)
{
	// An empty configIntent makes the copy steps below do nothing.
	if (configIntent == null)
	{
		configIntent = new Intent();
	}

	boolean toReturn = true;
	Class<? extends Activity> activityClass = null;

	// The media type is checked first. webviewUrl is consulted only for types not handled above:
	// article, broadcast and any other value.
	if (mediaType == MEDIATYPE_VIDEO)
	{
		activityClass = VideoPlayerActivity.class;
	}
	else if (mediaType == MEDIATYPE_AUDIO)
	{
		activityClass = AudioPlayerActivity.class;
	}
	else if (mediaType == MEDIATYPE_PLAYLIST)
	{
		activityClass = PlaylistActivity.class;
	}
	else if (mediaType == MEDIATYPE_IMAGE)
	{
		activityClass = ImageViewerActivity.class;
	}
	else if (mediaType == MEDIATYPE_LINK)
	{
      if (browsableUri != null)
		{
         if (isAppLink)
         {
            // The package name comes from the "id" query parameter. An installed app is started
            // directly; otherwise its store page is opened with FLAG_ACTIVITY_NEW_TASK, which a
            // non-Activity context needs. This path returns true without using configIntent.
            // Without an id, the link falls through to WebViewActivity.
            String package_name = browsableUri.getQueryParameter("id");
            if (package_name != null)
            {
               Log.d("launching package " + package_name);
               Intent intent = context.getPackageManager()
                  .getLaunchIntentForPackage(package_name);
               if (intent != null)
               {
                  context.startActivity(intent);
               } else
               {
                  Log.d("launch intent not found");
						Intent gotoPlayStore = new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
							+ package_name));
						gotoPlayStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(gotoPlayStore);
					}
					return true;
				} else
				{
					Log.d("package name not found");
				}
			}
			activityClass = WebViewActivity.class;
		}
		else
		{
			Log.d("link article has no URL");
			// activityClass stays null, so the launch below is skipped and false is returned.
			toReturn = false;
		}
	}
	else if (webviewUrl != null)
	{
		activityClass = WebViewActivity.class;
	}
	else
	{
		activityClass = ArticleDetailActivity.class;
	}

	Log.d("activityClass: " + activityClass);

	if (activityClass != null)
	{
		Intent intent = new Intent(context, activityClass);
		intent.setAction(configIntent.getAction());
		// The article is added before configIntent's extras, so an extra named "article" in
		// configIntent would replace it.
		intent.putExtra("article", this);
		intent.putExtras(configIntent);
		// setFlags replaces any flags instead of adding to them.
		intent.setFlags(configIntent.getFlags());

		// An "activityOptions" Bundle extra is handed to WrapActivityOptions along with the
		// intent.
		if (configIntent.hasExtra("activityOptions"))
		{
			Bundle b =
				configIntent.getParcelableExtra("activityOptions");
			WrapActivityOptions.startActivity(context, intent, b);
		} else
		{
			context.startActivity(intent);
		}
	} else
	{
		toReturn = false;
	}

	return toReturn;
}

	/**
	 * Returns a small media icon resource ID
	 * @return media icon resource ID, or 0 if the Article has no video or audio
	 */
	public int getSmallMediaIconResId()
	{
		int resId = 0;
		// Only video and audio have small icons; every other media type returns 0.
		switch (mediaType)
		{
			case MEDIATYPE_VIDEO:
				resId = R.drawable.ic_video_small;
				break;
			case MEDIATYPE_AUDIO:
				resId = R.drawable.ic_audio_small;
				break;
		}
		return resId;
	}

	/**
	 * Returns a large media icon resource ID
	 * @return media icon resource ID, or 0 if the Article has no video or audio
	 */
	public int getLargeMediaIconResId()
	{
		int resId = 0;
		switch (mediaType)
		{
			case MEDIATYPE_VIDEO:
				resId = R.drawable.ic_video_large;
				break;
			case MEDIATYPE_AUDIO:
				resId = R.drawable.ic_audio_large;
				break;
		}
		return resId;
	}

    public int getArticleListItemResId()
    {
        // Reads the gridItemType field directly rather than calling getGridItemType, so an
        // uncomputed -1 falls to the default case. Separator and loader rows take precedence;
        // otherwise short news, live media and media override the plain article layout.
        int resId = R.layout.articlegrid_item_article;
        switch (gridItemType)
        {
            case TYPE_SEPARATOR:
                resId = R.layout.articlegrid_item_separator;
                break;
            case TYPE_LOADER:
                resId = R.layout.articlegrid_footer;
                break;
            default:
                if (isShortNews)
                {
                    resId = R.layout.articlegrid_item_shortnews;
                } else if (mediaType == MEDIATYPE_VIDEO ||
                        mediaType == MEDIATYPE_AUDIO)
                {
                    if (isLive)
                    {
                        resId = R.layout.articlegrid_item_media_live;
                    } else
                    {
                        resId = R.layout.articlegrid_item_media;
                    }
                }
                break;
        }
        return resId;
    }

    public boolean comesFromList()
    {
        return isList;
    }

    public void setAsComingFromList(boolean val)
    {
        isList = val;
    }

    public long getCutIn()
    {
        return cutIn;
    }

    public long getCutOut()
    {
        return cutOut;
    }

    public boolean isSport()
    {
        return isSport;
    }

    public boolean isChronicle()
    {
        return isChronicle;
    }

    public void setChronicle(boolean val)
    {
        isChronicle = val;
    }

    public Uri getIconUri(int theIconUriType)
    {
        Uri uri = null;
        // The configuration may be null, and then no icon is returned.
        if (GlobalApplication.getConfiguration() != null)
        {
            if (theIconUriType == ICONURITYPE_WHITE)
            {
                uri = GlobalApplication.getConfiguration().sportIconsMap.get(sport);
            } else
            {
                uri = GlobalApplication.getConfiguration().sportIconsMap.get(sport + "-black");
            }
        }
        return uri;
    }

    public boolean hasProgram()
    {
        return program != null;
    }

    public String getProgram()
    {
        // Returns "" rather than null when there is no program.
        return hasProgram() ? program : "";
    }

    /**
     * Returns the website URI of the Article
     *
     * @return website URI (null if the Article has no URL)
     */
    public String getBrowserUrl()
    {
        return browsableUri != null ? browsableUri.toString() : null;
    }

    /**
     * Returns the main streaming URI of the Article. The source fields for
     * video and audio streams differ.
     *
     * @return main streaming URI (empty if there is no data for the main field)
     */
    public Uri getStreamUri()
    {
        return streamUri;
    }

    /**
     * Returns the main streaming URL of the Article
     *
     * @return main streaming URL (empty if there is no data for the main field)
     */
    public String getStreamUrl()
    {
        // streamUri is never null in this class, so this normally returns a string, "" when no
        // stream was found.
        return streamUri != null ? streamUri.toString() : null;
    }

    public boolean isAodPlayable()
    {
        return isAodPlayable;
    }

    public void setAodPlayable(boolean value)
    {
        isAodPlayable = value;
    }

    public boolean isBreakingNews()
    {
        return isBreaking;
    }

    public boolean isWebView()
    {
        return isWebView;
    }

    public boolean isDownloadable()
    {
        return isDownloadable;
    }

    public void setIsBreakingNews(boolean value)
    {
        isBreaking = value;
    }

    public HashMap<String, String> getSsPlaylistLabels()
    {
        return ssPlaylistLabels;
    }

    public HashMap<String, String> getSsClipLabels()
    {
        return ssClipLabels;
    }

    public boolean hasPlusValue()
    {
        return (this.plusValue != null);
    }

    public String getPlusValue()
    {
        return this.plusValue;
    }

    public String getPlusValueTitle()
    {
        return this.plusValueTitle;
    }

	public void setHeaderTitle(String title)
	{
		// A null title leaves hasHeader as it was; only setHasHeader can clear it.
		headerTitle = title;
		if (headerTitle != null)
			hasHeader = true;
	}

	public String getHeaderTitle(Context context)
	{
		// Without a header title, the normal intelligent time is used.
		return headerTitle != null ? headerTitle : getIntelligentTime(context);
	}

	public void setHasHeader(boolean value)
	{
		hasHeader = value;
	}

	public boolean hasHeader()
	{
		return hasHeader;
	}

	public boolean hasAudio()
	{
		return mediaType == MEDIATYPE_AUDIO;
	}

	public boolean hasVideo()
	{
		return mediaType == MEDIATYPE_VIDEO;
	}

	public boolean hasPlaylist()
	{
		return mediaType == MEDIATYPE_PLAYLIST;
	}

	public boolean hasImage()
	{
		return imageUri != null;
	}

	public boolean isImage()
	{
		return mediaType == MEDIATYPE_IMAGE;
	}

	public boolean hasLink()
	{
		return mediaType == MEDIATYPE_LINK;
	}

	public boolean hasScore()
	{
		// A score object built from scoreUrl counts only when it also reports itself valid.
		return score != null && score.isValid();
	}

	public boolean isShortNews()
	{
		return isShortNews;
	}

	public boolean isBroadcast()
	{
		return isBroadcast;
	}

	public boolean isCarouselLiveSportArticleLive()
	{
		long currentTimestamp = System.currentTimeMillis();
		// The on-air window runs from 15 minutes before publication to 1 minute after publication
		// plus duration. For publication at 20:00 with a 2 h duration, that is 19:45 to 22:01.
		// Even inside the window, the result is true only if a playlist item is a live video.
		boolean isArticleOnAir =
			currentTimestamp > publication - (15 * 60000) && currentTimestamp < publication
			+ duration + (60000);
		boolean containsLiveVideo = false;
		if (isArticleOnAir && playlistItems != null)
		{
			for (Article playlistItem : playlistItems)
			{
				if (playlistItem.mediaType == MEDIATYPE_VIDEO)
				{
					if (playlistItem.isLive())
					{
						containsLiveVideo = true;
						break;
					}
				}
			}
		}
		return containsLiveVideo;
	}

	/**
	 * Utilizes the duration and publication to determine whether the Article is
	 * over
	 */
	public boolean isOver()
	{
		// With duration 0, the article is over as soon as its publication time has passed.
		return publication + duration - System.currentTimeMillis() <= 0;
	}

	public boolean isLive()
	{
		return isLive;
	}

    public boolean isStandardAudio()
    {
        return isStandardAudio;
    }

    public boolean isBonus()
    {
        return isBonus;
    }

    public boolean isFull()
    {
        return isFull;
    }

    public void setIsFull(boolean val)
    {
        isFull = val;
    }

    public long getLiveStart()
    {
        return liveStart;
    }

    public long getLiveStartDelay()
    {
        // Zero once the live start has passed.
        return Math.max(0, liveStart - System.currentTimeMillis());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getChannel()
    {
        return this.channel;
    }

    public String getProgramLogoURL()
    {
        return this.programLogo;
    }

	public String getContentType()
	{
		return this.contentType;
	}

    public String getContent()
    {
        return content;
    }

	public String getWebviewUrl()
	{
		return webviewUrl;
	}

	private void findGridItemType()
	{
		// Precedence: video before audio before short news. Within video or audio, live beats
		// full, and anything else is standard.
		gridItemType = TYPE_ARTICLE;

		if (hasVideo())
		{
			if (isLive())
			{
				gridItemType = TYPE_VIDEO_LIVE;
			} else if (isFull())
			{
				gridItemType = TYPE_VIDEO_FULL;
			} else
			{
				gridItemType = TYPE_VIDEO_STANDARD;
			}
		} else if (hasAudio())
		{
			if (isLive())
			{
				gridItemType = TYPE_AUDIO_LIVE;
			} else if (isFull())
			{
				gridItemType = TYPE_AUDIO_FULL;
			} else
			{
				gridItemType = TYPE_AUDIO_STANDARD;
			}
		} else if (isShortNews())
		{
			gridItemType = TYPE_SHORTNEWS;
		}
	}

	public int getGridItemType()
	{
		// Computed once and then kept. A value from setGridItemType or from the Parcel skips the
		// computation.
		if (gridItemType == -1)
		{
			findGridItemType();
		}

		return gridItemType;
	}

	public void setGridItemType(int gridItemType)
	{
		this.gridItemType = gridItemType;
	}

	public int getMediaType()
	{
		return mediaType;
	}

	/**
	 * Left-pads the number with zeros up to the given number of columns
	 */
	protected String formatIntegerByColumn(int number, int columns)
	{
		// Pads with leading zeros up to the column count: 5 with 2 columns gives "05", while 123
		// with 2 columns stays "123".
		String result = "";
		String digits = String.valueOf(number);
		if (digits.length() < columns)
		{
			for (int i = 0; i < columns - digits.length(); i++)
			{
				result = result + "0";
			}
			result = result + digits;
		} else
		{
			result = digits;
		}
		return result;
	}
}
