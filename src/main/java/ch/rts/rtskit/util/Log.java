package ch.rts.rtskit.util;

/**
 * The app's logger: every message goes to the system log under one tag. hockeyApp() reports
 * errors meant for the crash reporter; they are logged as errors with their stack trace.
 */
public class Log {
	private static final String TAG = "RTSkit";

	public static void d(String message) {
		android.util.Log.d(TAG, String.valueOf(message));
	}

	/**
	 * Verbose messages of image loading and sliders are logged only when asked for.
	 */
	public static void d(boolean log, String message) {
		if (log) {
			d(message);
		}
	}

	public static void i(String message) {
		android.util.Log.i(TAG, String.valueOf(message));
	}

	public static void e(String message) {
		android.util.Log.e(TAG, String.valueOf(message));
	}

	public static void hockeyApp(Throwable t) {
		android.util.Log.e(TAG, "reported: " + t, t);
	}

	public static void hockeyApp(String message) {
		android.util.Log.e(TAG, "reported: " + message);
	}
}
