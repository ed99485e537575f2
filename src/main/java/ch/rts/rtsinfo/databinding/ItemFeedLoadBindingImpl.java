/*
 * Keeps the load-more button and progress bar in step with a LoadMoreStateObservable. Setting the
 * observable registers a listener in slot 0. Its property changes set dirty bits, and
 * executeBindings then reads isLoading and isRetryable again. The progress bar is hidden while not
 * loading, and the button is hidden while not retryable. Bits are set under the binding's lock and
 * cleared in one step when bindings run.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemFeedLoadBindingImpl extends ItemFeedLoadBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is needed: mapBindings fills all three slots without view ids.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ItemFeedLoadBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root layout 0, progress bar 1, button 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemFeedLoadBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single slot that updateRegistration(0, ...) uses.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            );
        this.loadMoreButton.setTag(null);
        this.loadMoreProgress.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in both tested masks (0xb and 0xd), so a full refresh updates both views.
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
        if (17 == variableId) {
            setLoadMoreStateObservable((ch.rts.shared.ui.views.LoadMoreStateObservable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoadMoreStateObservable(@Nullable ch.rts.shared.ui.views.LoadMoreStateObservable LoadMoreStateObservable) {
        // Moves the change listener from any previous observable to this one, so its later changes
        // arrive in onFieldChange as local field 0.
        updateRegistration(0, LoadMoreStateObservable);
        this.mLoadMoreStateObservable = LoadMoreStateObservable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoadMoreStateObservable((ch.rts.shared.ui.views.LoadMoreStateObservable) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadMoreStateObservable(ch.rts.shared.ui.views.LoadMoreStateObservable LoadMoreStateObservable, int fieldId) {
        // Field id 0 marks the whole observable dirty, 18 marks only loading and 30 marks only
        // retryable, as the flag mapping records. Returning true schedules a rebind, and false
        // ignores the change.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 30) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isLoading = false;
        boolean loadingRetryable = false;
        ch.rts.shared.ui.views.LoadMoreStateObservable loadMoreStateObservable = mLoadMoreStateObservable;
        boolean loadMoreInProgress = false;
        boolean BoolinverseloadingRetryable = false;

        // 0xb covers the observable (0x1), loading (0x2) and the full refresh (0x8). For example,
        // a loading change sets 0x2, so only this block and the progress bar update. A null
        // observable leaves isLoading false, which hides the progress bar.
        if ((dirtyFlags & 0xbL) != 0) {

                if (loadMoreStateObservable != null) {
                    // read loadMoreStateObservable.isLoading
                    isLoading = loadMoreStateObservable.isLoading();
                }


                // read !isLoading
                loadMoreInProgress = !isLoading;
        }
        // 0xd covers the observable, retryable (0x4) and the full refresh. A null observable
        // leaves retryable false, which hides the button.
        if ((dirtyFlags & 0xdL) != 0) {

                if (loadMoreStateObservable != null) {
                    // read loadMoreStateObservable.isRetryable
                    loadingRetryable = loadMoreStateObservable.isRetryable();
                }


                // read !loadingRetryable
                BoolinverseloadingRetryable = !loadingRetryable;
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The button is gone whenever the state is not retryable.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.loadMoreButton, BoolinverseloadingRetryable, null);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The progress bar is gone whenever loading is false.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.loadMoreProgress, loadMoreInProgress, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): loadMoreStateObservable
        flag 1 (0x2L): loadMoreStateObservable.loading
        flag 2 (0x4L): loadMoreStateObservable.retryable
        flag 3 (0x8L): null
    flag mapping end*/
}
