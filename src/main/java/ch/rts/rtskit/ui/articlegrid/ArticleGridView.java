/*
 * Shows a list of articles as a grid and keeps that list in an inner adapter, which merges each
 * new batch of articles into the current one and inserts header rows between groups. When the last
 * item is reached while scrolling, a loader item is appended and the over-scroll listeners are
 * told to fetch more. The next setArticles call removes that loader and clears the loading flag,
 * and clear also resets both flags. A click on an item passes the article and an animation options
 * bundle to every registered click listener. The article list and logo URI are saved into, and
 * restored from, the instance-state bundle.
 */
package ch.rts.rtskit.ui.articlegrid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ch.rts.rtskit.R;
import ch.rts.rtskit.json.rts.item;
import ch.rts.rtskit.model.Article;
import ch.rts.rtskit.model.Score;
import ch.rts.rtskit.model.Section;
import ch.rts.rtskit.model.radio.Radio;
import ch.rts.rtskit.ui.views.ArticleImageView;
import ch.rts.rtskit.ui.views.score.ScoreLayout;
import ch.rts.rtskit.ui.views.score.ScoreLoaderTask;
import ch.rts.rtskit.util.CalendarUtils;
import ch.rts.rtskit.util.Log;
import ch.rts.rtskit.util.WrapActivityOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The grid registers itself as its own scroll listener, so the setOnScrollListener override only
 * stores the external listener, and each scroll event is then forwarded to it.
 */
public class ArticleGridView extends GridView implements AbsListView.OnScrollListener {

	public interface OnArticleClickListener {
		void onArticleClick(Article article, Bundle options);
	}
	
	public interface OnOverScrollListener {
		void onOverScroll();
	}
	
	private ArticleGridAdapter adapter;
	
	private boolean loading;
	private boolean loaderAdded;
	private boolean isMulti;
	private boolean isLight;
	
	/**
	 * Listeners are only appended and never removed, so registering the same listener twice makes
	 * it fire twice.
	 */
	private ArrayList<OnArticleClickListener> articleClickListeners = new ArrayList<OnArticleClickListener>(1);
	private ArrayList<OnOverScrollListener> overScrollListeners = new ArrayList<OnOverScrollListener>(1);
	
	private Section section;
	
	private AbsListView.OnScrollListener onScrollListener;
	private Uri logoUri;

	public ArticleGridView(final Context context) {
		this(context, null);
	}
	
	public ArticleGridView(final Context context, AttributeSet attrs) {
		super(context, attrs);

		// Read from resources; in non-light mode it decides whether the article image gets the
		// score adjustment.
		isMulti = context.getResources().getBoolean(R.bool.isGridMultiColumn);
		adapter = new ArticleGridAdapter(context);
		setAdapter(adapter);

        // Uses the superclass method because this class's override only stores the listener;
        // registering this grid there would make onScroll forward to itself without end.
        super.setOnScrollListener(this);

		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View itemView, int pos, long id) {
				Article a = adapter.getItem(pos);
				// The scale-up animation starts from the clicked cell's full bounds, and the same
				// options bundle is shared by all click listeners.
				Bundle options = WrapActivityOptions.getBundleForScaleUpAnimation(itemView, 0, 0, itemView.getWidth(), itemView.getHeight());
				for (OnArticleClickListener listener : articleClickListeners) {
					listener.onArticleClick(a, options);
				}
			}
		});
	}

	public void setOnArticleClickListener(OnArticleClickListener articleClickListener) {
		this.articleClickListeners.add(articleClickListener);
	}
	
	public void setOnOverScrollListener(OnOverScrollListener overScrollListener) {
		this.overScrollListeners.add(overScrollListener);
	}
	
	public void setLightMode(boolean b) {
		this.isLight = b;
	}
	
	void refresh() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Setting the adapter again makes the grid reset its state. Clearing the list also drops any
	 * loader item, so both flags go back to false and the next scroll to the end can start a load
	 * again.
	 */
	public void clear() {
		adapter.clear();
		setAdapter(adapter);
		loading = false;
		loaderAdded = false;
	}
	
	/**
	 * The loader is removed before merging so the placeholder never takes part in the comparison
	 * with the new articles. Resetting loading afterwards lets the next scroll to the end start
	 * another load.
	 */
	public void setArticles(List<Article> newArticles, boolean clear) {
		if (clear) {
			clear();
		}
		
		if (loading) {
			removeLoader();
		}
		
		adapter.updateAll(newArticles);
		
		if (loading) {
			loading = false;
		}
		
		refresh();
	}
	
	public void setSection(Section section) {
		this.section = section;
	}

	public void setLogoUri(Uri logoUri) {
		this.logoUri = logoUri;
	}
	
	/**
	 * The loader item is removed first so it is not saved as an article. The grid's own state, the
	 * article list and the logo URI go under three separate keys that onRestoreInstanceState reads
	 * back.
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		removeLoader();
		refresh();
		Bundle b = new Bundle();
		b.putParcelable("instanceState", super.onSaveInstanceState());
		b.putParcelableArrayList("articles", adapter.getArray());
		b.putParcelable("logoUri", logoUri);
		return b;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle b = (Bundle) state;
			logoUri = b.getParcelable("logoUri");
			ArrayList<Article> list = b.getParcelableArrayList("articles");
			adapter.setArray(list);
			refresh();
			super.onRestoreInstanceState(b.getParcelable("instanceState"));
		} else {
			super.onRestoreInstanceState(state);
		}
	}
	
	/**
	 * The score view is always the last child added to the item layout, so removing the child at
	 * count minus one detaches it before any new one is attached, and passing null only detaches.
	 */
	private static void setScoreView(ViewHolder h, View v) {
		if (	h.hasScoreViewAttached ) {
			final int c = h.layout.getChildCount();
			h.layout.removeViewAt(c-1);
			h.hasScoreViewAttached = false;
		}
		
		if (v != null) {
			h.layout.addView(v);
			h.hasScoreViewAttached = true;
		}
	}
	
	/**
	 * Collects the ids of the leading articles until the first one that comes from a list,
	 * skipping automatically generated ids. For ids 5 and 7 it returns "-objectid:5 and
	 * -objectid:7 and ", with the trailing connector kept, and an empty string if nothing
	 * qualifies.
	 */
	public String getExcludedArticles() {
		String ids = "";
		ArrayList<Article> list = adapter.getArray();
		
		for (Article article : list) {
			if (article.comesFromList()) {
				break;
			}
			
			if (!article.hasAutomaticallyGeneratedId()) {
				ids += "-objectid:" + article.id + " and ";
			}
		}
		
		return ids;
	}
	
	/**
	 * Reads the adapter's change flag and resets it, so each merge reports a change only once.
	 */
	public boolean hasChanged() {
		final boolean r = adapter.hasChanged;
		adapter.hasChanged = false;
		return r;
	}
	
	/**
	 * The loader is a placeholder article built from an empty item; its grid item type selects the
	 * loader view type, and it is appended at the end of the list.
	 */
	private void addLoader() {
		Article loader = new Article(new item());
		loader.setGridItemType(ArticleGridAdapter.LOADER_RES_ID);
		adapter.add(loader);
		loaderAdded = true;
		refresh();
	}

	/**
	 * Relies on the loader being the last item, which holds because addLoader appends it and
	 * nothing else is added while loading is true.
	 */
	public void removeLoader() {
		if (loaderAdded) {
			final int pos = getCount() - 1;
			adapter.remove(adapter.getItem(pos));
			loaderAdded = false;
			refresh();
		}
	}
	
	private void loadMoreArticles() {
		
		// The loading guard makes sure only one loader is added and the listeners are notified
		// once until setArticles or clear resets the flag.
		if (!loading) {
			Log.d("loading more..");
			loading = true;
			addLoader();
			for (OnOverScrollListener listener : overScrollListeners) {
				listener.onOverScroll();
			}
		}
	}
	
	@SuppressWarnings("NullableProblems")
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        onScrollListener = l;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		
		// Fires when the last visible cell is the last item, for example first 10 plus 5 visible
		// equals a total of 15. Lists of two items or fewer never trigger a load.
		if (totalItemCount > 2 && visibleItemCount > 0) {
			if (firstVisibleItem + visibleItemCount == totalItemCount) {
                loadMoreArticles();
			}
		}

        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
	}

   @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

	@Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }
	
	/**
	 * Holds the article list behind the grid; each article's grid item type is used directly as
	 * its view type, so types must stay below TYPE_COUNT.
	 */
	private class ArticleGridAdapter extends BaseAdapter {
		private static final int TYPE_COUNT = 10;
		private static final int WITH_IMAGE_RES_ID = 0;
		private static final int TEXT_ONLY_RES_ID = 1;
		private static final int HEADER_RES_ID = 8;
		private static final int LOADER_RES_ID = 9;

		private final Context context;
		private final LayoutInflater inflater;
		boolean hasChanged;
		
		
		@SuppressWarnings("FieldCanBeLocal")
        private final Drawable videoIconDrawable;
		@SuppressWarnings("FieldCanBeLocal")
        private final Drawable audioIconDrawable;
		@SuppressWarnings("FieldCanBeLocal")
        private final Drawable playlistIconDrawable;
		
		private ArrayList<Article> objects;
		
		public ArticleGridAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			objects = new ArrayList<>();
			videoIconDrawable = context.getResources().getDrawable(R.drawable.ic_video_medium);
			audioIconDrawable = context.getResources().getDrawable(R.drawable.ic_audio_medium);
			playlistIconDrawable = context.getResources().getDrawable(R.drawable.ic_playlist_medium);
		}
		
		@Override
		public int getCount() {
			return objects.size();
		}
		
		@Override
		public Article getItem(int pos) {
			return objects.get(pos);
		}
		
		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}
		
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
		
		/**
		 * Header rows are disabled, so they cannot be clicked.
		 */
		@Override
		public boolean isEnabled(int position) {
			Article a = getItem(position);
			return a.getGridItemType() != HEADER_RES_ID; 
		}
		
		@Override
		public int getItemViewType(int pos) {
			Article a = getItem(pos);
			return a.getGridItemType();
		}
		
		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			final Article a = getItem(pos);
			
			ViewHolder h;
			
			if (v == null) {
				if (isLight) {
					v = inflater.inflate(R.layout.articlegrid_item_light, parent, false);
				} else {
					v = inflater.inflate(a.getArticleListItemResId(), parent, false);
				}
				h = new ViewHolder();
				h.layout = (ViewGroup) v.findViewById(R.id.articlelistitem_layout);
				h.articleImage = (ArticleImageView) v.findViewById(R.id.articlelistitem_image);
				h.duration = (TextView) v.findViewById(R.id.articlelistitem_duration);
				h.date = (TextView) v.findViewById(R.id.articlelistitem_date);
				h.live = (TextView) v.findViewById(R.id.articlelistitem_live);
				h.day = (TextView) v.findViewById(R.id.day);
				h.indicator = (ImageView) v.findViewById(R.id.articlelistitem_indicator);
				h.text = (TextView) v.findViewById(R.id.text);
				h.intro = (TextView) v.findViewById(R.id.articlelistitem_intro);
				h.playsCount = (TextView) v.findViewById(R.id.articlelistitem_plays_count);
				h.sportIcon = (ArticleImageView) v.findViewById(R.id.articlelistitem_sport_icon);
				v.setTag(h);
			} else {
				h = (ViewHolder) v.getTag();
			}
			
			final boolean isLive = a.isLive();

			if (h.date != null) {
				String dateStr = null;
				if (isLive) {
					dateStr = a.getIntelligentTimeLive(context);
				} else {
					dateStr = a.getIntelligentTime(context);
				}
				if (dateStr != null) {
					h.date.setText(dateStr);
					h.date.setVisibility(View.VISIBLE);
				} else {
					h.date.setVisibility(View.GONE);
				}
			}
			// For live articles this writes the start time, or the "now" text when there is no
			// start delay, into the date view.
			if (h.live != null) {			
				final long d = a.getLiveStart() - System.currentTimeMillis();
				if (isLive) {
					h.live.setVisibility(View.VISIBLE);
					if (Math.abs(a.getLiveStartDelay()) > 0) {
						final String dateStr = a.getIntelligentTimeLive(context);
						h.date.setText(dateStr);
						h.date.setVisibility(View.VISIBLE);
					} else {
						h.date.setText(context.getString(R.string.article_now));
						h.date.setVisibility(View.VISIBLE);
					}
				} else {
					h.live.setVisibility(View.GONE);
				}
			}
			
			// In non-light mode the score layout is attached to the item and filled from cached
			// JSON when available; otherwise it is loaded by the score task. Articles without a
			// score detach any score view left from a recycled cell.
			if (!isLight) {
				if (a.hasScore()) {
					final Score s = a.score;
					ScoreLayout sl = (ScoreLayout) s.getView(context);
					if (sl != null) {
						setScoreView(h, sl);
						Object json = s.getCachedJSONObject();
						if (json != null) {
							sl.parse(json);
						} else {
							ScoreLoaderTask.loadScore(sl, s);
						}
					}
					
					if (h.articleImage != null && isMulti) {
						h.articleImage.setScoreHack(true);
					}
					
				} else {
					setScoreView(h, null);
					if (h.articleImage != null && isMulti) {
						h.articleImage.setScoreHack(false);
					}
				}
			}

			if (pos < objects.size()) {
				switch (getItemViewType(pos)) {
				case HEADER_RES_ID:
					h.text.setText(a.title);
					if (h.day != null) {
						h.day.setText(a.getIntelligentDay(context));
					}
					if (h.articleImage != null) {
						h.articleImage.setImageUri(logoUri);
					}
					break;
				case TEXT_ONLY_RES_ID:
					if (!isLight) {
						h.text.setText(a.title);
						final Uri uri = a.getIconUri(1);
						if (uri != null) {
							h.sportIcon.setImageUri(uri);
							h.sportIcon.setVisibility(View.VISIBLE);
						} else {
							h.sportIcon.setVisibility(View.GONE);
						}
						h.intro.setText(a.section);
					} else {
						h.text.setText(a.title);
					}
					break;
				case WITH_IMAGE_RES_ID:
					if (!isLight) {
						// indicator icon
						Drawable indicatorDrawable = null;
						if (a.hasVideo()) {
							indicatorDrawable = videoIconDrawable;
						} else if (a.hasAudio()) {
							indicatorDrawable = audioIconDrawable;
						} else if (a.hasPlaylist()) {
							indicatorDrawable = playlistIconDrawable;
						}
						
						if (indicatorDrawable != null) {
							h.indicator.setImageDrawable(indicatorDrawable);
							h.indicator.setVisibility(View.VISIBLE);
						} else {
							h.indicator.setVisibility(View.GONE);
						}
						
						// breaking news color
						if (a.isBreakingNews() != h.isBreakingNews) {
							h.layout.setBackgroundColor(a.isBreakingNews() ? 0xFFFF0000 : 0xFFFFFFFF);
							h.isBreakingNews = a.isBreakingNews();
						}

						// Sport articles show their intro as the main text and their section below
						// it, with icon 0 as the sport icon.
						if (a.isSport()) {
							h.text.setText(a.intro);
							h.intro.setText(a.section);
							h.intro.setVisibility(View.VISIBLE);
							Uri uri = a.getIconUri(0);
							if (uri != null) {
								h.sportIcon.setImageUri(uri);
								h.sportIcon.setVisibility(View.VISIBLE);
							} else {
								h.sportIcon.setVisibility(View.GONE);
							}
						} else {
							h.text.setText(a.title);
							h.sportIcon.setVisibility(View.GONE);
							h.intro.setVisibility(View.GONE);
						}
						
						h.articleImage.setArticle(a);
					} else {
						if (a.isSport()) {
							h.text.setText(a.intro);
						} else {
							h.text.setText(a.title);
						}
					}
					break;
				// media item types
				case Article.TYPE_VIDEO_LIVE:
				case Article.TYPE_VIDEO_FULL:
				case Article.TYPE_VIDEO_STANDARD:
				case Article.TYPE_AUDIO_LIVE:
				case Article.TYPE_AUDIO_FULL:
				case Article.TYPE_AUDIO_STANDARD:
					if (h.indicator != null) {
						h.indicator.setVisibility(View.GONE);
					}
					if (!isLight) {
						// Without a text view or title the non-light binding stops here, leaving
						// the rest of the cell as it was.
						if (h.text == null || a == null || a.title == null) {
							break;
						}
						h.text.setText(a.title);
						if (h.duration != null && !TextUtils.isEmpty(a.durationString)) {
							h.duration.setVisibility(View.VISIBLE);
							h.duration.setText(a.durationString);
						} else {
							h.duration.setVisibility(View.INVISIBLE);
						}

						h.articleImage.setArticle(a);
						if (h.playsCount != null) {
							h.playsCount.setVisibility(View.GONE);
						}
					} else {
						h.text.setText(a.title);
					}
					// Chronicles show their program in the intro line; other media items hide and
					// empty it.
					if (h.intro != null && a.isChronicle()) {
						h.sportIcon.setVisibility(View.GONE);
						h.intro.setText(a.getProgram());
						h.intro.setVisibility(View.VISIBLE);
					} else if (h.intro != null) {
						h.sportIcon.setVisibility(View.GONE);
						h.intro.setText("");
						h.intro.setVisibility(View.GONE);
					}
					if (a.hasVideo() && h.duration != null) {
						if (h.duration != null) {
							h.duration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.full_video_article_icon, 0, 0, 0);
						}
					} else if (a.hasAudio()) {
						if (h.duration != null) {
							h.duration.setCompoundDrawablesWithIntrinsicBounds(R.drawable.full_audio_article_icon, 0, 0, 0);
						}
					} else {
						if (h.duration != null) {
							h.duration.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
						}
					}
					break;
				}
			}
			
			return v;
		}
		
		/**
		 * Returns the backing list itself, so a caller that changes it changes the adapter's
		 * content.
		 */
		public ArrayList<Article> getArray() {
			return objects;
		}
		
		/**
		 * Once set, the given list becomes the backing list, so later changes through the adapter
		 * change that same list.
		 */
		public void setArray(ArrayList<Article> array) {
			if (array != null) {
				objects = array;
			}
		}

		@Override
		public long getItemId(int pos) {
			final Article a = getItem(pos);
			return a.id;
		}

		public void add(Article object) {
			objects.add(object);
		}
		
		public void addAll(Collection<Article> collection) {
			objects.addAll(collection);
		}
		
		public void insert(Article object, int index) {
			objects.add(index, object);
		}
		
		public void remove(Article object) {
			objects.remove(object);
		}
		
		public void clear() {
			objects.clear();
		}

		/**
		 * Ids come from each article's id; because these are stable, the grid can keep track of
		 * items across data changes.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		/**
		 * Walks the list and, before each article whose header title differs from the last one
		 * seen, inserts a header article; the extra i++ skips past the shifted article. With
		 * titles A, A, B the result is header A, a1, a2, header B, b1. If the first article has no
		 * header, it returns at once and inserts nothing.
		 */
		private void insertSeparators() {
			String lastHeaderTitle = "";
			for (int i = 0; i < getCount(); i++) {
				final Article a = getItem(i);
				if (a.hasHeader() 
						&& !a.getHeaderTitle(context).equals(lastHeaderTitle)) {
					lastHeaderTitle = a.getHeaderTitle(context);
					item header = new item();
					header.title = lastHeaderTitle;					
					item current = new item();
					current.title = header.title;
					// The shared formatter is locked while it formats, so concurrent users do not
					// interleave on it.
					synchronized (CalendarUtils.ISO8601formatter) {
						current.publication = CalendarUtils.ISO8601formatter.format(new Date(a.publication));
					}
					Article separator = new Article(current);
					separator.setGridItemType(HEADER_RES_ID);
					insert(separator, i);
					i++;
				} else if (i == 0) {
					return;
				}
			}			
		}
		/**
		 * Appends one header before every article that has a header, without comparing it with the
		 * previous title.
		 */
		private void addSeparator(Article article) {
			if (article.hasHeader()) {
				item current = new item();
				current.title = article.getHeaderTitle(context);
				synchronized (CalendarUtils.ISO8601formatter) {
					current.publication = CalendarUtils.ISO8601formatter.format(new Date(article.publication));
				}
				Article separator = new Article(current);
				separator.setGridItemType(HEADER_RES_ID);
				add(separator);
			}
		}
		
		/**
		 * When both lists are non-empty, from marks the first local article that came from a list,
		 * or the list's end for a Radio section. A batch from a list appends only unseen articles.
		 * Otherwise the part before from is made to match the new batch: stale articles are
		 * removed, matches are moved to their new index, missing ones are inserted, and the header
		 * rows are then rebuilt.
		 */
		private void updateAll(List<Article> newArticles) {
			final int count = getCount();
			final int newArticlesCount = newArticles.size();
			
			if (newArticlesCount > 0) {
				if (count > 0) {
					int from = count;
					if (section == null || !(section instanceof Radio)) {
						for (int i = 0; i < count; i++) {
							final Article a = getItem(i);
							if (a.comesFromList()) {
								from = i;
								break;
							}
						}
					}
					if (newArticles.get(0).comesFromList()) {
						// new articles are from list
						for (Article article : newArticles) {
							boolean found = false;
							for (int k = 0; k < count; k++) {
								Article local = getItem(k);
								if (article.equals(local)) {
									found = true;
									break;
								}
								
							}
							
							if (!found) {
								hasChanged = true;
								addSeparator(article);
								add(article);
							}
						}
					} else {
						
						// current section articles not in newArticles
						for (int i = 0; i < from; ) {
							boolean found = false;
							Article local = getItem(i);
							for (Article article : newArticles) {
								if (local.same(article)) {
									found = true;
									break;
								}
							}
							
							if (!found) {
								hasChanged = true;
								remove(local);
								from--;
							} else {
								i++;
							}
						}
						
	
						// Article k ends up at index k: a match found at another index is moved
						// there, and a new article is inserted there, which shifts the boundary by
						// one.
						for (int k = 0; k < newArticlesCount; k++) {
							boolean found = false;
							Article article = newArticles.get(k);
							for (int j = 0; j < from; j++) {
								Article local = getItem(j);
								if (article.equals(local)) {
									found = true;
									if (j != k) {
										remove(local);
										insert(local, k);
										hasChanged = true;
									}
									break;
								}
							}
							
							if (!found) {
								insert(article, k);
								from++;
								hasChanged = true;
							}
						}
						
						insertSeparators();
					}
				} else if (count == 0) {
					// An empty adapter simply takes the whole batch and gets its header rows.
					hasChanged = true;
					addAll(newArticles);
					insertSeparators();
				}
			}
		}
	}
	
	/**
	 * Caches an item's views per recycled cell, along with the breaking-news colour and score
	 * attachment already applied to it, so rebinding only changes what differs.
	 */
	static class ViewHolder {
		ViewGroup layout;
		ArticleImageView articleImage;
		TextView duration;
		TextView date;
		TextView live;
		TextView playsCount;
		TextView day;
		ImageView indicator;
		TextView text;
		TextView intro;
		ArticleImageView sportIcon;
		boolean isBreakingNews;
		boolean hasScoreViewAttached;		
	}
}
