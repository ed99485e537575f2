/*
 * Implements the article header binding with one dirty bit per input: 0x1 for the image URL, 0x2
 * for the Article and 0x8 for a full refresh. The image URL and Article setters set their bit and
 * request a rebind. executeBindings later takes and clears the mask under the lock, loads the
 * image from the URL and sets the image's content description from the Article's main image. It
 * touches only the views whose inputs changed.
 */
package ch.rts.rtsinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.BR;
import ch.rts.rtsinfo.R;

public class FragmentArticleHeaderBindingImpl extends FragmentArticleHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These ids fill slots 2 to 6; slots 0 and 1, the root layout and the image view, come
        // from binding tags, giving 7 slots in total.
        sViewsWithIds.put(R.id.play_button, 2);
        sViewsWithIds.put(R.id.letterbox_view, 3);
        sViewsWithIds.put(R.id.audio_indicator, 4);
        sViewsWithIds.put(R.id.sound_toggle, 5);
        sViewsWithIds.put(R.id.media_duration, 6);
    }

    public FragmentArticleHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentArticleHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (ch.rts.shared.ui.views.CustomLetterboxView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.imageView.setTag(null);
        this.viewHeader.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone stands for everything, and every mask tested in executeBindings
                // includes it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false without touching any field.
        if (BR.imageUrl == variableId) {
            setImageUrl((java.lang.String) variable);
        }
        else if (BR.article == variableId) {
            setArticle((ch.rts.domain.model.Article) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ch.rts.rtsinfo.ui.article.ArticleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setImageUrl(@Nullable java.lang.String ImageUrl) {
        this.mImageUrl = ImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.imageUrl);
        super.requestRebind();
    }
    @Override
    public void setArticle(@Nullable ch.rts.domain.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ch.rts.rtsinfo.ui.article.ArticleViewModel ViewModel) {
        // Only stored: no dirty bit or rebind follows, and executeBindings reads nothing from the
        // view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String imageUrl = mImageUrl;
        ch.rts.domain.model.Article article = mArticle;
        java.lang.String articleMainImageImageAlt = null;
        ch.rts.domain.model.Element articleMainImage = null;

        // Mask 0xb is any of the URL, Article or full-refresh bits, and the inner 0xa test limits
        // the Article reads to when the Article or everything changed. Example: after setImageUrl
        // alone the mask is 0x1, so the Article is not read, the description is left alone and
        // only bindImage runs.
        if ((dirtyFlags & 0xbL) != 0) {


            if ((dirtyFlags & 0xaL) != 0) {
                    if (article != null) {
                        // read article.mainImage
                        articleMainImage = article.getMainImage();
                    }


                    // A missing Article or main image leaves the description null, which clears
                    // any earlier one.
                    if (articleMainImage != null) {
                        // read article.mainImage.imageAlt
                        articleMainImageImageAlt = articleMainImage.getImageAlt();
                    }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // setContentDescription exists from API level 4, so this check guards older platforms.
            if (getBuildSdkInt() >= 4) {
                this.imageView.setContentDescription(articleMainImageImageAlt);
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // Only the URL is supplied; every other option of bindImage is passed as null.
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageView, imageUrl, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
