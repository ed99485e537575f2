/*
 * Shows a section's articles in a grid that is fed by an ArticleListLoader through the
 * LoaderManager. onCreateView builds the grid, wires its click, over-scroll and scroll listeners,
 * then starts the loader. onLoadFinished fills the grid, or removes the loading indicator and
 * shows a message when the result is empty or null. Over-scrolling makes the existing loader load
 * again, while refresh, search and exitSearch restart it with or without a query. The search field
 * holds the filled search template and is shared by searchSection, reloadContent and exitSearch.
 */
package ch.rts.rtskit.ui.articlegrid;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import ch.rts.rtskit.R;
import ch.rts.rtskit.analytics.RTSTracker;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.LoaderType;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.article.ArticleListLoader;
import ch.rts.rtskit.ui.MainActivity;
import ch.rts.rtskit.ui.SectionFragment;
import ch.rts.rtskit.ui.SideMenusMainActivity;
import ch.rts.rtskit.ui.articledetail.ArticleDetailActivity;
import ch.rts.rtskit.util.GlobalApplication;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.MessageManagerUtils;

import java.util.HashMap;
import java.util.List;

public class ArticleGridFragment extends SectionFragment<Section> implements ArticleGridView.OnOverScrollListener{

	private OnFragmentInteractionListener listener;

	private ArticleGridView agv;

	/**
	 * Set in onAttach when the host is an ArticleDetailActivity; it turns on the grid's light mode
	 * and keeps the refresh menu from being inflated.
	 */
	private boolean isInDetail;

    /**
     * Base top padding of the grid in pixels; setStickyHeaderHeight adds the header height to it.
     */
    private int articleListMarginTop;

    /**
     * The first visible child's Y and its adapter position from the previous onScroll call; a
     * scroll delta is only reported when the same item is still first, because the Y of a
     * different child cannot be compared.
     */
    private float lastGridItemYValue = 0f;
    private int lastFirstItemIndex = 0;

	public interface OnFragmentInteractionListener {
		public void onArticleSelected(Article selectedArticle, Bundle options);
	}

	public ArticleGridFragment() { }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here, so the fragment can never
			// run without a listener for article clicks.
			listener = (OnFragmentInteractionListener) activity;
		} catch (ClassCastException e) {
			Log.hockeyApp(e);
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
		// onAttach can run before or after onCreateView, so light mode is applied here only if the
		// grid already exists.
		if(getActivity() instanceof ArticleDetailActivity){
			isInDetail = true;
			// the grid view does not exist yet on first attach; onCreateView applies light mode then
			if (agv != null) {
				agv.setLightMode(true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_articlelist,
				container, false);
		// The pixel dimension is truncated to an int.
		articleListMarginTop = (int) getResources().getDimension(R.dimen.article_grid_margin);

		agv = (ArticleGridView) rootView.findViewById(R.id.articlegrid_gridview);
		if (isInDetail) {
			agv.setLightMode(true);
		}
		agv.setOnArticleClickListener(new ArticleGridView.OnArticleClickListener() {
			@Override
			public void onArticleClick(Article article, Bundle options) {
				listener.onArticleSelected(article, options);
			}
		});
		agv.setOnOverScrollListener(this);

		agv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				if (sectionFragmentCallBacks != null){
					View firstView = absListView.getChildAt(0);
					if(firstView != null){

						float topY = firstView.getY();
						// Positive when the content moves up: a previous Y of 0 and a current Y of
						// -24 give 24. Negative deltas are passed on as well.
						float scrolled = lastGridItemYValue - topY;

                        if(lastFirstItemIndex == firstVisibleItem){
							if(scrolled > 0 && lastFirstItemIndex == firstVisibleItem){
								sectionFragmentCallBacks.onSectionFragmentScrolled(scrolled);
                            }else{
								sectionFragmentCallBacks.onSectionFragmentScrolled(scrolled);
                            }
                        }
                        // Stored on every call, so the next delta is measured from the latest
                        // position; the first call after the first item changes reports nothing.
                        lastGridItemYValue = topY;
                        lastFirstItemIndex = firstVisibleItem;
                    }
                }
            }
        });
        initArticleList();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only after recreation from saved state is the section handed to the grid again.
		if (savedInstanceState != null)
			agv.setSection(getSection());
	}

	@Override
	public void onResume() {
		super.onResume();
        sectionFragmentReadyForParent();
	}

	@Override
	public void exitSearch() {
		// Without a section this does nothing; otherwise the query is dropped and the loader is
		// restarted with no query, which brings back the section's normal list.
		if (getSection() != null) {
			search = null;
			reloadArticles(null);
		}
	}

	@Override
	public void setStickyHeaderHeight(final int stickyHeaderHeight, final boolean animateToTop) {
        if (agv != null){
			// The top padding is the margin plus the header height, so a margin of 16 and a header
			// of 120 give 136 pixels.
			agv.setPadding(agv.getPaddingLeft(), articleListMarginTop + stickyHeaderHeight, agv.getPaddingRight(), agv.getPaddingBottom());
			// Assumes the grid's adapter is a BaseAdapter; any other adapter type throws
			// ClassCastException here.
			BaseAdapter adapter = (BaseAdapter) agv.getAdapter();
			adapter.notifyDataSetChanged();
			if(animateToTop){
				agv.smoothScrollToPosition(0);
			}
		}

    }



    private void initArticleList(){

		// The grid is emptied first because initLoader reuses an existing loader with the same id
		// and may deliver its earlier data again.
		agv.clear();

		Bundle args = new Bundle();
		search = null;
		// The loader id is derived from the section, so each section has its own loader.
		getLoaderManager().initLoader(LoaderType.ArticleListLoader.getLoaderId(getSection()), args,
				new ArticleListLoaderCallbacks());

		 RTSTracker.getInstance().trackSectionView(getSection(), null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if(!isInDetail){
			inflater.inflate(R.menu.fragment_articlegrid, menu);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		Activity activity=getActivity();
		// The refresh item is hidden while the side drawer is open.
		if(activity instanceof MainActivity){
			SideMenusMainActivity main = (SideMenusMainActivity) getActivity();
			setMenuItemVisibility(menu, R.id.menu_refresh, !main.isDrawerOpen());
        }
        super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void reloadContent(boolean notFromToast) {
		agv.hasChanged();
		reloadArticles(search);
	}

	public void reloadArticles(String search){
		Bundle args = new Bundle();
		// an unfilled search template is not sent as a query
		if (!TextUtils.isEmpty(search) && !search.contains("___SEARCH___")) {
			args.putString(ArticleListLoaderCallbacks.BUNDLE_SEARCH_QUERY, search);
		}
		getLoaderManager().restartLoader(LoaderType.ArticleListLoader.getLoaderId(getSection()), args,
				new ArticleListLoaderCallbacks());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_refresh) {
			reloadContent(false);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onOverScroll() {
		if (getSection() != null) {
			forceLoadArticleList();
		}
	}

	private void forceLoadArticleList() {
		// Reloads through the existing loader without creating a new one, so clearContent stays
		// false and the grid is not cleared before the new articles are handed over.
		Loader<Object> loader = null;

		if (getSection() != null) {
			loader = getLoaderManager().getLoader(
					LoaderType.ArticleListLoader.getLoaderId(getSection()));
		} else {
			Log.d("Error when force loading article list loader: no Section available");
		}

		if (loader != null) {
			loader.forceLoad();
		}
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	private class ArticleListLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<Article>>{

		public static final String BUNDLE_SEARCH_QUERY = "search_query";
		/**
		 * True from loader creation until the first non-empty delivery, so only the first batch
		 * from a new loader clears the grid.
		 */
		private boolean clearContent;

		@Override
		public Loader<List<Article>> onCreateLoader(int id, Bundle args) {
			clearContent = true;
			// Both callers pass a non-null Bundle; when the query key is absent the loader gets a
			// null query. getSection() must be non-null here.
			return new ArticleListLoader(getActivity(), getSection().contentUri, args.getString(BUNDLE_SEARCH_QUERY));
		}

		@Override
		public void onLoaderReset(Loader<List<Article>> loader) {
		}

		@Override
		public void onLoadFinished(Loader<List<Article>> loader, List<Article> array) {
			if (array != null && !array.isEmpty()) {

				// The grid shows the section's image as a logo only for sections that have one;
				// otherwise the logo is cleared.
				if (getSection().hasLogo()){
					agv.setLogoUri(getSection().imageUri);
				} else {
					agv.setLogoUri(null);
				}

				boolean hasChanged = false;
				if (clearContent) {
					clearContent = false;
					agv.clear();
				}

				agv.setArticles(array, hasChanged);

				if (hasChanged && !agv.hasChanged()) {
					Toast.makeText(getActivity(), R.string.no_new_articles, Toast.LENGTH_SHORT).show();
				}
			} else if (array != null && array.isEmpty()) {
                Log.d("End of list");
                agv.removeLoader();
                MessageManagerUtils.showMessage(ArticleGridFragment.class.getName(), false ,false,
                        getResources().getString(R.string.data_up_to_date));
            } else {
                Log.d("No article array");
                agv.removeLoader();
                MessageManagerUtils.showMessage(ArticleGridFragment.class.getName(), true ,false,
                        getResources().getString(R.string.error_data_unreachable));
            }
            // The refresh state is reset after every delivery, whether it succeeded, was empty or
            // failed.
            setRefreshActionItemState(false);
        }

    }

    /**
     * Holds the section's search template with the query filled in, or null when no search is
     * active.
     */
    private String search;

    @Override
    public void searchSection(String query) {
        if(getSection() != null) {
            if (getSection().search != null) {
                // The query is URL-encoded before it is substituted into the template, so "a b"
                // becomes "a%20b".
                search = getSection().search.replace("___SEARCH___", Uri.encode(query));
                // The old results are cleared and a searching message is shown before the loader
                // restarts with the new query.
                agv.clear();
                MessageManagerUtils.showMessage(ArticleGridFragment.class.getName(), false ,true,
                        GlobalApplication.getContext().getString(R.string.searching));
                reloadArticles(search);
                // Tracking search normalized page
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("ns_search_engine", "recherche_solr");
                params.put("ns_search_term", query);

                // The raw, unencoded query is tracked, under the section's tracking path with a
                // prefix added.
                RTSTracker.getInstance().trackNormalizedPageView("recherche." + getSection().getTrackingPath(), params);
            } else {
                Log.d("no search string");
            }
        } else {
            Log.d("no current section or no search string");
        }
    }
}
