/*
 * Turns media-button broadcasts into commands for AudioPlayerService and acts on key-down only, so
 * each press counts once. Play, pause and stop start the service with the matching action; the
 * play/pause and headset keys toggle a service that is already running.
 */
package ch.rts.rtskit.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.KeyEvent;

import ch.rts.rtskit.service.AudioPlayerService;

/**
 * Media buttons (headset, lock screen) for the article audio player: play, pause and stop go to
 * the AudioPlayerService; play/pause toggles the running player.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			return;
		}
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
			return;
		}
		String action = null;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				// peekService gives a binder only when the service is already bound, and never
				// starts it, so a toggle with no player running is ignored.
				IBinder binder = peekService(context, new Intent(context, AudioPlayerService.class));
				if (binder instanceof AudioPlayerService.LocalBinder) {
					((AudioPlayerService.LocalBinder) binder).getService().toggle();
				}
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				action = AudioPlayerService.ACTION_PLAY;
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				action = AudioPlayerService.ACTION_PAUSE;
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				action = AudioPlayerService.ACTION_STOP;
				break;
			default:
		}
		if (action != null) {
			context.startService(new Intent(context, AudioPlayerService.class).setAction(action));
		}
	}
}
