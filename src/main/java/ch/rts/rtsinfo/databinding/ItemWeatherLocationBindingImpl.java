/*
 * Concrete location binding whose root view is the recycler view itself, so a single slot holds
 * both. Its only work is applying system window inset padding to that recycler view, gated by the
 * one dirty bit 0x1, which the constructor and invalidateAll set.
 */
package ch.rts.rtsinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unchecked")
public class ItemWeatherLocationBindingImpl extends ItemWeatherLocationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because the only view is the root, found in slot 0 without ids or
        // includes.
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemWeatherLocationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemWeatherLocationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 is the recycler view handed to the parent.
        super(bindingComponent, root, 0
            , (ch.rts.rtsinfo.ui.views.OrientationAwareRecyclerView) bindings[0]
            );
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 so the first pass applies the padding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // There are no variables to store; any id is reported as set.
        return true;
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
        // Runs only after construction or invalidateAll, since no setter or observed field can set
        // this bit.
        if ((dirtyFlags & 0x1L) != 0) {

            // The four booleans are passed as written, and only the last is true.
            ch.rts.shared.utils.CustomBindingAdapterKt.applySystemWindowsInsetsPadding(this.recyclerView, false, false, false, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
