/*
 * Cancels the notification with id 787548 when it receives the audio service STOP action string;
 * any other action is ignored.
 */
package ch.rts.rtskit.service.audio;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExportedReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Calling equals on the constant keeps an intent without an action from throwing.
		if ("ch.rts.rtsinfo.service.audio.AudioService.action.STOP".equals(action)) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(787548);
		}
	}

}
