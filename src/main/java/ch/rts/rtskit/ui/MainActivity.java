/*
 * Runs the app's main screen: one swappable section fragment in the main content area, a carousel
 * fragment over it, a message banner and an action bar menu. On a fresh start it installs the HTTP
 * cache on a background task, and only then starts the configuration loader. When the
 * configuration arrives, it picks the home section if none is active, builds the section fragment,
 * refreshes the weather and hands the carousel its articles. Local broadcasts drive the banner and
 * the forecast icon. Timestamps in shared preferences limit automatic article reloads to one every
 * five minutes and weather reloads to one every hour.
 */
package ch.rts.rtskit.ui;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;
import android.widget.Toast;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Configuration;
import ch.rts.rtskit.model.ConfigurationLoader;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.carousel.CarouselArticle;
import ch.rts.rtskit.model.radio.Radio;
import ch.rts.rtskit.push.RTSPushManager;
import ch.rts.rtskit.ui.articlegrid.ArticleGridFragment;
import ch.rts.rtskit.ui.broadcast.BroadcastPlaylistFragment;
import ch.rts.rtskit.ui.carousel.CarouselFragment;
import ch.rts.rtskit.ui.debug.DebugActivity;
import ch.rts.rtskit.ui.settings.SettingsActivity;
import ch.rts.rtskit.ui.sidebar.SidebarView;
import ch.rts.rtskit.ui.webcontent.WebContentFragment;
import ch.rts.rtskit.ui.webview.AbstractMainActivity;
import ch.rts.rtskit.util.AppUtils;
import ch.rts.rtskit.util.EmailUtils;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.HTTPCache;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.MessageManagerUtils;
import ch.rts.rtskit.weather.WeatherHelper;
import ch.rts.rtskit.weather.model.Forecast;
import ch.rts.rtskit.weather.model.ForecastDay;
import ch.rts.rtskit.weather.ui.WeatherActivity;

import java.util.ArrayList;

/**
 * The main activity for the RTSKit application
 *
 */
public class MainActivity extends AbstractMainActivity implements MessageManagerInterface, ArticleGridFragment.OnFragmentInteractionListener, SidebarView.OnSectionClickListener, SearchView.OnCloseListener, SearchManager.OnCancelListener, SearchManager.OnDismissListener, ActionBar.OnNavigationListener, CarouselFragment.OnCarouselFragmentListener {
	/**
	 * Intent extra key for a Section to open at launch; without it the configuration's home
	 * section is used.
	 */
	public final static String KEY_SECTION = "startSection";
	/**
	 * The package name is appended to this prefix in showRatingDialog.
	 */
	private static final String GOOGLE_PLAY_INTENT_URL = "market://details?id=";
	private MenuItem forecastMenuItem;
	
	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String STATE_SECTION = "section",
			STATE_TITLE = "title",
			STATE_UPLOAD_NEWS_URI = "upload_news_uri",
			STATE_FORECAST_SYMBOL_ID = "forecast_symbol_id",
			STATE_CAROUSEL_SECTION = "sectionCarousel";
	/**
	 * Tag used to find the section fragment again after the activity is recreated.
	 */
	private static final String TAG_MAIN_FRAGMENT = "main_fragment";
	
	private SharedPreferences prefs;
	protected Section activeSection;
	private String title;
	private Uri uploadNewsUri;
	private MenuItem uploadNewsMenuItem;
	/**
	 * Used to build the drawable name "weather_<id>". It is -1 until a forecast arrives, and 0
	 * when the first forecast day has no current period.
	 */
	private int weatherSymbolId = -1;
	/**
	 * Set when the configuration loader delivered null; the refresh item then restarts the loader.
	 * applyConfiguration clears it.
	 */
	private boolean confFailed = false;
	/**
	 * Articles from the last configuration, kept so that refresh and state restore can hand them
	 * back to the carousel.
	 */
	private ArrayList<CarouselArticle> mCarouselArticles;

	
	private MessageManagerView mMessageManager;
	/**
	 * Fragment in the main content area; displaySection replaces it, and after recreation it is
	 * found by tag.
	 */
	private SectionFragment sectionFragment;

	private CarouselFragment mCarouselFragment;
	

	/**
	 * Gets the Section of the active pattern (if any).
	 *
	 * @return the active section
	 */
	public Section getActiveSection() {
		return this.activeSection;
	}

	@Override
	protected int getMainLayout() {
		return R.layout.activity_main;
	}
	


	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(getMainLayout());
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(MESSAGE_HANDLER_SHOW);
		filter.addAction(MESSAGE_HANDLER_HIDE);
		// The receiver forwards show and hide broadcasts to the banner view found just below.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
		
		this.mMessageManager = (MessageManagerView)findViewById(R.id.message_manager);
		
		IntentFilter filterWeather = new IntentFilter();
		filterWeather.addAction("weather_data_updated");
		LocalBroadcastManager.getInstance(this).registerReceiver(weatherUpdateReceiver, filterWeather);
		
		this.mCarouselFragment = (CarouselFragment) getFragmentManager().findFragmentById(R.id.fragment_carousel);

		getWindow().setBackgroundDrawable(null);

		GlobalApplication.getLaunchCount();

		// Fresh start: take the section from the launch intent. If there is none, show a loading
		// banner only when no configuration refresh was ever recorded; onLoadFinished hides it.
		if (savedInstanceState == null) {
			Section section = getIntent().getParcelableExtra(KEY_SECTION);
			if (section == null) {
				if (!prefs.contains("configuration_last_refresh")) {
					MessageManagerUtils.showMessage(MainActivity.class.getName(), false, true, getString(R.string.loading_config));
				}
			} else {
				this.activeSection = section;
			}

			// Its onPostExecute starts the configuration loader, so the configuration is only
			// requested after the cache is installed.
			new HTTPCacheInstallerTask(this).execute();
		} else {
			// Recreation: the fragment the framework restored is found by tag, so displaySection
			// can compare its section. No cache install or configuration request is started on
			// this path.
			if(sectionFragment == null){
				sectionFragment = (SectionFragment)getFragmentManager().findFragmentByTag(TAG_MAIN_FRAGMENT);
			}
			this.activeSection = savedInstanceState.getParcelable(STATE_SECTION);
			this.title = savedInstanceState.getString(STATE_TITLE);
			this.uploadNewsUri = savedInstanceState.getParcelable(STATE_UPLOAD_NEWS_URI);
			this.weatherSymbolId = savedInstanceState.getInt(STATE_FORECAST_SYMBOL_ID);
			this.mCarouselArticles = savedInstanceState.getParcelableArrayList(STATE_CAROUSEL_SECTION);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable(STATE_SECTION, this.activeSection);
		outState.putString(STATE_TITLE, this.title);
		outState.putParcelable(STATE_UPLOAD_NEWS_URI, this.uploadNewsUri);
		outState.putInt(STATE_FORECAST_SYMBOL_ID, this.weatherSymbolId);
		outState.putParcelableArrayList(STATE_CAROUSEL_SECTION, mCarouselArticles);
		// The carousel writes its own state into the same bundle; onRestoreInstanceState passes it
		// back.
		if(this.mCarouselFragment != null) {
			this.mCarouselFragment.onSaveInstanceState(outState);
		}
	}

	@Override
	public void showMessage(MessageManagerUtils.Message message) {
		// The progress indicator follows the most recently shown message, and the banner stays up
		// for that message's duration.
		this.mMessageManager.addMessage(message);
		this.mMessageManager.setProgressVisible(message.isProgress());
		this.mMessageManager.show(message.getDuration());
	}

	@Override
	public void hideMessage(MessageManagerUtils.Message message) {
		this.mMessageManager.hide(message);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(this.mCarouselFragment != null) {
			this.mCarouselFragment.onRestoreInstanceState(savedInstanceState);
		}
	}
	
	BroadcastReceiver receiver = new BroadcastReceiver(){
		
			@Override
			public void onReceive(Context context, Intent intent) {
				// The message comes from the extras for both actions. Show is applied only while
				// the activity is in front; hide is applied either way.
				final MessageManagerUtils.Message message = intent.getExtras().getParcelable(MESSAGE_HANDLER_MESSAGE);
				String action = intent.getAction();
				if(isInFront && MESSAGE_HANDLER_SHOW.equals(action)){
					showMessage(message);
				} else if(MESSAGE_HANDLER_HIDE.equals(action)){
					hideMessage(message);
				}
			}
	};
	
	BroadcastReceiver weatherUpdateReceiver = new BroadcastReceiver(){
		
		@Override
		public void onReceive(Context context, Intent intent) {
	          if (intent != null && "weather_data_updated".equals(intent.getAction())) {	
	        	  Forecast forecast = intent.getParcelableExtra("weather_data_forecast");
	        	  // Only the first forecast day is used. A missing or empty forecast leaves the
	        	  // icon unchanged.
	        	  if(forecast != null && !forecast.forecastDays.isEmpty()){
	        		  ForecastDay forecday = forecast.forecastDays.get(0);
	        		  if(forecday.hasCurrentPeriod()){
	        			  weatherSymbolId = forecday.getCurrentPeriodSymbolId();
	        		  } else {
	        			  weatherSymbolId = 0;
	        		  }
	        		  updateForecastIcon();
	        	  }
	          }
		}
	};
	@Override
	protected void onNewIntent(Intent intent) {
		String action = intent.getAction();
		// Search queries arrive here as ACTION_SEARCH intents and go to the current section
		// fragment; other intents are ignored.
		if(action != null && action.equals(Intent.ACTION_SEARCH)){
			String query = intent.getStringExtra(SearchManager.QUERY);
			if(sectionFragment != null){
				sectionFragment.searchSection(query);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		getMenuInflater().inflate(R.menu.activity_articlegrid, menu);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		
		searchManager.setOnCancelListener(this);
		searchManager.setOnDismissListener(this);
		
		MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
		// Search appears only when the active section defines a search. Collapsing the action view
		// ends the search in the section fragment.
		if(searchMenuItem != null && activeSection != null && activeSection.search != null){
			SearchView searchView = (SearchView) searchMenuItem.getActionView();
            // Assumes current activity is the searchable activity
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			searchView.setOnCloseListener(this);
			
			searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener(){

				@Override
				public boolean onMenuItemActionExpand(MenuItem item) {
					return true;
				}

				@Override
				public boolean onMenuItemActionCollapse(MenuItem item) {
					if(sectionFragment != null)
						sectionFragment.exitSearch();
					return true;
				}
				
			});
			searchMenuItem.setVisible(true);
		}
		
		// The settings item is shown only while push is enabled locally.
		if(RTSPushManager.shared().isPushEnabledLocally()){
			MenuItem settingsMenuItem = menu.findItem(R.id.menu_settings);
			if(settingsMenuItem != null){
				settingsMenuItem.setVisible(true);
			}
		}
		
		forecastMenuItem = menu.findItem(R.id.menu_forecast);
		// Applies any symbol that arrived before the menu existed, because updateForecastIcon does
		// nothing while forecastMenuItem is null.
		this.updateForecastIcon(); //Initial update on create method
		
		this.uploadNewsMenuItem = menu.findItem(R.id.menu_upload_news);
		// Enabled only when a URI is already known, either from the configuration or from restored
		// state.
		if(this.uploadNewsMenuItem != null && this.uploadNewsUri != null){
			this.uploadNewsMenuItem.setEnabled(true);
		}	
		return true;
	}
	
	private boolean updateForecastIcon(){
		if(forecastMenuItem != null){
			// getIdentifier returns 0 when no drawable has that name, and the current icon is then
			// kept. For example, id 12 looks up "weather_12"; the initial -1 looks up
			// "weather_-1".
			int forecastSymbolDrawable = this.getResources().getIdentifier("weather_"+this.weatherSymbolId, "drawable", this.getPackageName());
			forecastMenuItem.setEnabled(true);
			
			if (forecastSymbolDrawable != 0) {
				forecastMenuItem.setIcon(forecastSymbolDrawable);
				return true;
			}
		}
		return  false;
	}
	
	private void getConfiguration() {
		// initLoader reuses an existing loader with this ID and its last result. A failed load is
		// retried from the refresh item with restartLoader.
		getLoaderManager().initLoader(ConfigurationLoader.ID, null, configurationLoaderCallbacks);
	}
	
	LoaderManager.LoaderCallbacks<Configuration> configurationLoaderCallbacks = new LoaderManager.LoaderCallbacks<Configuration> () {

		@Override
		public Loader<Configuration> onCreateLoader(int id, Bundle args) {
			return new ConfigurationLoader(MainActivity.this);
		}

		@Override
		public void onLoadFinished(Loader<Configuration> loader, Configuration data) {
			// A non-null configuration is stored globally and applied; null marks a failure for
			// the refresh item to retry.
			if (data != null) {
				GlobalApplication.setConfiguration(data);
				applyConfiguration(data);
			} else {
				confFailed = true;
			}

			// The banner is hidden on both outcomes, using the same class-name key under which
			// onCreate showed it.
			MessageManagerUtils.hideMessage(MainActivity.class.getName());
		}

		@Override
		public void onLoaderReset(Loader<Configuration> loader) {
		}
	};

	protected void applyConfiguration(Configuration configuration) {
		Log.d("got configuration change, updating..");
		confFailed = false;

		// The home section is shown when no section was taken from the launch intent or chosen
		// earlier, but only if it has a content URI.
		Section defaultSection = configuration.homeSection;
		if (activeSection == null && defaultSection != null && defaultSection.contentUri != null) {
			activeSection = defaultSection;
		}

		// The upload item is changed only if the menu has already been created.
		if (configuration.uploadNewsArticle != null && uploadNewsMenuItem != null) {
			this.uploadNewsUri = configuration.uploadNewsArticle.browsableUri;
			this.uploadNewsMenuItem.setVisible(true);
		}

		// Builds a new fragment only if the active section differs from the one currently shown.
		displaySection();
		if (WeatherHelper.getInstance() != null) {
			WeatherHelper.getInstance().updateLocationAndWeather();
		} else if(forecastMenuItem != null){
			// Without a weather helper, the forecast item is hidden and the menu is rebuilt.
			forecastMenuItem.setVisible(false);
			invalidateOptionsMenu();
		}
		this.mCarouselArticles = configuration.carouselArticles;
		
		
		// Refresh calls the same check with false instead of true.
		if(this.mCarouselFragment != null){
			this.mCarouselFragment.checkCarouselConfig(activeSection, this.mCarouselArticles,true);
		}
	
		RTSTracker.getInstance().refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		long now = SystemClock.elapsedRealtime();

		reloadCurrentSection(false);

		// Math.abs also triggers a reload when the stored time is later than now, because
		// elapsedRealtime restarts at boot. The threshold 60 * 60 * 1000 ms is one hour.
		if (Math.abs(now - prefs.getLong("forecast_last_loaded", 0)) > 60 * 60 * 1000) {
			Log.d("automatically reloading current forecast");
			if (WeatherHelper.getInstance() != null) {
				WeatherHelper.getInstance().updateLocationAndWeather();
			}
		}
	}
	
	private void reloadCurrentSection(boolean isRefresh){
		long now = SystemClock.elapsedRealtime();
		// 300 * 1000 ms is five minutes. Example: last load at 1,000,000 and now 1,250,000 gives
		// 250,000 < 300,000, so no reload unless isRefresh is true.
		if (Math.abs(now - prefs.getLong("articlelist_last_loaded", 0)) > 300 * 1000 || isRefresh) {
			Log.d("automatically reloading articles");
			if(sectionFragment != null){
				sectionFragment.reloadContent(true);
			} else {
				Log.d("Resumed main without sectionFragment, may be anormal");
			}
			// The timestamp is written even when there is no fragment to reload.
			saveLastAccessTime();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Matches the two registrations in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(weatherUpdateReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Refresh always forces a section reload, weather update and carousel check; the
		// configuration is reloaded only after a failure.
		if (itemId == R.id.menu_refresh) {
			if (confFailed) {
				// initLoader would hand back the failed result of the existing loader: a new load
				getLoaderManager().restartLoader(ConfigurationLoader.ID, null, configurationLoaderCallbacks);
			}
			reloadCurrentSection(true);
			if (WeatherHelper.getInstance() != null) {
				WeatherHelper.getInstance().updateLocationAndWeather();
			}
			if(mCarouselFragment != null){
				mCarouselFragment.checkCarouselConfig(activeSection, this.mCarouselArticles, false);
			}
		} else if(itemId == R.id.menu_settings){
			Intent settingsIntent = new Intent(this, SettingsActivity.class);
			startActivity(settingsIntent);
		} else if(itemId == R.id.menu_feedback){
			EmailUtils.sendEmailFeedback(this, getString(R.string.rating_dialog_email_subject) + ' ' + AppUtils.getApplicationName(), null);
		} else if(itemId == R.id.menu_debug){
			Intent debugIntent = new Intent(this, DebugActivity.class);
			startActivity(debugIntent);
		} else if (itemId == R.id.menu_forecast) { 
			Intent intent = new Intent(this, WeatherActivity.class);
			intent.putExtra("a","b");
			startActivity(intent);
		} else if (itemId == R.id.menu_upload_news) { 
			if (this.uploadNewsUri != null) {
				Intent intent = new Intent(this, UploadActivity.class);
				intent.putExtra("postUri", this.uploadNewsUri);
				startActivity(intent);
			}
		}
		
		// The superclass also sees every item, including the ones handled above.
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onArticleSelected(Article article, Bundle animation) {
		Intent i = new Intent();
		// The animation bundle and the active section travel as extras; the article itself decides
		// what to start.
		if (animation != null) {
			i.putExtra("activityOptions", animation);
		}

		Section section = getActiveSection();
		if (section != null) {
			i.putExtra("section", section);
		}

		article.startActivity(this, i);
		this.hideMessage(null);
	}
	
	public void navigateToContent(Section section, Article articleToOpen){
		if(section != null){
			// A null section is ignored. For the section already shown, the fragment navigates in
			// place; otherwise a new fragment gets the article in its arguments.
			if(section.equals(activeSection) && sectionFragment != null){
				sectionFragment.navigateToArticle(articleToOpen);
			} else {
				activeSection = section;
				displaySection(articleToOpen);
			}
		}
	}
	/**
	 * Length of the window, in milliseconds, in which a second back press exits.
	 */
	private static final long mConfirmExitTimeoutDelay = 2000;
	private long mConfirmExitTimeout = 0;
	private Toast mConfirmExitToast = null;
	
	@Override
	public void onBackPressed() {

		
		// The section fragment handles back first. If it does not, the first press shows a toast
		// and opens a 2000 ms window, and a second press inside that window falls through to the
		// default back action. Example: a press at 10,000 sets the timeout to 12,000; a press at
		// 11,500 exits, while one at 12,500 starts a new window. With no fragment, back goes
		// straight to the superclass.
		if(sectionFragment != null && !sectionFragment.handleBackPressed()){
			
			if(System.currentTimeMillis() < mConfirmExitTimeout && mConfirmExitToast != null){
				mConfirmExitToast.cancel();
				mConfirmExitToast = null;
				mConfirmExitTimeout = 0;
			} else {
				mConfirmExitTimeout = System.currentTimeMillis() + mConfirmExitTimeoutDelay;
				mConfirmExitToast = Toast.makeText(this, R.string.main_confirm_back_exit, Toast.LENGTH_SHORT);
				mConfirmExitToast.show();
				return;
			}
			
		} else if(sectionFragment != null) {
			// the section went back itself
			return;
		}
		super.onBackPressed();
	}


	@Override
	public boolean onSectionClick(SidebarView view, Section section) {
		boolean displaySection;
		// If the section starts an activity itself, it does not become active and false is
		// returned. Otherwise it becomes active, and its id is remembered as last_section unless
		// that id was generated automatically.
		if(!section.startActivity(this, null)){
			displaySection = true;
			this.activeSection = section;
			if(activeSection != null && !activeSection.hasAutomaticallyGeneratedId()){
				prefs.edit().putLong("last_section", activeSection.id).apply();
			}
		} else {
			displaySection = false;
		}
		return displaySection;
	}

	protected void displaySection() {
		displaySection(null);
	}
	
	/**
	 * Runs HTTPCache.install off the main thread; onPostExecute then runs on the main thread.
	 */
	private class HTTPCacheInstallerTask extends AsyncTask<Void, Void, Void> {
		private final MainActivity mainActivity;

		public HTTPCacheInstallerTask(MainActivity mainActivity) {
			this.mainActivity = mainActivity;
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			HTTPCache.install(this.mainActivity);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			this.mainActivity.getConfiguration();
		}
	}
	
	private void displaySection(Article articleToNavigateTo) {
		// Does nothing when there is no active section, or when that section is already shown,
		// even if an article was given.
		if (activeSection != null && (sectionFragment == null || !activeSection.equals(sectionFragment.getSection()))){
			FragmentTransaction tx = getFragmentManager().beginTransaction();
	
			if(sectionFragment != null){
				// The transition animation and the leave notification apply only when an existing
				// fragment is being replaced.
				tx.setCustomAnimations(R.anim.maincontent_in, R.anim.maincontent_out);
				sectionFragment.onSectionLeaved();
			}
			
			
			// The fragment type follows the section: a web view gets WebContentFragment, a Radio
			// gets the playlist, and anything else gets the article grid.
			if (activeSection.isWebView()) {
				sectionFragment = new WebContentFragment();
			} else if(activeSection instanceof Radio){
				sectionFragment = new BroadcastPlaylistFragment();
			} else {
				sectionFragment = new ArticleGridFragment();
			}
			sectionFragment.setSectionFragmentCallBacks(sectionFragmentCallBacks);
			Bundle args = new Bundle();
			args.putParcelable("section", activeSection);
			if(articleToNavigateTo != null){
				args.putParcelable("article", articleToNavigateTo);
			}
			sectionFragment.setArguments(args);
			tx.replace(R.id.fragment_maincontent, sectionFragment, TAG_MAIN_FRAGMENT);
			// This commit does not throw if the activity's state was already saved, for example
			// when the loader finishes late; the transaction can then be lost.
			tx.commitAllowingStateLoss();
			
			// A new fragment counts as a fresh load for the five-minute reload limit.
			saveLastAccessTime();
		}
	}

	SectionFragment.SectionFragmentCallBacks sectionFragmentCallBacks = new SectionFragment.SectionFragmentCallBacks() {

		@Override
		public void onSectionFragmentReadyForParent() {
			if(mCarouselFragment != null){
				mCarouselFragment.checkCarouselConfig(activeSection, true);
			}
		}

		@Override
		public void onSectionFragmentScrolled(float delta) {
			if(mCarouselFragment != null){
				// Scroll deltas from the section content are passed on to the carousel.
				mCarouselFragment.onOverlayedContentScrolled(delta);
			}
		}
	};
	
	private void saveLastAccessTime() {
		// Uses elapsedRealtime, which is the clock reloadCurrentSection compares against.
		prefs.edit().putLong("articlelist_last_loaded",
				SystemClock.elapsedRealtime()).apply();
	}
	@Override
	public void onDismiss() {
		// Dismiss, cancel and close all end the section search in the same way.
		if(sectionFragment != null){
			sectionFragment.exitSearch();
		}		
	}
	
	@Override
	public void onCancel() {
		if(sectionFragment != null){
			sectionFragment.exitSearch();
		}	
	}
	
	@Override
	public boolean onClose() {
		if(sectionFragment != null){
			sectionFragment.exitSearch();
		}
		// Returning true tells SearchView to skip its default close behaviour.
		return true;
	}
	
	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Every navigation item is accepted, and no action is taken.
		return true;
	}
	
	public void showRatingDialog() {
		final Resources res = getResources();
		// Choice indexes match the cases in the listener: 0 is rate, 1 is feedback, 2 is later.
		final CharSequence[] choices = new CharSequence[3];
		choices[0] = res.getText(R.string.rating_dialog_rate_button);
		choices[1] = res.getText(R.string.send_feedback);
		choices[2] = res.getText(R.string.rating_dialog_later_button);

		DialogInterface.OnClickListener ratingDialogListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						// Rating stores -200 as the launch count and feedback stores -100; "later"
						// only dismisses the dialog.
						GlobalApplication.setLaunchCount(prefs, -200);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(GOOGLE_PLAY_INTENT_URL
								+ getApplicationContext().getPackageName()));
						startActivity(intent);
						break;
					case 1:
						GlobalApplication.setLaunchCount(prefs, -100);
						EmailUtils.sendEmailFeedback(MainActivity.this, getString(R.string.rating_dialog_email_subject), null);
						break;
					case 2:
						dialog.dismiss();
						break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rating_dialog_title);
		builder.setItems(choices, ratingDialogListener);
		builder.show();
	}

	@Override
	public void onShowCarousel(boolean removeParallax) {
		if(sectionFragment != null){
			// The fragment's sticky header takes the carousel's height; hiding the carousel sets
			// it back to 0 without removing parallax.
			sectionFragment.setStickyHeaderHeight(mCarouselFragment.getCarouselHeight(),removeParallax);
		}
	}

	@Override
	public void onHideCarousel() {
		if(sectionFragment != null){
			sectionFragment.setStickyHeaderHeight(0,false);
		}
	}

}
