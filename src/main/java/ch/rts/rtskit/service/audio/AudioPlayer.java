/*
 * Contract for audio player implementations: the caller hands a URL with section and article
 * context to playURL, drives playback through play, pause, seekTo and the focus methods, and reads
 * state, timing and stream type back. Implementations report changes through SimplePlayerCallback.
 */
package ch.rts.rtskit.service.audio;

import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;

public interface AudioPlayer {

	interface SimplePlayerCallback {
		/** Heart beat interval in milliseconds */
		static final long HEART_BEAT_INTERVAL = 10000L;
		void playerStateChanged(AudioPlayer player);
		void playerStopped(AudioPlayer player);
		void playerHeartbeat(AudioPlayer player);
		void playerExceptionOccured(AudioPlayer player, String message);
	}

	/**
	 * Separates on-demand audio from live or timeshift streams; AodPlayer always returns AOD.
	 */
	static enum StreamType {
		AOD,
		LiveOrTimeshift
	}

	public abstract void playURL(String url, Section section, Article article, Article nolookArticle, Object... hierarchy);

	public abstract String getStreamUrl();

	public abstract void play();

	/**
	 * In AodPlayer the argument is in seconds and is clamped to the duration.
	 */
	public abstract void seekTo(int to);

	public abstract void pause();

	public abstract void stopButBeCarefull();

	public abstract void onFocusLost(boolean canDuck);

	public abstract void onFocusGained();

	public abstract AudioService.State getPlayerState();

	public abstract String getTitleMetadata();

	public abstract int getDuration();

	public abstract Long getCurrentPositionLong();

	public abstract int getOffset();

	public abstract StreamType getStreamType();
}
