package ch.rts.rtskit.model.carousel;

import android.content.AsyncTaskLoader;
import android.content.Context;

import ch.rts.rtskit.json.rts.configuration;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel content loader.
 */
public class CarouselContentLoader extends AsyncTaskLoader<List<Article>> {
  /**
   * Objects to display.
   */
  private List<Article> mItems;
  private String mDataUrl;

  /**
   * Zero or negative means no cap on the number of items.
   */
  private int mMaxItems;

  /**
   * Only stored for callers; the loader itself never reads it.
   */
  private boolean mScrollToTop;

  /**
   * Constructor.
   */
  public CarouselContentLoader(Context context, String dataUrl, int maxItems) {
    super(context);
    mDataUrl = dataUrl;
    mMaxItems = maxItems;
  }

  @Override
  public List<Article> loadInBackground() {
    ArrayList<Article> returnedList = new ArrayList<Article>();
    Log.d("Loading Carousel content from: " + mDataUrl);
    // Caching is disabled, so each load fetches fresh data. The URL is used as given, without
    // RDF.commonURL. A null result gives an empty list.
    configuration c = JSON.getAndParseJSON(getContext(), mDataUrl, configuration.class, false);

    if (c != null) {
      int cnt = 0;
      ArrayList<Article> results = JSON.jsonToArticles(c);
      for (Article result : results) {
  
        // Remove expired articles from the carousel
        if (!result.isOver()) {
          // Expired articles are dropped and do not count toward the cap. With maxItems 3 and the
          // second of five articles expired, the 1st, 3rd and 4th are returned.
          returnedList.add(result);
          cnt++;
        }

        // Check if we have enough members and break
        if (mMaxItems > 0 && cnt >= mMaxItems) {
          break;
        }
      }
    }
    return returnedList;
  }

  /**
   * Called when there is new data to deliver to the client.  The
   * super class will take care of delivering it; the implementation
   * here just adds a little more logic.
   */
  @Override
  public void deliverResult(List<Article> data) {
    // A result arriving after a reset is discarded, not stored.
    if (isReset()) {
      // An async query came in while the loader is reset.  We
      // don't need the result.
      releaseResources(data);
    } else {
      List<Article> oldData = mItems;
      mItems = data;

      if (isStarted()) {
        // If the Loader is currently started, we can immediately
        // deliver its results.
        super.deliverResult(mItems);
      }

      // At this point we can release the resources associated with
      // 'oldData' if needed; now that the new result is delivered we
      // know that it is no longer in use.
      if (oldData != null && oldData != mItems) {
        releaseResources(oldData);
      }
    }
  }

  /**
   * Handles a request to start the Loader.
   */
  @Override
  protected void onStartLoading() {
    if (mItems != null) {
      // If we currently have a result available, deliver it
      // immediately.
      deliverResult(mItems);
    }

    // mItems stays set until reset, so a restart redelivers it without reloading unless the
    // content changed.
    if (takeContentChanged() || mItems == null) {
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

    // At this point we can release the resources associated with 'mItems'
    // if needed.
    if (mItems != null) {
      releaseResources(mItems);
      // Cleared so that the next start triggers a fresh load.
      mItems = null;
    }
  }

  /**
   * Helper function to take care of releasing resources associated with an
   * actively loaded data set.
   */
  private void releaseResources(List<Article> data) {
    // For a simple List<> there is nothing to do.  For something
    // like a Cursor, we would close it here.
  }

  /**
   * Getter.
   */
  public boolean shouldScrollToTop() {
    return mScrollToTop;
  }

  /**
   * Setter.
   */
  public void setScrollToTop(boolean scrollToTop) {
    mScrollToTop = scrollToTop;
  }

}
