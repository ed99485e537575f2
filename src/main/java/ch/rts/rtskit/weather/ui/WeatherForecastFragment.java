/*
 * Shows a weather forecast for one place as a list, with a header naming the city and buttons that
 * open video, audio or text weather content. On start it fetches a forecast for the saved
 * coordinates, or for the device location when none are saved. A search goes through the places
 * content provider, first to a suggestion and then to coordinates, and only then to a forecast
 * load. The fragment's own Cursor callbacks receive the search results, while each forecast load
 * has separate callbacks that pass the result to setForecast. placeName, latitude and longitude
 * are shared by these steps and survive recreation through the saved state.
 */
package ch.rts.rtskit.weather.ui;

import android.app.Activity;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.app.LoaderManager.LoaderCallbacks;
import android.app.SearchManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.ui.player.AudioPlayerActivity;
import ch.rts.rtskit.ui.player.VideoPlayerActivity;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.weather.WeatherHelper;
import ch.rts.rtskit.weather.model.Forecast;
import ch.rts.rtskit.weather.model.ForecastDay;
import ch.rts.rtskit.weather.model.ForecastLoader;
import ch.rts.rtskit.weather.utils.PlacesProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class WeatherForecastFragment extends ListFragment implements OnClickListener, LoaderCallbacks<Cursor> {

	// Fragment state keys

	private static final String STATE_FORECAST_DAYS = "forecastDays", STATE_HEADERTEXT = "headerText", STATE_LATITUDE = "latitude", STATE_LONGITUDE = "longitude", STATE_SERVICEURI = "serviceUri";
	
	// Loaders
	
	private static final int LOADER_SEARCH_PLACES_DETAIL = 1, LOADER_SEARCH_PLACES_MATCH = 2;
	/**
	 * Kept apart from the two search ids so the forecast load never shares an id with them.
	 */
	private static final int LOADER_SERVICE_FORECAST = 63836;
	
	// UI fields

	private WeatherForecastAdapter adapter;
	private View headerView, footerView, listContainer, progressContainer;
	private TextView emptyText, headerText;
	private MenuItem searchItem;
	
	// State

	private String placeName = "";
	/**
	 * A zero in either coordinate counts as no chosen place, and onStart then falls back to the
	 * device location.
	 */
	private double latitude, longitude;

	// Fragment ------------------------------------------------------------------------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Registers placeholder loaders with no-op callbacks under each id on the activity's
		// LoaderManager; later restartLoader calls replace them with real loaders and callbacks.
		initEmptyLoader(LOADER_SEARCH_PLACES_MATCH);
		initEmptyLoader(LOADER_SEARCH_PLACES_DETAIL);
		initEmptyLoader(LOADER_SERVICE_FORECAST);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the adapter from the list view being destroyed; onActivityCreated attaches a
		// new adapter when the view is rebuilt.
		setListAdapter(null);
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.list_content, container, false);		
		// Header and footer are inflated without a parent because onActivityCreated adds them to
		// the ListView itself.
		headerView = inflater.inflate(R.layout.list_forecast_header, null, false);
		headerText = (TextView) headerView.findViewById(R.id.text);
		footerView = inflater.inflate(R.layout.list_forecast_footer, null, false);
		emptyText = (TextView) view.findViewById(android.R.id.empty);
		progressContainer = view.findViewById(R.id.progressContainer);
		listContainer = view.findViewById(R.id.listContainer);

		// Set the onClickListener for the header buttons
		
		View watchButton = headerView.findViewById(R.id.watchBtn);
		View listenButton = headerView.findViewById(R.id.listenBtn);
		View readButton = headerView.findViewById(R.id.readBtn);
		
		watchButton.setOnClickListener(this);
		listenButton.setOnClickListener(this);
		readButton.setOnClickListener(this);

		return view;

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_weatherforecast, menu);

		// The cast requires the host activity to be a WeatherActivity.
		WeatherActivity activity = (WeatherActivity) getActivity();

		searchItem = menu.findItem(R.id.menu_search);

		SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
		SearchView searchView = (SearchView) searchItem.getActionView();
		// Binds the search widget to the activity's searchable configuration, so typed queries and
		// picked suggestions reach that activity as search intents.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		
		if (R.id.menu_locate == item.getItemId()) {
			
			// The locate item clears the stored coordinates, so a later onStart also uses the
			// device location, and it fetches the forecast for the current position while keeping
			// the last place name.
			double[] location = WeatherHelper.getCurrentLocation();
			latitude = 0;
			longitude = 0;
			getWeather(placeName, location[0], location[1]);
			
			result = true;
			
		} else {
			
			result = super.onOptionsItemSelected(item);
			
		}
		
		return result;

	}

	/**
	 * Handles a search intent in one of two ways: a data URI from a picked suggestion goes
	 * straight to the detail loader, while typed text goes to the match loader, whose result then
	 * starts the detail loader. An intent with neither a URI nor a non-empty query is ignored.
	 */
	public void onSearchIntent(Intent intent) {
	
		Log.d("called with intent");
		
		Uri uri = intent.getData();
		if (uri != null) {
			Log.d("searching for uri: " + uri.toString());
			Bundle data = new Bundle(1);
			data.putParcelable("uri", uri);
			// restartLoader discards any earlier search with the same id, so only the latest
			// search reports back.
			getActivity().getLoaderManager().restartLoader(LOADER_SEARCH_PLACES_DETAIL, data, this);
		} else {
			String query = intent.getStringExtra(SearchManager.QUERY);
			if (!TextUtils.isEmpty(query)) {
				Log.d("user typed: " + query);
				Bundle data = new Bundle(1);
				data.putString("query", query);
				getActivity().getLoaderManager().restartLoader(LOADER_SEARCH_PLACES_MATCH, data, this);
			}
		}
		
	}
	
	// ListFragment --------------------------------------------------------------------------------------------------
	
	@Override
	public void setEmptyText(CharSequence text) {
		if (emptyText != null) emptyText.setText(text);
	}

	@Override
	public void setListShown(boolean shown) {
		// Toggles the custom progress and list containers from onCreateView, so it must not run
		// before the view exists.
		if (shown) {
			progressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		} else {
			progressContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		Activity activity = getActivity();
		ListView listView = getListView();

		// Header and footer are added before setListAdapter because older ListView versions accept
		// them only before an adapter is set.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);

		setEmptyText(activity.getString(R.string.weather_none));

		ArrayList<ForecastDay> forecastDays;
		
		if (savedInstanceState == null) {
			forecastDays = new ArrayList<ForecastDay>();
		} else {
			// On recreation the forecast days, the header text (reused as placeName) and the
			// coordinates come back from onSaveInstanceState.
			forecastDays = savedInstanceState.getParcelableArrayList(STATE_FORECAST_DAYS);
			String temp = savedInstanceState.getString(STATE_HEADERTEXT);
			if (!TextUtils.isEmpty(temp)) {
				headerText.setText(temp);
				placeName = temp;
			}
			latitude = savedInstanceState.getDouble(STATE_LATITUDE);
			longitude = savedInstanceState.getDouble(STATE_LONGITUDE);
		}

		adapter = new WeatherForecastAdapter(activity, forecastDays);
		setListAdapter(adapter);

		// Only a fresh start shows the progress view; a restored fragment shows its saved days at
		// once.
		if (savedInstanceState == null) {
			setListShown(false);	
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		
		// Relies on the adapter created in onActivityCreated.
		outState.putParcelableArrayList(STATE_FORECAST_DAYS, adapter.getForecastDays());
		CharSequence temp = headerText.getText();
		outState.putString(STATE_HEADERTEXT, temp != null ? temp.toString() : null);
		outState.putDouble(STATE_LATITUDE, latitude);
		outState.putDouble(STATE_LONGITUDE, longitude);

	}

	/**
	 * Applies a loaded forecast. A null forecast is only logged and leaves the screen unchanged.
	 * Otherwise the list is shown and the header gets the city name, or becomes empty. The search
	 * view collapses and the forecast days replace the adapter's contents; when there are no days,
	 * the empty text switches to the error message.
	 */
	private void setForecast(Forecast forecast) {

		if (forecast == null) {
			Log.d("Attempt to set a null Forecast");
		} else {
			setListShown(true);
			if (forecast != null && !TextUtils.isEmpty(forecast.cityName)) {
				headerText.setText(forecast.cityName);
			} else {
				headerText.setText("");
			}
			if (searchItem != null) searchItem.collapseActionView();
			adapter.clear();
			if (forecast != null && forecast.forecastDays != null) {
				adapter.addAll(forecast.forecastDays);
			} else {
				setEmptyText(getActivity().getString(R.string.forecast_error));
			}
		}
		
	}

	// LifeCycle -----------------------------------------------------------------------------------------------------

	@Override
	public void onStart() {

		super.onStart();
		
		// If either coordinate is zero, the place counts as unset. For example, after a restore
		// with 46.5 and 6.6 the saved place is fetched again, while on a first start both are 0
		// and the device location from WeatherHelper is used.
		if (latitude == 0 || longitude == 0) {
			double[] location = WeatherHelper.getCurrentLocation();
			getWeather(placeName, location[0], location[1]);
		} else {
			getWeather(placeName, latitude, longitude);
		}

	}

	@Override
	public void onStop() {

		super.onStop();

	}

	// Loaders -------------------------------------------------------------------------------------------------------
	
	private void initEmptyLoader(int id) {
	
		final Context context = getActivity();
		
		LoaderCallbacks<Cursor> loaderCallbacks = new LoaderCallbacks<Cursor>() {

			@Override
			public Loader<Cursor> onCreateLoader(int id, Bundle data) {
				// A bare Loader never delivers data, so these callbacks stay silent until
				// restartLoader replaces them.
				return new Loader<Cursor>(context);
			}

			@Override
			public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {}

			@Override
			public void onLoaderReset(Loader<Cursor> loader) {}
			
		};
			
		getActivity().getLoaderManager().initLoader(id, null, loaderCallbacks);
		
	}
	
	@Override
	public void onClick(View v) {

		final int key = v.getId();
		// The tracking section is built before the configuration check; with no configuration the
		// click does nothing.
		Section section = new Section(new item(), 0L);
		section.setTrackingPath("meteo");
		
		if (GlobalApplication.getConfiguration() == null) return;

		Intent iWatch = null;

		// Each button opens its player or text screen with the matching configured article or URL
		// plus the tracking section; any other view id starts nothing.
		if (key == R.id.watchBtn) {

			iWatch = new Intent(getActivity(), VideoPlayerActivity.class);
			iWatch.putExtra("article", GlobalApplication.getConfiguration().weatherVideoArticle);
			iWatch.putExtra("section", section);
			startActivity(iWatch);

		} else if (key == R.id.listenBtn) {

			iWatch = new Intent(getActivity(), AudioPlayerActivity.class);
			iWatch.putExtra("article", GlobalApplication.getConfiguration().weatherAudioArticle);
			iWatch.putExtra("section", section);
			startActivity(iWatch);

		} else if (key == R.id.readBtn) {

			iWatch = new Intent(getActivity(), WeatherTextActivity.class);
			iWatch.putExtra("url", GlobalApplication.getConfiguration().weatherWebviewUrl);
			iWatch.putExtra("section", section);
			startActivity(iWatch);

		}

	}

	/**
	 * Starts or replaces the forecast load. The callbacks capture the given name and coordinates,
	 * not the fields, so each load uses the values passed at call time, and the finished forecast
	 * goes to setForecast.
	 */
	private void getWeather(final String name, final double latitude, final double longitude) {
		
		LoaderCallbacks<Forecast> loaderCallbacks = new LoaderCallbacks<Forecast>() {

			@Override
			public Loader<Forecast> onCreateLoader(int id, Bundle data) {
				return new ForecastLoader(getActivity(), name, latitude, longitude);
			}

			@Override
			public void onLoadFinished(Loader<Forecast> loader, Forecast forecast) {
				setForecast(forecast);
			}

			@Override
			public void onLoaderReset(Loader<Forecast> loader) {}
			
		};
	
		// Runs on the fragment's own LoaderManager; restartLoader drops any forecast load still
		// running.
		getLoaderManager().restartLoader(LOADER_SERVICE_FORECAST, null, loaderCallbacks);
		
	}

	/**
	 * Builds cursor loaders for the two search ids. The data bundle must carry "query" or "uri"
	 * respectively, and any other id yields null.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle data) {
		
		CursorLoader loader = null;
		String query;
		Uri uri;
		
		switch (id) {
		case LOADER_SEARCH_PLACES_MATCH:
			query = data.getString("query");
			// The query is encoded and appended to the path.
			uri = Uri.parse("content://ch.rts.rtsinfo.places/search_suggest_query/" + Uri.encode(query));
			// "LIMIT 1" is passed as the selection string for the places provider to interpret.
			loader = new CursorLoader(getActivity(), uri, null, "LIMIT 1", null, null);
			break;
		case LOADER_SEARCH_PLACES_DETAIL:
			uri = (Uri) data.getParcelable("uri");
			loader = new CursorLoader(getActivity(), uri, null, null, null, null);
			break;
		}
		
		return loader;
		
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		
		switch (loader.getId()) {
		case LOADER_SEARCH_PLACES_MATCH:
			
			// Match step: the first suggestion's text becomes placeName, and its intent-data id is
			// appended to the coordinates URI to start the detail step. An empty suggestion text
			// ends the chain there, and an empty cursor passes null to setForecast, which only
			// logs it.
			if (cursor != null && cursor.moveToFirst()) {
				placeName = cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1));
				if (!TextUtils.isEmpty(placeName)) {
					Log.d("match: " + placeName);
					Bundle data = new Bundle(1);
					data.putParcelable("uri", Uri.parse(PlacesProvider.CONTENT_URI_COORDINATES + "/coordinates/" + cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))));
					Log.d("uri: " + cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
					getActivity().getLoaderManager().restartLoader(LOADER_SEARCH_PLACES_DETAIL, data, this);
				}				
			} else {
				setForecast(null);				
			}
			break;
		case LOADER_SEARCH_PLACES_DETAIL:
			// Detail step: the row's name and coordinates replace the stored place, a search page
			// view with the place name is tracked, and then the forecast is fetched; an empty
			// cursor does nothing.
			if (cursor != null && cursor.moveToFirst()) {
				placeName = cursor.getString(cursor.getColumnIndex("name"));
				latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				Log.d("name: " + placeName + ", latitude: " + latitude + ", longitude: " + longitude);
				HashMap<String, String> context = new HashMap<String, String>();
				context.put("ns_search_engine", "recherche_gsa");
				context.put("ns_search_term", placeName);
				RTSTracker.getInstance().trackNormalizedPageView("recherche.meteo", context);					
				getWeather(placeName, latitude, longitude);
			}			
			break;
		}
		
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {}
	
}
