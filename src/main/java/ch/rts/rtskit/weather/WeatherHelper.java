/*
 * Finds the device position, loads a weather forecast for it and announces the result through a
 * local broadcast. A lazily created singleton connects a Google Play Services location client when
 * coarse-location permission and Play Services are present. Each connection runs
 * updateLocationAndWeather, which on a background thread resolves coordinates with
 * getCurrentLocation and fetches with loadForecast. The JSON forecast list is grouped into days of
 * day parts found by getPeriod, and any count other than exactly twelve entries yields no days.
 * Without a location fix, coordinates come from the service URL's query or from built-in defaults.
 */
package ch.rts.rtskit.weather;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import ch.rts.rtskit.util.CalendarUtils;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.RDF;
import ch.rts.rtskit.weather.json.WeatherJson;
import ch.rts.rtskit.weather.model.Forecast;
import ch.rts.rtskit.weather.model.ForecastDay;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class WeatherHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Action of the local broadcast sent after a forecast loads; the Forecast travels as the
	 * WEATHER_UPDATED_DATA extra.
	 */
	public static final String WEATHER_UPDATED_BROADCAST = "weather_data_updated";
	public static final String WEATHER_UPDATED_DATA = "weather_data_forecast";

	
	private static WeatherHelper instance = null;
	private Context context = null;

	private GoogleApiClient googleApiClient;

	/**
	 * Returns null, and creates nothing, while the configuration is missing or the weather service
	 * is disabled; later calls retry creation.
	 */
	public static WeatherHelper getInstance() {
		if (instance == null && GlobalApplication.getConfiguration() != null && GlobalApplication.getConfiguration().isWeatherServiceEnabled()) {
			instance = new WeatherHelper();
		}
		return instance;
	}

	private WeatherHelper() {
		context = GlobalApplication.getContext();
		// Without the permission or Play Services, googleApiClient stays null and
		// getCurrentLocation uses fallback coordinates.
		if(context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
			googleApiClient = new GoogleApiClient.Builder(context)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
			googleApiClient.connect();
		}
	}

	public void updateLocationAndWeather() {

		 AsyncTask<String, Integer, Forecast> updater = new AsyncTask<String, Integer, Forecast>() {

            @Override
            protected Forecast doInBackground(String... params) {

				double location[] = getCurrentLocation();
                Forecast result = loadForecast("", location[0], location[1]);
                return result;
            }

            @Override
            protected void onPostExecute(Forecast forecast) {
                if (forecast != null) {
                    Intent intent = new Intent(context, WeatherHelper.class);
                    intent.setAction(WEATHER_UPDATED_BROADCAST);
                    intent.putExtra(WEATHER_UPDATED_DATA, forecast);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                // The load time is stored on every run, even when no forecast came back, using
                // elapsedRealtime, which is measured from boot.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("forecast_last_loaded", SystemClock.elapsedRealtime()).apply();
            }
        };

        updater.execute("");

	}

	/**
	 * Uses the last fused location when the client is connected, and a latitude of exactly 0
	 * counts as no fix. The fallback reads lat and long from the service URL's query, or else
	 * keeps the defaults.
	 */
	public static double[] getCurrentLocation() {
		
		double latitude = 46.1983922;
		double longitude = 6.142296099999999;
		
		Location location = null;
		
		WeatherHelper wh = getInstance();
		if(wh != null && wh.googleApiClient != null && wh.googleApiClient.isConnected()) {
			Log.d("using GooglePlayServices");
			location =  LocationServices.FusedLocationApi.getLastLocation(wh.googleApiClient);
		}
		
		if(location == null || location.getLatitude() == 0) {
			Log.d("failed to get a location");

			if (!TextUtils.isEmpty(GlobalApplication.getWeatherServiceUrl())) {
				Uri serviceUri = Uri.parse(GlobalApplication.getWeatherServiceUrl());
				String      latitudeString = serviceUri.getQueryParameter("lat");
				String      longitudeString = serviceUri.getQueryParameter("long");

				if (! TextUtils.isEmpty(latitudeString) && ! TextUtils.isEmpty(longitudeString)) {
					try {
						latitude = Double.parseDouble(latitudeString);
						// If only the longitude fails to parse, the already parsed latitude stays
						// paired with the default longitude.
						longitude = Double.parseDouble(longitudeString);
					} catch (NumberFormatException e) {
						Log.d("wrong input type: " + e);
					}
				}
			}
		}
		else {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			Log.d("got location, lat: " + latitude + ", lon: " + longitude);
		}
		
		return new double[]{latitude, longitude};
	}
	
	/**
	 * Rebuilds the service URL with only lat, long and v in the query, so
	 * "...?lat=1&long=2&v=3&x=y" becomes "...?lat=<latitude>&long=<longitude>&v=3". Returns null
	 * when the URL is empty or the parsed response is null. A non-empty city name in the response
	 * replaces the given name.
	 */
	public static Forecast loadForecast(String name, double latitude, double longitude) {

		String url = GlobalApplication.getWeatherServiceUrl();
		Forecast forecast = null;

		if (!TextUtils.isEmpty(url)) {
			WeatherJson RTSWeather;
			Uri uri = Uri.parse(url);

			Log.d("called with name: " + name + ", latitude: " + latitude + ", longitude: " + longitude);
			String version = uri.getQueryParameter("v");
			Uri.Builder uriBuilder = uri.buildUpon();
			uriBuilder.clearQuery();
			uriBuilder.appendQueryParameter("lat", Double.toString(latitude));
			uriBuilder.appendQueryParameter("long", Double.toString(longitude));
			if(version != null) {
				uriBuilder.appendQueryParameter("v", version);
			}
			uri = uriBuilder.build();

			RTSWeather = JSON.getAndParseJSON(GlobalApplication.getContext(), RDF.commonURL(uri.toString()), WeatherJson.class, false);
			if (RTSWeather != null) {
				if(RTSWeather.city != null && !TextUtils.isEmpty(RTSWeather.city.name)) {
					name = RTSWeather.city.name;
				}
				forecast = new Forecast(name, weatherToForecastDays(RTSWeather));
			}
		}

		return forecast;
	}

	/**
	 * Walks the forecasts in order while tracking the previous period. The next period in sequence
	 * joins the current day. A larger jump is skipped without moving lastPeriod. An equal, earlier
	 * or 0 period starts a new day, so 1,2,3,4 repeated three times gives three days. A first
	 * entry of period 2 meets a null lastDay; the resulting exception is caught and the list
	 * emptied.
	 */
	private static final ArrayList<ForecastDay> weatherToForecastDays(WeatherJson weather) {
		
		ArrayList<ForecastDay> weatherArrayList = new ArrayList<>();
		ForecastDay lastDay = null;
		int lastPeriod = 1;
		
		int getPeriod;
		int count = 0;

		try {

			Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.FRANCE);
			Calendar calEnd = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.FRANCE);
			
			for (WeatherJson.forecast currentForecast : weather.forecasts) {
				// count includes skipped entries, and the final check needs exactly twelve
				// forecasts in total, otherwise the list is emptied.
				count ++;
				calStart.setTimeInMillis(CalendarUtils.parseISO8601Date(currentForecast.forecastStart));
				calEnd.setTimeInMillis(CalendarUtils.parseISO8601Date(currentForecast.forecastEnd));
				
				getPeriod = getPeriod(calStart, calEnd);
				if (getPeriod == lastPeriod + 1) {
					lastDay.addPeriod(currentForecast);
				} else if (getPeriod > lastPeriod) {
					continue;
				} else {

					// The day name comes from the end time and the date from the start time, both
					// in French, such as "LUNDI" and "3 mars".
					String dayName = calEnd
							.getDisplayName(Calendar.DAY_OF_WEEK,
									Calendar.LONG, Locale.FRANCE)
							.toUpperCase(Locale.FRANCE);
					String dateName = calStart.get(Calendar.DAY_OF_MONTH)
							+ " "
							+ calStart
									.getDisplayName(Calendar.MONTH,
											Calendar.LONG, Locale.FRANCE)
									.toLowerCase(Locale.FRANCE);
					lastDay = new ForecastDay(currentForecast, dayName, dateName);
					weatherArrayList.add(lastDay);

				}
				lastPeriod = getPeriod;

			}
			
		} catch (NullPointerException | NumberFormatException npe) {
			Log.hockeyApp(npe);
			Log.d("NPE in weather JSON parsing: " + npe);
			weatherArrayList.clear();
		}
		if (count != 12) {
			weatherArrayList.clear();
		}

		return weatherArrayList;
	}

	/**
	 * Hours are read in UTC, as both calendars are. Start 05 with end 11 gives 1; start 22 with
	 * end 04 gives 4, the part crossing midnight; start 08 gives 0.
	 */
	private static final int getPeriod(final Calendar calStart,
			final Calendar calEnd) {
		int period;
		int startHour = calStart.get(Calendar.HOUR_OF_DAY);
		int endHour = calEnd.get(Calendar.HOUR_OF_DAY);

		// each day part is matched with a one-hour tolerance, otherwise period is 0

		if ((startHour == 4 || startHour ==5) && (endHour == 10 || endHour == 11)) {
			period = 1;
		} else if ((startHour == 10 || startHour == 11) && (endHour == 16 || endHour == 17)) {
			period = 2;
		} else if ((startHour == 16 || startHour == 17) && (endHour == 22 || endHour == 23)) {
			period = 3;
		} else if ((startHour == 22 || startHour == 23) && (endHour == 4 || endHour == 5)) { 
			// no minute checking
			period = 4;
		} else {
			period = 0;
		}
		return period;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnected(Bundle bundle) {
		// Each time the client connects, a fresh location and forecast load starts.
		updateLocationAndWeather();
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

}
