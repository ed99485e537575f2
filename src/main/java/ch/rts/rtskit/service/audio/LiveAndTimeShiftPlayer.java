/*
 * Plays a radio section's stream through an AAC decoder player, and it builds pause and seek by
 * restarting playback on a timeshift URL taken from the radio. playURL, play and seekTo set the
 * URL and offset, then call playUrlWithNewPlayerWhenCurrentIsStopped. That method stores a
 * runnable that starts a new MultiPlayer; if a player already exists, it stops that player first
 * and the runnable runs later in playerStopped. State, offset and pause time are touched both by
 * the service and by the decoder callbacks, and most mutators lock on this instance. A stream
 * tracker gets play, buffering, seek and end events, and the service callback gets state changes
 * and heartbeats.
 */
package ch.rts.rtskit.service.audio;

import android.media.AudioTrack;
import android.text.TextUtils;

import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.analytics.StreamTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.RtsObject;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.radio.Radio;
import ch.rts.rtskit.service.audio.AudioService.State;
import ch.rts.rtskit.util.Log;

import com.spoledge.aacdecoder.MultiPlayer;
import com.spoledge.aacdecoder.PlayerCallback;

import java.util.Date;

/**
 * Plays live and timeshifted radio streams through a MultiPlayer.
 */
public class LiveAndTimeShiftPlayer implements AudioPlayer, PlayerCallback {

    private final AudioPlayer.SimplePlayerCallback mCallback;
    /**
     * Seconds the played audio lags behind the current time; 0 means live.
     */
    public int mLiveStreamTimeShiftSeconds = 0;
    private MultiPlayer mPlayer;
    private AudioService.State mState = State.Stopped;
    private String mTitleMetadata = null;
    private String mStreamUrl;
    private Radio mRadio;
    private Article mArticle;
    /**
     * True only when onFocusLost caused the pause, so onFocusGained never resumes a pause the user
     * asked for.
     */
    private boolean pausedByAudioFocus = false;
    /**
     * Wall-clock milliseconds of the stream moment where playback paused, or null when not paused;
     * read by play() and getCurrentPositionLong().
     */
    private Long mLiveStreamTimeShiftPauseTime;
    private StreamTracker streamTracker;
    /**
     * Earliest System.currentTimeMillis() at which the next heartbeat may be sent.
     */
    private long mNextHeartbeatTimestamp = 0;
    /**
     * Start action waiting for the current player's playerStopped callback; pause and
     * stopButBeCarefull clear it so that stopping does not start a new player.
     */
    private Runnable onStopRunnable;

    public LiveAndTimeShiftPlayer(final AudioPlayer.SimplePlayerCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Ignores any section that is not a Radio. It resets offset, pause time and metadata so the
     * stream starts live, and tracks trackingArticle, or sectionArticle when that is null.
     */
    @Override
    public synchronized void playURL(String urlString, Section section, Article sectionArticle, Article trackingArticle, Object... overrides) {
        if (section instanceof Radio) {
            streamTracker = RTSTracker.getInstance().buildStreamTracker(false, (trackingArticle == null) ? sectionArticle : trackingArticle, overrides);
            mState = State.Preparing;
            mCallback.playerStateChanged(this);
            mStreamUrl = urlString;
            mRadio = (Radio) section;
            mArticle = sectionArticle;
            mLiveStreamTimeShiftSeconds = 0;
            mLiveStreamTimeShiftPauseTime = null;
            mTitleMetadata = null;
            RTSTracker.getInstance().trackMediaStart(mRadio, mRadio.getLiveRadioArticle());
            playUrlWithNewPlayerWhenCurrentIsStopped();
        }
    }

    @Override
    public String getStreamUrl() {
        return this.mStreamUrl;
    }

    /**
     * With no player, the runnable runs at once and the state change is reported here; otherwise
     * the old player is stopped and playerStopped runs the runnable and reports the state.
     */
    private synchronized void playUrlWithNewPlayerWhenCurrentIsStopped() {
        onStopRunnable = new Runnable() {
            @Override
            public void run() {
                // After innerCleanup the URL is null, so a runnable that fires late starts
                // nothing.
                if (!TextUtils.isEmpty(mStreamUrl)) {
                    mState = State.Preparing;
                    mPlayer = new MultiPlayer(LiveAndTimeShiftPlayer.this);
                    mPlayer.setMetadataCharEnc("ISO-8859-1");
                    mPlayer.setAudioBufferCapacityMs(1500);
                    mPlayer.playAsync(mStreamUrl);
                    LiveAndTimeShiftPlayer.this.streamTracker.declareTimeshiftAmount(LiveAndTimeShiftPlayer.this.mLiveStreamTimeShiftSeconds);
                }
            }
        };
        // we might have to stop the current player before playing another one
        if (mPlayer == null) {
            onStopRunnable.run();
            onStopRunnable = null;
            mCallback.playerStateChanged(this);
        } else {
            mPlayer.stop();
        }
    }

    @Override
    public int getDuration() {
        return 1;
    }

    @Override
    public int getOffset() {
        return this.mLiveStreamTimeShiftSeconds;
    }

    /**
     * Returns epoch seconds of the moment being heard: the frozen pause time while paused, else
     * now minus the offset. With now at 1,000,000 s and a 60 s offset this gives 999,940.
     */
    @Override
    public Long getCurrentPositionLong() {
        if (mLiveStreamTimeShiftPauseTime != null)
            return mLiveStreamTimeShiftPauseTime / 1000;
        else
            return System.currentTimeMillis() / 1000 - this.mLiveStreamTimeShiftSeconds;
    }

    @Override
    public StreamType getStreamType() {
        return StreamType.LiveOrTimeshift;
    }

    /////// MULTI PLAYER CALLBACK METHODS ///////////////////////////////////////////////////////////

    @Override
    public void playerStarted() {
        mState = State.Playing;
        mCallback.playerStateChanged(this);
        streamTracker.streamPlayed();
    }

    @Override
    public void playerPCMFeedBuffer(boolean isPlaying, int bufSizeMs, int bufCapacityMs) {
        // send a heartbeat at most every 10 seconds
        if (System.currentTimeMillis() > mNextHeartbeatTimestamp) {
            // The interval comes from the tracker but is capped at 10 s, so a tracker interval of
            // 30 s still yields a heartbeat every 10 s.
            mNextHeartbeatTimestamp = System.currentTimeMillis() + Math.min(10000L, streamTracker.getNextHeartbeatIntervall());
            mCallback.playerHeartbeat(LiveAndTimeShiftPlayer.this);

            if (isPlaying) {
                streamTracker.streamPlaying();
            } else {
                streamTracker.streamBuffering();
            }
        }
    }

    /**
     * Runs on the decoder thread when any player stops, whether from pause, seek, restart or stop.
     */
    @Override
    public void playerStopped(int i) {
        final boolean stopped;
        // The decoder thread changes the state under the lock, and calls the service back after
        // it: the service's synchronized methods call into this player.
        synchronized (this) {
            streamTracker.streamEnded();
            mPlayer = null;
            mTitleMetadata = null;
            // A Paused state is kept so that play() can later resume from the pause time.
            if (mState != State.Paused) {
                mState = State.Stopped;
            }
            if (onStopRunnable != null) {
                onStopRunnable.run();
                onStopRunnable = null;
            }
            // Checked after the runnable, which moves the state to Preparing when a restart is
            // pending, so a restart is reported as a state change and not as a stop.
            stopped = mState == State.Stopped;
            if (stopped) {
                innerCleanup();
            }
        }

        // send notification
        if (stopped) {
            mCallback.playerStopped(this);
        } else {
            mCallback.playerStateChanged(this);
        }
    }

    @Override
    public void playerException(Throwable throwable) {
        // Clears all playback state before the message is passed to the service.
        innerCleanup();
        mCallback.playerExceptionOccured(this, throwable.getLocalizedMessage());
    }

    @Override
    public void playerMetadata(String key, String value) {
        // update track metadata
        if ("StreamTitle".equals(key) || "icy-name".equals(key) || "icy-description".equals(key)) {
            // All three keys write the same field, so the value received last is the one shown.
            mTitleMetadata = value;
        }
    }

    @Override
    public void playerAudioTrackCreated(AudioTrack audioTrack) {
    }


    /**
     * Resumes only from a pause that recorded a pause time; the radio's live data is refreshed
     * first and the callback does nothing if the section changed meanwhile.
     */
    @Override
    public synchronized void play() {
        // restart playback
        if (mRadio != null && mState == State.Paused && mLiveStreamTimeShiftPauseTime != null) {
            final long lLiveStreamTimeShiftPauseTime = mLiveStreamTimeShiftPauseTime;

            mRadio.withUpdatedLiveData(new RtsObject.RunnableAfterUpdate<Radio>() {
                @Override
                public void afertUpdate(final Radio radio) {
                    if (radio != null && radio == mRadio) {
                        final String newLiveStreamUrl = mRadio.getLiveStreamUrl(null);
                        // Elapsed time since the paused moment: paused moment at 10:00:00 and now
                        // at 10:05:00 give 300 s.
                        mLiveStreamTimeShiftSeconds = (int) ((System.currentTimeMillis() - lLiveStreamTimeShiftPauseTime) / 1000);
                        mStreamUrl = mRadio.getLiveStreamUrl(lLiveStreamTimeShiftPauseTime);

                        // When the radio returns the live URL for that time, the stream plays
                        // live, so the offset is set back to 0.
                        if (TextUtils.equals(newLiveStreamUrl, mStreamUrl))
                            mLiveStreamTimeShiftSeconds = 0;

                        mLiveStreamTimeShiftPauseTime = null;
                        playUrlWithNewPlayerWhenCurrentIsStopped();
                    }
                }
            });
        }
    }

    /**
     * position is in epoch seconds; the switch runs once the radio data is refreshed.
     */
    @Override
    public synchronized void seekTo(final int position) {
        // switch live stream url with timeshift url and start at given position
        if (mRadio != null) {
            mRadio.withUpdatedLiveData(new RtsObject.RunnableAfterUpdate<Radio>() {
                @Override
                public void afertUpdate(final Radio updatedRadio) {
                    if (mRadio == null) {
                        return;
                    }
                    final long requestedTime = ((long) position) * 1000;
                    // Targets closer to now than MIN_TIMESHIFT_OFFSET_IN_S go to the live URL;
                    // older ones use the timeshift URL, e.g. now at 1,000,000 s and position
                    // 999,000 give an offset of 1,000 s.
                    if (requestedTime > (System.currentTimeMillis() - Radio.MIN_TIMESHIFT_OFFSET_IN_S * 1000)) {
                        Log.d("seekTo present");
                        mStreamUrl = mRadio.getLiveStreamUrl(null);
                        mLiveStreamTimeShiftSeconds = 0;
                    } else {
                        Log.d("seekTo " + new Date(((long) position) * 1000).toString() + "(" + position + "s)");
                        mStreamUrl = mRadio.getLiveStreamUrl(((long) position) * 1000);
                        mLiveStreamTimeShiftSeconds = (int) (System.currentTimeMillis() / 1000) - position;
                        Log.d("timeshift url set, now play waiting for stop first");
                    }

                    mLiveStreamTimeShiftPauseTime = null;
                    streamTracker.streamSeeked(requestedTime);
                    playUrlWithNewPlayerWhenCurrentIsStopped();
                }
            });
        }
    }

    @Override
    public synchronized void pause() {
        mState = State.Paused;
        // Stores the moment being heard: pausing at 12:00:00 while 30 s behind stores 11:59:30.
        mLiveStreamTimeShiftPauseTime = System.currentTimeMillis() - mLiveStreamTimeShiftSeconds * 1000L;
        if (mPlayer != null) {
            // Clearing the runnable keeps playerStopped from starting a new player, so the state
            // stays Paused.
            onStopRunnable = null;
            mPlayer.stop();
        }
    }

    @Override
    public synchronized void onFocusLost(boolean canDuck) {
        // pause if playing
        if (mState == State.Playing || mState == State.Preparing) {
            pause();
            pausedByAudioFocus = true;
        }
    }

    @Override
    public synchronized void onFocusGained() {
        // resume if paused by audio focus change
        if (pausedByAudioFocus) {
            pausedByAudioFocus = false;
            play();
        }
    }

    @Override
    public synchronized void stopButBeCarefull() {
        if (mPlayer != null) {
            RTSTracker.getInstance().trackMediaStop(mRadio, mRadio != null ? mRadio.getLiveRadioArticle() : null);
            onStopRunnable = null;
            mPlayer.stop();
        }
        innerCleanup();
    }

    /**
     * Returns every field to its initial stopped values so the next playURL starts from scratch.
     */
    private synchronized void innerCleanup() {
        mPlayer = null;
        mTitleMetadata = null;
        mState = State.Stopped;
        mStreamUrl = null;
        mRadio = null;
        mArticle = null;
        mLiveStreamTimeShiftPauseTime = null;
        mLiveStreamTimeShiftSeconds = 0;
        pausedByAudioFocus = false;
        onStopRunnable = null;
    }

    @Override
    public State getPlayerState() {
        return mState;
    }

    @Override
    public String getTitleMetadata() {
        return mTitleMetadata;
    }


}
