/*
 * A base activity that notifies the tracker on resume and pause and records whether it is in the
 * foreground.
 */
package ch.rts.rtskit.ui.webview;

import android.app.Activity;

import ch.rts.rtskit.analytics.RTSTracker;

public abstract class AbstractMainActivity extends Activity {

	/**
	 * True only between onResume and onPause.
	 */
	protected boolean isInFront;

	/**
	 * Provide Activity main layout ID
	 *
	 * @return layout ID
	 */
	protected abstract int getMainLayout();

	@Override
	protected void onResume() {
		super.onResume();
		RTSTracker.getInstance().activityResumed(this);
		this.isInFront = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		RTSTracker.getInstance().activityPaused(this);
		this.isInFront = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
