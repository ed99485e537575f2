/*
 * Plays on-demand audio from a URL with a StreamSense-wrapped MediaPlayer and mirrors each state
 * change to a callback and to analytics trackers. playURL tears down any previous player,
 * registers this object as the new player's listeners and prepares it asynchronously; onPrepared
 * then sets prepared and starts playback. play, pause, seekTo and the focus handlers act only once
 * prepared is true, and stopButBeCarefull releases the player and resets both flags. Most control
 * methods are synchronized on the instance, so player callbacks and control calls do not
 * interleave.
 */
package ch.rts.rtskit.service.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.PowerManager;

import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.analytics.StreamTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;

import com.comscore.streaming.StreamSenseMediaPlayer;

public class AodPlayer implements AudioPlayer, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {
	private StreamSenseMediaPlayer mPlayer;
	private SimplePlayerCallback mCallback;
	private Context mContext;
	private Section mSection;
	private Article mArticle;
	private StreamTracker streamTracker;

	/**
	 * True only between onPrepared and the next stop; it guards every call that needs a prepared
	 * MediaPlayer.
	 */
	private boolean prepared = false;
	/**
	 * Set only when a focus loss paused a stream that was playing, so regaining focus does not
	 * resume a stream the user paused.
	 */
	private boolean restartOnFocusGain = false;

	private String audioUrl;

	public static final float DUCK_VOLUME = 0.1f;


	public AodPlayer(SimplePlayerCallback cb, Context context) {
		mCallback = cb;
		mContext = context;		
	}

	@Override
	public synchronized void playURL(String url, Section section, Article article, Article nolookArticle, Object... hierarchy) {
		if (url == null) throw new Error("url cannot be null");
		// Releases any earlier player and ends its tracking, so only one player and one tracking
		// session exist at a time.
		stopButBeCarefull();

		mPlayer = new StreamSenseMediaPlayer();

		this.mSection = section;
		this.mArticle = article;

		RTSTracker.getInstance().enableStreamSense(mPlayer, mArticle);
		// The tracker is built from nolookArticle when one is given, otherwise from the played
		// article.
		streamTracker = RTSTracker.getInstance().buildStreamTracker(true, nolookArticle == null ? mArticle : nolookArticle, hierarchy);
		RTSTracker.getInstance().trackMediaStart(mSection, mArticle);

		mPlayer.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnInfoListener(this);
		mPlayer.setOnErrorListener(this);

		prepared = false;
		restartOnFocusGain = false;
		audioUrl = url;

		mPlayer.setDataSource(url);
		// At this point mPlayer is set and prepared is false, so getPlayerState reports Preparing.
		mCallback.playerStateChanged(this); // Indicate that we are now "preparing"

		mPlayer.prepareAsync();
	}


	@Override
	public String getStreamUrl() {
		return audioUrl;
	}


	@Override
	public synchronized void play() {
		if (prepared && ! mPlayer.isPlaying()) {
			mPlayer.start();
			mCallback.playerStateChanged(this);
			streamTracker.streamPlayed();
		}
	}

	
	@Override
	public synchronized void seekTo(int to) {
		if (prepared) {
			// The argument is in seconds and is clamped to the duration in milliseconds: seeking
			// to 90 in a 60000 ms file gives 90000, clamped to 60000.
			long sec = Math.max(0, Math.min(to * 1000, getDuration()));
			mPlayer.seekTo((int)sec);
			mCallback.playerStateChanged(this);
			streamTracker.streamSeeked(sec);
		}
	}


	@Override
	public synchronized void pause() {
		if (prepared && mPlayer.isPlaying()) {
			mPlayer.pause();
			mCallback.playerStateChanged(this);
			streamTracker.streamPaused();
		}
	}


	/**
	 * Pauses playback on focus loss, so that it can resume when the focus comes back.
	 * Due to race conditions with the MediaPlayer class, we want this function to be synchronized.
	 */
	public synchronized void onFocusLost(boolean canDuck) {
		if (prepared && mPlayer.isPlaying()) {
			// canDuck is not read; playback pauses whether or not ducking would be allowed.
			restartOnFocusGain = true;
			mPlayer.pause();
			streamTracker.streamPaused();
		}
	}


	/**
	 * Restores the volume and resumes playback, if it was paused by the focus loss.
	 * Due to race conditions with the MediaPlayer class, we want this function to be synchronized.
	 */
	public synchronized void onFocusGained() {
		if (prepared) {
			// Full volume is restored even when no ducking took place.
			mPlayer.setVolume(1.0f, 1.0f);
			if (! mPlayer.isPlaying() && restartOnFocusGain) {
				mPlayer.start();
				streamTracker.streamPlayed();
			}
		}
		restartOnFocusGain = false;
	}


	@Override
	public void onPrepared(MediaPlayer mp) {
		// A prepared callback from any player other than the current one leads to
		// stopButBeCarefull instead of playback.
		if (mPlayer == mp) {
			prepared = true;
			play(); // This will call back playerStateChanged
		} else {
			stopButBeCarefull();
		}
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		mCallback.playerStopped(this);
		streamTracker.streamEnded();
	}


	@Override
	public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
		return false;
	}


	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mCallback.playerExceptionOccured(this, "Erreur de lecture(" + what + ")");
		return false; // Lets the MediaPlayer call onCompletion
	}


	@Override
	public synchronized void stopButBeCarefull() {
		if (mPlayer != null) {
			// The stream is stopped and tracking ended before release, since a released player
			// cannot be used; clearing mPlayer then makes getPlayerState report Stopped.
			mPlayer.stop();
			streamTracker.streamEnded();

			RTSTracker.getInstance().trackMediaStop(mSection, mArticle);

			this.mSection = null;
			this.mArticle = null;

			mPlayer.release();
			mPlayer = null;
		}

		prepared = false;
		restartOnFocusGain = false;

		mCallback.playerStateChanged(this); // Indicate that we are now "idle"
	}


	@Override
	public synchronized AudioService.State getPlayerState() {
		// Stopped when there is no player, Preparing until onPrepared, then Playing or Paused from
		// the player itself.
		if (mPlayer == null) return AudioService.State.Stopped;
		else if (! prepared) return AudioService.State.Preparing;
		else return mPlayer.isPlaying() ? AudioService.State.Playing : AudioService.State.Paused;
	}


	@Override
	public String getTitleMetadata() {
		return null;
	}


	@Override
	public int getDuration() {
		// Returns 0 until the player is prepared, which also caps seekTo at 0 in that state.
		int res = 0;
		if (prepared && mPlayer != null)
			res = mPlayer.getDuration();
		return res;
	}

	@Override
	public int getOffset() {
		// On-demand streams have no offset, so positions start at 0.
		return 0;
	}


	@Override
	public Long getCurrentPositionLong() {
		Long res = 0L;
		if (prepared && mPlayer != null)
			res = new Long(mPlayer.getCurrentPosition());
		return res;
	}


	@Override
	public StreamType getStreamType() {
		return StreamType.AOD;
	}

}
