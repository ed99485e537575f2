/*
 * Turns each media-button key press into one AudioService action. Other intents, key releases and
 * unhandled keys are ignored.
 */
package ch.rts.rtskit.service.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Media buttons (headset, lock screen) for the radio: play, pause, play/pause and stop go to
 * the AudioService.
 */
public class MediaIntentReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		// Only the down event counts. The matching up event would otherwise fire the same action a
		// second time.
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		switch (event.getKeyCode()) {
			// The headset hook button is treated like play/pause and toggles playback.
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				AudioService.postTogglePlaybackAction(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				AudioService.postPlayAction(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				AudioService.postPauseAction(context);
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				AudioService.postStopAction(context);
				break;
			default:
		}
	}
}
