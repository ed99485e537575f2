/*
 * Concrete swimlane binding whose work beyond finding views is keeping the included tooltip
 * binding in step. invalidateAll, hasPendingBindings and setLifecycleOwner are each forwarded to
 * the tooltip, and executeBindings runs the tooltip's pending bindings, so driving the outer
 * binding drives both. A whole-binding change reported on local field 0 sets bit 0x1 so the row
 * counts as dirty.
 */
package ch.rts.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.shared.BR;
import ch.rts.shared.R;

/**
 * Slot 0 is the root, parent of the include in slot 1 (local field 0). Slots 2 to 4 are found
 * by id.
 */
public class ItemFeedSwimlaneBindingImpl extends ItemFeedSwimlaneBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 5 is the slot count. The include is registered under parent slot 0 at slot 1, so
        // mapBindings builds the tooltip binding and stores it there.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"shared_layout_tooltip"},
            new int[] {1},
            new int[] {R.layout.shared_layout_tooltip});
        // Views found by id: the title at 2, the categories button at 3 and the list at 4.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_header, 2);
        sViewsWithIds.put(R.id.button_categories, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemFeedSwimlaneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemFeedSwimlaneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (ch.rts.shared.databinding.SharedLayoutTooltipBinding) bindings[1]
            );
        // Links the tooltip to this binding, so a rebind request from the tooltip schedules this
        // outer binding, whose pass then runs the tooltip.
        setContainedBinding(this.tooltip);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate flag. The tooltip is invalidated too, so its views are
                // redone in the same pass.
                mDirtyFlags = 0x2L;
        }
        tooltip.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The tooltip's pending state counts as well, so a caller waiting on this binding also
        // waits for the included one.
        if (tooltip.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the tooltip binding works with the same lifecycle owner as this row.
        tooltip.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the tooltip, is handled; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeTooltip((ch.rts.shared.databinding.SharedLayoutTooltipBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTooltip(ch.rts.shared.databinding.SharedLayoutTooltipBinding Tooltip, int fieldId) {
        // Only a whole-binding change (BR._all) marks the row dirty. A change to a single tooltip
        // property returns false.
        if (fieldId == BR._all) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The dirty bits are cleared but drive no view here; the only work is running the
        // tooltip's pending bindings.
        executeBindingsOn(tooltip);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tooltip
        flag 1 (0x2L): null
    flag mapping end*/
}
