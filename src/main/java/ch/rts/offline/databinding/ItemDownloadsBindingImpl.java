/*
 * Fills one download row from an OfflineMedia, a map of download statuses keyed by urn, a
 * selection flag and a view model, and sends clicks on the row and on its checkbox to that view
 * model. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears the bits under the lock and updates only the views whose
 * inputs changed. The status map is observed through field slot 0, so a change to its contents
 * marks the row dirty again. Two click listeners, with ids 1 and 2, are routed through
 * _internalCallbackOnClick.
 */
package ch.rts.offline.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.rts.offline.BR;
import ch.rts.offline.R;

public class ItemDownloadsBindingImpl extends ItemDownloadsBinding implements ch.rts.offline.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only labelBarrier is found by id, at slot 9, which is why the bindings array has 10
        // slots.
        sViewsWithIds.put(R.id.labelBarrier, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Attached to itemCheck in executeBindings; mCallback1 goes on the row root.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemDownloadsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemDownloadsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 matches the single observed value, the status map registered at
        // slot 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // The tags are cleared so that the bound views carry no leftover layout tags after
        // mapping.
        this.itemBait.setTag(null);
        this.itemCheck.setTag(null);
        this.itemDate.setTag(null);
        this.itemIcState.setTag(null);
        this.itemImg.setTag(null);
        this.itemPercent.setTag(null);
        this.itemTitle.setTag(null);
        this.length.setTag(null);
        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ch.rts.offline.generated.callback.OnClickListener(this, 2);
        mCallback1 = new ch.rts.offline.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is contained in every mask that executeBindings tests, so a full
                // invalidation runs every block, for example 0x20 & 0x28 = 0x20, which is not
                // zero.
                mDirtyFlags = 0x20L;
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
        // Unknown ids leave variableSet false, which tells the caller the variable does not exist
        // here.
        boolean variableSet = true;
        if (BR.showSelection == variableId) {
            setShowSelection((Boolean) variable);
        }
        else if (BR.downloadStatuses == variableId) {
            setDownloadStatuses((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) variable);
        }
        else if (BR.checkItems == variableId) {
            setCheckItems((Boolean) variable);
        }
        else if (BR.media == variableId) {
            setMedia((ch.rts.offline.domain.model.OfflineMedia) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((ch.rts.offline.audio.ui.MediaOfflineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShowSelection(@Nullable Boolean ShowSelection) {
        this.mShowSelection = ShowSelection;
        synchronized(this) {
            // Bit 0x2 re-runs only the checkbox visibility block, mask 0x22.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showSelection);
        super.requestRebind();
    }
    public void setDownloadStatuses(@Nullable androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> DownloadStatuses) {
        // updateRegistration moves slot 0's observer from the previous map to this one, so later
        // changes in the old map no longer mark this row dirty.
        updateRegistration(0, DownloadStatuses);
        this.mDownloadStatuses = DownloadStatuses;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.downloadStatuses);
        super.requestRebind();
    }
    public void setCheckItems(@Nullable Boolean CheckItems) {
        // Only stores the value: no dirty bit, notification or rebind follows, and executeBindings
        // reads no checkItems.
        this.mCheckItems = CheckItems;
    }
    public void setMedia(@Nullable ch.rts.offline.domain.model.OfflineMedia Media) {
        this.mMedia = Media;
        synchronized(this) {
            // Bit 0x8 reaches the text, image, status and checked blocks, because it is part of
            // masks 0x28, 0x29 and 0x38.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.media);
        super.requestRebind();
    }
    public void setViewModel(@Nullable ch.rts.offline.audio.ui.MediaOfflineViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 re-evaluates only the checked state; click handlers read mViewModel
            // directly when a click happens.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeDownloadStatuses((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDownloadStatuses(androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> DownloadStatuses, int fieldId) {
        // Only a BR._all notification marks the statuses bit; any other fieldId returns false and
        // triggers no rebind.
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
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean showSelection = mShowSelection;
        androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> downloadStatuses = mDownloadStatuses;
        ch.rts.offline.domain.model.OfflineMedia media = mMedia;
        ch.rts.offline.audio.ui.MediaOfflineViewModel viewModel = mViewModel;
        boolean showSelectionNotShowSelection = false;
        java.lang.String mediaDateTime = null;
        java.lang.Long mediaDuration = null;
        ch.rts.domain.model.Element mediaElement = null;
        java.lang.String mediaTitle = null;
        java.lang.String mediaImageUrl = null;
        java.lang.CharSequence mediaDurationText = null;
        boolean mediaElementNotNull = false;
        boolean mediaImageUrlEmpty = false;
        java.lang.Long mediaDownloadedBytes = null;
        java.lang.Long mediaSize = null;
        java.lang.String mediaUrn = null;
        long downloadedBytes = 0;
        long size = 0;
        java.lang.Integer downloads = null;
        boolean mediaSelected = false;
        java.lang.String mediaSubtitle = null;
        java.lang.String mediaElementBait = null;
        java.lang.String mediaBaitText = null;

        // Runs when showSelection changed or on a full pass; safeUnbox maps null to false, so a
        // null value hides itemCheck.
        if ((dirtyFlags & 0x22L) != 0) {
            // read !ViewDataBinding.safeUnbox(showSelection)
            showSelectionNotShowSelection = !(androidx.databinding.ViewDataBinding.safeUnbox(showSelection));
        }

        if ((dirtyFlags & 0x39L) != 0) {

            // 0x28 covers a media change or a full pass; when media is null, every media value
            // stays null.
            if ((dirtyFlags & 0x28L) != 0) {

                    if (media != null) {
                        mediaDateTime = media.getDateTime();
                        mediaDuration = media.getDuration();
                        mediaElement = media.getElement();
                        mediaTitle = media.getTitle();
                        mediaImageUrl = media.getImageUrl();
                    }

                    // The duration text is computed even when mediaDuration is null, so the
                    // duration helper sees that null.
                    mediaDurationText = ch.rts.shared.extensions.DatesKt.duration(mediaDuration);
                    // read media.element != null
                    mediaElementNotNull = (mediaElement) != (null);
                    // read TextUtils.isEmpty(media.imageUrl)
                    mediaImageUrlEmpty = android.text.TextUtils.isEmpty(mediaImageUrl);

                    // Adds a branch bit to the local flags so that only the branch in use is
                    // fetched later; a media with an element sets 0x80 and reads the bait, while
                    // the subtitle stays null.
                    if (mediaElementNotNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
            }

            // 0x29 also fires when only the status map changed, because the map lookup needs the
            // media urn.
            if ((dirtyFlags & 0x29L) != 0) {

                    if (media != null) {
                        mediaDownloadedBytes = media.getDownloadedBytes();
                        mediaSize = media.getSize();
                        mediaUrn = media.getUrn();
                    }

                    // safeUnbox turns null byte counts into 0, so a null media yields a size of 0
                    // and a downloaded count of 0.
                    downloadedBytes = androidx.databinding.ViewDataBinding.safeUnbox(mediaDownloadedBytes);
                    size = androidx.databinding.ViewDataBinding.safeUnbox(mediaSize);

                    if (downloadStatuses != null) {
                        // read downloadStatuses.get(media.urn)
                        downloads = downloadStatuses.get(mediaUrn);
                    }
            }
        }

        if ((dirtyFlags & 0x38L) != 0) {
                // With a null viewModel, mediaSelected stays false and the checkbox is shown
                // unchecked.
                if (viewModel != null) {
                    mediaSelected = viewModel.isItemSelected(media);
                }
        }
        if ((dirtyFlags & 0x40L) != 0) {
                if (media != null) {
                    mediaSubtitle = media.getSubtitle();
                }
        }
        if ((dirtyFlags & 0x80L) != 0) {
                if (mediaElement != null) {
                    mediaElementBait = mediaElement.getBait();
                }
        }
        if ((dirtyFlags & 0x28L) != 0) {
                // read (media.element != null) ? media.element.bait : media.subtitle
                mediaBaitText = ((mediaElementNotNull) ? (mediaElementBait) : (mediaSubtitle));
        }

        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemBait, mediaBaitText);
            ch.rts.shared.utils.CustomBindingAdapterKt.setDateTime(this.itemDate, mediaDateTime);
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.itemImg, mediaImageUrl, (java.lang.Integer) null, (java.lang.Boolean)true, (java.lang.Boolean)null, (boolean)true, 8, (java.lang.Boolean)null, (java.lang.Integer) null, (java.lang.Integer)null, (com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>)null, (java.lang.Boolean)null, (java.lang.Boolean)null, (java.lang.String) null, (java.lang.Boolean)null);
            // setIsGone receives the TextUtils.isEmpty result, which is true for both null and
            // empty urls.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.itemImg, mediaImageUrlEmpty, (java.lang.Boolean)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, mediaTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.length, mediaDurationText);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheck, mediaSelected);
        }
        // Only invalidateAll sets 0x20, so the listeners are attached on full passes and not on
        // each setter call.
        if ((dirtyFlags & 0x20L) != 0) {

            this.itemCheck.setOnClickListener(mCallback2);
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.itemCheck, showSelectionNotShowSelection, (java.lang.Boolean)null);
        }
        // downloads is null when the map is null or has no entry for the urn, and these three
        // adapters receive that null as it is.
        if ((dirtyFlags & 0x29L) != 0) {

            ch.rts.offline.utils.CustomBindingAdapterKt.setDownloadImage(this.itemIcState, downloads);
            ch.rts.offline.utils.CustomBindingAdapterKt.setDownloadPercent(this.itemPercent, size, downloadedBytes, downloads);
            ch.rts.offline.utils.CustomBindingAdapterKt.itemStatus(this.mboundView0, downloads);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel
        ch.rts.offline.audio.ui.MediaOfflineViewModel viewModel = mViewModel;
        // media
        ch.rts.offline.domain.model.OfflineMedia media = mMedia;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // mViewModel and mMedia are read when the click happens, so the latest values set are used
        // even before a rebind runs; a null viewModel makes the click do nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        switch(sourceId) {
            // The checkbox click passes the clicked view along with the media.
            case 2: {
                // callback: viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.onMediaSelected(callbackArg_0, media);
                }
                break;
            }
            // A click on the row root passes only the media.
            case 1: {
                // callback: viewModel != null
                if (viewModelJavaLangObjectNull) {
                    viewModel.onMediaClicked(media);
                }
                break;
            }
        }
    }
    // dirty flag
    private   long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): downloadStatuses
        flag 1 (0x2L): showSelection
        flag 3 (0x8L): media
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): media.element == null
        flag 7 (0x80L): media.element != null
    flag mapping end*/
}
