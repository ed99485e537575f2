/*
 * Shows a horizontally paged carousel of articles for the section currently on screen, and tells
 * the hosting activity whenever the carousel appears or disappears. The host passes in carousel
 * configurations through checkCarouselConfig. The fragment picks the one whose article type
 * matches the section's carousel name and starts a loader that fetches that carousel's articles.
 * onLoadFinished binds the result to a fresh adapter, restores the last viewed page and shows the
 * container, or hides it when there is nothing to show. Configurations, items, the matched config,
 * the section, the page index and visibility are saved to the bundle and read back in
 * onCreateView. Clicking a page fetches a linked article in the background and launches its first
 * media attachment.
 */
package ch.rts.rtskit.ui.carousel;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.rts.rtskit.R;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.carousel.CarouselArticle;
import ch.rts.rtskit.model.carousel.CarouselContentLoader;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.JSON;
import ch.rts.rtskit.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel fragment which displays
 * a section carousel.
 * <p/>
 * Activity hosting this fragment must implement the {@link CarouselFragment.OnCarouselFragmentListener} interface.
 * <p/>
 */
public class CarouselFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<List<Article>> {

    /**
     * Bundle keys shared by onSaveInstanceState and onCreateView; renaming one stops state saved
     * under the old key from being restored.
     */
    private static final String STATE_CAROUSEL_ITEMS = "carousel_items";
    private static final String STATE_CAROUSEL_CONFIGS = "carousel_configs";
    private static final String STATE_CAROUSEL_CURRENT_SECTION_ARTICLE = "carousel_current_section_article";
    private static final String STATE_CAROUSEL_CURRENT_SECTION = "carousel_current_section";
    private static final String STATE_CAROUSEL_VISIBLE_ITEM = "carousel_visible_item";
    private static final String STATE_CAROUSEL_VISIBLE = "carousel_visible";

    /**
     * Articles bound to the current adapter; onClick indexes into this list with the pager's
     * current item, so it must stay in step with the adapter.
     */
    private ArrayList<Article> mCarouselItemArrayList;
    private Section mDisplayedSection;
    private ViewPager mCarouselPager;
    private ViewGroup mCarouselCtnr;
    private OnCarouselFragmentListener mListener;
    private CarouselAdapter mCarouselAdapter;
    private Context mContext;
    /**
     * Configurations from the host; null makes checkCarouselConfig remove the carousel, while a
     * list with no matching entry only hides it.
     */
    private ArrayList<CarouselArticle> carouselArticles;
    /**
     * Configuration matched to the displayed section; onCreateLoader reads its URL and item limit
     * from it, so it must be set before a loader is created.
     */
    private CarouselArticle mCarouselArticle;
    private static final int CAROUSEL_EVENTS_LOADER_ID = 1000;
    private int carouselRealHeight = 0;
    /**
     * Last selected page, saved with the state and reapplied after every load so a reload keeps
     * the reader on the same page.
     */
    private int mLastItemVisibleIndex = 0;
    private boolean mCarouselCtnrVisible = false;
    private boolean mShouldScrollToTop = true;
    private View arrowRight, arrowLeft;
    /**
     * Page change listener for carousel
     */
    ViewPager.OnPageChangeListener carouselPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Records the index and sets the arrows: with 5 pages, index 0 disables and dims left,
        // index 4 disables and dims right, and index 2 enables both; with one page or none, both
        // are disabled at half opacity.
        public void onPageSelected(int index) {
            mLastItemVisibleIndex = index;
            // Needs an adapter on the pager; onLoadFinished sets one before it calls this method
            // directly.
            int count = mCarouselPager.getAdapter().getCount();
            Log.d("count: " + count + ", index: " + index);
            if (count > 1) {
                if (index == 0) {
                    arrowLeft.setEnabled(false);
                    arrowLeft.setAlpha(0.5f);
                    arrowRight.setEnabled(true);
                    arrowRight.setAlpha(1f);
                } else if (index == count - 1) {
                    arrowRight.setEnabled(false);
                    arrowRight.setAlpha(0.5f);
                    arrowLeft.setEnabled(true);
                    arrowLeft.setAlpha(1f);
                } else {
                    arrowRight.setEnabled(true);
                    arrowLeft.setEnabled(true);
                    arrowRight.setAlpha(1f);
                    arrowLeft.setAlpha(1f);
                }
            } else {
                arrowRight.setEnabled(false);
                arrowLeft.setEnabled(false);
                arrowRight.setAlpha(0.5f);
                arrowLeft.setAlpha(0.5f);
            }
        }

        public void onPageScrolled(int index, float offset, int offsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * Steps the pager one page left or right; the page listener disables the arrow that would go
     * past either end.
     */
    View.OnClickListener carouselArrowListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.carousel_btn_left) {
                mCarouselPager.setCurrentItem(mCarouselPager.getCurrentItem() - 1);

            } else if (id == R.id.carousel_btn_right) {
                mCarouselPager.setCurrentItem(mCarouselPager.getCurrentItem() + 1);

            }

        }
    };
    private String currentTrackingPath = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_carousel, null);
        // Restores what onSaveInstanceState wrote. The container still starts invisible below and
        // is shown only by a later load.
        if (savedInstanceState != null) {
            carouselArticles = savedInstanceState.getParcelableArrayList(STATE_CAROUSEL_CONFIGS);
            mCarouselItemArrayList = savedInstanceState.getParcelableArrayList(STATE_CAROUSEL_ITEMS);
            mCarouselArticle = savedInstanceState.getParcelable(STATE_CAROUSEL_CURRENT_SECTION_ARTICLE);
            mDisplayedSection = savedInstanceState.getParcelable(STATE_CAROUSEL_CURRENT_SECTION);
            mLastItemVisibleIndex = savedInstanceState.getInt(STATE_CAROUSEL_VISIBLE_ITEM);
            mCarouselCtnrVisible = savedInstanceState.getBoolean(STATE_CAROUSEL_VISIBLE);

        }
        // Kept when the view is re-created while the fragment instance lives; onLoadFinished
        // replaces it on each successful load anyway.
        if (mCarouselAdapter == null) {
            mCarouselAdapter = new CarouselAdapter(this, getActivity());
        }
        mCarouselPager = (ViewPager) v.findViewById(R.id.carousel_pager);
        mCarouselPager.setOnPageChangeListener(carouselPageChangeListener);
        mCarouselCtnr = (ViewGroup) v.findViewById(R.id.carousel_ctnr);
        // INVISIBLE keeps the container's layout space until the first load decides between
        // showing it and setting it GONE.
        mCarouselCtnr.setVisibility(View.INVISIBLE);

        arrowLeft = v.findViewById(R.id.carousel_btn_left);
        arrowRight = v.findViewById(R.id.carousel_btn_right);

        arrowLeft.setOnClickListener(carouselArrowListener);
        arrowRight.setOnClickListener(carouselArrowListener);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is set before the cast, so it survives a failed cast; if the activity lacks the
        // listener interface the error is only logged and mListener stays null, which every
        // notification site checks.
        try {
            mContext = activity;
            mListener = (OnCarouselFragmentListener) activity;
        } catch (Exception ex) {
            Log.e("CAROUSEL : ATTACH LISTENER" + ex.getMessage());
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_CAROUSEL_ITEMS, mCarouselItemArrayList);
        outState.putParcelableArrayList(STATE_CAROUSEL_CONFIGS, carouselArticles);
        outState.putParcelable(STATE_CAROUSEL_CURRENT_SECTION_ARTICLE, mCarouselArticle);
        outState.putParcelable(STATE_CAROUSEL_CURRENT_SECTION, mDisplayedSection);
        outState.putInt(STATE_CAROUSEL_VISIBLE_ITEM, mLastItemVisibleIndex);
        outState.putBoolean(STATE_CAROUSEL_VISIBLE, mCarouselCtnrVisible);
    }

    /**
     * Replays the last show or hide to the host without scrolling, then re-matches the restored
     * section, which starts a new load when a config matches.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        if (mListener != null) {
            if (mCarouselCtnrVisible) {
                mListener.onShowCarousel(false);
            } else {
                mListener.onHideCarousel();
            }
        }
        mShouldScrollToTop = false;
        checkCarouselConfig(mDisplayedSection, false);
    }

    @Override
    public Loader<List<Article>> onCreateLoader(int id, Bundle args) {
        // Assumes mCarouselArticle is non-null; loadCarouselData only reaches initLoader when it
        // is. A null URL yields no loader, which loadCarouselData treats as hide.
        int maxSize = mCarouselArticle.maxItems;
        String url = mCarouselArticle.getCarouselUrl();

        if (url != null) {

            return new CarouselContentLoader(getActivity(), url, maxSize);
        }
        return null;

    }

    @Override
    public void onLoadFinished(Loader<List<Article>> loader, List<Article> data) {
        // This cast holds because onCreateLoader only ever creates CarouselContentLoader
        // instances.
        final CarouselContentLoader loaderInstance = (CarouselContentLoader) loader;

        Log.d("onLoadFinished = " + (data != null ? data.size() : 0));
        // The carousel is shown only for an enabled config with at least one article; null, empty
        // or disabled results all hide it.
        if (mCarouselArticle.isPlateformEnabled()) {
            if (data != null && data.size() > 0) {
                // A copy of the data goes into a new adapter, the saved page is reapplied, and
                // onPageSelected is called by hand so the arrows match even when the index did not
                // change.
                mCarouselItemArrayList = new ArrayList<>(data);
                mCarouselAdapter = new CarouselAdapter(this, getActivity());
                mCarouselAdapter.setEventsArray(mCarouselItemArrayList);
                mCarouselPager.setAdapter(mCarouselAdapter);
                mCarouselPager.setCurrentItem(mLastItemVisibleIndex);
                carouselPageChangeListener.onPageSelected(mCarouselPager.getCurrentItem());
                // reset the offscreen limit, then keep every page alive
                mCarouselPager.setOffscreenPageLimit(0);
                // Keeps every page alive: with 4 pages the limit becomes 4, so no page is
                // destroyed while swiping.
                mCarouselPager.setOffscreenPageLimit(mCarouselAdapter.getCount());
                mCarouselPager.setClipChildren(false);
                // The scroll flag was stored on the loader by loadCarouselData before the load was
                // triggered.
                showCarousel(loaderInstance.shouldScrollToTop());
                mShouldScrollToTop = true;


            } else {
                hideCarousel();

            }
        } else {
            hideCarousel();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Article>> loader) {

    }


    /**
     * Replaces the stored configurations, then matches the section against them.
     */
    public void checkCarouselConfig(Section currentSection, ArrayList<CarouselArticle> carouselConfig, boolean scroll) {
        carouselArticles = carouselConfig;
        checkCarouselConfig(currentSection, scroll);
    }

    /**
     * Records the section even when it is null; a null section, or one without a carousel name,
     * matches nothing and hides the carousel. Any exception is logged and swallowed.
     */
    public void checkCarouselConfig(Section currentSection, boolean scroll) {
        if (currentSection != null) {
            Log.d("checkCarouselConfig = " + currentSection.title);
        }
        //record displayed section
        mDisplayedSection = currentSection;
        try {
            if (carouselArticles != null) {

                mCarouselArticle = null;
                if (currentSection != null) {
                    for (CarouselArticle cfg : carouselArticles) {
                        // Case-insensitive, so a config type of "News" matches a carousel name of
                        // "news"; the first match wins.
                        if (currentSection.carouselName != null && String.CASE_INSENSITIVE_ORDER.compare(cfg.getArticleType(), currentSection.carouselName) == 0) {
                            mCarouselArticle = cfg;
                            break;
                        }
                    }
                }
                if (mCarouselArticle != null && mCarouselArticle.isPlateformEnabled()) {
                    loadCarouselData(scroll);
                } else {
                    hideCarousel();
                }

            } else {
                removeCarousel();

            }
        } catch (Exception ex) {
            Log.hockeyApp(ex);
            ex.printStackTrace();
        }
    }


    private void loadCarouselData(boolean scrollToTop) {
        if (mCarouselArticle != null) {
            // initLoader reuses a running loader with this ID instead of creating one, and
            // onContentChanged then forces it to load again.
            CarouselContentLoader loader = (CarouselContentLoader) getLoaderManager().initLoader(CAROUSEL_EVENTS_LOADER_ID, null, this);
            // Null when onCreateLoader found no URL; destroying it lets the next initLoader call
            // onCreateLoader again.
            if (loader == null) {
                getLoaderManager().destroyLoader(CAROUSEL_EVENTS_LOADER_ID);
                hideCarousel();
                return;
            }
            loader.setScrollToTop(scrollToTop);
            loader.onContentChanged();

        } else {
            removeCarousel();
        }
    }

    /**
     * Makes the container visible, records its height for getCarouselHeight, notifies the host
     * and, when asked, moves the container back to the top.
     */
    private void showCarousel(boolean scrollToTop) {

        try {
            if (mCarouselCtnr != null) {
                mCarouselCtnr.setVisibility(View.VISIBLE);
                mCarouselCtnrVisible = true;
                carouselRealHeight = mCarouselCtnr.getHeight();
                if (mListener != null)
                    mListener.onShowCarousel(scrollToTop);
                if (scrollToTop)
                    mCarouselCtnr.setY(0f);

            }
        } catch (Exception ex) {
            Log.e(ex.getMessage().toString());
        }
    }

    /**
     * Unlike removeCarousel, keeps the loaded items; needs the view to exist, since the container
     * is used without a null check.
     */
    private void hideCarousel() {
        mCarouselCtnr.setVisibility(View.GONE);
        mCarouselCtnrVisible = false;

        carouselRealHeight = mCarouselCtnr.getHeight();
        if (mListener != null)
            mListener.onHideCarousel();
    }

    /**
     * Hides the container and also empties the item list, for when no configuration list has been
     * given.
     */
    private void removeCarousel() {
        mCarouselCtnr.setVisibility(View.GONE);
        mCarouselCtnrVisible = false;
        if (mCarouselItemArrayList != null)
            mCarouselItemArrayList.clear();

        carouselRealHeight = mCarouselCtnr.getHeight();
        if (mListener != null)
            mListener.onHideCarousel();
    }

    public int getCarouselHeight() {
        return carouselRealHeight;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnCarouselFragmentListener {
        public void onShowCarousel(boolean scrollToTop);

        public void onHideCarousel();

    }

    public ViewGroup getCarouselController() {
        return mCarouselCtnr;
    }

    /**
     * Slides the container with the content it overlays, clamped between minus its height and 0.
     * With height 200 and y at -50, a distance of 80 gives max(-130, -200) = -130, and a distance
     * of -100 gives min(50, 0) = 0.
     */
    public void onOverlayedContentScrolled(float distance) {
        float ty = mCarouselCtnr.getY();
        if (distance > 0) {
            ty = Math.max(ty - distance, 0 - mCarouselCtnr.getHeight());
        } else {
            ty = Math.min(ty - distance, 0f);
        }
        mCarouselCtnr.setY(ty);
    }

    @Override
    public void onClick(View view) {
        // Opens media only for the article on the current page, and only when it has playlist
        // items.
        int currentIndex = mCarouselPager.getCurrentItem();
        Article carouselArticle = mCarouselItemArrayList.get(currentIndex);
        if (carouselArticle != null && carouselArticle.playlistItems != null) {
            lookForMediaToLaunch(carouselArticle);

        }
    }

    private void lookForMediaToLaunch(final Article carouselArticle) {
        // Starts at most one fetch: the first playlist item with media type 1; others are ignored.
        for (Article a : carouselArticle.playlistItems) {
            if (a.getMediaType() == 1) {
                new LoadInfoSportArticle(a.jsonDetailUri.toString()).execute();
                break;
            }

        }
    }

    /**
     * Downloads and parses an article's JSON off the main thread, then launches its first media
     * attachment with the host context.
     */
    private class LoadInfoSportArticle extends AsyncTask<String, Void, Article> {

        String mUrl;

        public LoadInfoSportArticle(String url) {
            mUrl = url;

        }

        @Override
        protected Article doInBackground(String... strings) {
            Article article = null;
            try {
                // Any download or parse failure is printed and leaves article null, so
                // onPostExecute launches nothing.
                ch.rts.rtskit.json.rts.article item = JSON.getAndParseJSON(GlobalApplication.getContext(), mUrl, ch.rts.rtskit.json.rts.article.class, false);
                article = new Article(item);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return article;
        }

        @Override
        protected void onPostExecute(Article article) {


            // Launches only when the fetched article has at least one attachment; the first one
            // receives a fresh Intent.
            if (article != null && !article.mediaSurPlusAttachments.isEmpty()) {
                Article mediaSurplus = article.mediaSurPlusAttachments.get(0);
                Intent intent = new Intent();
                mediaSurplus.startActivity(mContext, intent);
            }


        }
    }

}
