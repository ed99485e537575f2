/*
 * Queues log messages through an IntentService: the static log helper wraps a message in an intent
 * with the LOG action and starts the service, and onHandleIntent appends that message as one line
 * to a text file at the root of external storage, creating the file first if it is missing.
 * Failures to create, write or close are only reported through Log.d, so a caller never learns
 * whether the line was stored.
 */
package ch.rts.rtskit.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import ch.rts.rtskit.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends log messages to a file on the external storage.
 */
public class LoggerService extends IntentService {

	private static final String ACTION_BASE = "ch.rts.rtskit.service.LoggerService.";
	private static final String ACTION_LOG = ACTION_BASE + "LOG";

	private static final String KEY_LOG_MESSAGE = "message";


	public LoggerService() {
		super("LoggerService");
	}


	/**
	 * Returns as soon as the intent is handed to startService; the write happens later on the
	 * service's worker thread, one queued intent at a time.
	 */
	public static void log(Context context, String message) {
		Intent logIntent = new Intent(context, LoggerService.class);
		logIntent.setAction(ACTION_LOG);
		logIntent.putExtra(KEY_LOG_MESSAGE, message);
		context.startService(logIntent);
	}


	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();

			if (action.equals(ACTION_LOG)) {
				String message = intent.getStringExtra(KEY_LOG_MESSAGE);
				if (message != null) {
					File f = new File(Environment.getExternalStorageDirectory(), "RTSLog.txt");

					if (!f.exists()) {
						try {
							f.createNewFile();
						} catch (IOException e) {
							Log.d("cannot create logfile");
						}
					}

					// Declared outside the try so the finally block can still close the writer
					// when append or newLine throws.
					BufferedWriter bw = null;
					try {
						// The true flag opens the file in append mode, so earlier lines are kept
						// and each message lands at the end.
						bw = new BufferedWriter(new FileWriter(f, true));
						bw.append(message);
						bw.newLine();
						bw.close();
					} catch (IOException e) {
						Log.d("cannot write to buffer");
					} finally {
						if (bw != null) {
							try {
								bw.close();
							} catch (IOException e) {
								Log.d("cannot close buffer");
							}
						}
					}
				}
			}
		}		
	}
}
