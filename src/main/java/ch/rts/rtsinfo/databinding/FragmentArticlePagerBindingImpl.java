/*
 * Binds the article pager layout, which has no variables, so its only work is applying
 * window-inset padding to the background frame on a full refresh. invalidateAll sets bit 0x1, and
 * executeBindings takes and clears the mask under the lock before acting on it.
 */
package ch.rts.rtsinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.R;

public class FragmentArticlePagerBindingImpl extends FragmentArticlePagerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The three ids fill slots 1 to 3; slot 0 is the root frame, found through its binding
        // tag, giving the 4 slots passed to mapBindings.
        sViewsWithIds.put(R.id.card_mirror, 1);
        sViewsWithIds.put(R.id.pager, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
    }

    public FragmentArticlePagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentArticlePagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (ch.rts.shared.animations.MirrorView) bindings[1]
            , (ch.rts.shared.ui.views.NoSwipeViewPager) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            );
        this.background.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the padding is applied once the binding is created.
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
        boolean variableSet = true;
            return variableSet;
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
        // Bit 0x1 is set only by invalidateAll, so the padding runs on the first pass and after
        // each later invalidateAll, not on other rebinds.
        if ((dirtyFlags & 0x1L) != 0) {

            ch.rts.shared.utils.CustomBindingAdapterKt.applySystemWindowsInsetsPadding(this.background, false, true, false, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
