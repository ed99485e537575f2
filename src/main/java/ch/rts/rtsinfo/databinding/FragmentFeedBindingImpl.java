/*
 * Fills FragmentFeedBinding from an inflated fragment_feed view and applies paddingBottom to the
 * list. The public constructor maps the view tree into a 7-slot array, and the private constructor
 * casts those slots into the view fields and forces a first rebind. setPaddingBottom records the
 * value and sets a dirty bit. executeBindings later reads and clears the bits under the lock and
 * passes the unboxed value to applySystemWindowsInsetsPadding.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

/**
 * Slot 0 is the root CoordinatorLayout and slot 1 the tagged list. Slots 2 to 6 are views
 * found by id. The empty views come from an included layout_nodata without id, so they are
 * not part of this binding.
 */
public class FragmentFeedBindingImpl extends FragmentFeedBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to an array slot. The cast applied to that slot in the private constructor
        // must match the type of the view behind the id.
        sViewsWithIds.put(R.id.app_bar, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 4);
        sViewsWithIds.put(R.id.swipe_refresh_container, 5);
        sViewsWithIds.put(R.id.swipe_refresh_label, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentFeedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 gives one slot per mapped view: slots 0 and 1 are found through tags, and slots 2 to 6
        // through the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentFeedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        // The list and the root were found through their binding tags, and those tags are cleared
        // once the views are mapped.
        this.recyclerView.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings applies the padding even if
        // setPaddingBottom is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which replaces the all-ones starting value with the
                // 0x2 bit alone.
                mDirtyFlags = 0x2L;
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
        // Only id 24, the same id that setPaddingBottom notifies, is handled; any other id makes
        // the method return false.
        if (24 == variableId) {
            setPaddingBottom((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPaddingBottom(@Nullable java.lang.Boolean PaddingBottom) {
        this.mPaddingBottom = PaddingBottom;
        synchronized(this) {
            // Setting the bit under the lock keeps it from racing with the read-and-clear in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding watches no observable fields, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setPaddingBottom that arrives
            // during the pass raises a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean paddingBottom = mPaddingBottom;
        boolean androidxDatabindingViewDataBindingSafeUnboxPaddingBottom = false;

        // 0x3 covers both bits: a changed paddingBottom or a full invalidation. For example,
        // setPaddingBottom(null) leaves 0x1, safeUnbox turns null into false, and the padding call
        // receives false; after setPaddingBottom(true) it receives true.
        if ((dirtyFlags & 0x3L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(paddingBottom)
                androidxDatabindingViewDataBindingSafeUnboxPaddingBottom = androidx.databinding.ViewDataBinding.safeUnbox(paddingBottom);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            ch.rts.shared.utils.CustomBindingAdapterKt.applySystemWindowsInsetsPadding(this.recyclerView, false, false, false, androidxDatabindingViewDataBindingSafeUnboxPaddingBottom);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): paddingBottom
        flag 1 (0x2L): null
    flag mapping end*/
}
