/*
 * Binds a player layout's views to its variables in two phases: the setters and the map-change
 * callback only store values and OR bits into mDirtyFlags, then executeBindings takes and clears
 * those bits and refreshes just the views they cover. The constructor maps the inflated tree into
 * the superclass's view fields and ends with invalidateAll, so the first pass binds everything.
 * Every read or write of mDirtyFlags is synchronized on the binding, so a bit set while a pass
 * takes its snapshot waits for the next pass instead of being lost.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

/**
 * Binding for the sw600dp-land player layout, laid out like the portrait one. Dirty bits: 0x1
 * download map, 0x2 text creator, 0x4 top padding flag, 0x10 element, 0x40 full invalidate. Bits
 * 0x80/0x100 and 0x200/0x400 are set only inside executeBindings, to pick a side of the credit and
 * video conditionals.
 */
public class FragmentPlayerBindingSw600dpLandImpl extends FragmentPlayerBinding  {

    /**
     * Null tells mapBindings that this layout has no included layouts to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array (9 to 33); slots 0 to 8 are not in
        // this table and are left to mapBindings' lookup of bound views by their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_mirror, 9);
        sViewsWithIds.put(R.id.player_coordinator, 10);
        sViewsWithIds.put(R.id.letterbox_container, 11);
        sViewsWithIds.put(R.id.top_appbar, 12);
        sViewsWithIds.put(R.id.player_placeholder, 13);
        sViewsWithIds.put(R.id.toolbar, 14);
        sViewsWithIds.put(R.id.scrollView, 15);
        sViewsWithIds.put(R.id.content, 16);
        sViewsWithIds.put(R.id.secondary_constraint_layout, 17);
        sViewsWithIds.put(R.id.gradient_mirror, 18);
        sViewsWithIds.put(R.id.media_indicator_mirror, 19);
        sViewsWithIds.put(R.id.title_mirror, 20);
        sViewsWithIds.put(R.id.space2, 21);
        sViewsWithIds.put(R.id.seek_bar, 22);
        sViewsWithIds.put(R.id.button_previous, 23);
        sViewsWithIds.put(R.id.button_play_pause, 24);
        sViewsWithIds.put(R.id.audio_loading, 25);
        sViewsWithIds.put(R.id.button_next, 26);
        sViewsWithIds.put(R.id.media_progress, 27);
        sViewsWithIds.put(R.id.button_show, 28);
        sViewsWithIds.put(R.id.player_error_message, 29);
        sViewsWithIds.put(R.id.flow_player_button, 30);
        sViewsWithIds.put(R.id.playlist_indicator, 31);
        sViewsWithIds.put(R.id.empty_view, 32);
        sViewsWithIds.put(R.id.loading_indicator, 33);
    }
    // Default constructor to pass in data binding component
    public FragmentPlayerBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent component, @NonNull View root) {
        // 34 is the length of the bindings array, one past the highest slot used, 33.
        this(component, root, mapBindings(component, root, 34, sIncludes, sViewsWithIds));
    }
    private FragmentPlayerBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields this binding tracks, the download-status
        // map, which is local field 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[25]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[26]
            , (android.widget.ImageButton) bindings[24]
            , (android.widget.Button) bindings[23]
            , (android.widget.Button) bindings[28]
            , (ch.rts.shared.animations.MirrorView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[32]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[30]
            , (ch.rts.shared.animations.MirrorView) bindings[18]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[11]
            , (com.airbnb.lottie.LottieAnimationView) bindings[33]
            , (android.widget.TextView) bindings[6]
            , (ch.rts.shared.animations.MirrorView) bindings[19]
            , (android.widget.TextView) bindings[27]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[10]
            , (ch.srg.srgmediaplayer.fragment.controllers.PlayerErrorView) bindings[29]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[31]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.SeekBar) bindings[22]
            , (android.widget.Space) bindings[21]
            , (android.widget.TextView) bindings[3]
            , (ch.rts.shared.animations.MirrorView) bindings[20]
            , (androidx.appcompat.widget.Toolbar) bindings[14]
            , (com.google.android.material.appbar.AppBarLayout) bindings[12]
            );
        // Clears the tags mapBindings used to find these views; setRootTag then links the root
        // view to this binding so it can be found from the view.
        this.audioViewGroup.setTag(null);
        this.background.setTag(null);
        this.bait.setTag(null);
        this.date.setTag(null);
        this.imageCredit.setTag(null);
        this.imageView.setTag(null);
        this.mediaDuration.setTag(null);
        this.recyclerView.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed: every block test in executeBindings (0x52, 0x50,
                // 0x44, 0x40) includes 0x40, and the 0x200 block is reached through the branch
                // bits the 0x50 block sets, so 0x40 alone covers all the other bits.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter or invalidation until executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids are the generated BR constants: 7 download map, 37 text creator, 39 top padding, 16
        // letterbox controller, 8 element, 41 view model; any other id returns false. For id 39
        // the (boolean) cast unboxes, so a null value throws NullPointerException.
        boolean variableSet = true;
        if (7 == variableId) {
            setDownloadStatuses((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) variable);
        }
        else if (37 == variableId) {
            setTextCreator((ch.rts.shared.utils.TextCreator) variable);
        }
        else if (39 == variableId) {
            setTopPaddingInsets((boolean) variable);
        }
        else if (16 == variableId) {
            setLetterboxController((ch.srg.srgmediaplayer.fragment.SRGLetterboxController) variable);
        }
        else if (8 == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else if (41 == variableId) {
            setViewModel((ch.rts.rtsinfo.ui.player.PlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDownloadStatuses(@Nullable androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> DownloadStatuses) {
        // executeBindings reads neither this map, the letterbox controller nor the view model, so
        // their setters only store the value: no dirty bit, no rebind.
        this.mDownloadStatuses = DownloadStatuses;
    }
    @Override
    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            // Bit 0x2 reaches only the date and duration block (mask 0x52), which calls the text
            // creator with the current element.
            mDirtyFlags |= 0x2L;
        }
        // Notifies property-change listeners of the variable first; requestRebind then schedules
        // executeBindings rather than running it here.
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setTopPaddingInsets(boolean TopPaddingInsets) {
        this.mTopPaddingInsets = TopPaddingInsets;
        synchronized(this) {
            // Bit 0x4 reaches only the background padding block (mask 0x44).
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setLetterboxController(@Nullable ch.srg.srgmediaplayer.fragment.SRGLetterboxController LetterboxController) {
        this.mLetterboxController = LetterboxController;
    }
    @Override
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            // Bit 0x10 lies in both the 0x50 and 0x52 masks, since the element feeds its own
            // fields and the text creator's date and duration.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ch.rts.rtsinfo.ui.player.PlayerViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the download-status map; a true result tells the base class the binding
        // is dirty and asks for a rebind, false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onChangeDownloadStatuses((androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDownloadStatuses(androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> DownloadStatuses, int fieldId) {
        // Only fieldId 0 marks bit 0x1; any other field id changes no flag and returns false.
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
            // Taking and zeroing the flags in one locked step lets a setter that runs during this
            // pass set bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence androidxDatabindingViewDataBindingSafeUnboxTextCreatorPublishedDateMElement = null;
        java.lang.CharSequence androidxDatabindingViewDataBindingSafeUnboxImageAlt = null;
        // Variables are read once into locals so the whole pass uses one set of values even if a
        // setter replaces a field meanwhile.
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        boolean topPaddingInsets = mTopPaddingInsets;
        java.lang.String elementImageCredit = null;
        java.lang.CharSequence androidxDatabindingViewDataBindingSafeUnboxTextCreatorDurationDescriptionMElement = null;
        java.lang.CharSequence textCreatorDurationMElement = null;
        java.lang.CharSequence androidxDatabindingViewDataBindingSafeUnboxElementBait = null;
        ch.rts.domain.model.Element element = mElement;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxElementImageCredit = null;
        boolean elementDeclaredLive = false;
        java.lang.String elementTitle = null;
        java.lang.String elementMediaUrn = null;
        boolean elementMediaUrnVideo = false;
        boolean elementImageCreditEmpty = false;

        if ((dirtyFlags & 0x52L) != 0) {



                // With a null text creator the three values stay null, so the date and duration
                // texts and the duration description are cleared.
                if (textCreator != null) {
                    // read textCreator.publishedDate(element)
                    androidxDatabindingViewDataBindingSafeUnboxTextCreatorPublishedDateMElement = textCreator.publishedDate(element);
                    // read textCreator.durationDescription(element)
                    androidxDatabindingViewDataBindingSafeUnboxTextCreatorDurationDescriptionMElement = textCreator.durationDescription(element);
                    // read textCreator.duration(element)
                    textCreatorDurationMElement = textCreator.duration(element);
                }
        }
        if ((dirtyFlags & 0x50L) != 0) {



                // With a null element every string stays null; isVideo then gets a null urn, and
                // TextUtils.isEmpty(null) is true, so the credit counts as empty and is hidden.
                if (element != null) {
                    // read element.getImageAlt()
                    androidxDatabindingViewDataBindingSafeUnboxImageAlt = element.getImageAlt();
                    // read element.getMediaUrn()
                    elementMediaUrn = element.getMediaUrn();
                    // read element.getBait()
                    androidxDatabindingViewDataBindingSafeUnboxElementBait = element.getBait();
                    // read element.getTitle()
                    elementTitle = element.getTitle();
                    // read element.getImageCredit()
                    androidxDatabindingViewDataBindingSafeUnboxElementImageCredit = element.getImageCredit();
                }


                // read ch.rts.domain.extensions.StringsKt.isVideo(element.getMediaUrn())
                elementMediaUrnVideo = ch.rts.domain.extensions.StringsKt.isVideo(elementMediaUrn);
                // read TextUtils.isEmpty(element.getImageCredit())
                elementImageCredit = androidxDatabindingViewDataBindingSafeUnboxElementImageCredit;
                // The credit field holds the same string as the unboxed credit read above; the
                // null-or-empty test chooses the 0x100 or 0x80 side of the credit's visibility.
                elementImageCreditEmpty = android.text.TextUtils.isEmpty(elementImageCredit);

                // record which branch of the conditional expressions is needed
                if (elementMediaUrnVideo) {
                    // Example: a video urn with credit "Photo" sets 0x400 and 0x80; the 0x200
                    // block is then skipped and elementDeclaredLive stays false, which is harmless
                    // because a video hides the audio group regardless.
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
                if (elementImageCreditEmpty) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
        }
        if ((dirtyFlags & 0x200L) != 0) {




                // isDeclaredLive is read only for non-video media, the only case in which the
                // audio group's conditional uses it.
                if (element != null) {
                    // read element.isDeclaredLive()
                    elementDeclaredLive = element.isDeclaredLive();
                }
        }

        if ((dirtyFlags & 0x50L) != 0) {

            // The audio group is gone for video media; for other media it is gone when the element
            // is declared live and shown otherwise.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.audioViewGroup, (elementMediaUrnVideo) ? (true) : (elementDeclaredLive), null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bait, androidxDatabindingViewDataBindingSafeUnboxElementBait);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.imageCredit, androidxDatabindingViewDataBindingSafeUnboxElementImageCredit);
            // The credit shows only when it is non-empty and the media is not video; an empty
            // credit or a video hides it.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.imageCredit, (elementImageCreditEmpty) ? (true) : (elementMediaUrnVideo), null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementTitle);
            // setContentDescription is available from API level 4, hence the build check.
            if(getBuildSdkInt() >= 4) {
                this.imageView.setContentDescription(androidxDatabindingViewDataBindingSafeUnboxImageAlt);
            }
        }
        if ((dirtyFlags & 0x44L) != 0) {

            // Pads only the background's top with the system window inset, and only when
            // topPaddingInsets is true; the other three sides get none.
            ch.rts.shared.utils.CustomBindingAdapterKt.applySystemWindowsInsetsPadding(this.background, false, topPaddingInsets, false, false);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, androidxDatabindingViewDataBindingSafeUnboxTextCreatorPublishedDateMElement);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaDuration, textCreatorDurationMElement);
            if(getBuildSdkInt() >= 4) {
                this.mediaDuration.setContentDescription(androidxDatabindingViewDataBindingSafeUnboxTextCreatorDurationDescriptionMElement);
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // The list's bottom inset padding depends on no variable, so it is applied only on a
            // full invalidation (bit 0x40), in practice the first pass.
            ch.rts.shared.utils.CustomBindingAdapterKt.applySystemWindowsInsetsPadding(this.recyclerView, false, false, false, true);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
