/*
 * Loads the radio's program articles in the background and hands each non-empty result to the
 * Radio via initializeData. The URLs come from a forced set given at construction, or else from
 * the current program URLs of the radio. A forced load also makes the JSON fetch skip any cache,
 * and a result is delivered only while the loader is started.
 */
package ch.rts.rtskit.model.radio;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.net.Uri;

import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.MessageManagerUtils;
import ch.rts.rtskit.util.RDF;
import ch.rts.rtskit.util.UrlUtils;

import java.util.ArrayList;
import java.util.Set;

public class RadioDataLoader extends AsyncTaskLoader<ArrayList<article>> {

    /**
     * Last delivered result, kept so onStartLoading can deliver it again without reloading.
     */
    ArrayList<article> articles = new ArrayList<>();
    private Radio radio;
    private boolean force = false;
    private Set<Uri> forcedUris;

    public RadioDataLoader(Context context, Radio radio) {
        super(context);
        this.radio = radio;
    }

    public RadioDataLoader(Context context, Radio radio, Set<Uri> forcedUris) {
        super(context);
        this.radio = radio;
        this.forcedUris = forcedUris;
    }

    @Override
    public ArrayList<article> loadInBackground() {
        // A local list, so a load that is cancelled does not touch the cached field.
        ArrayList<article> articles = new ArrayList<>();
        MessageManagerUtils.showLoading(RadioDataLoader.class.getName());

        Set<Uri> uris;

        if (forcedUris != null) {
            uris = forcedUris;
        } else {
            uris = UrlUtils.formatRadioProgramUrlAtCurrentSwissTime(radio.contentUri.toString());
        }

        for (Uri uri : uris) {
            Log.d("Loading Radio content from: " + uri);

            // Articles that fail to load come back null and are skipped, so the result may hold
            // fewer articles than there were URLs.
            article article = JSON.getAndParseJSON(getContext(), RDF.commonURL(uri.toString()), article.class, force);
            if (article != null) {
                articles.add(article);

            }
        }

        // Only the load started by onForceLoad passes force to the fetch.
        force = false;

        return articles;
    }

    @Override
    public void deliverResult(ArrayList<article> articles) {
        this.articles = articles;
        // An empty result leaves the radio's current broadcasts untouched.
        if (articles.size() > 0) {
            radio.initializeData(articles);
        }
        MessageManagerUtils.hideMessage(RadioDataLoader.class.getName());
        if (isStarted()) {
            super.deliverResult(articles);
        }
    }

    @Override
    protected void onForceLoad() {
        force = true;
        super.onForceLoad();
    }

    @Override
    protected void onStartLoading() {
        // Reloads when content was flagged as changed or nothing is cached; otherwise the cached
        // articles are delivered again.
        if (takeContentChanged() || articles == null || articles.size() == 0) {
            forceLoad();
        } else {
            deliverResult(articles);
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        radio = null;
    }
}
