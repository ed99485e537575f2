/*
 * Models one radio channel: its dated broadcasts, which one is live, the stream URL for live or
 * time-shifted listening, and a history of played tracks. Broadcast articles are fed in through
 * initializeData, which merges and de-duplicates them and then calls updateState. updateState
 * sorts by live time, chooses the live broadcast and records when the next live change is due. The
 * live article and stream URLs, and the track history, are fetched on demand by asynchronous
 * loaders that call a callback when done. The public synchronized methods share one lock on the
 * instance, and the track list is guarded by its own lock.
 */
package ch.rts.rtskit.model.radio;

import android.os.AsyncTask;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.RtsObject;
import ch.rts.rtskit.model.article.ArticleLoader;
import ch.rts.rtskit.service.audio.AudioService;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.XmlUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class Radio extends BroadcastPlaylist {

    public static final int CURRENT_DAY_TIMEOUT_IN_HOUR = 5;
    public static final int PREVIOUS_DAY_TIMEOUT_IN_HOUR = 12;
    /**
     * Broadcast data counts as stale this long after the last initializeData call; needLoading
     * compares against it.
     */
    private static final long BROADCAST_DATA_EXPIRATION_DELAY = 30 * DateUtils.MINUTE_IN_MILLIS;
    /**
     * Lower bound for getNextDisplayUpdateDelay, so a live change time that is already past gives
     * a 30 second wait rather than a negative one.
     */
    private static final long MINIMAL_BROADCASTS_RELOAD_TIMEOUT = 30 * DateUtils.SECOND_IN_MILLIS;
    private static final long UNDEFINED_BROADCASTS_RELOAD_TIMEOUT = 5 * DateUtils.MINUTE_IN_MILLIS;

    /**
     * The 'Z' is a literal, so the formatter still formats in the default time zone;
     * getLiveStreamUrl shifts the time by the zone offset first.
     */
    private static final SimpleDateFormat timeShiftParameterDateFormater = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final TimeZone tz = TimeZone.getDefault();


    /**
     * Requests closer to now than this many seconds are served from the live stream rather than
     * the time-shift stream.
     */
    public static int MIN_TIMESHIFT_OFFSET_IN_S = 5;

    public final static Parcelable.Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int i) {
            return new Radio[i];
        }
    };

    /**
     * Set from the item options; true keeps only the single live-only placeholder broadcast.
     */
    public final boolean liveOnly;
    /**
     * Length of the time-shift window, converted from the seconds given in the item options.
     */
    public final long timeshiftDurationMs;

    public final Map<Long, BroadcastPlaylist> archives = new HashMap<>();

    // can be modified by other thread than UI one, so we need to be thread safe
    private final ArrayList<Broadcast> displayableBroadcasts = new ArrayList<>();

    private Broadcast liveBroadcast;
    private String liveStreamUrl;

    private String timeshiftStreamUrl;

    private long nextLiveUpdateTime = Long.MIN_VALUE;
    private long broadcastsDataUpdateTime = System.currentTimeMillis();
    private Track latestLiveTrack;
    private List<Track> latestPlayedTracks = new ArrayList<>();
    private long latestPlayedTracksUpdateTime = 0;
    private String latestPlayedTracksrssUrl;
    private String liveRadioArticleSourceUrl;
    private Article liveRadioArticle;


    /**
     * Reads fields in exactly the order writeToParcel writes them. The displayable list, live
     * broadcast, archives and track history are not parcelled, so they start empty after
     * unparcelling.
     */
    protected Radio(Parcel in) {
        super(in);
        liveRadioArticleSourceUrl = in.readString();
        liveRadioArticle = in.readParcelable(Article.class.getClassLoader());
        liveStreamUrl = in.readString();
        timeshiftStreamUrl = in.readString();
        liveOnly = in.readByte() != 0;
        timeshiftDurationMs = in.readLong();
        nextLiveUpdateTime = in.readLong();
        broadcastsDataUpdateTime = in.readLong();
    }

    public Radio(item rtsItem, long parentSectionId) {
        super(rtsItem, parentSectionId);

        // With no options both flags fall back, giving a radio that is not live-only and has a
        // time-shift window of zero. For example a timeshiftDuration of 7200 seconds gives
        // 7,200,000 ms.
        this.liveOnly = (rtsItem.options != null) ? Boolean.parseBoolean(rtsItem.options.liveOnly) : false;
        this.timeshiftDurationMs = (rtsItem.options != null) ? rtsItem.options.timeshiftDuration * 1000L : 0L;

        // initialize displayable broadcast with the "live only" one
        mBroadcasts.add(LiveOnlyBroadcast.build(this));
        // Until real broadcast articles arrive the placeholder is both the only broadcast and the
        // only displayable one, which needLoading treats as a reason to load.
        displayableBroadcasts.addAll(mBroadcasts);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order of writes must stay in step with the parcel constructor.
        super.writeToParcel(parcel, i);
        parcel.writeString(liveRadioArticleSourceUrl);
        parcel.writeParcelable(liveRadioArticle, i);
        parcel.writeString(liveStreamUrl);
        parcel.writeString(timeshiftStreamUrl);
        parcel.writeByte((byte) (liveOnly ? 1 : 0));
        parcel.writeLong(timeshiftDurationMs);
        parcel.writeLong(nextLiveUpdateTime);
        parcel.writeLong(broadcastsDataUpdateTime);
    }

    public void setLiveRadioArticleSourceUrl(String liveJsonUrl) {
        this.liveRadioArticleSourceUrl = liveJsonUrl;
    }

    public void setLiveStreams(String liveStreamUrl, String timeshiftStreamUrl) {
        this.liveStreamUrl = liveStreamUrl;
        this.timeshiftStreamUrl = timeshiftStreamUrl;
    }

    /**
     * Calls back at once when there is no article source URL, or when the live article and both
     * stream URLs are already known. Otherwise it loads the article asynchronously.
     */
    public void withUpdatedLiveData(final RtsObject.RunnableAfterUpdate<Radio> runnableAfterUpdate){
        if (TextUtils.isEmpty(liveRadioArticleSourceUrl) || (liveRadioArticle != null && !TextUtils.isEmpty
                (liveStreamUrl) && !TextUtils.isEmpty(timeshiftStreamUrl))) {
            runnableAfterUpdate.afertUpdate(this);
        } else {
            ArticleLoader articleLoader = new ArticleLoader() {

                @Override
                protected void onPostExecute(article article) {
                    // The callback runs even when the load failed or the article had no streams,
                    // leaving the previous values unchanged.
                    if(article!=null && article.streams!=null) {
                        liveRadioArticle = new Article(article);
                        setLiveStreams(article.streams.icecast, article.streams.timeshift);
                    }
                    runnableAfterUpdate.afertUpdate(Radio.this);
                }
            };
            articleLoader.execute(liveRadioArticleSourceUrl);
        }
    }

    /**
     * Start of the time-shift window: with a 2 hour window, anything before now minus 2 hours is
     * no longer available.
     */
    public long oldestAvailableTimeshiftTime() {
        return System.currentTimeMillis() - timeshiftDurationMs;
    }

    /**
     * Returns the live URL when atTime is null or within the last few seconds. For older times it
     * returns the time-shift URL with a date parameter. It returns null if there is no time-shift
     * URL or atTime is outside the window.
     */
    public synchronized String getLiveStreamUrl(Long atTime) {
        long realTimeOfUserRequest = System.currentTimeMillis();
        String url = null;

        // Example: with now at 10:00:00, an atTime of 09:59:57 is less than 5 s old and takes the
        // live branch, while 09:59:50 takes the time-shift branch.
        if(atTime!=null && atTime <=realTimeOfUserRequest - MIN_TIMESHIFT_OFFSET_IN_S*1000){

            if (!TextUtils.isEmpty(timeshiftStreamUrl) && atTime > oldestAvailableTimeshiftTime()) {
                // Removing the zone offset makes the default-zone formatter print UTC wall-clock
                // time. For example, 12:00 local at a +1 hour offset is printed as 11:00:00Z.
                Long localTime = atTime - tz.getOffset(atTime);

                // Chooses the separator so the date is appended as an extra query parameter rather
                // than starting a second query.
                if (timeshiftStreamUrl.contains("?")) { //Already a query inside can append parameter
                    url =  timeshiftStreamUrl + "&date=" +
                            timeShiftParameterDateFormater.format(localTime);
                } else { //No query inside, add it
                    url = timeshiftStreamUrl + "?date=" +
                            timeShiftParameterDateFormater.format(localTime);
                }

            }

        } else {
            url = liveStreamUrl;
        }

        return url;
    }

    public Article getLiveRadioArticle() {
        return liveRadioArticle;
    }

    /**
     * A live-only radio reloads only when its data has expired. Other radios also reload while
     * they hold no broadcasts or only the placeholder.
     */
    public synchronized boolean needLoading() {
        if (liveOnly) {
            return System.currentTimeMillis() > getNextBroadcastDataUpdateTime();
        } else {
            return mBroadcasts.isEmpty()
                    || (mBroadcasts.size() == 1 && mBroadcasts.get(0) instanceof LiveOnlyBroadcast)
                    || System.currentTimeMillis() > getNextBroadcastDataUpdateTime();
        }
    }

    @Override
    public List<Broadcast> getDisplayableBroadcasts() {
        // The live list itself, not a copy; updateState clears and refills it.
        return displayableBroadcasts;
    }

    @Override
    public String getPageTitleOf(Broadcast broadcast) {
        return broadcast.getProgram();

    }

    /**
     * Rebuilds the broadcast list from the loaded articles and then recomputes the live state. A
     * live-only radio ignores the articles and resets to the placeholder.
     */
    public synchronized void initializeData(ArrayList<article> articles) {

        if (liveOnly) {
            mBroadcasts.clear();
            mBroadcasts.add(LiveOnlyBroadcast.build(this));
        } else {
            // The placeholder is dropped only when real articles arrived; with an empty list it
            // stays in place.
            if (mBroadcasts.size() == 1 && mBroadcasts.get(0) instanceof LiveOnlyBroadcast && articles.size() > 0) {
                mBroadcasts.clear();
                displayableBroadcasts.clear();
            }

            for (article article : articles) {
                for (item rtsItem : article.related_content.allItemsAttachment) {

                    // A broadcast is built from each attached item of each article.
                    Broadcast broadcast = new Broadcast(rtsItem, replaceProgramImages);

                    // remove old broadcasts versions
                    Iterator<Broadcast> iterator = mBroadcasts.iterator();
                    // Only the first broadcast with the same id is removed, so a newer copy
                    // replaces an older one and the id is not listed twice.
                    while (iterator.hasNext()) {
                        Broadcast existingBroadcast = iterator.next();

                        if (existingBroadcast.id == broadcast.id) {
                            iterator.remove();
                            break;
                        }
                    }

                    // then add it
                    mBroadcasts.add(broadcast);
                }

                // now remove single-sequence broadcasts whose sequence is also part of another broadcast
                Iterator<Broadcast> iterator = mBroadcasts.iterator();
                // Label lets the inner loops skip straight to the next outer broadcast once the
                // current one has been removed. This pass runs after each article, over all
                // broadcasts gathered so far.
                broadcastLoop:
                while (iterator.hasNext()) {
                    Broadcast broadcast = iterator.next();

                    // Example: if broadcast A has only sequence 7, and broadcast B lists sequences
                    // 5, 7 and 9, then A is removed and B is kept.
                    if (broadcast.getSequences().size() == 1) {
                        long seqId = broadcast.getSequences().get(0).id;

                        for (Broadcast broadcastBis : mBroadcasts) {
                            if (broadcastBis != broadcast) {
                                for (Sequence seq : broadcastBis.getSequences()) {
                                    if (seq.id == seqId) {
                                        iterator.remove();
                                        continue broadcastLoop;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Marks the data as fresh, which pushes getNextBroadcastDataUpdateTime 30 minutes into the
        // future.
        broadcastsDataUpdateTime = System.currentTimeMillis();
        updateState();
    }

    public synchronized void updateState() {
        updateState(System.currentTimeMillis());
    }

    /**
     * Sorts the broadcasts for the given time and rebuilds the displayable list from the published
     * ones. It then picks the live broadcast and sets nextLiveUpdateTime. Always returns true.
     */
    public synchronized boolean updateState(long now) {
        // Captured before the state is recomputed, so AudioService can be told what was live
        // before.
        final long previousLiveSectionId = this.id;
        final Long previousLiveArticleId = liveBroadcast == null ? null : liveBroadcast.id;

        // Cleared so that, if nothing is published, the radio ends up with no live broadcast.
        liveBroadcast = null;

        Collections.sort(mBroadcasts, BroadcastLiveTimeComparator.newInstanceAt(now));

        displayableBroadcasts.clear();

        int liveCount = 0;

        for (Broadcast broadcast : mBroadcasts) {

            // stop at the first broadcast not yet published
            if (!broadcast.isPublishedAt(now)) {
                // Everything after the first unpublished broadcast in sorted order is left out of
                // the displayable list.
                break;
            }

            // With several live broadcasts, the last live one in sorted order becomes
            // liveBroadcast.
            if (broadcast.isLiveAt(now)) {
                liveBroadcast = broadcast;
                ++liveCount;
            }

            displayableBroadcasts.add(broadcast);
        }

        if (liveCount > 2) {
            Log.e(liveCount + " broadcasts are live "
                    + "simultaneously @" + new Date() + " on " + source);

            nextLiveUpdateTime = liveBroadcast.getEndTime();
        } else if (liveCount == 2 ) {
            // This branch assumes the last two displayable entries are the two live broadcasts
            // being compared.
            Broadcast liveBroComputingReferencePublication = displayableBroadcasts.get( displayableBroadcasts.size() - 2);
            Broadcast liveBroComputingReferencePublication2 = displayableBroadcasts.get( displayableBroadcasts.size() - 1);
            if (liveBroComputingReferencePublication.publication == liveBroComputingReferencePublication2.publication) {
                // same publication time: keep only the first one as live
                displayableBroadcasts.remove(liveBroComputingReferencePublication2);
                liveBroadcast = liveBroComputingReferencePublication;
            }
            // The next update is due when the chosen live broadcast ends.
            nextLiveUpdateTime = liveBroadcast.getEndTime();
        } else if (liveCount == 1) {
            // live broadcast is successfully determined, default refresh frequency is next broadcast time
            // in order to update live state. if no next one, refresh at his end time.
            int liveBroIndex = getLiveBroadcastIndex();
            int nextBroIndex = liveBroIndex + 1;
            if (nextBroIndex < mBroadcasts.size()) {
                // The next broadcast's publication time is when the live one should change.
                nextLiveUpdateTime = mBroadcasts.get(nextBroIndex).publication;
            } else {
                nextLiveUpdateTime = liveBroadcast.getEndTime();
            }
        } else if (liveCount < 1 && !displayableBroadcasts.isEmpty()) {

            // With none live, the latest published broadcast stands in as live. With none
            // published (no attachments, or all still to come), there is no live broadcast.
            liveBroadcast = displayableBroadcasts.get(displayableBroadcasts.size() - 1);
            int liveBroIndex = mBroadcasts.indexOf(liveBroadcast);
            int nextBroIndex = liveBroIndex + 1;
            if (nextBroIndex < mBroadcasts.size()) {
                nextLiveUpdateTime = mBroadcasts.get(nextBroIndex).publication;
            } else {
                nextLiveUpdateTime = now + UNDEFINED_BROADCASTS_RELOAD_TIMEOUT;
            }
        }

        // The audio service is notified only when a broadcast was live before this update, whether
        // or not one is live now.
        if (previousLiveArticleId != null) {
            AudioService.postUpdateLiveAction(GlobalApplication.getContext(), this, getLiveBroadcast(), previousLiveSectionId, previousLiveArticleId);
        }

        return true;
    }

    @Override
    public Broadcast getLiveBroadcast() {
        return liveBroadcast;
    }

    public boolean isBroadcastLive(Broadcast broadcast) {
        // Broadcasts are matched by id, so another instance of the same broadcast also counts as
        // live.
        return hasLiveBroadcast() && broadcast != null && getLiveBroadcast().id == broadcast.id;
    }

    /**
     * Example: a change due 2 minutes from now gives 120,000 ms. A change already 10 s past gives
     * -10,000, which is raised to 30,000.
     */
    public long getNextDisplayUpdateDelay() {
        long delay = nextLiveUpdateTime - System.currentTimeMillis();
        if (delay < MINIMAL_BROADCASTS_RELOAD_TIMEOUT){
            delay = MINIMAL_BROADCASTS_RELOAD_TIMEOUT;
        }
        return delay;
    }

    public long getNextBroadcastDataUpdateTime() {
        return broadcastsDataUpdateTime + BROADCAST_DATA_EXPIRATION_DELAY;
    }

    public void setLatestPlayedTracksrssUrl(String latestPlayedTracksrssUrl) {
        this.latestPlayedTracksrssUrl = latestPlayedTracksrssUrl;
    }

    /**
     * Reloads the played-track feed at most once per TTL. Between reloads, or with no feed URL, it
     * calls back at once with the current tracks.
     */
    public synchronized void withUpdatedLatestPlayedTracks(final RtsObject.RunnableAfterUpdate<Radio> runnableAfterUpdate) {

        if (latestPlayedTracksUpdateTime > System.currentTimeMillis() || TextUtils.isEmpty(latestPlayedTracksrssUrl)) {
            runnableAfterUpdate.afertUpdate(this);
        } else {
            // Set before the load starts, so calls made while the load is running do not start a
            // second one. The feed TTL later overrides it.
            latestPlayedTracksUpdateTime = System.currentTimeMillis() + 5 * DateUtils.MINUTE_IN_MILLIS;
            AsyncTask<String, Integer, List<Track>> tracksLoader = new AsyncTask<String, Integer, List<Track>>
                    () {
                @Override
                protected List<Track> doInBackground(String... params) {
                    List<Track> result = new ArrayList<>();
                    Pattern.compile("(GMT[+-])(\\d{1})$");
                    // A new formatter is made for each load because SimpleDateFormat is not
                    // thread-safe.
                    SimpleDateFormat pubDateSDF = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss 'GMT'z");

                    try {
                        if (!TextUtils.isEmpty(latestPlayedTracksrssUrl)) {
                            URL url = new URL(latestPlayedTracksrssUrl);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            InputStream is = conn.getInputStream();

                            Document doc = XmlUtil.InputStreamToDocument(is);
                            Node rss = XmlUtil.findNamedElementNode(doc, "rss");
                            Node channel = XmlUtil.findNamedElementNode(rss, "channel");

                            try {
                                Node ttlNode = XmlUtil.findNamedElementNode(doc, "ttl");
                                if (ttlNode != null) {
                                    int ttlMin = Integer.parseInt(ttlNode.getNodeValue());
                                    // Example: a ttl of 3 means the feed is not fetched again for
                                    // 180,000 ms.
                                    latestPlayedTracksUpdateTime = System.currentTimeMillis() + ttlMin * 60 * 1000;
                                } else {
                                    latestPlayedTracksUpdateTime = System.currentTimeMillis() + 5 * DateUtils
                                            .MINUTE_IN_MILLIS;
                                }
                            } catch (Exception e) {
                                Log.e("cannot parse tracks history ttl" + e.getMessage());
                                latestPlayedTracksUpdateTime = System.currentTimeMillis() + 5 * DateUtils
                                        .MINUTE_IN_MILLIS;
                            }

                            // A failure in one item is logged and that item is skipped, so the
                            // other items are still parsed.
                            for (Node item : XmlUtil.findNamedElementNodes(channel, "item")) {
                                try {
                                    String playType = XmlUtil.getChildContents(item, "rsrd:begintime");

                                    // Items without a begin-time element are skipped. For the
                                    // others, the begin time is read from pubDate.
                                    if (playType != null) {
                                        String pubDateStr = XmlUtil.getChildContents(item, "pubDate");
                                        long beginTime = pubDateSDF.parse(pubDateStr).getTime();
                                        // Duration is in seconds in the feed and is stored in
                                        // milliseconds.
                                        long duration = Long.parseLong(XmlUtil.getChildContents(item, "rsrd:duration"))
                                                * 1000;
                                        String artist = XmlUtil.getChildContents(item, "rsrd:artist");
                                        String album = XmlUtil.getChildContents(item, "rsrd:album");
                                        String title = XmlUtil.getChildContents(item, "rsrd:title");

                                        if (artist != null) {
                                            artist = artist.trim();
                                        }
                                        if (album != null) {
                                            album = album.trim();
                                        }
                                        if (title != null) {
                                            title = title.trim();
                                        }

                                        result.add(new Track(id, beginTime, duration, artist, album, title));
                                    }
                                } catch (Exception e) {
                                    Log.e("cannot parse tracks history item" + e.getMessage());
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("cannot parse tracks history " + e.getMessage());
                        // Any failure to fetch or read the feed postpones the next attempt by 5
                        // minutes, and the tracks parsed so far are returned.
                        latestPlayedTracksUpdateTime = System.currentTimeMillis() + 5 * DateUtils.MINUTE_IN_MILLIS;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(List<Track> tracks) {
                    // Runs on the UI thread, and uses the same lock as getTrackAtTime to guard the
                    // list.
                    synchronized (latestPlayedTracks) {
                        for (Track track : tracks) {
                            // Uses Track equality to avoid adding tracks that a previous load
                            // already stored.
                            if (!latestPlayedTracks.contains(track)) {
                                latestPlayedTracks.add(track);
                            }
                        }
                        Collections.sort(latestPlayedTracks);

                        // The history is capped at 50 tracks by removing entries from the front of
                        // the sorted list.
                        while (latestPlayedTracks.size() > 50) {
                            latestPlayedTracks.remove(0);
                        }
                    }
                    runnableAfterUpdate.afertUpdate(Radio.this);
                }
            };

            tracksLoader.execute("");
        }
    }

    /**
     * Prefers a feed track whose span strictly contains the time. Otherwise it falls back to the
     * stream's ICY metadata, and returns null if that is empty.
     */
    public Track getTrackAtTime(final long time, final String icyMetadata) {

        synchronized (latestPlayedTracks) {
            for (Track track : latestPlayedTracks) {
                if (track.beginTime < time && time < track.beginTime + track.duration) {
                    if (!track.isLastFmTried()) {
                        track.setLastFmTried(true);
                    }
                    return track;
                }
            }
        }
        Track track = null;
        if (!TextUtils.isEmpty(icyMetadata)) {
            // Example: "Band - Song" gives artist "Band" and title "Song". When there are more
            // hyphens, only the first two parts are used.
            String[] metas = icyMetadata.split("-");
            final String trackArtist = metas[0].trim();
            final String trackTitle = metas.length > 1 ? metas[1].trim() : null;

            // Reusing the same live track while the metadata is unchanged keeps its begin time
            // from the first time it was seen.
            if (latestLiveTrack != null && TextUtils.equals(trackArtist, latestLiveTrack.artist) && TextUtils
                    .equals(trackTitle, latestLiveTrack.getTitle())) {
                track = latestLiveTrack;
            } else {
                // A new track is stamped with the current time and a nominal 5-minute duration,
                // because ICY metadata gives neither.
                latestLiveTrack = new Track(id, System.currentTimeMillis(), 5 * 60 * 1000, trackArtist, null, trackTitle);
                latestLiveTrack.setLastFmTried(true);

                track = latestLiveTrack;
            }
        } else {
            // Empty metadata forgets the last live track, so the next metadata starts a new one.
            latestLiveTrack = null;
        }
        return track;
    }

    public List<Track> getTrackForPeriod(long startTime, long endTime) {
        List<Track> result = new ArrayList<>();
        for (Track track : latestPlayedTracks) {
            // keep tracks overlapping the period
            if (track.beginTime < endTime && track.beginTime + track.duration > startTime) {
                result.add(track);
            }
        }
        Collections.sort(result);
        return result;
    }


}
