/*
 * Loads a score's JSON off the UI thread and hands it to a score view. loadScore is the entry
 * point: it asks canDoWork whether to go ahead, records the new task on the view and runs it on
 * the shared score executor. doInBackground fetches the JSON and parses it into the score's class.
 * onPostExecute then lets the view parse it, showing the view and caching the object on success
 * and hiding it otherwise.
 */
package ch.rts.rtskit.ui.views.score;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import ch.rts.rtskit.model.Score;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.RDF;

import java.lang.ref.WeakReference;

public class ScoreLoaderTask extends AsyncTask<Uri, Void, Object> {

    public static boolean loadScore(ScoreLayout scoreLayout, Score score) {
        boolean rc = false;

        final Uri scoreUri = score.getUri();
        if (scoreUri != null && canDoWork(scoreUri, scoreLayout)) {
            ScoreLoaderTask scoreLoaderTask = new ScoreLoaderTask(scoreLayout, score);

            scoreLayout.setTask(scoreLoaderTask);
            scoreLoaderTask.executeOnExecutor(GlobalApplication.scoreExecutor, scoreUri);

            rc = true;
        }

        return rc;
    }

    /**
     * Returns false when the view's current task already targets this URI, and cancels a current
     * task that targets a different one. A task the view no longer references, or one already
     * collected, never blocks a new load.
     */
    private static boolean canDoWork(Uri scoreUri, ScoreLayout scoreLayout) {
        boolean canDoWork = true;

        ScoreLoaderTask previousScoreLoaderTask = getScoreLoaderTask(scoreLayout);
        if (previousScoreLoaderTask != null) {
            Uri previousScoreUri = previousScoreLoaderTask.scoreUri;
            if (scoreUri.equals(previousScoreUri)) {
                canDoWork = false;
            } else {
                previousScoreLoaderTask.cancel(true);
            }
        }
        return canDoWork;
    }

    private static ScoreLoaderTask getScoreLoaderTask(ScoreLayout scoreLayout) {
        return scoreLayout != null ? scoreLayout.getTask() : null;
    }

    /**
     * Volatile because doInBackground writes it on the background thread while canDoWork reads it
     * on the UI thread for a later load.
     */
    private volatile Uri scoreUri;

    private final Score score;
    private final Context context;
    /**
     * Weak so that a pending task does not keep a discarded view alive. onPostExecute does nothing
     * once it is cleared.
     */
    private final WeakReference<ScoreLayout> scoreLayoutReference;

    private ScoreLoaderTask(ScoreLayout sl, Score s) {
        context = sl.getContext().getApplicationContext();
        score = s;
        scoreUri = s.getUri();

        scoreLayoutReference = new WeakReference<>(sl);
    }

    @Override
    protected Object doInBackground(Uri... params) {
        scoreUri = params[0];

        Object c = null;
        if (!isCancelled() && scoreUri != null) {
            c = JSON.getAndParseJSON(context, RDF.commonURL(scoreUri.toString()), score.getJSONClass(), false);
            if (!isCancelled()) {
                return c;
            }
        }
        c = null;

        return c;
    }

    @Override
    protected void onPostExecute(Object jsonObject) {
        if (!isCancelled() && scoreLayoutReference != null && jsonObject != null) {
            ScoreLayout scoreLayout = scoreLayoutReference.get();
            if (scoreLayout != null) {
                // Any exception from the view's parse, such as a failed cast or a failed number
                // parse, hides the view instead of propagating.
                try {
                    if (scoreLayout.parse(jsonObject)) {
                        score.setCachedJSONObject(jsonObject);
                        scoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        scoreLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Log.d("exception while parsing score: " + e.getMessage());
                    e.printStackTrace();
                    scoreLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
