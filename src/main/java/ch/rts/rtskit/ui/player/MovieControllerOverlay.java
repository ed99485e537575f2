/*
 * The overlay is a state machine over six states. Each show method sets the state and calls
 * show(), which clears the hidden flag, redraws the children through update(), tells the listener
 * and restarts the hide timer. The timer runs only in PLAYING; when it fires, hide() drops the
 * button and the time bar but keeps the spinner and the message. Seek-bar drags pause the timer
 * and are forwarded as onSeekStart, onSeekMove and onSeekEnd.
 */
package ch.rts.rtskit.ui.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import ch.rts.rtskit.R;

import java.util.Locale;

/**
 * Video controls over the picture: a play/pause (or replay) button in the middle, a time bar at
 * the bottom, a spinner while loading or buffering and a message on errors. They hide three
 * seconds after being shown while the video plays.
 */
public class MovieControllerOverlay extends FrameLayout implements ControllerOverlay, SeekBar.OnSeekBarChangeListener {
	/**
	 * This is in milliseconds, as used by postDelayed.
	 */
	private static final long HIDE_DELAY = 3000;

	private enum State { PLAYING, PAUSED, ENDED, ERROR, LOADING, BUFFERING }

	private Listener listener;
	private boolean canReplay = true;
	private State state = State.LOADING;
	/**
	 * Set only by hide() while PLAYING, and cleared by every show().
	 */
	private boolean hidden;
	private final ImageButton playPauseReplay;
	private final ProgressBar spinner;
	private final TextView message;
	private final LinearLayout timeBar;
	private final TextView currentTime;
	private final TextView totalTime;
	private final SeekBar seekBar;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hider = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public MovieControllerOverlay(Context context) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		playPauseReplay = new ImageButton(context);
		playPauseReplay.setImageResource(R.drawable.ic_media_play);
		playPauseReplay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				// A tap at the end replays only when replay is allowed. Taps in LOADING, BUFFERING
				// or ERROR are ignored, and the button is hidden then anyway.
				if (state == State.ENDED) {
					if (canReplay) {
						listener.onReplay();
					}
				} else if (state == State.PLAYING || state == State.PAUSED) {
					listener.onPlayPause();
				}
			}
		});
		addView(playPauseReplay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		message = new TextView(context);
		message.setTextColor(Color.WHITE);
		message.setGravity(Gravity.CENTER);
		addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		timeBar = new LinearLayout(context);
		timeBar.setOrientation(LinearLayout.HORIZONTAL);
		timeBar.setBackgroundColor(0x80000000);
		currentTime = new TextView(context);
		currentTime.setTextColor(Color.WHITE);
		totalTime = new TextView(context);
		totalTime.setTextColor(Color.WHITE);
		seekBar = new SeekBar(context);
		seekBar.setOnSeekBarChangeListener(this);
		timeBar.addView(currentTime);
		timeBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		timeBar.addView(totalTime);
		addView(timeBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		// This runs before any listener is set, so it only sets the initial views: spinner shown,
		// button hidden.
		showLoading();
	}

	@Override
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void setCanReplay(boolean canReplay) {
		this.canReplay = canReplay;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void show() {
		hidden = false;
		// The views are redrawn before they are made visible, so the overlay never appears with
		// the previous state's controls.
		update();
		setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onShown();
		}
		maybeStartHiding();
	}

	public void hide() {
		// Paused, ended, loading and error controls stay on screen until the state changes.
		if (state == State.PLAYING) {
			hidden = true;
			update();
			if (listener != null) {
				listener.onHidden();
			}
		}
	}

	@Override
	public void showPlaying() {
		state = State.PLAYING;
		show();
	}

	@Override
	public void showPaused() {
		state = State.PAUSED;
		show();
	}

	@Override
	public void showEnded() {
		state = State.ENDED;
		show();
	}

	@Override
	public void showLoading() {
		state = State.LOADING;
		show();
	}

	@Override
	public void showBuffering() {
		state = State.BUFFERING;
		show();
	}

	@Override
	public void showErrorMessage(String text) {
		state = State.ERROR;
		message.setText(text);
		show();
	}

	@Override
	public void setTimes(int current, int total) {
		currentTime.setText(format(current));
		totalTime.setText(format(total));
		// A negative total is clamped to a max of 0, as in the time text.
		seekBar.setMax(Math.max(0, total));
		seekBar.setProgress(current);
	}

	/** The state the controls show: playing, paused, ended, error, loading or buffering. */
	public String getState() {
		return state.name().toLowerCase(Locale.ROOT);
	}

	private void update() {
		boolean busy = state == State.LOADING || state == State.BUFFERING;
		spinner.setVisibility(busy ? View.VISIBLE : View.GONE);
		message.setVisibility(state == State.ERROR ? View.VISIBLE : View.GONE);
		// For example, ENDED with canReplay false hides the button. LOADING and BUFFERING never
		// show it.
		boolean button = !hidden && (state == State.PLAYING || state == State.PAUSED || (state == State.ENDED && canReplay));
		playPauseReplay.setVisibility(button ? View.VISIBLE : View.GONE);
		// The pause icon appears only while playing. ENDED shows the play icon too, as the replay
		// button.
		playPauseReplay.setImageResource(state == State.PLAYING ? R.drawable.av_pause_notif : R.drawable.av_play_notif);
		timeBar.setVisibility(!hidden && state != State.ERROR ? View.VISIBLE : View.GONE);
	}

	private void maybeStartHiding() {
		// Removing any pending hider first makes a repeated show() restart the three-second
		// countdown instead of stacking runs.
		handler.removeCallbacks(hider);
		if (state == State.PLAYING) {
			handler.postDelayed(hider, HIDE_DELAY);
		}
	}

	private static String format(int ms) {
		int s = Math.max(0, ms) / 1000;
		// Hours appear from one hour up. For example, 3725000 ms gives 3725 s and "1:02:05", while
		// 59000 ms gives "00:59".
		return s >= 3600 ? String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
				: String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		// Only user drags are reported. Progress set by setTimes is not.
		if (fromUser && listener != null) {
			listener.onSeekMove(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// The hide timer is stopped while dragging, so the controls do not vanish under the
		// finger. onStopTrackingTouch restarts it.
		handler.removeCallbacks(hider);
		if (listener != null) {
			listener.onSeekStart();
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		if (listener != null) {
			listener.onSeekEnd(bar.getProgress());
		}
		maybeStartHiding();
	}
}
