/*
 * Wires the three id views and the root into the gallery binding, and turns the bottom-padding
 * flag into a padding call on the root. Setting the flag marks bit 0x1 dirty and requests a
 * rebind; invalidateAll marks 0x2. executeBindings later copies and clears the flags under the
 * lock and, when either bit is set, reapplies the inset padding. The constructor calls
 * invalidateAll, so the first pass always runs.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

/**
 * Slot 0 is the root ConstraintLayout, which carries the inset padding. Slots 1 to 3 are found
 * by id.
 */
public class FragmentGalleryBindingImpl extends FragmentGalleryBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers must match the bindings[] indexes cast in the private constructor.
        sViewsWithIds.put(R.id.gallery_pager, 1);
        sViewsWithIds.put(R.id.image_title, 2);
        sViewsWithIds.put(R.id.gallery_thumbnails_rv, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentGalleryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: index 0 for the root and 1 to 3 from sViewsWithIds, with no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentGalleryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (ch.rts.rtsinfo.ui.images.HackyViewPager) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets rather than ORs, dropping the all-ones initial value; 0x2 alone is enough
                // because executeBindings checks mask 0x3.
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
        // 3 is the variable id for bottomPaddingInsets, the same id passed to
        // notifyPropertyChanged; any other id returns false and changes nothing.
        if (3 == variableId) {
            setBottomPaddingInsets((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBottomPaddingInsets(@Nullable java.lang.Boolean BottomPaddingInsets) {
        this.mBottomPaddingInsets = BottomPaddingInsets;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
        java.lang.Boolean bottomPaddingInsets = mBottomPaddingInsets;
        boolean androidxDatabindingViewDataBindingSafeUnboxBottomPaddingInsets = false;

        // Example: after setBottomPaddingInsets(null) the flags are 0x1, and 0x1 & 0x3 is nonzero.
        // safeUnbox(null) then gives false, so no side gets padding.
        if ((dirtyFlags & 0x3L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(bottomPaddingInsets)
                androidxDatabindingViewDataBindingSafeUnboxBottomPaddingInsets = androidx.databinding.ViewDataBinding.safeUnbox(bottomPaddingInsets);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            ch.rts.shared.utils.CustomBindingAdapterKt.applySystemWindowsInsetsPadding(this.mboundView0, false, false, false, androidxDatabindingViewDataBindingSafeUnboxBottomPaddingInsets);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bottomPaddingInsets
        flag 1 (0x2L): null
    flag mapping end*/
}
