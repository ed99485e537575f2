/*
 * Holds a TransitionDrawable's link to the ArticleLoaderTask that produced it through a weak
 * reference, so the drawable does not keep the task reachable. getArticleLoaderTask returns null
 * if no task was set, after clear(), or once the task has been collected.
 */
package ch.rts.rtskit.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import ch.rts.rtskit.ui.views.ArticleImageView;

import java.lang.ref.WeakReference;

public class AsyncTransitionDrawable extends TransitionDrawable {
	
    private WeakReference<ArticleImageView.ArticleLoaderTask> articleLoaderTaskReference;
    
	public AsyncTransitionDrawable(Drawable[] layers) {
		super(layers);
	}

    public void setArticleLoaderTask(ArticleImageView.ArticleLoaderTask articleLoaderTask) {
    	this.articleLoaderTaskReference = new WeakReference<ArticleImageView.ArticleLoaderTask>(articleLoaderTask);
    }

    public ArticleImageView.ArticleLoaderTask getArticleLoaderTask() {
    	return articleLoaderTaskReference != null ? articleLoaderTaskReference.get() : null;
    }

	public void clear() {
		articleLoaderTaskReference = null;
	}

}
