/*
 * Fetches one article off the UI thread: the first execute() argument is passed through
 * RDF.commonURL and parsed by JSON.getAndParseJSON into an article.
 */
package ch.rts.rtskit.model.article;

import android.content.Context;
import android.os.AsyncTask;

import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.RDF;

/**
 * Class that loads the Article from JSON.
 */
public class ArticleLoader extends AsyncTask<String, Integer, article> {

  @Override
  protected article doInBackground(String... params) {
    // Only the first URL is used; execute() with no argument throws ArrayIndexOutOfBoundsException
    // here.
    String url = params[0];
    Context context = GlobalApplication.getContext();
    return JSON.getAndParseJSON(context, RDF.commonURL(url), article.class, true);
  }
}
