package ch.rts.rtskit.model.article;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import ch.rts.rtskit.R;
import ch.rts.rtskit.json.rts.configuration;
import ch.rts.rtskit.json.rts.search;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.MessageManagerUtils;
import ch.rts.rtskit.util.RDF;
import ch.rts.rtskit.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads the list of articles of a section or of a search, page by page.
 */
public class ArticleListLoader extends AsyncTaskLoader<List<Article>> {

  /**
   Object to update the display according the data retrieved by the helper.
   */
  private List<Article> mArticles;

  /**
   List of all the articles of a section.
   */
  private List<Article> sectionArticles = new ArrayList<Article>();

  private final Uri uri;
  /**
   * Never assigned in this class, so every fetch passes false as the JSON cache flag.
   */
  private boolean withCache;
  private String searchQuery;

  /**
   * Current page number.
   */
  private int currentPage;

  /**
   * String constant.
   */
  public static final String DOMAINE_FOLDERS = "rts.ch/dossiers/";

  /**
   * Sent as the limit only when the URL carries no limit of its own.
   */
  private static final int DEFAULT_ARCHIVE_LIMIT = 20;

  // URL parameters
  public static final String PARAMETER_FORMAT = "f";

  public static final String PARAMETER_VERSION = "v";

  public static final String PARAMETER_LIMIT = "limit";

  public static final String PARAMETER_PAGE = "page";

  public static final String PARAMETER_FILTER_QUERY = "fq";

  public static final String PARAMETER_TYPE = "type";

  public static final String PARAMETER_AREAS = "areas";

  /**
   * Constant String of parameters.
   */
  public static final String PARAMETER_VALUE_SEARCH = "___SEARCH___";

  // URL parameter values
  public static final String FORMAT_JSON_SECTION = "json/section";

  public static final String FORMAT_JSON_LIST = "json/list";

  /**
   * String constant.
   */
  public static final String TYPE_INFO_SPORT = "infoSport";

  /**
   * Constructor.
   */
  public ArticleListLoader(Context context, Uri uri, String searchQuery) {
    super(context);
    this.uri = uri;
    this.searchQuery = searchQuery;
  }

  /**
   * Loads the next page of articles.
   */
  @Override
  public List<Article> loadInBackground() {
    List<Article> results = new ArrayList<Article>();
    MessageManagerUtils.showMessage(ArticleListLoader.class.getName(), false, true,
        getContext().getString(R.string.article_data_loading));
    // getUriToLoad also advances currentPage, so each load asks for the next page; the results
    // replace the previous page rather than being appended to it.
    final Uri uriToLoad = getUriToLoad();
    if (uriToLoad == null) {
      MessageManagerUtils.showMessage(getClass().getName(), true, false, GlobalApplication.getContext().getString(R.string.error_data_unreachable));
      Log.d("no URL to load");
      return results;
    }

    String url = uriToLoad.toString();
    Log.d("fetching articles list from " + url);

    // f2 takes precedence over f. A type other than json/section or json/list yields an empty list
    // and no error message.
    Uri uri2Split = Uri.parse(url);
    String type = uri2Split.getQueryParameter("f2");
    if (type == null) {
      type = uri2Split.getQueryParameter(PARAMETER_FORMAT);
    }
    if (type != null) {
      if (type.equals(FORMAT_JSON_SECTION)) {
        configuration aConfiguration = JSON.getAndParseJSON(getContext(), RDF.commonURL(url), configuration.class, withCache);
        if (aConfiguration != null) {
          results = JSON.jsonToArticles(aConfiguration);
          // Kept so that later pages can exclude the articles the section already returned.
          sectionArticles = results;

        } else {
          results = null;
        }

      } else if (type.equals(FORMAT_JSON_LIST)) {
        search mySearch = JSON.getAndParseJSON(getContext(), RDF.commonURL(url), search.class, withCache);
        if (mySearch != null) {
          results = JSON.jsonlistToArticles(mySearch);
        } else {
          results = null;
        }
      }
    } else {
      MessageManagerUtils.showMessage(getClass().getName(), true, false, GlobalApplication.getContext().getString(R.string.error_data_unreachable));
      Log.d("no type in the URL");
    }

    return results;
  }

  private Uri getUriToLoad() {
    Uri uriToLoad;
    if (uri == null) {
      uriToLoad = null;
    } else {
      uriToLoad = UrlUtils.formatUrlWithDateFromTo(uri.toString());
      if (uriToLoad != null) {
        Map<String, String> queryParams = UrlUtils.splitUrlQuery(uriToLoad);
        // Always forces version 1.1, overwriting any value already in the URL.
        queryParams.put(PARAMETER_VERSION, "1.1");
        // For json/list set currentPage to page 1
        if (FORMAT_JSON_LIST.equals(queryParams.get(PARAMETER_FORMAT)) && currentPage == 0) {
          // A json/list URL counts from page 1, so even its first request takes the archive path
          // below.
          currentPage++;
        }
        // if there is a searchquery, we add the query parameters of the search query and start at the next page
        if (!TextUtils.isEmpty(searchQuery) && !searchQuery.contains(PARAMETER_VALUE_SEARCH)) {
          // A query still holding the ___SEARCH___ marker counts as no search. With a search, the
          // first request asks for page 1 (never sent explicitly) and each later one for the
          // following page, unless the URL already has a page.
          Uri.Builder uriBuilder = uriToLoad.buildUpon();
          // The search query replaces the whole original query; queryParams, rebuilt from the
          // original URL, are then applied on top of it.
          uriBuilder.clearQuery();
          uriBuilder.encodedQuery(searchQuery);
          Map<String, String> searchQueryParams = UrlUtils.splitQueryParameters(searchQuery);
          String searchType = searchQueryParams.get(PARAMETER_TYPE);
          if (!TextUtils.isEmpty(searchType) && !queryParams.containsKey(PARAMETER_TYPE)) {
            queryParams.put(PARAMETER_TYPE, searchType);
          }
          int page = FORMAT_JSON_LIST.equals(queryParams.get(PARAMETER_FORMAT)) ? currentPage : currentPage + 1;
          setDefaultArchivesQueryParameters(queryParams, page);
          String fq = searchQueryParams.get(PARAMETER_FILTER_QUERY);
          if (!TextUtils.isEmpty(fq)) {
            queryParams.put(PARAMETER_FILTER_QUERY, fq);
          }
          // setUrlQueryParameters drops the query it is given: the search's parameters go in its map.
          searchQueryParams.putAll(queryParams);
          uriToLoad = UrlUtils.setUrlQueryParameters(uriBuilder.build(), searchQueryParams, false);
        } else {
          // If no searchquery, append the page parameter and the excluded articles identified by sectionArticles if not on the first page
          if (currentPage > 0) {
            // The first json/section request (currentPage 0) goes out with its query unchanged
            // apart from the version; later ones switch to json/list and exclude the section's
            // articles.
            setDefaultArchivesQueryParameters(queryParams, currentPage);

            // copy type and fq from the search query
            if (!TextUtils.isEmpty(searchQuery) && !searchQuery.contains(PARAMETER_VALUE_SEARCH)) {
              Map<String, String> searchQueryParams = UrlUtils.splitQueryParameters(searchQuery);
              String type = searchQueryParams.get(PARAMETER_TYPE);
              if (!TextUtils.isEmpty(type)) {
                queryParams.put(PARAMETER_TYPE, type);
              }
              String fq = searchQueryParams.get(PARAMETER_FILTER_QUERY);
              if (!TextUtils.isEmpty(fq) && !searchQuery.contains(PARAMETER_FILTER_QUERY)) {
                queryParams.put(PARAMETER_FILTER_QUERY, fq);
              }
            }

            // Builds the exclusion filter. For example, ids 12 and 34 give
            // "-objectid:12%20and%20-objectid:34", with the spaces written already encoded. When
            // non-empty, it replaces any fq taken from the URL.
            String fq = "";
            boolean first = true;
            List<Article> temp = new ArrayList<Article>(sectionArticles);

            // Use the "fq=-objectid:ID1%20and%20-objectid:ID2" in the URL.
            for (Article article : temp) {
              if (article.comesFromList() || article.hasAutomaticallyGeneratedId()) {
                // articles coming from the list or with a generated id are not excluded
              } else {
                if (first) {
                  first = false;
                } else {
                  fq = fq + "%20and%20";
                }
                fq = fq + "-objectid:" + article.id;
              }
            }

            if (!TextUtils.isEmpty(fq)) {
              queryParams.put(PARAMETER_FILTER_QUERY, fq);
            }
          }

          // Built from the original uri; the date-formatted values reach it only through
          // queryParams.
          uriToLoad = UrlUtils.setUrlQueryParameters(uri, queryParams, false);
        }
        // Advanced only when a URL was built, so a null uri or a null result from
        // formatUrlWithDateFromTo never moves the page.
        currentPage++;
      }
    }
    return uriToLoad;
  }


  /**
   * Method to be used by getUriToLoad()
   */
  private void setDefaultArchivesQueryParameters(Map<String, String> queryParams, int page) {
    // Forces the list format. Type, limit and page are only defaults and never override values
    // already present; page 1 is never sent explicitly.
    queryParams.put(PARAMETER_FORMAT, FORMAT_JSON_LIST);

    if (!queryParams.containsKey(PARAMETER_TYPE)) {
      queryParams.put(PARAMETER_TYPE, TYPE_INFO_SPORT);
    }

    if (!queryParams.containsKey(PARAMETER_LIMIT)) {
      queryParams.put(PARAMETER_LIMIT, Integer.toString(DEFAULT_ARCHIVE_LIMIT));
    }
    if (!queryParams.containsKey(PARAMETER_PAGE) && page > 1) {
      queryParams.put(PARAMETER_PAGE, String.valueOf(page));
    }
    // areas never reaches an archive request.
    queryParams.remove(PARAMETER_AREAS);
  }

  /**
   * Called when there is new data to deliver to the client.  The
   * super class will take care of delivering it; the implementation
   * here just adds a little more logic.
   */
  @Override
  public void deliverResult(List<Article> data) {
    // Pairs with the loading message shown in loadInBackground under the same class name. This
    // also runs when onStartLoading redelivers cached data.
    MessageManagerUtils.hideMessage(ArticleListLoader.class.getName());
    if (isReset()) {
      // An async query came in while the loader is reset.  We don't need the result.
      releaseResources(data);
    } else {
      List<Article> oldData = mArticles;
      mArticles = data;

      if (isStarted()) {
        // If the Loader is currently started, we can immediately
        // deliver its results.
        super.deliverResult(data);
      }

      // At this point we can release the resources associated with
      // 'oldData' if needed; now that the new result is delivered we
      // know that it is no longer in use.
      if (oldData != null && oldData != data) {
        releaseResources(oldData);
      }
    }
  }

  /**
   * Handles a request to start the Loader.
   */
  @Override
  protected void onStartLoading() {
    if (mArticles != null) {
      // If we currently have a result available, deliver it
      // immediately.
      deliverResult(mArticles);
    }

    // Because currentPage persists, a reload forced here fetches the following page, not the
    // current one again.
    if (takeContentChanged() || mArticles == null) {
      // If the data has changed since the last time it was loaded
      // or is not currently available, start a load.
      forceLoad();
    }
  }

  /**
   * Handles a request to stop the Loader.
   */
  @Override
  protected void onStopLoading() {
    // Attempt to cancel the current load task if possible.
    cancelLoad();
  }

  /**
   * Handles a request to cancel a load.
   */
  @Override
  public void onCanceled(List<Article> data) {
    super.onCanceled(data);

    // At this point we can release the resources associated with 'data'
    // if needed.
    releaseResources(data);
  }

  /**
   * Handles a request to completely reset the Loader.
   */
  @Override
  protected void onReset() {
    // Ensure the loader is stopped
    onStopLoading();

    // At this point we can release the resources associated with 'mArticles'
    // if needed.
    if (mArticles != null) {
      releaseResources(mArticles);
      // Only the delivered data is cleared; currentPage and sectionArticles survive a reset, so a
      // restarted loader continues paging.
      mArticles = null;
    }

  }

  /**
   * Helper function to take care of releasing resources associated with an
   * actively loaded data set.
   */
  private void releaseResources(List<Article> data) {
    // For a simple List, there is nothing to do.  For something like a Cursor, we
    // would close it in this method.  All resources associated with the Loader
    // should be released here.
  }


}
