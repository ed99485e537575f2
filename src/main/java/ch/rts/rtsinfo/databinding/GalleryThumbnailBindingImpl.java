/*
 * Binds a gallery thumbnail: representedPosition and viewModel come in through setters or
 * setVariable, and the view model's selectedItemObservable is observed as local field 0. Each
 * setter or observed change sets a bit and requests a rebind. executeBindings then draws the
 * thumbnail at alpha 1 when the selected index equals representedPosition, and at 0.5 otherwise. A
 * tap on the root is routed through mCallback1 to _internalCallbackOnClick, which calls
 * viewModel.selectItem(representedPosition). The observable changes, and every thumbnail bound to
 * the same view model rebinds its alpha.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

/**
 * The selected position is watched through viewModel.selectedItemObservable, local field 0.
 * Taps arrive through the OnClickListener built with source id 1.
 */
public class GalleryThumbnailBindingImpl extends GalleryThumbnailBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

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
    private final android.widget.FrameLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public GalleryThumbnailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root FrameLayout, which takes clicks, and 1 is the tagged ImageView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private GalleryThumbnailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, filled by updateRegistration with
        // selectedItemObservable.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            );
        this.thumbnailPv.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the only bit that attaches the click listener, so the listener is set
                // on the first rebind after construction or after any later invalidateAll.
                mDirtyFlags = 0x8L;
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
        // 27 and 41 are the ids of representedPosition and viewModel; any other id returns false,
        // so the caller knows this layout does not use it.
        if (27 == variableId) {
            // Unboxing a null variable here throws a NullPointerException.
            setRepresentedPosition((int) variable);
        }
        else if (41 == variableId) {
            setViewModel((ch.rts.rtsinfo.ui.images.GalleryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRepresentedPosition(int RepresentedPosition) {
        this.mRepresentedPosition = RepresentedPosition;
        synchronized(this) {
            // Bit 0x2 falls inside the 0xf mask, so a new position recomputes the alpha.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    public void setViewModel(@Nullable ch.rts.rtsinfo.ui.images.GalleryViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 also makes the next rebind re-read selectedItemObservable and move the
            // registration to it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedItemObservable((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedItemObservable(androidx.databinding.ObservableInt ViewModelSelectedItemObservable, int fieldId) {
        // Only field id 0 marks the binding dirty, with bit 0x1; other ids are ignored.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelSelectedItemObservableGet = 0;
        int representedPosition = mRepresentedPosition;
        float viewModelSelectedItemObservableRepresentedPosition1f05f = 0f;
        boolean viewModelSelectedItemObservableRepresentedPosition = false;
        androidx.databinding.ObservableInt viewModelSelectedItemObservable = null;
        ch.rts.rtsinfo.ui.images.GalleryViewModel viewModel = mViewModel;

        // Any of the four bits recomputes the alpha. For example, if the selected index is 3, the
        // thumbnail for position 3 gets 1f and the one for position 2 gets 0.5f.
        if ((dirtyFlags & 0xfL) != 0) {



                // With a null view model the observable stays null, the selected index stays 0,
                // and position 0 is drawn as selected.
                if (viewModel != null) {
                    // read viewModel.selectedItemObservable
                    viewModelSelectedItemObservable = viewModel.getSelectedItemObservable();
                }
                // Registers the observable as field 0, or drops the old registration when it is
                // null, so changes from a replaced view model stop reaching this binding.
                updateRegistration(0, viewModelSelectedItemObservable);


                if (viewModelSelectedItemObservable != null) {
                    // read viewModel.selectedItemObservable.get()
                    viewModelSelectedItemObservableGet = viewModelSelectedItemObservable.get();
                }


                // read viewModel.selectedItemObservable.get() == representedPosition
                viewModelSelectedItemObservableRepresentedPosition = (viewModelSelectedItemObservableGet) == (representedPosition);
                // read viewModel.selectedItemObservable.get() == representedPosition ? 1f : 0.5f
                viewModelSelectedItemObservableRepresentedPosition1f05f = ((viewModelSelectedItemObservableRepresentedPosition) ? (1f) : (0.5f));
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        // setAlpha exists only from API 11, hence the check; below it the thumbnail keeps its
        // alpha.
        if ((dirtyFlags & 0xfL) != 0) {
            // api target 11
            if(getBuildSdkInt() >= 11) {

                this.thumbnailPv.setAlpha(viewModelSelectedItemObservableRepresentedPosition1f05f);
            }
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // representedPosition
        int representedPosition = mRepresentedPosition;
        // viewModel
        ch.rts.rtsinfo.ui.images.GalleryViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            // Only the view model is changed; the alpha updates when its observable reports the
            // change through onFieldChange.
            viewModel.selectItem(representedPosition);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModelSelectedItemObservable
        flag 1 (0x2L): representedPosition
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
