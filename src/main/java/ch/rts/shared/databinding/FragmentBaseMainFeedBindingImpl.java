/*
 * Connects the main feed layout's views to their fields and drives the included tooltip binding.
 * The layout declares no variables of its own. executeBindings only clears this binding's flags
 * and then runs the tooltip's pending bindings. The tooltip is observed through local field 0, and
 * a whole-binding change there sets bit 0x1 so that a rebind is scheduled.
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

public class FragmentBaseMainFeedBindingImpl extends FragmentBaseMainFeedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ten slots: the tooltip binding sits at slot 2, inside the FrameLayout at slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(1, 
            new String[] {"shared_layout_tooltip"},
            new int[] {2},
            new int[] {R.layout.shared_layout_tooltip});
        // Slots 3 to 9 are found by view id. Slots 0 to 2 come from binding tags and the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pager, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
        sViewsWithIds.put(R.id.app_bar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.tab_layout_container, 7);
        sViewsWithIds.put(R.id.tabs, 8);
        sViewsWithIds.put(R.id.button_feed_categories, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    /**
     * The slot count 10 must match the IncludedLayouts size and the highest index used in the
     * private constructor.
     */
    public FragmentBaseMainFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentBaseMainFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The coordinator layout is slot 0, the root. One observable slot is reserved for the
        // tooltip.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (android.widget.Button) bindings[9]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            , (ch.rts.shared.databinding.SharedLayoutTooltipBinding) bindings[2]
            );
        // Clears the binding tags used by mapBindings on the two tagged views.
        this.mainCoordinatorLayout.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes the tooltip local field 0, so its changes reach onFieldChange and onChangeTooltip.
        setContainedBinding(this.tooltip);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x2 is the catch-all flag. The tooltip is invalidated alongside, so both rebind
     * together.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        tooltip.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work is either this binding's bits or the tooltip's own pending bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (tooltip.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables: every id is reported as accepted and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Propagates the lifecycle owner so that the tooltip's observable data is scoped the same way.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        tooltip.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTooltip((ch.rts.shared.databinding.SharedLayoutTooltipBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all marks bit 0x1. Other property ids are left to the tooltip's own binding.
     */
    private boolean onChangeTooltip(ch.rts.shared.databinding.SharedLayoutTooltipBinding Tooltip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * There is nothing of its own to bind, so it clears all bits and lets the tooltip apply its
     * pending changes.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(tooltip);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): tooltip
        flag 1 (0x2L): null
    flag mapping end*/
}
