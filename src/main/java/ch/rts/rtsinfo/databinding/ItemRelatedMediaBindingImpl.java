/*
 * Binds one related-media row of a player screen: the title, lead, image and publication date of
 * an ElementMedia, a download state icon, the date flow, and a marker shown only when the row's
 * media is the player's main media. Each setter ORs its own bit into mDirtyFlags and requests a
 * rebind. The download-status map and the view model's mainMedia LiveData are also observed, and
 * their changes set bits 0x1 and 0x2. executeBindings takes the bits and runs each group of reads
 * and view updates only when a bit it depends on is set, with 0x40 meaning full invalidation. A
 * click on the row calls onElementClicked on the view model.
 */
package ch.rts.rtsinfo.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import ch.rts.domain.model.Element;
import ch.rts.rtsinfo.ui.player.ElementMedia;
import ch.rts.rtsinfo.ui.player.PlayerViewModel;
import ch.rts.shared.utils.CustomBindingAdapterKt;
import ch.rts.shared.utils.TextCreator;

import com.bumptech.glide.request.RequestListener;

public class ItemRelatedMediaBindingImpl extends ItemRelatedMediaBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.view.View boundView1;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemRelatedMediaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0 and eight tagged views; no view is mapped by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemRelatedMediaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 for the download-status map and slot 1 for the mainMedia
        // LiveData.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        this.bait.setTag(null);
        this.date.setTag(null);
        this.dateFlow.setTag(null);
        this.dateSeparator.setTag(null);
        this.imageView.setTag(null);
        this.itemIcState.setTag(null);
        // bindings[1] is a plain View with no field in the base class; it is the main-media marker
        // toggled at the end of executeBindings.
        this.boundView1 = (android.view.View) bindings[1];
        this.boundView1.setTag(null);
        this.newsFeedNewsItem.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is the full-invalidate bit, and every mask in executeBindings includes it.
                mDirtyFlags = 0x40l;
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
        // Returns false for ids this layout does not use.
        if (37 == variableId) {
            setTextCreator((ch.rts.shared.utils.TextCreator) variable);
        }
        else if (7 == variableId) {
            setDownloadStatuses((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) variable);
        }
        else if (9 == variableId) {
            setElementMedia((ch.rts.rtsinfo.ui.player.ElementMedia) variable);
        }
        else if (6 == variableId) {
            setDisplayShowName((java.lang.Boolean) variable);
        }
        else if (41 == variableId) {
            setViewModel((ch.rts.rtsinfo.ui.player.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            // Bit map: 0x1 download statuses, 0x2 mainMedia value, 0x4 textCreator, 0x8
            // elementMedia, 0x10 displayShowName, 0x20 viewModel, 0x40 everything.
            mDirtyFlags |= 0x4l;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setDownloadStatuses(@Nullable androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> DownloadStatuses) {
        // Moves the observer from the previous map to this one, so changes to the new map's
        // entries set bit 0x1 through onChangeDownloadStatuses.
        updateRegistration(0, DownloadStatuses);
        this.mDownloadStatuses = DownloadStatuses;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setElementMedia(@Nullable ch.rts.rtsinfo.ui.player.ElementMedia ElementMedia) {
        this.mElementMedia = ElementMedia;
        synchronized(this) {
            mDirtyFlags |= 0x8l;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setDisplayShowName(@Nullable java.lang.Boolean DisplayShowName) {
        this.mDisplayShowName = DisplayShowName;
        synchronized(this) {
            mDirtyFlags |= 0x10l;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public void setViewModel(@Nullable ch.rts.rtsinfo.ui.player.PlayerViewModel ViewModel) {
        // Only the reference is stored here; the view model's mainMedia LiveData is registered
        // during executeBindings.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20l;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the registrations: 0 for the map and 1 for the LiveData.
        switch (localFieldId) {
            case 0 :
                return onChangeDownloadStatuses((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelMainMedia((androidx.lifecycle.LiveData<ch.rts.domain.model.Element>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDownloadStatuses(androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> DownloadStatuses, int fieldId) {
        switch (fieldId) {
            // Returning true tells the base class a rebind is needed.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1l;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelMainMedia(androidx.lifecycle.LiveData<ch.rts.domain.model.Element> ViewModelMainMedia, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2l;
                }
                return true;
            }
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
        // Variables are copied to locals so one pass uses a single set of references.
        TextCreator textCreator = mTextCreator;
        ObservableMap<java.lang.String, java.lang.Integer> downloadStatuses = mDownloadStatuses;
        boolean imageUrlEmpty = false;
        java.lang.String elementMediaLead = null;
        LiveData<Element> viewModelMainMedia = null;
        PlayerViewModel viewModel = mViewModel;
        java.lang.String elementMediaTitle = null;
        ElementMedia elementMedia = mElementMedia;
        boolean displayShowNameGetValue = false;
        java.lang.CharSequence textCreatorPublishedDateElementMediaOrigin = null;
        boolean displayShowNameGetValueNot = false;
        java.lang.String elementMediaUrn = null;
        java.lang.Boolean displayShowName = mDisplayShowName;
        Element viewModelMainMediaGetValue = null;
        boolean mainMediaDiffers = false;
        java.lang.String elementMediaImageUrl = null;
        java.lang.Integer elementMediaDownloadStatus = null;
        Element elementMediaOrigin = null;

        // 0x59 covers displayShowName, elementMedia, download statuses and full invalidation,
        // which are the inputs of setFlowVisibility.
        if ((dirtyFlags & 0x59l) != 0) {
                // read displayShowName, null counts as false
                displayShowNameGetValue = ViewDataBinding.safeUnbox(displayShowName);
            if ((dirtyFlags & 0x50l) != 0) {
                    // read !displayShowName
                    displayShowNameGetValueNot = !displayShowNameGetValue;
            }
        }
        if ((dirtyFlags & 0x7fl) != 0) {
            // 0x48: only elementMedia or full invalidation refreshes the title, lead and image.
            if ((dirtyFlags & 0x48l) != 0) {
                if (elementMedia != null) {
                    // read elementMedia.title
                    elementMediaTitle = elementMedia.getTitle();
                    // read elementMedia.lead
                    elementMediaLead = elementMedia.getLead();
                    // read elementMedia.imageUrl
                    elementMediaImageUrl = elementMedia.getImageUrl();
                }
                    // read android.text.TextUtils.isEmpty(elementMedia.imageUrl)
                    imageUrlEmpty = TextUtils.isEmpty(elementMediaImageUrl);
            }
            // 0x7b is every bit except textCreator; the urn feeds both the status lookup and the
            // main-media comparison.
            if ((dirtyFlags & 0x7bl) != 0) {
                if (elementMedia != null) {
                    // read elementMedia.urn
                    elementMediaUrn = elementMedia.getUrn();
                }
                // A missing key or a null map leaves the status null, and null is passed on to the
                // adapters.
                if ((dirtyFlags & 0x59l) != 0 && downloadStatuses != null) {
                    // read downloadStatuses[elementMedia.urn]
                    elementMediaDownloadStatus = downloadStatuses.get(elementMediaUrn);
                }
            }
            // 0x4c: the date depends on elementMedia's origin and on the textCreator; with no
            // textCreator the date text is null.
            if ((dirtyFlags & 0x4cl) != 0) {
                if (elementMedia != null) {
                    // read elementMedia.origin
                    elementMediaOrigin = elementMedia.getOrigin();
                }
                if (textCreator != null) {
                    // read textCreator.publishedDate(elementMedia.origin)
                    textCreatorPublishedDateElementMediaOrigin = textCreator.publishedDate(elementMediaOrigin);
                }
            }
        }
        // 0x6a: the view model, its mainMedia value, elementMedia or full invalidation.
        if ((dirtyFlags & 0x6al) != 0) {

                if (viewModel != null) {
                    // read viewModel.mainMedia
                    viewModelMainMedia = viewModel.getMainMedia();
                }
            // Re-registered on each pass so a new view model's LiveData replaces the old one's; a
            // null LiveData clears slot 1.
            updateLiveDataRegistration(1, viewModelMainMedia);

                // Example: equal urns give mainMediaDiffers false and a visible marker. With no
                // main media value the urn is compared with null, so the marker hides unless the
                // element urn is null too.
                if (viewModelMainMedia != null) {
                    // read viewModel.mainMedia.getValue()
                    viewModelMainMediaGetValue = viewModelMainMedia.getValue();
                }
                // read !TextUtils.equals(elementMedia.urn, viewModel.mainMedia.getValue().getMediaUrn())
                mainMediaDiffers = !TextUtils.equals(elementMediaUrn, viewModelMainMediaGetValue != null ? viewModelMainMediaGetValue.getMediaUrn() : null);
        }
        if ((dirtyFlags & 0x48l) != 0) {
            TextViewBindingAdapter.setText(this.bait, elementMediaLead);
            CustomBindingAdapterKt.bindImage(this.imageView, elementMediaImageUrl, (java.lang.Integer) null, true, (java.lang.Boolean) null, true, 8, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
            // A null or empty image URL hides the image view.
            CustomBindingAdapterKt.setIsGone(this.imageView, imageUrlEmpty, (java.lang.Boolean) null);
            TextViewBindingAdapter.setText(this.title, elementMediaTitle);
        }
        if ((dirtyFlags & 0x50l) != 0) {
            // Example: displayShowName null or false gives displayShowNameGetValueNot true, so the
            // bait, date and separator are gone.
            CustomBindingAdapterKt.setIsGone(this.bait, displayShowNameGetValueNot, (java.lang.Boolean) null);
            CustomBindingAdapterKt.setIsGone(this.date, displayShowNameGetValueNot, (java.lang.Boolean) null);
            CustomBindingAdapterKt.setIsGone(this.dateSeparator, displayShowNameGetValueNot, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x4cl) != 0) {
            TextViewBindingAdapter.setText(this.date, textCreatorPublishedDateElementMediaOrigin);
        }
        if ((dirtyFlags & 0x59l) != 0) {
            // Takes the raw status, null included, together with the unboxed show-name flag.
            ch.rts.offline.utils.CustomBindingAdapterKt.setFlowVisibility(this.dateFlow, elementMediaDownloadStatus, displayShowNameGetValue);
        }
        if ((dirtyFlags & 0x49l) != 0) {
            ch.rts.offline.utils.CustomBindingAdapterKt.setDownloadButtonImage(this.itemIcState, elementMediaDownloadStatus);
        }
        if ((dirtyFlags & 0x6al) != 0) {
            // Invisible rather than gone, so the marker keeps its space in the layout.
            CustomBindingAdapterKt.setIsInvisible(this.boundView1, mainMediaDiffers, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x40l) != 0) {
            // The listener object never changes, so it is set only on full invalidation.
            this.newsFeedNewsItem.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // elementMedia
        ch.rts.rtsinfo.ui.player.ElementMedia elementMedia = mElementMedia;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ch.rts.rtsinfo.ui.player.PlayerViewModel viewModel = mViewModel;



        // elementMedia is read at click time and may be null; without a view model the click is
        // ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.onElementClicked(elementMedia);
        }
    }
}
