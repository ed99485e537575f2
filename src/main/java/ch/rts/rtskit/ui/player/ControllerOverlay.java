/*
 * The contract between a video player and its on-screen controls: the player drives the show
 * methods and setTimes, and the controls report taps and seeks back through Listener.
 */
package ch.rts.rtskit.ui.player;

import android.view.View;

/**
 * The controls shown over a playing video, and what they report.
 */
public interface ControllerOverlay {

	interface Listener {
		void onPlayPause();

		void onSeekStart();

		void onSeekMove(int time);

		void onSeekEnd(int time);

		void onShown();

		void onHidden();

		void onReplay();
	}

	void setListener(Listener listener);

	void setCanReplay(boolean canReplay);

	View getView();

	void show();

	void showPlaying();

	void showPaused();

	void showEnded();

	void showLoading();

	void showBuffering();

	void showErrorMessage(String message);

	void setTimes(int currentTime, int totalTime);
}
