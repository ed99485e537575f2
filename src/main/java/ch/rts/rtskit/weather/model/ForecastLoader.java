/*
 * Loads one location's Forecast off the main thread through WeatherHelper and caches the last
 * result. A restart redelivers the cached result instead of loading again, unless content changed
 * or nothing is cached yet. Stopping cancels any running load, and resetting drops the cache.
 */
package ch.rts.rtskit.weather.model;

import android.content.AsyncTaskLoader;
import android.content.Context;

import ch.rts.rtskit.weather.WeatherHelper;

public class ForecastLoader extends AsyncTaskLoader<Forecast> {

    public static final int ID = 63836;

    private String name;
    private double latitude;
    private double longitude;

    private Forecast forecast = null;

    public ForecastLoader(Context context, String name, double latitude, double longitude) {
        super(context);
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Forecast loadInBackground() {
        return WeatherHelper.loadForecast(name, latitude, longitude);
    }

    @Override
    public void deliverResult(Forecast data) {
        // After a reset the result is discarded; otherwise it replaces the cache and is handed on
        // only while started. A previous result that differs from the new one is released
        // afterwards.
        if (isReset()) {
            releaseResources(data);
        } else {
            Forecast oldData = forecast;
            forecast = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
            if (oldData != null && oldData != data) {
                releaseResources(oldData);
            }
        }
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
    }

    @Override
    protected void onStartLoading() {
        if (takeContentChanged() || forecast == null) {
            forceLoad();
        } else {
            deliverResult(forecast);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        if (forecast != null) {
            releaseResources(forecast);
            forecast = null;
        }
    }

    @Override
    public void onCanceled(Forecast data) {
        super.onCanceled(data);
        releaseResources(data);
    }

    /**
     * Empty hook called wherever a result is discarded or replaced.
     */
    private void releaseResources(Forecast data) {
    }
}
