/*
 * Turns a NotificationTag and a PushViewModel into view state for the item_tag layout. The tag's
 * title becomes the switch text and the image's content description, and its icon URL is loaded
 * into the image. The switch is checked when the view model's subscriptions map contains the tag's
 * id. Setters and the LiveData change callback OR bits into mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and touches only the views whose
 * inputs changed.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.rts.push.domain.model.NotificationTag;
import ch.rts.rtsinfo.R;
import ch.rts.shared.ui.push.PushViewModel;

@SuppressWarnings("unchecked")
public class ItemTagBindingImpl extends ItemTagBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the spacing view is found through this id table, into slot 3; it has no expression,
        // so nothing in executeBindings updates it.
        sViewsWithIds.put(R.id.spacing, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemTagBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array from the root; the constructor below reads the root
        // from slot 0, the image from slot 1, the switch from slot 2 and spacing from slot 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTagBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is used for the view model's
        // subscriptions LiveData.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[3]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            );
        // Tags left on the mapped views by the layout are cleared once the views are found;
        // spacing is not among them.
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.toggle.setTag(null);
        setRootTag(root);
        // Forces a full first bind, so every view gets its value even if no setter is ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 belongs to no variable, but both masks tested in executeBindings (0xa and
                // 0xf) include it, so this single bit refreshes every view.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means any dirty bit is still set; this layout includes no child binding to
            // ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only ids 36 and 41 are accepted; any other id returns false so the caller learns the
        // variable is not part of this layout.
        boolean variableSet = true;
        // 36: tag
        if (36 == variableId) {
            setTag((NotificationTag) variable);
        }
        // 41: viewModel
        else if (41 == variableId) {
            setViewModel((PushViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTag(@Nullable NotificationTag Tag) {
        this.mTag = Tag;
        synchronized(this) {
            // 0x2 lies inside both 0xa and 0xf, so a new tag refreshes the image, the title and
            // the checked state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable PushViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 lies in 0xf but not in 0xa, so a new view model recomputes only the switch's
            // checked state and leaves the image and title alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field, holding the subscriptions LiveData registered
                // in executeBindings; changes from any other slot are ignored.
                return onChangeViewModelGetSubscriptions((androidx.lifecycle.LiveData<java.util.Map<java.lang.String,ch.rts.push.domain.model.NotificationTag>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelGetSubscriptions(androidx.lifecycle.LiveData<java.util.Map<java.lang.String,ch.rts.push.domain.model.NotificationTag>> ViewModelGetSubscriptions, int fieldId) {
        // Only fieldId 0 sets 0x1, which is covered by 0xf alone. A new subscriptions value
        // therefore re-evaluates only whether the switch is checked.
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
            // Copying and zeroing under the lock means bits set by another thread while this pass
            // runs stay for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean booleanTagIsEmptyViewGoneViewVisible = false;
        boolean viewModelSubscriptionsContainsTagId = false;
        java.lang.String tagId = null;
        ch.rts.push.domain.model.NotificationTag tag = mTag;
        java.lang.String tagTitle = null;
        androidx.lifecycle.LiveData<java.util.Map<java.lang.String,ch.rts.push.domain.model.NotificationTag>> viewModelSubscriptions = null;
        ch.rts.shared.ui.push.PushViewModel viewModel = mViewModel;
        java.lang.String tagIconUrl = null;
        java.util.Map<java.lang.String,ch.rts.push.domain.model.NotificationTag> viewModelSubscriptionsGetValue = null;

        // 0xf covers every bit: subscriptions, tag, view model and full invalidation.
        if ((dirtyFlags & 0xfL) != 0) {
                if (tag != null) {
                    // read tag.id
                    tagId = tag.getId();
                }
                if (viewModel != null) {
                    // read viewModel.subscriptions
                    viewModelSubscriptions = viewModel.getSubscriptions();
                }
            // Registering on every pass keeps slot 0 watching the current view model's
            // subscriptions, so swapping the view model moves the observation to the new LiveData.
            updateLiveDataRegistration(0, viewModelSubscriptions);


            if (viewModelSubscriptions != null) {
                // read viewModel.subscriptions.getValue()
                viewModelSubscriptionsGetValue = viewModelSubscriptions.getValue();
            }


            // With no view model, no LiveData or no value yet, the flag stays false and the switch
            // is unchecked; for example, a map with key "news" and a tag whose id is "news" gives
            // true.
            if (viewModelSubscriptionsGetValue != null) {
                // read viewModel.subscriptions.getValue().containsKey(tag.id)
                viewModelSubscriptionsContainsTagId = viewModelSubscriptionsGetValue.containsKey(tagId);
            }
        // 0xa is tag or full invalidation only, so the title and icon URL are re-read just when
        // the tag may have changed.
        if((dirtyFlags & 0xaL) != 0) {

                if (tag != null) {
                    // read tag.title
                    tagTitle = tag.getTitle();
                    // read tag.iconUrl
                    tagIconUrl = tag.getIconUrl();
                }


                // read tag.iconUrl.empty
                booleanTagIsEmptyViewGoneViewVisible = android.text.TextUtils.isEmpty(tagIconUrl);
            // The content description is set only when the build SDK level is 4 or higher.
            if (getBuildSdkInt() >= 4) {
                imageView.setContentDescription(tagTitle);
            }
        }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {

            // Loads tagIconUrl with every optional argument left null; when the tag is null the
            // URL passed is null too.
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageView, tagIconUrl, (java.lang.Integer)null, (java.lang.Boolean)null, (java.lang.Boolean)null, (java.lang.Boolean)null, (java.lang.Integer)null, (java.lang.Boolean)null, (java.lang.Integer)null, (java.lang.Integer)null, (com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>)null, (java.lang.Boolean)null, (java.lang.Boolean)null, (java.lang.String)null, (java.lang.Boolean)null);
            // Passes true when the icon URL is null or empty, as TextUtils.isEmpty reports, so a
            // tag with iconUrl "" gives true.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.imageView, booleanTagIsEmptyViewGoneViewVisible, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toggle, tagTitle);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs for any dirty bit, so a subscriptions change alone still updates the checked
            // state.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggle, viewModelSubscriptionsContainsTagId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.subscriptions
        flag 1 (0x2L): tag
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
