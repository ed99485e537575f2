/*
 * Shows the weather text page by loading the "url" extra into a WebView, or by hiding the WebView
 * and showing a no-text message instead. It reports a page view to the tracker on creation and
 * reports each resume and pause.
 */
package ch.rts.rtskit.weather.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;

public class WeatherTextActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weather_text_webview);

		WebView webview = (WebView)findViewById(R.id.weather_webview);	
		// The intent must carry extras; a null or empty url leads to the message branch.
		String urlToLoad = getIntent().getExtras().getString("url");

		if (urlToLoad != null && urlToLoad.length() > 0) {
			webview.loadUrl(urlToLoad);
		} else {		
			webview.setVisibility(View.GONE);
			findViewById(R.id.no_txt_msg).setVisibility(View.VISIBLE);
		}

		RTSTracker.getInstance().trackNormalizedPageView(WeatherTextActivity.this, "meteo.lien-sur-la-page-lecture-meteo");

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
