package ch.rts.rtskit.util;

import android.content.Context;
import android.content.Intent;

import ch.rts.rtskit.service.audio.AudioService;

/**
 * Silences what plays before a player of the app starts: the radio, and music players through
 * the platform's music service command.
 */
public class StopMusic {
	private static final String SERVICECMD = "com.android.music.musicservicecommand";

	public static void stop(Context context) {
		Intent intent = new Intent(SERVICECMD);
		intent.putExtra("command", "pause");
		context.sendBroadcast(intent);
		AudioService.postStopAction(context);
	}
}
