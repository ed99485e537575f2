/*
 * Implements the item_menu_link binding by mapping three tagged views: the LinearLayout root, the
 * title text and the badge. setElement and setCount store the value, OR bit 0x1 or 0x2 into
 * mDirtyFlags and request a rebind. executeBindings takes and clears the bits under the lock, then
 * writes count to the badge and the element's title to the title view. Bit 0x4, set by
 * invalidateAll, lies in both masks, so a full pass refreshes both texts.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

/**
 * Slot 1 is the link title and slot 2 the badge, both tagged. The row click and the badge
 * visibility are set by MenuConfigAdapter.
 */
public class ItemMenuLinkBindingImpl extends ItemMenuLinkBinding  {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemMenuLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMenuLinkBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes up to the superclass as the public badge field, so the tag clearing below
        // runs on it through that field.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.badge.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets bit 0x4, so the first pass writes both texts even before any setter runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    /**
     * Id 8 maps to element and id 5 to count; any other id returns false and leaves state
     * unchanged.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else if (5 == variableId) {
            setCount((java.lang.String) variable);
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
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setCount(@Nullable java.lang.String Count) {
        this.mCount = Count;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * No observable fields are tracked, so nothing here triggers a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits together, so a set made during this pass schedules another
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.domain.model.Element element = mElement;
        java.lang.String count = mCount;
        java.lang.String elementTitle = null;

        // Mask 0x5 means element or invalidate. Example: setCount alone gives 0x2; 0x2 & 0x5 is 0,
        // so the title is not touched, while 0x2 & 0x6 is nonzero, so the badge text is set.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null element leaves the title null, and that null is still written to the
                // title view.
                if (element != null) {
                    // read element.title
                    elementTitle = element.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badge, count);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, elementTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): element
        flag 1 (0x2L): count
        flag 2 (0x4L): null
    flag mapping end*/
}
