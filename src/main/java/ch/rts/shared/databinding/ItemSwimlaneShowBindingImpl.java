/*
 * Concrete swimlane card binding: it fills the image and title from the element and routes card
 * taps to the FeedHelper. Each setter ORs its own bit into mDirtyFlags (element 0x1, position 0x2,
 * feedHelper 0x4) and schedules a pass, and invalidateAll sets 0x8. executeBindings reads the
 * element only for 0x1 or 0x8 and sets the click listener only for 0x8. Position and helper are
 * read at click time instead, so changing them needs no view update.
 */
package ch.rts.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.shared.BR;
import ch.rts.shared.R;

/**
 * The card (slot 0), the image (slot 1) and the title (slot 2) are tagged views without id.
 * Card clicks arrive here through the OnClickListener built with source id 1.
 */
public class ItemSwimlaneShowBindingImpl extends ItemSwimlaneShowBinding implements ch.rts.shared.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemSwimlaneShowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged slots: the card at 0, the image at 1 and the title at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemSwimlaneShowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ch.rts.shared.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the only bit that attaches the click listener, so the listener is set on
                // the first pass and again only after another invalidateAll.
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
        if (BR.element == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else if (BR.position == variableId) {
            // The cast is unchecked, so a value under the position id that is not an Integer
            // throws ClassCastException.
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.feedHelper == variableId) {
            setFeedHelper((ch.rts.shared.ui.views.FeedHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.element);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Position has its own bit but no view reads it. The pass it requests only clears the
            // flag, because the click handler reads mPosition directly.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper) {
        this.mFeedHelper = FeedHelper;
        synchronized(this) {
            // Bit 0x4 likewise updates no view; a new helper takes effect on the next tap.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.feedHelper);
        super.requestRebind();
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
        ch.rts.domain.model.Element element = mElement;
        java.lang.String elementImageUrl = null;
        java.lang.String elementTitle = null;

        // 0x9 means the element bit or the invalidate bit. For example, after setPosition alone
        // dirtyFlags is 0x2, and 0x2 & 0x9 = 0, so neither the image nor the title is touched.
        if ((dirtyFlags & 0x9L) != 0) {



                // With a null element, both strings stay null and are still passed to the adapters
                // below.
                if (element != null) {
                    // read element.imageUrl
                    elementImageUrl = element.getImageUrl();
                    // read element.title
                    elementTitle = element.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // The image and title share this mask, so they change in the same pass. bindImage receives
        // only the URL; each of its other arguments is null.
        if ((dirtyFlags & 0x9L) != 0) {
            // api target 1

            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.mboundView1, elementImageUrl, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, elementTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        java.lang.Integer position = mPosition;
        // element
        ch.rts.domain.model.Element element = mElement;
        // feedHelper != null
        boolean feedHelperJavaLangObjectNull = false;
        // feedHelper
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;



        // sourceId is not checked, since the listener with id 1 is the only one built here. A null
        // helper means the tap is dropped.
        feedHelperJavaLangObjectNull = (feedHelper) != (null);
        if (feedHelperJavaLangObjectNull) {


            // Passes the tapped view, the boxed position and the element, any of the last two
            // possibly null, with the final argument fixed to true.
            feedHelper.onElementClicked(callbackArg_0, position, element, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): element
        flag 1 (0x2L): position
        flag 2 (0x4L): feedHelper
        flag 3 (0x8L): null
    flag mapping end*/
}
