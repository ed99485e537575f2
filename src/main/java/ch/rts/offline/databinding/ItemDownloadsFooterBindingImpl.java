/*
 * Binds two nullable strings, the used and the available space, into the two texts of a downloads
 * footer. Each setter records a dirty bit and asks for a rebind; executeBindings later copies only
 * the values whose bits are set, and invalidateAll forces both.
 */
package ch.rts.offline.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.offline.BR;
import ch.rts.offline.R;

/**
 * Slots 1 and 2 are the tagged texts of the used and the available space.
 */
public class ItemDownloadsFooterBindingImpl extends ItemDownloadsFooterBinding  {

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

    public ItemDownloadsFooterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds the views of the layout and fills three slots, with slot 0 holding the
        // root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemDownloadsFooterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The layout tags that located these views are cleared once the binding holds the views.
        this.footerAvailableSpace.setTag(null);
        this.footerUsedSpace.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the all-ones start value becomes just the
                // invalidate-all bit, which executeBindings reads as a change to both texts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still due; there are no nested bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown variable id returns false and changes nothing.
        if (BR.usedSpace == variableId) {
            setUsedSpace((java.lang.String) variable);
        }
        else if (BR.availableSpace == variableId) {
            setAvailableSpace((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUsedSpace(@Nullable java.lang.String UsedSpace) {
        this.mUsedSpace = UsedSpace;
        // Set under the same lock that executeBindings uses to read and clear the flags.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.usedSpace);
        super.requestRebind();
    }
    public void setAvailableSpace(@Nullable java.lang.String AvailableSpace) {
        this.mAvailableSpace = AvailableSpace;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.availableSpace);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is bound here, so no field change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags together means a setter called during this run sets a
            // fresh bit and gets a rebind of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String usedSpace = mUsedSpace;
        java.lang.String availableSpace = mAvailableSpace;
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerAvailableSpace, availableSpace);
        }
        // Example: after setUsedSpace alone, dirtyFlags is 0x1, so 0x1 & 0x6 is 0 and the
        // available text is left alone while 0x1 & 0x5 sets the used text; after invalidateAll,
        // 0x4 passes both tests.
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.footerUsedSpace, usedSpace);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): usedSpace
        flag 1 (0x2L): availableSpace
        flag 2 (0x4L): null
    flag mapping end*/
}
