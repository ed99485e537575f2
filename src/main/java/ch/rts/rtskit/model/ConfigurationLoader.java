/*
 * Loads the app configuration by reading a cached copy from private storage, falling back to the
 * bundled asset, and only fetching from the network when neither can be parsed. When a cached copy
 * exists but the refresh timestamp in the default shared preferences is missing or stale, an
 * AsyncTask refetches in the background while the cached copy is still returned. A successful
 * network fetch rewrites the private file and the timestamp, so the next disk read picks it up.
 * The loader callbacks keep the last delivered result in a field and hand it back again when
 * loading restarts.
 */
package ch.rts.rtskit.model;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import ch.rts.rtskit.json.rts.configuration;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.RDF;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * AsyncTaskLoader which manages the download and refresh of the JSON
 * configuration.
 * 
 * It does lazy load from disk and later refreshes from network.
 */
public class ConfigurationLoader extends AsyncTaskLoader<Configuration> {
	/**
	 * Loader id
	 */
	public static final int ID = 1337;
	/**
	 * Last delivered result; onStartLoading redelivers it and onReset clears it.
	 */
	private Configuration configuration;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            caller context
	 */
	public ConfigurationLoader(Context context) {
		super(context);
	}

	@Override
	public Configuration loadInBackground() {

		Configuration configuration = getJsonConfigurationFromDisk();

		if (configuration == null) {
			// first boot
			configuration = getJsonConfigurationFromNetwork();
		} else {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

			// 900000 ms is 15 minutes; Math.abs also forces a refresh when the stored time is more
			// than 15 minutes in the future, such as after a clock change.
			if (!preferences.contains("configuration_last_refresh")
					|| Math.abs(System.currentTimeMillis()
							- preferences.getLong("configuration_last_refresh", 0)) > 900000L) {

				// asynchronously refresh but returns loaded value
				NetworkUpdater updater = new NetworkUpdater();
				// The updater's result never reaches this loader; it only refreshes the stored
				// file and timestamp for later loads.
				updater.execute();
			}
		}

		return configuration;
	}

	public Configuration getJsonConfigurationFromDisk() {
		InputStreamReader isr = null;
		InputStream is = null;

		try {
			is = this.getContext().openFileInput("configuration.json");
		} catch (FileNotFoundException e) {
			// ok, no cached content
		}

		// A previously downloaded copy in private storage takes precedence over the packaged
		// asset.
		if (is == null) {
			AssetManager asset = this.getContext().getAssets();
			try {
				is = asset.open("configuration.json");
			} catch (IOException e) {
				// ok, no local content
			}
		}

		if (is != null)
			try {
				isr = new InputStreamReader(is, "utf-8".toUpperCase(Locale.US));
			} catch (IOException e) {

			}

		if (isr != null) {

			try {

				Gson gson = new Gson();
				configuration rtsConfiguration = gson.fromJson(isr, configuration.class);
				Log.d("got cached configuration");
				// Returning from inside the try still runs the finally that closes the reader;
				// parse errors fall through to null, which sends loadInBackground to the network.
				return Configuration.buildConfiguration(
						this.getContext(),
						rtsConfiguration);

			} catch (JsonSyntaxException e) {
				Log.d("JsonSyntaxException, shouldn't happen");
				Log.hockeyApp(e);
			} catch (JsonIOException e) {
				Log.d("JsonIOException, shouldn't happen");
				Log.hockeyApp(e);
			} finally {
				try {
					isr.close();
				} catch (IOException e) {
				}
			}

		}

		return null;
	}

	public Configuration getJsonConfigurationFromNetwork() {
		final Gson gson = new Gson();

		String url = GlobalApplication.configurationUrl;
		configuration rtsConfiguration = JSON.getAndParseJSON(
				this.getContext(),
				RDF.commonURL(url),
				configuration.class,
				false);

		Log.d("parsing of URL: " + url + (rtsConfiguration != null ? " successful, storing to disk"
				: " failed, not storing to disk"));

		Configuration loaded = null;

		if (rtsConfiguration != null) {
			FileOutputStream os = null;
			try {
				os = this.getContext().openFileOutput(
						"configuration.json",
						Context.MODE_PRIVATE);


				os.write(gson.toJson(rtsConfiguration).getBytes());

				// We change the refresh timestamp
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getContext());
				// Reached only when the write succeeded, because any exception skips straight to
				// the catch.
				preferences.edit().putLong("configuration_last_refresh", System.currentTimeMillis())
						.commit();
			} catch (Exception e) {
				Log.i("Couldn't store configuration.json");
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
			}

			// The configuration is built and returned even when storing it failed.
			loaded = Configuration.buildConfiguration(
					this.getContext(),
					rtsConfiguration);
		}

		return loaded;

	}

	@Override
	public void deliverResult(Configuration data) {
		// A result arriving after reset is released instead of being kept.
		if (isReset()) {
			releaseResources(data);
		} else {
			Configuration oldData = configuration;
			configuration = data;

			if (isStarted()) {
				super.deliverResult(configuration);
			}

			// The previous result is released only after the new one has been delivered, and only
			// when it is a different object.
			if (oldData != null && oldData != configuration) {
				releaseResources(oldData);
			}
		}
	}

	@Override
	protected void onStartLoading() {
		if (configuration != null) {
			deliverResult(configuration);
		}

		// Loads when a content change was flagged or nothing has been cached yet; otherwise the
		// redelivered value is enough.
		if (takeContentChanged() || configuration == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		onStopLoading();

		if (configuration != null) {
			releaseResources(configuration);
			configuration = null;
		}
	}

	@Override
	public void onCanceled(Configuration data) {
		super.onCanceled(data);
		releaseResources(data);
	}

	private void releaseResources(Configuration data) {
	}

	class NetworkUpdater extends AsyncTask<String, Integer, Configuration> {

		@Override
		protected Configuration doInBackground(String... uris) {
			Configuration configuration;

			configuration = getJsonConfigurationFromNetwork();

			return configuration;
		}
	}
}
