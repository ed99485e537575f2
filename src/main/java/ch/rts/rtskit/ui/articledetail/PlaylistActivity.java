/*
 * Shows the playlist layout and, on a fresh start, hands the launching intent's extras to the
 * playlist fragment declared in that layout. It then titles the action bar from the "article"
 * extra when one is present. Resume and pause are reported to the shared tracker.
 */
package ch.rts.rtskit.ui.articledetail;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;

/**
 * Activity wrapping a PlaylistFragment.
 */
public class PlaylistActivity extends Activity {


    private Article article;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        // Only on a fresh start: after recreation the fragment gets its article and section back
        // from its own saved state.
        if (savedInstanceState == null) {
            PlaylistFragment pf = (PlaylistFragment) getFragmentManager().findFragmentById(R.id.fragment_playlist);
            pf.setArticle(getIntent().getExtras());
        }

        if (getIntent().getExtras() != null) {
            Article article = getIntent().getExtras().getParcelable("article");
            if (article != null) {
                this.article = article;
                ActionBar actionBar = getActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(article.title);
                }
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
}
