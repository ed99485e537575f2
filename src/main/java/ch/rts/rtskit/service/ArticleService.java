/*
 * Runs article network work on the background thread of the IntentService it extends, choosing the
 * job from the intent action. One action fetches and parses a single article and returns it, and
 * another fetches a section or list feed and returns its articles. Both put the results in a
 * Bundle that WorkerFragment.sendResult delivers back to the caller, with result code 2 for one
 * article and 1 for a list, and they echo the no-cache flag. A third action turns a web URL into
 * an article JSON request and opens the article, or falls back to viewing the URL.
 */
package ch.rts.rtskit.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ch.rts.rtskit.R;
import ch.rts.rtskit.json.rts.article;
import ch.rts.rtskit.json.rts.configuration;
import ch.rts.rtskit.json.rts.search;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.MessageManagerUtils;
import ch.rts.rtskit.util.RDF;
import ch.rts.rtskit.util.WorkerFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArticleService extends BaseNetworkService {

    private static final String ACTION_BASE = "ch.rts.rtskit.service.ArticleService.";

    public static final String ACTION_GET_ARTICLE = ACTION_BASE + "GET_ARTICLE";
    public static final String ACTION_GET_ARTICLES_LIST = ACTION_BASE + "GET_ARTICLES_LIST";
    public static final String ACTION_GET_FORECAST_TABS_CONTENT = ACTION_BASE + "GET_FORECAST_TABS_CONTENT";
    public static final String ACTION_LAUNCH_FROM_ARTICLE = ACTION_BASE + "LAUNCH_FROM_ARTICLE";

    public static final String KEY_ARTICLE = "article";
    public static final String KEY_PAGE = "page";
    public static final String KEY_RADIO = "radio";
    public static final String KEY_ARTICLES = "articles";
    public static final String KEY_URL = "url";
    public static final String KEY_SECTION = "section";
    /**
     * Passed to JSON.getAndParseJSON as its cache-bypass argument and copied back into each result
     * bundle so the receiver can tell a forced refresh from a cached load.
     */
    public static final String KEY_NO_CACHE = "KEY_NO_CACHE";

    /**
     * Read from the launch intent and copied onto the fallback ACTION_VIEW intent;
     * AudioPlayerService also sets it to true on the intent behind its notification.
     */
    public static final String KEY_FROM_NOTIFICATION = "fromNotification";

    public ArticleService() {
        super(ArticleService.class.getSimpleName());
    }

    public static String parseArticleUrl(String url)
    {
        // URLs on other hosts, or ones that already request f=json/article, are returned
        // unchanged.
        if (url.startsWith("http://www.broadcaster.example/") && ( !url.contains("f=json/article")))
         {
            // Takes the first run of 5 to 10 digits as the article id; a longer run matches only
            // its first 10 digits, and a URL with no such run is returned unchanged.
            Pattern p = Pattern.compile("[0-9]{5,10}");
            Matcher m = p.matcher(url);

            if (m.find())
            {
                url = "http://www.broadcaster.example/a/" + m.group() + ".html?f=json/article&v=1.1";
            }
        }

        return url;
    }

    /**
     * An id of 0 means there is no article, so the caller gets null rather than a URL.
     */
    public static String buildArticleUrlFromId(int articleId) {
        String articleUrl = null;

        if (articleId != 0) {
            articleUrl = "http://www.broadcaster.example/a/" + articleId + ".html?f=json/article&v=1.1";
        }

        return articleUrl;
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent does nothing, and an action matching no case also does nothing.
        if (intent != null) {

            final String action = intent.getAction();
            final String url;
            Log.d("running action: " + action);

            switch (action) {
                case ACTION_GET_ARTICLE: {
                    Article article = intent.getParcelableExtra(KEY_ARTICLE);
                    boolean noCache = intent.getBooleanExtra(KEY_NO_CACHE, false);
                    // The URL comes from the parcelled Article's jsonDetailUri, so the extra must
                    // hold an Article with that field set.
                    url = article.jsonDetailUri.toString();
                    Log.d("fetching article at " + url);

                    Bundle result = new Bundle();

                    if (url != null) {
                        // A null parse result leaves KEY_ARTICLE out of the bundle, which is how
                        // the receiver learns the fetch failed.
                        article rtsArticle = JSON.getAndParseJSON(GlobalApplication.getContext(), RDF.commonURL(url), article.class, noCache);
                        if (rtsArticle != null) {
                            result.putParcelable(ArticleService.KEY_ARTICLE, new Article(rtsArticle));
                        }
                    }

                    result.putBoolean(KEY_NO_CACHE, noCache);

                    // Code 2 marks a single-article result, as opposed to code 1 for the list case
                    // below.
                    WorkerFragment.sendResult(intent, 2, result);
                    break;
                }
                case ACTION_LAUNCH_FROM_ARTICLE: {
                    url = intent.getStringExtra(KEY_URL);
                    // The URL is required here because both the JSON request and the browser
                    // fallback are built from it.
                    if (url == null) throw new IllegalArgumentException("empty url");
                    String newUrl = parseArticleUrl(url);
                    Log.d("fetching article from " + newUrl);
                    // This path never bypasses the cache.
                    article rtsArticle = JSON.getAndParseJSON(GlobalApplication.getContext(), RDF.commonURL(newUrl), article.class, false);
                    if (rtsArticle != null) {
                        Article article = new Article(rtsArticle);
                        if (article != null) {
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from a Service context, which has no task of its own.
                            Intent i = new Intent();
                            // must be set
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            article.startActivity(this, i);
                        }
                    } else {
                        // If the article JSON could not be loaded, the original URL (not the
                        // rewritten one) is handed to whatever app views it.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra(KEY_FROM_NOTIFICATION, intent.getBooleanExtra(KEY_FROM_NOTIFICATION, false));
                        startActivity(i);
                    }
                    break;
                }
                case ACTION_GET_ARTICLES_LIST: {
                    boolean noCache = intent.getBooleanExtra(KEY_NO_CACHE, false);
                    url = intent.getStringExtra(KEY_URL);
                    final int page = intent.getIntExtra(KEY_PAGE, 0);

                    Log.d("fetching articles list from " + url);

                    Bundle b = new Bundle();
                    // The feed format comes from the f2 query parameter, or from f if f2 is
                    // missing; e.g. "...?f=json/section" is parsed as a configuration and
                    // "...?f=json/list" as a search result.
                    Uri uri = Uri.parse(url);
                    String type = uri.getQueryParameter("f2");
                    if (type == null) {
                        type = uri.getQueryParameter("f");
                    }

                    // A type other than these two adds no articles and shows no message; only a
                    // missing type shows the data-unreachable message.
                    if (type != null) {
                        if (type.equals("json/section")) {
                            final configuration rtsConfiguration = JSON.getAndParseJSON(GlobalApplication.getContext(), RDF.commonURL(url), configuration.class, noCache);

                            if (rtsConfiguration != null) {
                                b.putParcelableArrayList(ArticleService.KEY_ARTICLES, JSON.jsonToArticles((rtsConfiguration)));
                            }

                        } else if (type.equals("json/list")) {
                            final search rtsSearch = JSON.getAndParseJSON(GlobalApplication.getContext(), RDF.commonURL(url), search.class, noCache);

                            if (rtsSearch != null) {
                                b.putParcelableArrayList(ArticleService.KEY_ARTICLES, JSON.jsonlistToArticles(rtsSearch));
                            }
                        }
                    } else {
                        MessageManagerUtils.showMessage(ArticleService.class.getName(), true, false, getApplicationContext().getString(R.string.error_data_unreachable));
                        Log.d("no type in the URL");
                    }

                    // The page number is echoed only when positive, so page 0 or a missing page
                    // leaves KEY_PAGE out.
                    if (page > 0) {
                        b.putInt(KEY_PAGE, page);
                    }

                    b.putBoolean(KEY_NO_CACHE, noCache);
                    // The bundle is sent even when it holds no articles, so the caller always gets
                    // a reply for this action.
                    WorkerFragment.sendResult(intent, 1, b);
                    break;
                }
            }
        }


    }

}
