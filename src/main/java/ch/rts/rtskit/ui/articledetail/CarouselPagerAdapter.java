package ch.rts.rtskit.ui.articledetail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import ch.rts.rtskit.model.Article;

import java.util.List;

/**
 * Each page is a view inflated from resId. The view itself is the key returned by instantiateItem,
 * which is why isViewFromObject compares identity.
 */
class CarouselPagerAdapter extends PagerAdapter {
    // instance data
    private final List<Article> articles;
    private final Context context;
    private final int resId;

    /**
     * Create an {@link CarouselPagerAdapter} mapping between a list of {@link Article} items and a view's child views.
     * @param context the context to associate with every view item
     * @param resId the inflatable resource to use for each {@link Article} item view
     * @param articles list of {@link Article} items to view
     */
    public CarouselPagerAdapter(Context context, int resId, List<Article> articles) {
        this.context = context;
        this.resId = resId;
        this.articles = articles;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Article article = articles.get(position);
        View view = getView(article);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	// Undoes the addView done in instantiateItem.
    	container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return (articles != null) ? articles.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return (view == o);
    }

	public View getView(Article article) {
        // Inflated with no parent; instantiateItem attaches it to the pager.
        return View.inflate(context, resId, null);
	}

	public Object getItem(int position) {
		return articles.get(position);
	}

    /**
     * Get the context of the {@link CarouselPagerAdapter}.
     * @return the context given at creation
     */
    public Context getContext() {
        return context;
    }

}
