/*
 * Binds one feed card to an element. Each setter stores its input, sets one dirty bit and asks for
 * a rebind. executeBindings then clears the bits under the lock and refreshes only the views whose
 * inputs changed: the lead and title go to text views and the image URL goes to an image view, and
 * each of these views is hidden when its value is empty. A click on the card reaches
 * _internalCallbackOnClick through callback id 1 and is passed to the feed helper with the current
 * position and element.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

public class ItemFeedDefaultBindingImpl extends ItemFeedDefaultBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Gives the inner layout's id slot 4 in the array that mapBindings fills and that the
        // private constructor unpacks.
        sViewsWithIds.put(R.id.news_feed_news_item, 4);
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemFeedDefaultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: card root at 0, image 1, title 2, bait 3 and inner layout 4, matching the
        // casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFeedDefaultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        // Clears the lookup tags of the bound views once they are held in fields.
        this.bait.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 is in every mask that executeBindings tests (0x18, 0x19 and 0x10), so
                // this single bit refreshes every view and reattaches the click listener. It
                // replaces any pending bits instead of adding to them.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still due; executeBindings resets the mask to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by id: 37 is the text creator, 26 the position, 10 the feed helper and 8 the
        // element. Any other id returns false. A value of the wrong type throws ClassCastException
        // at the cast.
        boolean variableSet = true;
        if (37 == variableId) {
            setTextCreator((ch.rts.shared.utils.TextCreator) variable);
        }
        else if (26 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (10 == variableId) {
            setFeedHelper((ch.rts.shared.ui.views.FeedHelper) variable);
        }
        else if (8 == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Each setter stores its value, ORs in its own bit, notifies listeners for its id and requests
     * a rebind, even when the value is unchanged.
     */
    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    /**
     * Bit 0x2 is in no mask that executeBindings tests, so a new position changes no view; the
     * click handler reads mPosition when the click happens.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    /**
     * Like position, bit 0x4 triggers no view update; the helper is only read when the card is
     * clicked.
     */
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper) {
        this.mFeedHelper = FeedHelper;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 no observables are registered, so no field change is
        // handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask in one locked step means a setter that runs during this
        // pass sets bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence contentDescription = null;
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        java.lang.Integer position = mPosition;
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        ch.rts.domain.model.Element element = mElement;
        boolean baitIsEmpty = false;
        boolean imageViewIsEmpty = false;
        java.lang.String elementLead = null;
        java.lang.String elementTitle = null;
        java.lang.String elementImageUrl = null;

        // 0x18 covers the element (0x8) and the full refresh (0x10). With a null element, lead,
        // title and URL stay null, so isEmpty hides both the bait and the image.
        if ((dirtyFlags & 0x18L) != 0) {

                if (element != null) {
                    // read element.lead
                    elementLead = element.getLead();
                    // read element.title
                    elementTitle = element.getTitle();
                    // read element.imageUrl
                    elementImageUrl = element.getImageUrl();
                }


                // read TextUtils.isEmpty(element.lead)
                baitIsEmpty = android.text.TextUtils.isEmpty(elementLead);
                // read TextUtils.isEmpty(element.imageUrl)
                imageViewIsEmpty = android.text.TextUtils.isEmpty(elementImageUrl);
        }
        // 0x19 also covers the text creator (0x1). The element is passed as it is, null or not.
        // With no text creator, the description stays null.
        if ((dirtyFlags & 0x19L) != 0) {

                if (textCreator != null) {
                    // read textCreator.createContentDescription(element)
                    contentDescription = textCreator.createContentDescription(element);
                }
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // read element.lead
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bait, elementLead);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.bait, baitIsEmpty, null);
            // Only the image URL is supplied; every other parameter of the adapter is null.
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageView, elementImageUrl, null, null, null, null, null, null, null, null, null, null, null, null, null);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.imageView, imageViewIsEmpty, null);
            // read element.title
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementTitle);
        }
        // Also requires a build API level of at least 4 before the content description is set.
        if ((dirtyFlags & 0x19L) != 0 && getBuildSdkInt() >= 4) {

            this.mboundView0.setContentDescription(contentDescription);
        }
        // Only a full refresh sets 0x10, so the listener is attached once after each invalidateAll
        // and not on ordinary setter changes.
        if ((dirtyFlags & 0x10L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // position
        java.lang.Integer position = mPosition;
        // element
        ch.rts.domain.model.Element element = mElement;
        // feedHelper
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        // feedHelper != null
        boolean feedHelperJavaLangObjectNull = false;



        // Without a feed helper the click is ignored. Position and element may be null and are
        // passed on unchanged.
        feedHelperJavaLangObjectNull = (feedHelper) != (null);
        if (feedHelperJavaLangObjectNull) {



            feedHelper.onElementClicked(callbackArg_0, position, element, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): textCreator
        flag 1 (0x2L): position
        flag 2 (0x4L): feedHelper
        flag 3 (0x8L): element
        flag 4 (0x10L): null
    flag mapping end*/
}
