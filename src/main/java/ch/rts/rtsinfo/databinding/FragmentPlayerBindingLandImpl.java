/*
 * Binds the landscape player fragment layout, which exposes only six views; every other view
 * argument it passes to the shared superclass is null. The setters just store their values, with
 * no dirty bit and no rebind request. executeBindings only clears mDirtyFlags, so setting a
 * variable changes no view here. The flags are still kept under synchronized(this), so
 * hasPendingBindings and the download-map observer see consistent state.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

public class FragmentPlayerBindingLandImpl extends FragmentPlayerBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 1 to 5. Slot 0 is the tagged root, and these six slots are the
        // only views this layout exposes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_mirror, 1);
        sViewsWithIds.put(R.id.content, 2);
        sViewsWithIds.put(R.id.letterbox_container, 3);
        sViewsWithIds.put(R.id.top_appbar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    public FragmentPlayerBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views absent from this layout are passed as null, so code that uses the shared
        // superclass fields must handle null in landscape. The count 1 still registers
        // downloadStatuses as local field 0.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) null
            , (androidx.constraintlayout.widget.Group) null
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) null
            , (android.widget.Button) null
            , (android.widget.ImageButton) null
            , (android.widget.Button) null
            , (android.widget.Button) null
            , (ch.rts.shared.animations.MirrorView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) null
            , (android.widget.TextView) null
            , (androidx.constraintlayout.helper.widget.Flow) null
            , (ch.rts.shared.animations.MirrorView) null
            , (android.widget.TextView) null
            , (android.widget.ImageView) null
            , (android.view.View) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) null
            , (android.widget.TextView) null
            , (ch.rts.shared.animations.MirrorView) null
            , (android.widget.TextView) null
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) null
            , (ch.srg.srgmediaplayer.fragment.controllers.PlayerErrorView) null
            , (android.view.View) null
            , (android.widget.TextView) null
            , (androidx.recyclerview.widget.RecyclerView) null
            , (androidx.core.widget.NestedScrollView) null
            , (androidx.constraintlayout.widget.ConstraintLayout) null
            , (android.widget.SeekBar) null
            , (android.widget.Space) null
            , (android.widget.TextView) null
            , (ch.rts.shared.animations.MirrorView) null
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            );
        // Clears the tag on background, the only tagged view, before setRootTag tags the root.
        this.background.setTag(null);
        setRootTag(root);
        // Sets 0x40 so hasPendingBindings reports true until the first executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is never tested here; it only keeps hasPendingBindings true until the next
                // pass.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True after invalidateAll or a download-map change, until executeBindings zeroes the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Uses the same ids as the portrait layout, so either layout accepts the same variables.
        // Any other id returns false, and a null for id 39 throws when it is unboxed.
        boolean variableSet = true;
        if (37 == variableId) {
            setTextCreator((ch.rts.shared.utils.TextCreator) variable);
        }
        else if (7 == variableId) {
            setDownloadStatuses((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) variable);
        }
        else if (39 == variableId) {
            setTopPaddingInsets((boolean) variable);
        }
        else if (16 == variableId) {
            setLetterboxController((ch.srg.srgmediaplayer.fragment.SRGLetterboxController) variable);
        }
        else if (41 == variableId) {
            setViewModel((ch.rts.rtsinfo.ui.player.PlayerViewModel) variable);
        }
        else if (8 == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        // Stored only: no expression in this layout reads it, so no dirty bit or rebind follows.
        this.mTextCreator = TextCreator;
    }
    @Override
    public void setDownloadStatuses(@Nullable androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> DownloadStatuses) {
        this.mDownloadStatuses = DownloadStatuses;
    }
    @Override
    public void setTopPaddingInsets(boolean TopPaddingInsets) {
        this.mTopPaddingInsets = TopPaddingInsets;
    }
    @Override
    public void setLetterboxController(@Nullable ch.srg.srgmediaplayer.fragment.SRGLetterboxController LetterboxController) {
        this.mLetterboxController = LetterboxController;
    }
    @Override
    public void setViewModel(@Nullable ch.rts.rtsinfo.ui.player.PlayerViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }
    @Override
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        // Unlike the portrait layout, a new element updates no view here.
        this.mElement = Element;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDownloadStatuses((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDownloadStatuses(androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> DownloadStatuses, int fieldId) {
        // fieldId 0 sets bit 0x1 and returns true so a rebind is scheduled, even though that pass
        // only clears the flags.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // this layout has no bound expressions, only clear the pending flags
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
