/*
 * Stand-in for the maker's letterbox media player library (not served by any registry), written from the
 * app's calls: plain working behaviour (state, listeners, callbacks), no media decoding; the only network
 * call is the media composition asked of the integration layer (the stand-in content server).
 */
package ch.srg.srgmediaplayer.fragment;

import android.content.Context;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ch.srg.dataProvider.integrationlayer.data.source.Cancellable;
import ch.srg.dataProvider.integrationlayer.retromodel.Chapter;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaComposition;
import ch.srg.dataProvider.integrationlayer.retromodel.MediaType;
import ch.srg.dataProvider.integrationlayer.retromodel.Presentation;
import ch.srg.dataProvider.integrationlayer.retromodel.Quality;
import ch.srg.dataProvider.integrationlayer.retromodel.Resource;
import ch.srg.dataProvider.integrationlayer.retromodel.Streaming;
import ch.srg.mediaplayer.SRGMediaPlayerController;
import ch.srg.mediaplayer.SRGMediaPlayerController.Event;
import ch.srg.mediaplayer.SRGMediaPlayerController.State;
import ch.srg.mediaplayer.SRGMediaPlayerException;
import ch.srg.srgmediaplayer.fragment.playlist.PlaylistDelegate;
import ch.srg.srgmediaplayer.fragment.utils.SRGMediaPlayerDataProvider;
import ch.srg.srgmediaplayer.fragment.utils.SRGLetterboxDependencies;

/**
 * Plays media by URN. Nothing is decoded: a media is "playing" once loaded, its position advances with
 * the clock, and it completes after its duration (when known and not live). A media downloaded by the
 * app is resolved through the offline data provider set on SRGLetterboxDependencies; any other media's
 * composition is asked of the integration layer (SRGConfig's host), and it plays without one when the
 * integration layer has none or can't be reached. With a playlist and a continuous playback delay of 0 or more, the next
 * item starts that many milliseconds after one completes. Every change is sent to the listeners, on
 * the main thread.
 */
public class SRGLetterboxController {

    public interface Listener {
        void onMediaPlayerEvent(SRGLetterboxController controller, SRGMediaPlayerController mp, Event event,
                                String mediaIdentifier, MediaComposition mediaComposition);

        default void onLetterboxControllerReleased(SRGLetterboxController controller) {
        }
    }

    public static class PlaybackSettings {
        /** Played on its own, outside the app's main (notification) playback. */
        public boolean standAlone;
    }

    private static final long TICK_MS = 1000L;
    private static final ExecutorService INTEGRATION_LAYER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "letterbox-integration-layer");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final MutableLiveData<Long> mediaPosition = new MutableLiveData<>(0L);
    private final List<String> subtitleTrackList = new ArrayList<>();
    private final Runnable tick = this::onTick;
    private final Runnable playNext = this::playNextItem;

    private String urn;
    private SRGMediaPlayerController mediaPlayer;
    private MediaComposition mediaComposition;
    private PlaybackSettings playbackSettings = new PlaybackSettings();
    private PlaylistDelegate playlistDelegate;
    private Cancellable pendingLoad = Cancellable.NOT_CANCELLABLE;
    private MediaSession mediaSession;
    private String subtitleTrack;
    private boolean loading;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private boolean mute;
    private boolean analyticsEnabled = true;
    private int audioFocusBehaviorFlag = SRGLetterboxDependencies.defaultAudioFocusBehaviorFlag;
    private long continuousPlaybackDelay = -1L;
    private long position;
    private long duration;
    private long lastTickTime;

    public SRGLetterboxController(Context context) {
        this.context = context.getApplicationContext();
    }

    // ---- playback ----

    public void play(String urn, Long position) {
        play(urn, position, new PlaybackSettings());
    }

    /** Plays a media from a position in milliseconds (null: the playlist item's start position, or 0). */
    public void play(String urn, Long position, PlaybackSettings settings) {
        if (urn == null) {
            return;
        }
        playbackSettings = settings != null ? settings : new PlaybackSettings();
        if (urn.equals(this.urn) && (prepared || loading)) {
            if (position != null) {
                seekTo(position);
            }
            play();
            return;
        }
        load(urn, position);
    }

    /** Resumes the current media; reloads it when it was stopped. */
    public void play() {
        if (urn == null) {
            return;
        }
        if (!prepared) {
            if (!loading) {
                load(urn, position);
            }
            return;
        }
        if (!playing) {
            playing = true;
            startTicking();
            notifyEvent(Event.Type.PLAYING_STATE_CHANGED, State.READY);
        }
    }

    public void pause() {
        if (prepared && playing) {
            playing = false;
            stopTicking();
            notifyEvent(Event.Type.PLAYING_STATE_CHANGED, State.READY);
        }
    }

    /** Stops the media; the URN stays, so play() starts it again. */
    public void stopMedia() {
        boolean active = prepared || loading;
        cancelWork();
        prepared = false;
        playing = false;
        loading = false;
        setPosition(0L);
        if (active) {
            notifyEvent(Event.Type.MEDIA_STOPPED, State.IDLE);
        }
    }

    /** Stops and forgets the media; the controller can play again afterwards. */
    public void release() {
        boolean active = prepared || loading;
        cancelWork();
        prepared = false;
        playing = false;
        loading = false;
        if (active) {
            notifyEvent(Event.Type.MEDIA_STOPPED, State.RELEASED);
        }
        urn = null;
        mediaPlayer = null;
        mediaComposition = null;
        duration = 0L;
        released = true;
        setPosition(0L);
        if (mediaSession != null) {
            mediaSession.release();
            mediaSession = null;
        }
        for (Listener listener : listeners) {
            listener.onLetterboxControllerReleased(this);
        }
    }

    // ---- settings ----

    public void setMute(boolean mute) {
        // This stub only stores the flag and nothing reads it, since there is no sound output,
        // whereas a real player's mute silences the media.
        this.mute = mute;
    }

    public void setAudioFocusBehaviorFlag(int flag) {
        this.audioFocusBehaviorFlag = flag;
    }

    public boolean getAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public void setAnalyticsEnabled(boolean enabled) {
        this.analyticsEnabled = enabled;
    }

    /** Milliseconds between the end of a playlist item and the start of the next; -1: no continuous playback. */
    public long getContinuousPlaybackDelay() {
        return continuousPlaybackDelay;
    }

    public void setContinuousPlaybackDelay(long delay) {
        this.continuousPlaybackDelay = delay;
    }

    public PlaylistDelegate getPlaylistDelegate() {
        return playlistDelegate;
    }

    public void setPlaylistDelegate(PlaylistDelegate playlistDelegate) {
        this.playlistDelegate = playlistDelegate;
    }

    /** The subtitle tracks of the current media: none, as nothing is decoded. */
    public List<String> getSubtitleTrackList() {
        return subtitleTrackList;
    }

    /** Selects a subtitle track; null turns subtitles off. */
    public void setSubtitleTrack(String track) {
        // This stub only stores the name: no track is switched, since nothing is rendered, unlike
        // a real player, which shows the chosen subtitles.
        this.subtitleTrack = track;
    }

    // ---- state ----

    public String getUrn() {
        return urn;
    }

    /** The loaded media's composition: null while it loads, or when the integration layer has none. */
    public MediaComposition getMediaComposition() {
        return mediaComposition;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReleased() {
        return released;
    }

    /** The media session of the loaded media, null when none is loaded. */
    public MediaSession getMediaSession() {
        return mediaSession;
    }

    /** The playback position in milliseconds, updated every second while playing. */
    public LiveData<Long> getMediaPositionAsLiveData() {
        return mediaPosition;
    }

    public void registerListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(Listener listener) {
        listeners.remove(listener);
    }

    // ---- inside ----

    private void load(String urn, Long startPosition) {
        cancelWork();
        this.urn = urn;
        released = false;
        prepared = false;
        playing = false;
        loading = true;
        mediaComposition = null;
        PlaylistDelegate.PlaylistMedia item = selectInPlaylist(urn);
        if (startPosition == null && item != null) {
            startPosition = item.getStartPosition();
        }
        mediaPlayer = new SRGMediaPlayerController(item != null && item.getLive());
        duration = item != null ? item.getDuration() : 0L;
        setPosition(startPosition != null ? Math.max(0L, startPosition) : 0L);
        notifyEvent(Event.Type.LOADING_STATE_CHANGED, State.PREPARING);

        SRGMediaPlayerDataProvider offline = SRGLetterboxDependencies.getInstance().getOfflineDataProvider();
        if (offline == null) {
            loadFromIntegrationLayer(urn);
            return;
        }
        Cancellable request = offline.getPlayableMedia(urn, 0, false, new SRGMediaPlayerDataProvider.GetPlayableMediaCallback() {
            @Override
            public void onMediaLoaded(Uri uri, MediaComposition composition, Resource resource, Long position,
                                      int timeAvailability) {
                onLoaded(urn, composition);
            }

            @Override
            public void onMediaLoadFailed(String mediaIdentifier, MediaComposition composition,
                                          SRGMediaPlayerException exception) {
                // Not downloaded: the media plays as a (stand-in) stream.
                if (loading && urn.equals(SRGLetterboxController.this.urn)) {
                    loadFromIntegrationLayer(urn);
                }
            }
        });
        if (loading && urn.equals(this.urn) && pendingLoad == Cancellable.NOT_CANCELLABLE) {
            pendingLoad = request != null ? request : Cancellable.NOT_CANCELLABLE;
        }
    }

    /** Asks the integration layer for the media's composition, then plays it (without one on failure). */
    private void loadFromIntegrationLayer(String urn) {
        boolean[] cancelled = new boolean[1];
        pendingLoad = () -> cancelled[0] = true;
        String base = SRGLetterboxDependencies.getInstance().getConfig().getHost().getUrl();
        INTEGRATION_LAYER.execute(() -> {
            MediaComposition composition = null;
            try {
                composition = fetchMediaComposition(base, urn);
            } catch (Exception e) {
                // not known there, or not reachable
            }
            MediaComposition result = composition;
            handler.post(() -> {
                if (!cancelled[0]) {
                    onLoaded(urn, result);
                }
            });
        });
    }

    private static MediaComposition fetchMediaComposition(String base, String urn) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                base + "/integrationlayer/2.0/mediaComposition/byUrn/" + urn + ".json").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            MediaComposition composition = new MediaComposition();
            composition.setChapterUrn(json.optString("chapterUrn", null));
            composition.setSegmentUrn(json.optString("segmentUrn", null));
            JSONArray chapters = json.optJSONArray("chapterList");
            for (int i = 0; chapters != null && i < chapters.length(); i++) {
                JSONObject c = chapters.getJSONObject(i);
                Chapter chapter = new Chapter();
                chapter.setUrn(c.optString("urn", null));
                chapter.setTitle(c.optString("title", null));
                chapter.setDescription(c.optString("description", null));
                chapter.setImageUrl(c.optString("imageUrl", null));
                chapter.setDuration(c.has("duration") ? c.getLong("duration") : null);
                chapter.setDate(c.has("date") ? Date.from(java.time.Instant.parse(c.getString("date"))) : null);
                chapter.setMediaType(MediaType.fromValue(c.optString("mediaType", null)));
                JSONArray resources = c.optJSONArray("resourceList");
                for (int j = 0; resources != null && j < resources.length(); j++) {
                    JSONObject r = resources.getJSONObject(j);
                    Resource resource = new Resource();
                    resource.url = r.optString("url", null);
                    resource.quality = Quality.valueOf(r.optString("quality", "SD"));
                    resource.streaming = Streaming.valueOf(r.optString("streaming", "PROGRESSIVE"));
                    resource.live = r.optBoolean("live");
                    resource.dvr = r.optBoolean("dvr");
                    resource.presentation = Presentation.valueOf(r.optString("presentation", "DEFAULT"));
                    chapter.getResourceList().add(resource);
                }
                composition.getChapterList().add(chapter);
            }
            return composition;
        } finally {
            connection.disconnect();
        }
    }

    private void onLoaded(String loadedUrn, MediaComposition composition) {
        if (!loading || !loadedUrn.equals(urn)) {
            return;
        }
        pendingLoad = Cancellable.NOT_CANCELLABLE;
        mediaComposition = composition;
        if (duration <= 0L && composition != null) {
            for (Chapter chapter : composition.getChapterList()) {
                if (loadedUrn.equals(chapter.getUrn()) && chapter.getDuration() != null) {
                    duration = chapter.getDuration();
                }
            }
        }
        loading = false;
        prepared = true;
        playing = true;
        if (mediaSession == null) {
            mediaSession = new MediaSession(context, "SRGLetterboxController");
        }
        mediaSession.setActive(true);
        notifyEvent(Event.Type.MEDIA_READY_TO_PLAY, State.READY);
        notifyEvent(Event.Type.LOADING_STATE_CHANGED, State.READY);
        startTicking();
    }

    private PlaylistDelegate.PlaylistMedia selectInPlaylist(String urn) {
        if (playlistDelegate == null) {
            return null;
        }
        for (int i = 0; i < playlistDelegate.count(); i++) {
            PlaylistDelegate.PlaylistMedia item = playlistDelegate.getItem(i);
            if (item != null && urn.equals(item.getUrn())) {
                if (playlistDelegate.getCurrentPosition() != i) {
                    playlistDelegate.setCurrentPosition(i);
                }
                return item;
            }
        }
        return null;
    }

    private void seekTo(long newPosition) {
        long target = Math.max(0L, newPosition);
        if (duration > 0L && !isLive()) {
            target = Math.min(target, duration);
        }
        setPosition(target);
        lastTickTime = SystemClock.elapsedRealtime();
    }

    private boolean isLive() {
        return mediaPlayer != null && mediaPlayer.isLive();
    }

    private void startTicking() {
        handler.removeCallbacks(tick);
        lastTickTime = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, TICK_MS);
    }

    private void stopTicking() {
        handler.removeCallbacks(tick);
    }

    private void onTick() {
        if (!playing) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        long elapsed = Math.max(TICK_MS, now - lastTickTime);
        lastTickTime = now;
        long next = position + elapsed;
        if (duration > 0L && !isLive() && next >= duration) {
            setPosition(duration);
            onCompleted();
            return;
        }
        setPosition(next);
        handler.postDelayed(tick, TICK_MS);
    }

    private void onCompleted() {
        playing = false;
        stopTicking();
        notifyEvent(Event.Type.MEDIA_COMPLETED, State.READY);
        if (playlistDelegate != null && continuousPlaybackDelay >= 0L
                && playlistDelegate.getCurrentPosition() + 1 < playlistDelegate.count()) {
            handler.postDelayed(playNext, continuousPlaybackDelay);
        }
    }

    private void playNextItem() {
        if (playlistDelegate == null || released) {
            return;
        }
        int next = playlistDelegate.getCurrentPosition() + 1;
        if (next < playlistDelegate.count()) {
            PlaylistDelegate.PlaylistMedia item = playlistDelegate.getItem(next);
            if (item != null && item.getUrn() != null) {
                load(item.getUrn(), null);
            }
        }
    }

    private void cancelWork() {
        pendingLoad.cancel();
        pendingLoad = Cancellable.NOT_CANCELLABLE;
        handler.removeCallbacks(tick);
        handler.removeCallbacks(playNext);
    }

    private void setPosition(long newPosition) {
        position = newPosition;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mediaPosition.setValue(newPosition);
        } else {
            mediaPosition.postValue(newPosition);
        }
    }

    private void notifyEvent(Event.Type type, State state) {
        Event event = new Event(type, state, playing);
        for (Listener listener : listeners) {
            listener.onMediaPlayerEvent(this, mediaPlayer, event, urn, mediaComposition);
        }
    }
}
