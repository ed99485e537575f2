/*
 * Binds the article fragment layout used in wide landscape configurations to its views and keeps
 * them updated from the article, text creator and bottom-inset variables. Setters store a value,
 * set a dirty bit in mDirtyFlags and request a rebind. executeBindings later takes and clears
 * those bits under the lock, then recomputes only the view properties whose masks overlap them.
 * The included no-data layout is a child binding: it is invalidated, observed, given the lifecycle
 * owner and executed together with this one. mDirtyFlags is the only state shared between the
 * setters, the change callback and executeBindings.
 */
package ch.rts.shared.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import ch.rts.shared.BR;
import ch.rts.shared.R;

public class FragmentArticleBindingSw600dpLandImpl extends FragmentArticleBinding  {

    /**
     * Describes which layouts are included and at which binding slot each included binding is
     * placed, so mapBindings can create the child binding.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views reached by id rather than by binding tag. Slots 5
     * and 7 to 18 come from here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to the same 19 slots that the constructor passes to mapBindings. The two counts
        // must stay equal or slot indexes overflow the array.
        sIncludes = new ViewDataBinding.IncludedLayouts(19);
        // The no-data layout is included inside the view at slot 1 (the coordinator layout), and
        // its binding lands in slot 6.
        sIncludes.setIncludes(1, 
            new String[] {"shared_layout_nodata"},
            new int[] {6},
            new int[] {R.layout.shared_layout_nodata});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh_container, 5);
        sViewsWithIds.put(R.id.app_bar, 7);
        sViewsWithIds.put(R.id.view_header, 8);
        sViewsWithIds.put(R.id.play_button, 9);
        sViewsWithIds.put(R.id.letterbox_view, 10);
        sViewsWithIds.put(R.id.content_loading_progress, 11);
        sViewsWithIds.put(R.id.sound_toggle, 12);
        sViewsWithIds.put(R.id.media_podcast, 13);
        sViewsWithIds.put(R.id.webView, 14);
        sViewsWithIds.put(R.id.loading_indicator, 15);
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.button_refresh, 17);
        sViewsWithIds.put(R.id.videoFrame, 18);
    }
    // views
    @NonNull
    private final android.view.View mboundView2;

    /**
     * mapBindings walks the inflated tree once and fills a 19-element array indexed by slot. The
     * private constructor then unpacks that array into typed fields.
     */
    public FragmentArticleBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Slots 0 to 4 are the tagged bound views (0 root container, 1 coordinator, 2 mboundView2, 3
     * imageView, 4 mediaDuration). The local field count of 1 reserves observer slot 0 for the
     * included binding.
     */
    private FragmentArticleBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, /* localFieldCount */ 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.Button) bindings[17]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (android.widget.ImageView) bindings[3]
            , (ch.rts.shared.ui.views.CustomLetterboxView) bindings[10]
            , (com.airbnb.lottie.LottieAnimationView) bindings[15]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[13]
            , (ch.rts.shared.databinding.SharedLayoutNodataBinding) bindings[6]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[12]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[16]
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (ch.rts.shared.ui.views.NestedScrollWebView) bindings[14]
            );
        // Clears the binding tags that mapBindings used to locate these views, so they are not
        // mistaken for bound views later.
        this.container.setTag(null);
        this.imageView.setTag(null);
        this.mainCoordinatorLayout.setTag(null);
        // Kept as a private field because only executeBindings touches it, to toggle it through
        // setIsGone.
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        this.mediaDuration.setTag(null);
        // Registers the included binding as local field 0, so its changes reach onFieldChange.
        setContainedBinding(this.nodataEmptyView);
        setRootTag(root);
        // Forces a first full pass: bit 0x40 matches every mask in executeBindings, so all bound
        // properties are computed once.
        invalidateAll();
    }

    /**
     * Replaces all pending bits with the catch-all 0x40 rather than OR-ing. This is harmless
     * because 0x40 already implies every other bit. The child is invalidated too, so it rebinds in
     * the same pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        nodataEmptyView.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding has unapplied bits or the included binding still has work. The child
     * is checked outside the lock.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (nodataEmptyView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches a generic variable id to the typed setter. It returns false for ids this layout
     * does not declare. A wrong value type throws ClassCastException on the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (BR.textCreator == variableId) {
                setTextCreator((ch.rts.shared.utils.TextCreator) variable);
            }
            else if (BR.topPaddingInsets == variableId) {
                // Auto-unboxes into the primitive setter, so a null value here throws
                // NullPointerException.
                setTopPaddingInsets((Boolean) variable);
            }
            else if (BR.bottomPaddingInsets == variableId) {
                setBottomPaddingInsets((Boolean) variable);
            }
            else if (BR.article == variableId) {
                setArticle((ch.rts.domain.model.Article) variable);
            }
            else if (BR.resHelper == variableId) {
                setResHelper((ch.rts.shared.utils.AppResourcesHelper) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    /**
     * Bit 0x2 reaches executeBindings through mask 0x52, which recomputes only the duration text.
     */
    @Override
    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.textCreator);
        super.requestRebind();
    }
    @Override
    public void setTopPaddingInsets(boolean TopPaddingInsets) {
        this.mTopPaddingInsets = TopPaddingInsets;
    }
    /**
     * Bit 0x8 is covered only by mask 0x48, so a change updates just the container padding.
     */
    @Override
    public void setBottomPaddingInsets(@Nullable Boolean BottomPaddingInsets) {
        this.mBottomPaddingInsets = BottomPaddingInsets;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.bottomPaddingInsets);
        super.requestRebind();
    }
    /**
     * Bit 0x10 is covered by masks 0x52, 0x50 and 0x48 is not, so a new article refreshes the
     * image, the media view visibility and the duration text but not the padding.
     */
    @Override
    public void setArticle(@Nullable ch.rts.domain.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }
    @Override
    public void setResHelper(@Nullable ch.rts.shared.utils.AppResourcesHelper ResHelper) {
        this.mResHelper = ResHelper;
    }

    /**
     * Forwards the owner to the included binding, so LiveData inside it follows the same
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        nodataEmptyView.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Observer slot 0 is the only one registered, and it belongs to the included no-data binding.
     * Any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNodataEmptyView((ch.rts.shared.databinding.SharedLayoutNodataBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-binding change (BR._all) marks bit 0x1. Finer property ids from the child are
     * ignored here because the child rebinds itself.
     */
    private boolean onChangeNodataEmptyView(ch.rts.shared.databinding.SharedLayoutNodataBinding NodataEmptyView, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: after setArticle only, dirtyFlags is 0x10. 0x10 & 0x52 and 0x10 & 0x50 are nonzero,
     * so the image URL, media URN and duration are recomputed and applied. 0x10 & 0x48 is 0, so
     * applySystemWindowsInsetsPadding is skipped.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are snapshotted and cleared atomically, so a setter called during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        java.lang.Boolean bottomPaddingInsets = mBottomPaddingInsets;
        ch.rts.domain.model.Article article = mArticle;
        boolean articleMainMediaUrnEmpty = false;
        java.lang.String articleMainMediaMediaUrn = null;
        java.lang.CharSequence textCreatorDurationArticleMainMedia = null;
        boolean articleMainImageUrlEmpty = false;
        ch.rts.domain.model.Element articleMainMedia = null;
        ch.rts.domain.model.Element articleMainImage = null;
        java.lang.String articleMainImageImageUrl = null;

        // Mask 0x52 (textCreator, article or full invalidation) guards all article-derived reads.
        // Each read tolerates null at every step.
        if ((dirtyFlags & 0x52L) != 0) {

            // The image URL and its emptiness depend only on the article. TextUtils.isEmpty treats
            // a null URL as empty.
            if ((dirtyFlags & 0x50L) != 0) {
                if (article != null) {
                    // read article.mainImage
                    articleMainImage = article.getMainImage();
                }

                // read article?.mainImage?.imageUrl
                articleMainImageImageUrl = (articleMainImage != null) ? articleMainImage.getImageUrl() : null;
                // read TextUtils.isEmpty(article?.mainImage?.imageUrl)
                articleMainImageUrlEmpty = android.text.TextUtils.isEmpty(articleMainImageImageUrl);
            }

                // mainMedia is read under the wider mask because the duration text needs it when
                // only textCreator changed.
                if (article != null) {
                    // read article.mainMedia
                    articleMainMedia = article.getMainMedia();
                }

            // With no text creator the duration is null, which clears the text view.
            if ((dirtyFlags & 0x52L) != 0) {
                // read textCreator?.duration(article?.mainMedia)
                textCreatorDurationArticleMainMedia = (textCreator != null) ? textCreator.duration(articleMainMedia) : null;
            }
            if ((dirtyFlags & 0x50L) != 0) {
                // read TextUtils.isEmpty(article?.mainMedia?.mediaUrn)
                articleMainMediaMediaUrn = (articleMainMedia != null) ? articleMainMedia.getMediaUrn() : null;
                articleMainMediaUrnEmpty = android.text.TextUtils.isEmpty(articleMainMediaMediaUrn);
            }
        }

        // safeUnbox turns a null Boolean into false, so an unset inset flag means no bottom
        // padding.
        boolean bottomPaddingInsetsUnboxed = false;

        if ((dirtyFlags & 0x48L) != 0) {
                // read safeUnbox(bottomPaddingInsets)
                bottomPaddingInsetsUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(bottomPaddingInsets);
        }

        if ((dirtyFlags & 0x48L) != 0) {
            ch.rts.shared.utils.CustomBindingAdapterKt.applySystemWindowsInsetsPadding(this.container, false, true, false, bottomPaddingInsetsUnboxed);
        }
        // The image is rebound and both visibility toggles are re-evaluated together, so they
        // always reflect the same article.
        if ((dirtyFlags & 0x50L) != 0) {
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageView, articleMainImageImageUrl, (java.lang.Integer) null, true, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.imageView, articleMainImageUrlEmpty, (java.lang.Boolean) null);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.mboundView2, articleMainMediaUrnEmpty, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x52L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaDuration, textCreatorDurationArticleMainMedia);
        }
        // Runs the included binding's pending work as part of this pass on every call, whichever
        // bits were set.
        executeBindingsOn(nodataEmptyView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): nodataEmptyView
        flag 1 (0x2L): textCreator
        flag 3 (0x8L): bottomPaddingInsets
        flag 4 (0x10L): article
        flag 6 (0x40L): null
    flag mapping end*/
}
