/*
 * Shows a single article in the fragment placed in the layout and passes that fragment its input.
 * On first creation the input comes from an http data URI, reduced to a "url" by
 * ArticleService.parseArticleUrl, or else from the intent extras as they are. After recreation
 * only mArticle is restored from saved state. Articles picked in the embedded grid and results
 * from the worker fragment go straight to the detail fragment.
 */
package ch.rts.rtskit.ui.articledetail;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.MenuItem;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.service.ArticleService;
import ch.rts.rtskit.ui.articlegrid.ArticleGridFragment;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.WorkerFragment;

public class ArticleDetailActivity extends Activity implements
		ArticleGridFragment.OnFragmentInteractionListener, WorkerFragment.WorkerFragmentReceiver {

	public static final String SAVED_INSTANCE_ARTICLE = "save_instance_article";
	Article mArticle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		getWindow().setBackgroundDrawable(null); // remove the window background
		// The fragment is set up only on first creation. After recreation only mArticle is read
		// back from the saved bundle.
		if (savedInstanceState == null) {
			mArticle = (Article)getIntent().getParcelableExtra("article");

			Bundle extras = null;
			Intent intent = getIntent();
			if (intent == null) throw new IllegalArgumentException("no intent given");
			ArticleDetailFragment adf = (ArticleDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_articledetail);
			Uri data = intent.getData();
			if (data != null) {
				String scheme = data.getScheme();
				// Only the "http" scheme is accepted; any other scheme, "https" included, throws.
				if ("http".equals(scheme)) {
					extras = new Bundle(1);
					extras.putString("url", ArticleService.parseArticleUrl(data.toString()));
				} else 	throw new IllegalArgumentException("scheme "+scheme+", not supported");
			} else {
				// Without a data URI all extras go to the fragment unchanged, and the activity
				// refuses to start if there are none.
				extras = intent.getExtras();
				if (extras == null) throw new IllegalArgumentException("missing extras");
			}
			adf.setArticle(extras);

		} else {
			mArticle = savedInstanceState.getParcelable(SAVED_INSTANCE_ARTICLE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	@Override
	public void onBackPressed() {
		// Deal with Activity from Notifications
		if(getIntent().getBooleanExtra("fromNotification", false)) {
			TaskStackBuilder tsb = TaskStackBuilder.create(this);
			Intent parentActivity = NavUtils.getParentActivityIntent(this);
			if ( parentActivity != null ) {
				tsb.addNextIntent(parentActivity);
				tsb.startActivities();
			} else {
				// The log line reads mArticle, which comes from the "article" extra or the saved
				// state.
				Log.e("Article Detail: Parent Activity not found for article: "+mArticle.id);
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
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
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(SAVED_INSTANCE_ARTICLE, mArticle);
	}

	/**
	 * Wraps the picked article under the "article" key, as the launch extras do, then makes the
	 * fragment load it.
	 */
	@Override
	public void onArticleSelected(Article article, Bundle options) {
		ArticleDetailFragment adf = (ArticleDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_articledetail);
		// set article
		Bundle b = new Bundle();
		b.putParcelable("article", article);
		adf.setArticle(b);
		// update
		adf.getArticle(false);
	}

	/**
	 * Worker results are handled by the detail fragment, not here.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		ArticleDetailFragment adf = (ArticleDetailFragment) getFragmentManager().findFragmentById(R.id.fragment_articledetail);
		adf.onReceiveResult(resultCode, resultData);
	}

}
