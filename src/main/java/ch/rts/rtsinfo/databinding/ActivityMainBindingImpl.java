/*
 * Implements the activity_main binding by tracking changed inputs in a bit mask and applying only
 * the matching view updates when the library calls executeBindings. setElement records a bit under
 * the object lock and requests a rebind. executeBindings takes and clears the mask in one locked
 * step, copies the Element's bait and title into two text views and, on a full refresh only,
 * applies window-inset padding to the bottom navigation. A binding inflated from the cast
 * mini-controller stub is refreshed in the same pass.
 */
package ch.rts.rtsinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.BR;
import ch.rts.rtsinfo.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 to 10 of the bindings array; slots 0 to 3 come from the
        // layout's own binding tags, giving the 11 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.castMiniController_stub, 4);
        sViewsWithIds.put(R.id.mini_player, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.progress, 7);
        sViewsWithIds.put(R.id.button_play_pause, 8);
        sViewsWithIds.put(R.id.button_stop, 9);
        sViewsWithIds.put(R.id.live_recycler_view, 10);
    }

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[1]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.Button) bindings[9]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[4])
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.card.MaterialCardView) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags mapBindings used to find the bound views, so they no longer carry
        // binding markers.
        this.bait.setTag(null);
        this.bottomNav.setTag(null);
        this.castMiniControllerStub.setContainingBinding(this);
        this.mainConstraintLayout.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means refresh everything; it replaces any bits already set rather than
                // joining them.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any id other than seekBarHelper or element, so a caller can tell the
        // variable does not belong to this layout.
        if (BR.seekBarHelper == variableId) {
            setSeekBarHelper((ch.rts.rtsinfo.utilities.SeekBarHelper) variable);
        }
        else if (BR.element == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSeekBarHelper(@Nullable ch.rts.rtsinfo.utilities.SeekBarHelper SeekBarHelper) {
        // Stores the helper without setting a dirty bit or requesting a rebind; executeBindings
        // never reads it.
        this.mSeekBarHelper = SeekBarHelper;
    }
    @Override
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            // Bit 0x2 marks the Element as changed; it is ORed in so a pending full refresh is
            // kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.element);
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
        java.lang.String elementBait = null;
        java.lang.String elementTitle = null;

        // Mask 0x6 covers the Element bit and the full-refresh bit. Example: after setElement
        // alone the mask is 0x2, so the text views update, but the 0x4 test below fails and the
        // padding is not reapplied. A null Element leaves both strings null, which clears the two
        // text views.
        if ((dirtyFlags & 0x6L) != 0) {



                if (element != null) {
                    // read element.bait
                    elementBait = element.getBait();
                    // read element.title
                    elementTitle = element.getTitle();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bait, elementBait);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            ch.rts.shared.utils.CustomBindingAdapterKt.applySystemWindowsInsetsPadding(this.bottomNav, false, false, false, true);
        }
        // The stub has a binding only after it has been inflated; before that there is nothing to
        // refresh.
        if (castMiniControllerStub.getBinding() != null) {
            executeBindingsOn(castMiniControllerStub.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
