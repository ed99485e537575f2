/*
 * Binds one feed story card. The Element supplies bait, title, image URL and highlighted text, and
 * the TextCreator supplies the card's content description. A click on the root card is forwarded,
 * with position and element, to FeedHelper.onElementClicked. Each tracked setter stores its value,
 * sets one bit in mDirtyFlags and calls requestRebind. executeBindings later copies and clears
 * those bits under the same lock and refreshes only the views whose inputs changed. The
 * constructor calls invalidateAll, so the first pass runs every block, including the one that
 * attaches the click listener.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

public class ItemFeedStoryBindingImpl extends ItemFeedStoryBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the inner ConstraintLayout is looked up by id, into slot 5; the views in slots 0 to
        // 4 are the ones whose tags the constructor clears.
        sViewsWithIds.put(R.id.news_feed_news_item, 5);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    /**
     * Text view in slot 4 that shows the element's highlighted text; its visibility follows
     * hasHighlightedText.
     */
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public ItemFeedStoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an array of six views; every index cast in the next constructor must
        // match that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemFeedStoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 is the single observable slot, number 0, which onFieldChange
        // maps to observableUrn.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.bait.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.title.setTag(null);
        // Tags the root view so that a later bind on the same view can find this binding.
        setRootTag(root);
        // listeners
        mCallback6 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback6 is assigned, because the pass it schedules attaches that listener
        // to the card.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: bit 0x20 alone is enough, since every mask tested in
                // executeBindings (0x30, 0x32, 0x20) contains it.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unprocessed bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged, for example 37 for
        // setTextCreator; an unknown id changes nothing and returns false.
        if (37 == variableId) {
            setTextCreator((ch.rts.shared.utils.TextCreator) variable);
        }
        else if (26 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (10 == variableId) {
            setFeedHelper((ch.rts.shared.ui.views.FeedHelper) variable);
        }
        else if (23 == variableId) {
            setObservableUrn((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (8 == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            // Bit 0x2 is only in mask 0x32. A new TextCreator alone recomputes the content
            // description but leaves the texts and the image as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x4 is in none of the masks executeBindings tests, so a new position changes no
            // view; the position is read only when the card is clicked.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper) {
        this.mFeedHelper = FeedHelper;
        synchronized(this) {
            // Like position, bit 0x8 refreshes no view; the helper is read only in the click
            // callback.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setObservableUrn(@Nullable androidx.databinding.ObservableField<java.lang.String> ObservableUrn) {
        this.mObservableUrn = ObservableUrn;
    }
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            // Bit 0x10 falls in both 0x30 and 0x32, so a new element refreshes the texts, the
            // image, both visibilities and the content description.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the observable URN slot; any other slot id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeObservableUrn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeObservableUrn(androidx.databinding.ObservableField<java.lang.String> ObservableUrn, int fieldId) {
        // fieldId 0 means the whole value changed; returning true tells ViewDataBinding the
        // binding needs to run again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting inside the lock means a setter that runs meanwhile sets fresh
            // bits for the next pass, and those bits are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        java.lang.Integer position = mPosition;
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        ch.rts.domain.model.Element element = mElement;
        java.lang.String elementBait = null;
        boolean elementHasHighlightedText = false;
        boolean elementHasHighlightedTextNot = false;
        java.lang.String elementHighlightedText = null;
        java.lang.String elementImageUrl = null;
        java.lang.String elementTitle = null;
        java.lang.CharSequence textCreatorCreateContentDescription = null;
        boolean elementImageUrlEmpty = false;

        // Mask 0x30 is element (0x10) or full invalidation (0x20).
        if ((dirtyFlags & 0x30L) != 0) {



                // With a null element every string stays null and hasHighlightedText stays false,
                // so both setIsGone calls receive true and the texts are set to null.
                if (element != null) {
                    // read element.highlightedText
                    elementHighlightedText = element.getHighlightedText();
                    // read element.title
                    elementTitle = element.getTitle();
                    // read element.hasHighlightedText()
                    elementHasHighlightedText = element.hasHighlightedText();
                    // read element.bait
                    elementBait = element.getBait();
                    // read element.imageUrl
                    elementImageUrl = element.getImageUrl();
                }


            // read !element.hasHighlightedText()
            elementHasHighlightedTextNot = !elementHasHighlightedText;
            // read TextUtils.isEmpty(element.imageUrl)
            elementImageUrlEmpty = android.text.TextUtils.isEmpty(elementImageUrl);
        }
        // batch finished
        if ((dirtyFlags & 0x32L) != 0) {

                // createContentDescription is called even with a null element; with a null
                // TextCreator the description passed on is null.
                if (textCreator != null) {
                    // read textCreator.createContentDescription(element)
                    textCreatorCreateContentDescription = textCreator.createContentDescription(element);
                }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bait, elementBait);
            // Only the URL is supplied; every other bindImage option is passed as null.
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageView, elementImageUrl, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.imageView, elementImageUrlEmpty, (java.lang.Boolean) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, elementHighlightedText);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.mboundView4, elementHasHighlightedTextNot, (java.lang.Boolean) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementTitle);
        }
        // Mask 0x32 adds textCreator (0x2). For example, after only setTextCreator, dirtyFlags is
        // 0x2, so this is the only block that runs.
        if (((dirtyFlags & 0x32L) != 0) && (getBuildSdkInt() >= 4)) {
            // api target 4

            this.mboundView0.setContentDescription(textCreatorCreateContentDescription);
        }
        // Only full invalidation attaches the listener, because mCallback6 is final and never
        // changes.
        if ((dirtyFlags & 0x20L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback6);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        java.lang.Integer position = mPosition;
        // position and element may be null and are passed on unchanged; sourceId is not consulted
        // because this binding has a single callback.
        ch.rts.domain.model.Element element = mElement;
        // feedHelper != null
        boolean feedHelperJavaLangObjectNull = false;
        // feedHelper
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;



        feedHelperJavaLangObjectNull = (feedHelper) != (null);
        // Without a FeedHelper the click does nothing; the last argument is always false here.
        if (feedHelperJavaLangObjectNull) {


            feedHelper.onElementClicked(callbackArg_0, position, element, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): observableUrn
        flag 1 (0x2L): textCreator
        flag 2 (0x4L): position
        flag 3 (0x8L): feedHelper
        flag 4 (0x10L): element
        flag 5 (0x20L): null
    flag mapping end*/
}
