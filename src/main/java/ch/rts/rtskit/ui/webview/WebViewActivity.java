/*
 * Opens an article in the WebViewFragment from the layout, using its webview URL when one exists
 * and the browser URL otherwise. A webview URL gets a fromPushNotification query parameter, and an
 * article view is tracked only for browser URLs when a section was passed. Back and Up first use
 * the page history, then rebuild the parent task when the activity was started from a notification
 * or outside the app's task.
 */
package ch.rts.rtskit.ui.webview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;

/**
 * Class used to display webpages inside a WebView
 */
public class WebViewActivity extends Activity {
	/**
	 * Set only when the fragment is found and a URL exists; while null, back presses skip page
	 * history.
	 */
	WebView webview;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Show the Up button in the action bar.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        Article article = getIntent().getParcelableExtra("article");
        Section section = getIntent().getParcelableExtra("section");
        if (article != null) {
            String url = article.getBrowserUrl();
            // use webviewUrl if available
            boolean comingFromRTS = false;
            if (article.getWebviewUrl() != null) {
                url = article.getWebviewUrl();
                comingFromRTS = true;
                // If parsing or building fails, the webview URL is used unchanged and the error is
                // only logged.
                try {
                    boolean fromPushNotification = getIntent().getBooleanExtra("fromNotification", false);
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    // For example, page?id=5 opened from a notification becomes
                    // page?id=5&fromPushNotification=1; otherwise the value is 0.
                    builder.appendQueryParameter("fromPushNotification", (fromPushNotification)?"1":"0");
                    url = builder.build().toString();
                } catch (Exception e) {
                    Log.d("RTSWebViewActivity", "error setting fromPushNotification param", e);
                }
            }

            WebViewFragment webFragment =
                (WebViewFragment) getFragmentManager().findFragmentById(R.id.fragment_web_view);
            // Without the fragment or a URL, nothing loads and webview stays null.
            if (webFragment!=null && url != null) {
                webFragment.setWebViewContent(url, comingFromRTS);
                // Webview URLs are not tracked here; only browser URLs with a known section record
                // an article view.
                if (section != null && !comingFromRTS)
                	RTSTracker.getInstance().trackArticleView(section, article, null);
                webview = webFragment.getWebView();
            }
        }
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

    @Override
    public void onBackPressed() {
        if (this.webview!=null && this.webview.canGoBack()) {
            this.webview.goBack();
        } else {
            // After page history runs out, a notification launch has no parent screen in its task,
            // so the parent activity stack is started in its place.
            if (getIntent().getBooleanExtra("fromNotification", false)) {
                TaskStackBuilder tsb = TaskStackBuilder.create(this);
                tsb.addNextIntent(NavUtils.getParentActivityIntent(this));
                tsb.startActivities();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Response to back to home press.
            case android.R.id.home:
                Intent upIntent = getIntent();
                // A notification launch also rebuilds the stack, even when NavUtils does not ask
                // for it.
                if (NavUtils.shouldUpRecreateTask(this, upIntent) ||
                		upIntent.getBooleanExtra("fromNotification", false)) {
                    // Opened from outside the app's task: rebuild the parent task stack
                    TaskStackBuilder tsb = TaskStackBuilder.create(this);
                    tsb.addNextIntent(NavUtils.getParentActivityIntent(this));
                    tsb.startActivities();
                } else {
                    // Inside the app's own task, finishing returns to the activity that opened
                    // this one.
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
