/*
 * Shows the activity_weather layout with an up button and hands search and view intents that reach
 * an existing instance to the forecast fragment found by id. onNewIntent calls setIntent first, so
 * getIntent returns the new search afterwards. onResume and onPause report the screen to
 * RTSTracker as a pair.
 */
package ch.rts.rtskit.weather.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;

/**
 * The weather screen: the forecast fragment, which also gets the place searches made here (the
 * activity is the searchable one of the places provider).
 */
public class WeatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (Intent.ACTION_SEARCH.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction())) {
			getForecastFragment().onSearchIntent(intent);
		}
	}

	WeatherForecastFragment getForecastFragment() {
		return (WeatherForecastFragment) getFragmentManager().findFragmentById(R.id.fragment_weatherforecast);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button only finishes, returning to the screen below rather than starting any
		// parent activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RTSTracker.getInstance().activityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		RTSTracker.getInstance().activityPaused(this);
	}
}
