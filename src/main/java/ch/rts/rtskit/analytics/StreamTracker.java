/*
 * Reports one stream's playback events to StreamSense and Google Analytics; either may be null and
 * is then skipped. StreamSense positions are milliseconds since startTime, and streamPlayed shifts
 * startTime forward by the paused time so that pauses are not counted. Callers call streamPlaying
 * repeatedly during playback; it sends heartbeats at intervals that start at ten seconds and
 * double up to three minutes, and streamPlayed and streamEnded restart that schedule.
 */
package ch.rts.rtskit.analytics;

import com.comscore.streaming.StreamSense;
import com.comscore.streaming.StreamSenseEventType;
import com.google.android.gms.analytics.HitBuilders;

public class StreamTracker {
	private static final long maxHeartbeatIntervall = 1000 * 60 * 3; // 3 minutes
	/**
	 * Reference point for positions: current time minus startTime is the played time in
	 * milliseconds.
	 */
	private long startTime;
	private StreamSense streamSense;
	private GoogleAnalyticsTracker gaTracker;
	private Object[] hierarchy;
	private long nextHeartbeatIntervall;
	private long nextHeartbeatTimestamp;
	/**
	 * Time of the last pause, or 0 when not paused.
	 */
	private long pauseTime;
	
	public StreamTracker(StreamSense streamSense, GoogleAnalyticsTracker gaTracker, Object... hierarchy) {
		this.startTime = System.currentTimeMillis();
		this.pauseTime = 0;
		this.streamSense = streamSense;
		this.gaTracker = gaTracker;
		this.hierarchy = hierarchy;
		resetTimes();
	}

	private void resetTimes() {
		// first short heartbeat, then exponential growing intervals up until
		// the max heartbeat intervall
		this.nextHeartbeatIntervall =  1000 * 10;
		this.nextHeartbeatTimestamp = System.currentTimeMillis() + this.nextHeartbeatIntervall;
		// Clearing pauseTime here means a play after streamEnded, or a second play without a
		// pause, restarts the position at zero.
		this.pauseTime = 0;
	}

	public long getNextHeartbeatIntervall() {
		return this.nextHeartbeatIntervall;
	}

	/**
	 * A nonzero shift in either direction marks the clip as not live, and zero marks it live
	 * again. Nothing is set when StreamSense or its clip is absent.
	 */
	public void declareTimeshiftAmount(int seconds) {
		if (seconds > 0) {
			if (streamSense != null && streamSense.getClip() != null) {
				streamSense.getClip().setLabel("ns_st_li", "0");
			}
			if (gaTracker != null) {
			}
		} else if (seconds < 0) {
			if (streamSense != null && streamSense.getClip() != null) {
				streamSense.getClip().setLabel("ns_st_li", "0");
			}
			if (gaTracker != null) {
			}
		} else if (seconds == 0) {
			if (streamSense != null && streamSense.getClip() != null) {
				streamSense.getClip().setLabel("ns_st_li", "1");
			}
			if (gaTracker != null) {
			}

		}
	}

	public void streamBuffering() {
		if (streamSense != null) {
			streamSense.notify(StreamSenseEventType.BUFFER, System.currentTimeMillis() - startTime);
		}
		if (gaTracker != null) {
			gaTracker.send(new HitBuilders.EventBuilder(
					"AudioPlayer",
					"Buffering").build());
		}
	}

	/**
	 * Resuming after a pause moves startTime forward by the pause length. If playback started at
	 * 0, paused at 30 s and resumed at 50 s, startTime becomes 20 s and the position stays at 30
	 * s. Without a pause, the position restarts from zero.
	 */
	public void streamPlayed() {
		if (pauseTime > 0) {
			this.startTime += System.currentTimeMillis() - pauseTime;
		} else {
			this.startTime = System.currentTimeMillis();
		}
		if (streamSense != null) {
			streamSense.notify(StreamSenseEventType.PLAY, System.currentTimeMillis() - startTime);
		}
		if (gaTracker != null) {
			gaTracker.send(new HitBuilders.EventBuilder(
					"AudioPlayer",
					"Play").build());
			gaTracker.playingMedia(null, hierarchy);
		}
		resetTimes();
	}

	public void streamPaused() {
		pauseTime = System.currentTimeMillis();
		if (streamSense != null) {
			streamSense.notify(StreamSenseEventType.PAUSE, System.currentTimeMillis() - startTime);
		}
		if (gaTracker != null) {
			gaTracker.send(new HitBuilders.EventBuilder(
					"AudioPlayer",
					"Pause").build());
			// Reports the elapsed played time in milliseconds; play and heartbeat calls pass null
			// instead.
			gaTracker.playingMedia(System.currentTimeMillis()
					- startTime, hierarchy);
		}
	}

	/**
	 * Only Google Analytics records seeks; StreamSense is not notified, and the position keeps
	 * counting from startTime.
	 */
	public void streamSeeked(long seekTo) {
		if (gaTracker != null) {
			gaTracker.send(new HitBuilders.EventBuilder(
					"AudioPlayer",
					"Seek").build());
		}
	}
	
	public void streamPlaying() {
		// A heartbeat fires only when this is called after its due time, so the spacing depends on
		// how often the caller polls. Intervals go 10, 20, 40, 80 and 160 s, then stay at the 180
		// s cap.
		if (System.currentTimeMillis() > nextHeartbeatTimestamp) {
			if (streamSense != null) {
				streamSense.notify(StreamSenseEventType.HEART_BEAT, System.currentTimeMillis() - startTime);
			}
			if (gaTracker != null) {
				gaTracker.playingMedia(null, hierarchy);
			}
			nextHeartbeatIntervall = Math.min(nextHeartbeatIntervall * 2, maxHeartbeatIntervall);
			nextHeartbeatTimestamp = System.currentTimeMillis() + nextHeartbeatIntervall;
		}
	}

	/**
	 * Resets the heartbeat schedule and pause state, so a later streamPlayed starts a fresh
	 * position.
	 */
	public void streamEnded() {
		if (streamSense != null) {
			streamSense.notify(StreamSenseEventType.END, System.currentTimeMillis() - startTime);
		}
		if (gaTracker != null) {
			gaTracker.playingMedia(System.currentTimeMillis()
					- startTime, hierarchy);
		}
		resetTimes();
	}
}
