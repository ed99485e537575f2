/*
 * Binds the notifications fragment layout to its view model and action handler. Setters and
 * observed LiveData set bits in mDirtyFlags and ask for a rebind; executeBindings takes and clears
 * the bits under the lock and updates only the views whose inputs changed. showOptionsScreen
 * switches the container and the list through setIsGone with opposite values,
 * areNotificationsEnabled feeds the include's setShowActivate and the handler is passed on to the
 * include. The included NotifEmptyBinding is invalidated, checked for pending work, given the
 * lifecycle owner and rebound together with this binding.
 */
package ch.rts.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.shared.BR;
import ch.rts.shared.R;

/**
 * The list (slot 1) and the container (slot 2) are tagged and swap with
 * viewModel.showOptionsScreen. The include in slot 3 has no id and is local field 0; the two
 * LiveData of the view model are local fields 1 and 2.
 */
public class FragmentNotificationsBindingImpl extends FragmentNotificationsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Six view slots: besides the list, container and include, slot 0 is the root and slots 4
        // and 5 hold the app bar and toolbar found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(2, 
            new String[] {"notif_empty"},
            new int[] {3},
            new int[] {R.layout.notif_empty});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @Nullable
    private final ch.rts.shared.databinding.NotifEmptyBinding mboundView3;

    public FragmentNotificationsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of six entries by these two
        // tables; the private constructor casts each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentNotificationsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of local fields observed through onFieldChange: the include and the two
        // LiveData.
        super(bindingComponent, root, 3
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.container.setTag(null);
        this.recyclerView.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ch.rts.shared.databinding.NotifEmptyBinding) bindings[3];
        setContainedBinding(this.mboundView3);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings applies all values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is flag 5, set only here; every mask tested in executeBindings (0x2e, 0x2a,
                // 0x30, 0x2c) contains it, so a full invalidation reruns each binding.
                mDirtyFlags = 0x20L;
        }
        mboundView3.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ch.rts.shared.ui.push.notifications.NotificationsViewModel) variable);
        }
        else if (BR.handler == variableId) {
            setHandler((ch.rts.shared.ui.push.notifications.NotificationsActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ch.rts.shared.ui.push.notifications.NotificationsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3: a new view model makes both LiveData be read and registered again, as it is
            // in masks 0x2a and 0x2c.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public void setHandler(@Nullable ch.rts.shared.ui.push.notifications.NotificationsActionHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Flag 4 reaches only the include's handler, through mask 0x30.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the include observes its own LiveData with the same owner.
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMboundView3((ch.rts.shared.databinding.NotifEmptyBinding) object, fieldId);
            case 1 :
                return onChangeViewModelShowOptionsScreen((androidx.lifecycle.MediatorLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeViewModelAreNotificationsEnabled((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMboundView3(ch.rts.shared.databinding.NotifEmptyBinding MboundView3, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowOptionsScreen(androidx.lifecycle.MediatorLiveData<java.lang.Boolean> ViewModelShowOptionsScreen, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAreNotificationsEnabled(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelAreNotificationsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a change arriving during the
            // pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.shared.ui.push.notifications.NotificationsViewModel viewModel = mViewModel;
        ch.rts.shared.ui.push.notifications.NotificationsActionHandler handler = mHandler;
        androidx.lifecycle.MediatorLiveData<java.lang.Boolean> viewModelShowOptionsScreen = null;
        java.lang.Boolean viewModelShowOptionsScreenGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowOptionsScreenGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowOptionsScreenGetValueNot = false;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelAreNotificationsEnabled = null;
        java.lang.Boolean viewModelAreNotificationsEnabledGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelAreNotificationsEnabledGetValueNot = false;

        // 0x2e covers every input read from the view model: show options (0x2), notifications
        // enabled (0x4), the view model itself (0x8) and full invalidation (0x20).
        if ((dirtyFlags & 0x2eL) != 0) {


            if ((dirtyFlags & 0x2aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showOptionsScreen
                        viewModelShowOptionsScreen = viewModel.getShowOptionsScreen();
                    }
                    // Points observation of local field 1 at the LiveData just read, so its later
                    // changes reach onChangeViewModelShowOptionsScreen.
                    updateLiveDataRegistration(1, viewModelShowOptionsScreen);


                    // Without a view model or LiveData the value stays null and safeUnbox turns it
                    // into false, so the container is passed true and the list false.
                    if (viewModelShowOptionsScreen != null) {
                        // read viewModel.showOptionsScreen.getValue()
                        viewModelShowOptionsScreenGetValue = viewModelShowOptionsScreen.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showOptionsScreen.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowOptionsScreenGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelShowOptionsScreenGetValue);


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.showOptionsScreen.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowOptionsScreenGetValueNot = !androidxDatabindingViewDataBindingSafeUnboxViewModelShowOptionsScreenGetValue;
            }
            if ((dirtyFlags & 0x2cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.areNotificationsEnabled
                        viewModelAreNotificationsEnabled = viewModel.getAreNotificationsEnabled();
                    }
                    updateLiveDataRegistration(2, viewModelAreNotificationsEnabled);


                    // A null value also unboxes to false, so the include is then passed true for
                    // showActivate.
                    if (viewModelAreNotificationsEnabled != null) {
                        // read viewModel.areNotificationsEnabled.getValue()
                        viewModelAreNotificationsEnabledGetValue = viewModelAreNotificationsEnabled.getValue();
                    }


                    // read !androidx.databinding.ViewDataBinding.safeUnbox(viewModel.areNotificationsEnabled.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelAreNotificationsEnabledGetValueNot = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelAreNotificationsEnabledGetValue);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x2aL) != 0) {
            // api target 1

            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.container, androidxDatabindingViewDataBindingSafeUnboxViewModelShowOptionsScreenGetValueNot, (java.lang.Boolean) null);
            // With showOptionsScreen true the container gets false and the list true; the third
            // argument is always null here.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.recyclerView, androidxDatabindingViewDataBindingSafeUnboxViewModelShowOptionsScreenGetValue, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // api target 1

            this.mboundView3.setHandler(handler);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            // api target 1

            this.mboundView3.setShowActivate(androidxDatabindingViewDataBindingSafeUnboxViewModelAreNotificationsEnabledGetValueNot);
        }
        // The include rebinds last, after it has received this pass's handler and showActivate
        // values.
        executeBindingsOn(mboundView3);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mboundView3
        flag 1 (0x2L): viewModelShowOptionsScreen
        flag 2 (0x4L): viewModelAreNotificationsEnabled
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): handler
        flag 5 (0x20L): null
    flag mapping end*/
}
