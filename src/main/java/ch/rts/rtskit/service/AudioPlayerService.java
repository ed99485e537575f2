/*
 * Plays one article's audio stream through a StreamSenseMediaPlayer, working both as a started
 * service driven by intent actions (also fired by its notification buttons) and as a bound service
 * whose LocalBinder hands clients the instance. A single state field decides which transitions
 * play(), pause() and stop() accept. MediaPlayer callbacks move it through preparing, buffering,
 * seeking and playing, and previousState holds the state to go back to. While a ResultReceiver is
 * registered, a Handler loop sends a state, position, duration, buffer and error bundle every
 * second. When the last client unbinds during playback, the service moves to the foreground with
 * an ongoing notification; audio focus changes and the becoming-noisy broadcast stop or pause
 * playback, and tracker calls report start, pause, seek and stop.
 */
package ch.rts.rtskit.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.analytics.StreamTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.ui.player.AudioPlayerActivity;
import ch.rts.rtskit.util.ArticleImageCache;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.RemoteControlReceiver;
import ch.rts.rtskit.util.StopMusic;

import com.comscore.streaming.StreamSenseMediaPlayer;

public class AudioPlayerService extends Service implements MediaPlayer.OnPreparedListener,
                                                           MediaPlayer.OnErrorListener,
                                                           MediaPlayer.OnCompletionListener,
                                                           MediaPlayer.OnBufferingUpdateListener,
                                                           MediaPlayer.OnInfoListener,
                                                           MediaPlayer.OnSeekCompleteListener,
                                                           AudioManager.OnAudioFocusChangeListener {

    /**
     * Returned from every onBind; clients cast it to LocalBinder to call the public playback
     * methods directly.
     */
    private final IBinder binder = new LocalBinder();

    /**
     * Serves both as the notification id and as the request code of all three PendingIntents in
     * createNotification.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String ACTION_BASE = "ch.rts.rtskit.service.AudioPlayerService.";
    public static final String ACTION_PLAY = ACTION_BASE + "PLAY";
    public static final String ACTION_PAUSE = ACTION_BASE + "PAUSE";
    public static final String ACTION_STOP = ACTION_BASE + "STOP";

    public static final String KEY_STATE = "state";
    public static final String KEY_BUFFER_PERCENT = "bufferPercent";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_POSITION = "position";
    public static final String KEY_ERROR = "error";

    /**
     * Values sent under KEY_STATE; clients compare against these constants.
     */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_SEEKING = 5;

    private StreamSenseMediaPlayer mediaPlayer;
    private Section section;
    private Article article;
    private StreamTracker streamTracker;
    private int bufferPercent;
    private int state;
    /**
     * State to restore when a buffering or seek phase ends; written by seekTo and onInfo, read by
     * onInfo and onSeekComplete.
     */
    private int previousState;
    /**
     * Target of the periodic state bundles; null means updates are built but not sent.
     */
    private ResultReceiver receiver;
    /**
     * Created when the service is instantiated on the main thread, so progressUpdater runs on the
     * main thread.
     */
    private final Handler handler = new Handler();
    private AudioManager audioManager;
    /**
     * Tracks what setForegroundState last asked for, so startForeground/stopForeground run only on
     * a change.
     */
    private boolean isForeground;
    /**
     * Holds the "what" code from the last onError and is included in every state bundle.
     */
    private int error;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * A returning client shows its own UI, so the foreground notification is removed.
     */
    @Override
    public void onRebind(Intent intent) {
        setForegroundState(false);
        super.onRebind(intent);
    }

    /**
     * Returning true makes the system call onRebind when a client binds again. With nothing
     * playing the service stops itself; otherwise it keeps playing in the foreground.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (state == STATE_STOPPED || state == STATE_PAUSED) {
            stopSelf();
        } else {
            setForegroundState(true);
        }
        return true;
    }

    /**
     * Receives AudioManager.ACTION_AUDIO_BECOMING_NOISY, sent when audio output is about to move
     * back to the speaker, and pauses playback.
     */
    private class AudioBecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AudioPlayerService.this.pause();
        }
    }

    private AudioBecomingNoisyReceiver audioBecomingNoisyReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        audioBecomingNoisyReceiver = new AudioBecomingNoisyReceiver();
        // Stays registered for the whole service lifetime and is unregistered in onDestroy.
        registerReceiver(audioBecomingNoisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            switch (action) {
                case ACTION_PLAY:
                    Article article = intent.getParcelableExtra(ArticleService.KEY_ARTICLE);
                    Section section = intent.getParcelableExtra(ArticleService.KEY_SECTION);
                    // An article extra starts a new stream; without one the current stream resumes
                    // and the notification is shown.
                    if (article != null) {
                        play(section, article);
                    } else {
                        play();
                        setForegroundState(true);
                    }
                    break;
                case ACTION_PAUSE:
                    pause();
                    setForegroundState(true);
                    break;
                case ACTION_STOP:
                    stop();
                    setForegroundState(false);
                    break;
            }
        }
        return START_STICKY;
    }

    /**
     * Passing null stops delivery but leaves the update loop posting; a non-null receiver gets a
     * bundle at once and then every second.
     */
    public void registerReceiver(ResultReceiver receiver) {
        this.receiver = receiver;
        if (receiver != null) {
            resumeUpdateState();
        }
    }

    /**
     * Cancels the pending tick and sends one bundle; the loop is not rescheduled, so periodic
     * updates stop until resumeUpdateState is called again.
     */
    private void updateStateNow() {
        handler.removeCallbacks(progressUpdater);
        updateState();
    }

    /**
     * Removing first keeps a second copy of the loop from being posted.
     */
    private void resumeUpdateState() {
        handler.removeCallbacks(progressUpdater);
        handler.post(progressUpdater);
    }

    private void updateState() {
        Bundle b = new Bundle();
        b.putInt(KEY_STATE, state);
        b.putInt(KEY_POSITION, getPosition());
        b.putInt(KEY_DURATION, getDuration());
        b.putInt(KEY_BUFFER_PERCENT, bufferPercent);
        b.putInt(KEY_ERROR, error);

        if (receiver != null) {
            // The result code is RESULT_FIRST_USER + 4, i.e. 1 + 4 = 5.
            receiver.send(Activity.RESULT_FIRST_USER + 4, b);
        }
    }

    private final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateState();
            // Reschedules itself every 1000 ms until removeCallbacks cancels it.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Stores the article and section for later toggle and notification use, then prepares its
     * stream asynchronously.
     */
    private void play(Section section, Article article) {
        this.article = article;
        this.section = section;

        final String streamUrl = this.article.getStreamUrl();

        // With no stream URL nothing else happens, and state is left unchanged.
        if (streamUrl != null) {
            Log.d("creating mediaplayer..");

            // An existing player is reset and reused; the StreamSense hook and stream tracker are
            // set up only when a new player is created.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            } else {
                mediaPlayer = new StreamSenseMediaPlayer();

                RTSTracker.getInstance().enableStreamSense(mediaPlayer, article);
                streamTracker = RTSTracker.getInstance().buildStreamTracker(true, article, section, article);
            }

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);

            try {
                mediaPlayer.setDataSource(streamUrl);
            } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
                e.printStackTrace();
            }

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);

            StopMusic.stop(this);

            // prepareAsync returns at once; onPrepared later calls play(), which accepts the
            // STATE_PREPARING set just below.
            mediaPlayer.prepareAsync();

            state = STATE_PREPARING;
        } else {
            Log.d("no stream URL");
        }
    }

    /**
     * Posting under the same NOTIFICATION_ID replaces the shown notification, e.g. to swap the
     * pause and play buttons.
     */
    private void updateNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, createNotification());
    }

    /**
     * Builds the ongoing notification from the current article and state; article must be
     * non-null.
     */
    private Notification createNotification() {
        final Intent playerIntent = new Intent(AudioPlayerService.this, AudioPlayerActivity.class);
        playerIntent.putExtra(ArticleService.KEY_ARTICLE, article);
        playerIntent.putExtra(ArticleService.KEY_FROM_NOTIFICATION, true);
        playerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        final PendingIntent pi = PendingIntent.getActivity(AudioPlayerService.this, NOTIFICATION_ID, playerIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent pauseIntent = new Intent(AudioPlayerService.this, AudioPlayerService.class);
        // The same button pauses a playing stream or resumes a paused one, and the icon and label
        // below match that choice.
        pauseIntent.setAction(state == STATE_PAUSED ? ACTION_PLAY : ACTION_PAUSE);
        final PendingIntent piPause = PendingIntent.getService(AudioPlayerService.this, NOTIFICATION_ID, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent stopIntent = new Intent(AudioPlayerService.this, AudioPlayerService.class);
        stopIntent.setAction(ACTION_STOP);
        final PendingIntent piStop = PendingIntent.getService(AudioPlayerService.this, NOTIFICATION_ID, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        PackageManager pm = getApplicationContext().getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(this.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }

        String appName;
        // Falls back to a fixed name when the package lookup fails.
        if (ai != null) {
            appName = (String) pm.getApplicationLabel(ai);
        } else {
            appName = "Broadcaster";
        }

        String title;
        if (!TextUtils.isEmpty(article.title)) {
            title = article.title;
        } else {
            title = getString(R.string.unknown_title);
        }

        NotificationCompat.Builder nbuilder = new NotificationCompat.Builder(AudioPlayerService.this);

        nbuilder.setContentIntent(pi);
        if (state == STATE_PAUSED) {
            nbuilder.addAction(R.drawable.av_play_notif, getString(R.string.player_unpause), piPause);
        } else {
            nbuilder.addAction(R.drawable.av_pause_notif, getString(R.string.player_pause), piPause);
        }
        nbuilder.addAction(R.drawable.av_stop_notif, getString(R.string.player_stop), piStop);

        nbuilder.setContentTitle(appName);
        nbuilder.setContentText(title);
        nbuilder.setSmallIcon(R.drawable.ic_media_play);

        // Crops the cached image to the icon's aspect ratio around its center and scales it to
        // icon size. E.g. a 200x100 bitmap and a 64x64 icon give ratios 3.125 and 1.5625; the
        // smaller one gives a 100x100 crop at x offset 50 and y offset 0, which is then scaled to
        // 64x64.
        final Uri imageUri = article.imageUri;
        if (imageUri != null) {
            final ArticleImageCache articleImageCache = GlobalApplication.getArticleImageCache();
            if (articleImageCache != null) {
                Bitmap bitmap = articleImageCache.getBitmap(imageUri);
                if (bitmap != null) {
                    Resources res = getResources();
                    int width = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
                    int height = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);

                    float widthRatio = (float) bitmap.getWidth() / width;
                    float heightRatio = (float) bitmap.getHeight() / height;

                    // The smaller ratio gives the largest centered region that still fits inside
                    // the bitmap.
                    float ratio = Math.min(widthRatio, heightRatio);

                    int widthCrop = (int) (width * ratio);
                    int heightCrop = (int) (height * ratio);

                    // Very small bitmaps can give a crop of 0 pixels, e.g. width 1 against a
                    // 64-pixel icon; then no large icon is set.
                    if (widthCrop > 0 && heightCrop > 0) {
                        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - widthCrop) / 2, (bitmap.getHeight() - heightCrop) / 2, widthCrop, heightCrop);
                        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                        nbuilder.setLargeIcon(bitmap);
                    } else {
                        Log.d("wrong bitmap size, widthCrop: " + widthCrop + ", heightCrop: " + heightCrop);
                    }
                }
            }
        }

        nbuilder.setOngoing(true);

        return nbuilder.build();
    }

    /**
     * Calls startForeground or stopForeground only when the flag changes; if it is unchanged, the
     * shown notification is refreshed instead. With no article, only the flag is updated.
     */
    private void setForegroundState(boolean state) {
        if (state != isForeground) {
            if (article != null) {
                if (state) {
                    startForeground(NOTIFICATION_ID, createNotification());
                } else {
                    stopForeground(true);
                }
            }
            isForeground = state;
        } else if (article != null) {
            updateNotification();
        }
    }

    /**
     * Starts or resumes playback only from preparing, paused or seeking.
     */
    public void play() {
        if (state == STATE_PREPARING || state == STATE_PAUSED || state== STATE_SEEKING) {
            // Playback starts whether or not focus is granted; only the media button registration
            // depends on the grant.
            int audioFocus = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d("audio focus request granted");

                registerMediaButtonEvent();
            } else {
               Log.d("audio focus request denied");
            }

            if (mediaPlayer != null) {
                mediaPlayer.start();
            }

            state = STATE_PLAYING;

            // Comscore
            RTSTracker.getInstance().trackMediaStart(section, article);
            if (streamTracker != null) {
                streamTracker.streamPlayed();
            }
        } else {
            Log.d("invalid state " + state);
        }

        // Runs even when the state was rejected, so the update loop is restarted in every case.
        resumeUpdateState();
    }

    /**
     * Pauses only from STATE_PLAYING, then sends one bundle and stops the update loop.
     */
    public void pause() {
        if (state == STATE_PLAYING) {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
            state = STATE_PAUSED;
        } else {
            Log.d("invalid state " + state);
        }

        updateStateNow();

        // Comscore
        if (streamTracker != null) {
            streamTracker.streamPaused();
        }
    }

    /**
     * Stops from buffering, paused, playing or seeking. Preparing and stopped are rejected, so
     * stop() cannot cancel a prepare in progress.
     */
    public void stop() {
        if (state == STATE_BUFFERING || state == STATE_PAUSED || state == STATE_PLAYING || state == STATE_SEEKING) {
            audioManager.abandonAudioFocus(this);
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                Log.d("stop called!");
                // Releasing and clearing the player means the next play(section, article) creates
                // a new one, along with a new stream tracker.
                mediaPlayer.release();
                mediaPlayer = null;
            }
            state = STATE_STOPPED;

            // comscore
            RTSTracker.getInstance().trackMediaStop(section, article);
            if (streamTracker != null) {
                streamTracker.streamEnded();
            }
        } else {
            Log.d("invalid state " + state);
        }

        updateStateNow();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Returns -1 while preparing or with no player, because a MediaPlayer has no valid position or
     * duration before it is prepared.
     */
    public int getPosition() {
        return mediaPlayer != null && state != STATE_PREPARING ? mediaPlayer.getCurrentPosition() : -1;
    }

    public int getDuration() {
        return mediaPlayer != null && state != STATE_PREPARING ? mediaPlayer.getDuration() : -1;
    }

    /**
     * mediaPlayer must be non-null. The current state is kept in previousState so onSeekComplete
     * can restore it, and updateStateNow stops the loop until then.
     */
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
        previousState = state;
        state = STATE_SEEKING;
        updateStateNow();
        if (streamTracker != null) {
            streamTracker.streamSeeked(msec);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Stopped replays the stored article, paused resumes and playing pauses; preparing, buffering
     * and seeking are ignored.
     */
    public void toggle() {
        switch (state) {
            case STATE_STOPPED:
                play(section, article);
                break;
            case STATE_PAUSED:
                play();
                break;
            case STATE_PLAYING:
                pause();
                break;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(audioBecomingNoisyReceiver);
        handler.removeCallbacks(progressUpdater);

        if (mediaPlayer != null) {

            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("stream prepared");
        play();
    }

    /**
     * Keeps the error code, resets the player to idle and reports STATE_STOPPED at once; returning
     * false marks the error as not handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("error: " + what + " (extra: " + extra + ")");
        error = what;
        mediaPlayer.reset();
        state = STATE_STOPPED;
        updateStateNow();
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("audio stream completed");
        stop();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("buffering update, " + percent +"%");
        bufferPercent = percent;
    }

    /**
     * While buffering, the previous state is saved and restored when buffering ends. Both cases
     * send an immediate update, which also stops the periodic loop.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("got info: " + what + " (extra: " + extra + ")");
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                previousState = state;
                state = STATE_BUFFERING;
                updateStateNow();
                break ;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                state = previousState;
                updateStateNow();
                break ;
        }

        return false;
    }

    /**
     * Restores the state from before the seek; the loop that updateStateNow stopped is restarted
     * only if that state was playing.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("seek completed");
        state = previousState;
        updateStateNow();
        if (previousState == STATE_PLAYING) {
            resumeUpdateState();
        }
    }

    private void registerMediaButtonEvent() {
        audioManager.registerMediaButtonEventReceiver(new ComponentName(this, RemoteControlReceiver.class));
    }

    private void unregisterMediaButtonEvent() {
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, RemoteControlReceiver.class));
    }

    /**
     * The parameter shadows the state field, so the switch tests the focus change, not the
     * playback state.
     */
    @Override
    public void onAudioFocusChange(int state) {
        Log.d("audio focus changed: " + state);

        switch (state) {
            // A permanent loss stops and releases the player.
            case AudioManager.AUDIOFOCUS_LOSS:
                unregisterMediaButtonEvent();
                stop();
                break ;
            // A transient loss pauses so that a later AUDIOFOCUS_GAIN can resume through play().
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                unregisterMediaButtonEvent();
                pause();
                break ;
            case AudioManager.AUDIOFOCUS_GAIN:
                registerMediaButtonEvent();
                play();
                break ;
        }
    }

    /**
     * Lets clients in the same process get the service instance directly from the binder.
     */
    public class LocalBinder extends Binder {
        public AudioPlayerService getService() {
            return AudioPlayerService.this;
        }
    }
}
