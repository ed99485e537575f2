/*
 * Binds an Element, a TextCreator and a muted-state LiveData onto the views of a media card, and
 * sends clicks on the card to a FeedHelper. Each setter stores its value, ORs one bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and refreshes only the views whose inputs changed. Position and FeedHelper set no view and
 * are read only when the card is clicked. The muted LiveData is observed, so a change in its value
 * also raises a dirty bit without its setter being called again.
 */
package ch.rts.rtsinfo.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ch.rts.rtsinfo.R;

/**
 * The bits of mDirtyFlags are 0x1 playerMuted, 0x2 observableUrn, 0x4 textCreator, 0x8 position,
 * 0x10 feedHelper, 0x20 element and 0x40 full invalidation. The class also implements the listener
 * interface, so the shared click callback calls back into _internalCallbackOnClick.
 */
public class ItemFeedMediaBindingImpl extends ItemFeedMediaBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views carry no binding expression but still get a field. The values are their
        // slots in the bindings array (12 to 15), which must stay below the 16 slots passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.letterboxView, 12);
        sViewsWithIds.put(R.id.content_loading_progress, 13);
        sViewsWithIds.put(R.id.media_barrier, 14);
        sViewsWithIds.put(R.id.media_indicator_group, 15);
    }
    @NonNull
    private final android.widget.TextView highlightedTextView;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Every bit starts set, and the constructor's call to invalidateAll then replaces the value
     * with 0x40.
     */
    private long mDirtyFlags = -1L;

    public ItemFeedMediaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and fills an array of 16 views, indexed by the
        // slot numbers that the constructor below reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemFeedMediaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observables this binding can watch: slot 0 is playerMuted and
        // slot 1 is observableUrn, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (ch.rts.shared.ui.views.CustomLetterboxView) bindings[12]
            , (androidx.constraintlayout.widget.Barrier) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[15]
            , (ch.rts.shared.animations.MirrorView) bindings[2]
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        // Once the views have been found, the tags that were used to locate them during mapping
        // are cleared.
        this.bait.setTag(null);
        this.card.setTag(null);
        this.cardContent.setTag(null);
        this.date.setTag(null);
        this.imageView.setTag(null);
        // This view has no field in the parent class, so only this binding keeps a private
        // reference to it.
        this.highlightedTextView = (android.widget.TextView) bindings[11];
        this.highlightedTextView.setTag(null);
        this.mediaDuration.setTag(null);
        this.mediaGradient.setTag(null);
        this.mediaIndicator.setTag(null);
        this.playerMirror.setTag(null);
        this.soundToggle.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        // This call must come after every field is assigned, because the rebind it schedules reads
        // those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The value is assigned rather than ORed, because 0x40 alone passes every mask
                // tested in executeBindings (0x64, 0x41, 0x60 and 0x40). All views are then
                // refreshed and the click listener is attached.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the position and feedHelper bits that
            // change no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The id picks the variable, and the value is cast to that variable's type, so a value of
        // the wrong type throws ClassCastException. An unknown id leaves variableSet false, which
        // tells the caller this layout has no such variable.
        if (25 == variableId) {
            setPlayerMuted((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
        }
        else if (23 == variableId) {
            setObservableUrn((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (37 == variableId) {
            setTextCreator((ch.rts.shared.utils.TextCreator) variable);
        }
        else if (26 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (10 == variableId) {
            setFeedHelper((ch.rts.shared.ui.views.FeedHelper) variable);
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
    public void setPlayerMuted(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted) {
        // Stops watching any previous LiveData and watches the new one under local field 0, so its
        // later value changes reach onChangePlayerMuted.
        updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<java.lang.Boolean>) PlayerMuted);
        this.mPlayerMuted = PlayerMuted;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setObservableUrn(@Nullable androidx.databinding.ObservableField<java.lang.String> ObservableUrn) {
        // Only the field is stored here; no dirty bit is raised and no rebind is requested.
        this.mObservableUrn = ObservableUrn;
    }
    @Override
    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x8 is in none of the masks in executeBindings, so the rebind touches no view;
            // the value is used only when the card is clicked.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper) {
        this.mFeedHelper = FeedHelper;
        synchronized(this) {
            // Bit 0x10 likewise changes no view; the helper is read at click time.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            // Bit 0x20 is in masks 0x64 and 0x60, so a new element refreshes the texts, transition
            // names, visibility, date, duration and content description.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given when the observable was registered. Returning true tells
        // the base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerMuted((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeObservableUrn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerMuted(androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the muted state dirty. Any other id
        // returns false and triggers nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservableUrn(androidx.databinding.ObservableField<java.lang.String> ObservableUrn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change made while views are being
        // updated sets new bits and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are read into locals once, so every view in this pass sees the same values.
        androidx.lifecycle.LiveData<java.lang.Boolean> playerMuted = mPlayerMuted;
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        java.lang.Integer position = mPosition;
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        ch.rts.domain.model.Element element = mElement;
        java.lang.String imageIndicatorTransition = null;
        java.lang.String baitTransition = null;
        java.lang.String durationTransition = null;
        java.lang.String cardTransition = null;
        java.lang.String dateTransition = null;
        java.lang.String elementImageUrl = null;
        java.lang.CharSequence textCreatorDateGet = null;
        java.lang.String stringValueElementHighlightedText = null;
        java.lang.String titleTransition = null;
        java.lang.String elementId = null;
        boolean hasHighlightedText = false;
        java.lang.String playerTransition = null;
        java.lang.String cardContentTransition = null;
        java.lang.CharSequence textCreatorMediaDurationElementGet = null;
        java.lang.String imageTransition = null;
        java.lang.String stringValueElementBait = null;
        boolean elementImageUrlAndroidxDatabindingBaseBindingUtilIsEmptyElementImageUrlBoolean = false;
        java.lang.CharSequence textCreatorCreateContentDescriptionForMediaElementGet = null;
        boolean highlightedTextElementHasHighlightedTextJavaLangObjectNullBoolean = false;
        java.lang.String stringValueElementTitle = null;
        java.lang.String gradientTransition = null;
        boolean playerMutedAndroidxDatabindingViewDataBindingSafeUnboxPlayerMutedGetValue = false;

        // Mask 0x64 means textCreator, element or full invalidation. For example, after only
        // setElement, 0x20 & 0x64 is nonzero, so the date, description and duration are
        // recomputed; with a null textCreator they stay null and the views get null text.
        if ((dirtyFlags & 0x64L) != 0) {

                if (textCreator != null) {
                    // read textCreator.publishedDate(element)
                    textCreatorDateGet = textCreator.publishedDate(element);
                    // read textCreator.createContentDescriptionForMedia(element)
                    textCreatorCreateContentDescriptionForMediaElementGet = textCreator.createContentDescriptionForMedia(element);
                    // read textCreator.duration(element)
                    textCreatorMediaDurationElementGet = textCreator.duration(element);
                }
        }
        // Mask 0x41 means the muted LiveData or full invalidation, and safeUnbox turns a missing
        // LiveData or a null value into false. For example, after setElement alone, 0x20 & 0x41 is
        // 0, so this block is skipped.
        if ((dirtyFlags & 0x41L) != 0) {

                    // read androidx.databinding.ViewDataBinding.safeUnbox(playerMuted.getValue())
                    playerMutedAndroidxDatabindingViewDataBindingSafeUnboxPlayerMutedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(playerMuted != null ? playerMuted.getValue() : null);
        }
        // With a null element, every read keeps its default. elementId stays null, so the
        // concatenations below give names such as "card-null". The image is hidden because its URL
        // counts as empty, and the highlighted text is hidden because hasHighlightedText stays
        // false.
        if ((dirtyFlags & 0x60L) != 0) {

                if (element != null) {
                    // read element.getBait()
                    stringValueElementBait = element.getBait();
                    // read element.id
                    elementId = element.getId();
                    // read element.getHighlightedText()
                    stringValueElementHighlightedText = element.getHighlightedText();
                    // read element.getTitle()
                    stringValueElementTitle = element.getTitle();
                    // read element.hasHighlightedText()
                    hasHighlightedText = element.hasHighlightedText();
                    // read element.getImageUrl()
                    elementImageUrl = element.getImageUrl();
                }


                    // read "image_indicator-" + id
                    imageIndicatorTransition = "image_indicator-" + elementId;
                    // read "duration-" + id
                    durationTransition = "duration-" + elementId;
                    // read "image-" + id
                    imageTransition = "image-" + elementId;
                    // read "title-" + id
                    titleTransition = "title-" + elementId;
                    // read "card-" + id
                    cardTransition = "card-" + elementId;
                    // read "date-" + id
                    dateTransition = "date-" + elementId;
                    // read "bait-" + id
                    baitTransition = "bait-" + elementId;
                    // read "card_content-" + id
                    cardContentTransition = "card_content-" + elementId;
                    // read "player-" + id
                    playerTransition = "player-" + elementId;
                    // read "image_gradient-" + id
                    gradientTransition = "image_gradient-" + elementId;

                    // read !element.hasHighlightedText()
                    highlightedTextElementHasHighlightedTextJavaLangObjectNullBoolean = !hasHighlightedText;

                    // read android.text.TextUtils.isEmpty(elementImageUrl)
                    elementImageUrlAndroidxDatabindingBaseBindingUtilIsEmptyElementImageUrlBoolean = TextUtils.isEmpty(elementImageUrl);
        }
        if ((dirtyFlags & 0x60L) != 0) {

                // Transition names exist only from API 21, so older platforms skip this step.
                if (getBuildSdkInt() >= 21) {

                    this.bait.setTransitionName(baitTransition);
                    this.card.setTransitionName(cardTransition);
                    this.cardContent.setTransitionName(cardContentTransition);
                    this.date.setTransitionName(dateTransition);
                    this.imageView.setTransitionName(imageTransition);
                    this.mediaDuration.setTransitionName(durationTransition);
                    this.mediaGradient.setTransitionName(gradientTransition);
                    this.mediaIndicator.setTransitionName(imageIndicatorTransition);
                    this.playerMirror.setTransitionName(playerTransition);
                    this.title.setTransitionName(titleTransition);
                }
                // setIsGone is given whether the URL is empty, so a missing image URL hides the
                // image view.
                ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.imageView, elementImageUrlAndroidxDatabindingBaseBindingUtilIsEmptyElementImageUrlBoolean, (java.lang.Boolean)null);
                TextViewBindingAdapter.setText(this.highlightedTextView, stringValueElementHighlightedText);
                TextViewBindingAdapter.setText(this.title, stringValueElementTitle);
                TextViewBindingAdapter.setText(this.bait, stringValueElementBait);
                ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.highlightedTextView, highlightedTextElementHasHighlightedTextJavaLangObjectNullBoolean, (java.lang.Boolean)null);
        }
        if ((dirtyFlags & 0x64L) != 0) {

                if (getBuildSdkInt() >= 4) {

                    this.card.setContentDescription(textCreatorCreateContentDescriptionForMediaElementGet);
                }
                TextViewBindingAdapter.setText(this.date, textCreatorDateGet);
                TextViewBindingAdapter.setText(this.mediaDuration, textCreatorMediaDurationElementGet);
        }
        // Only invalidateAll raises bit 0x40, so the listener is attached after construction or a
        // full invalidation, not on each data change.
        if ((dirtyFlags & 0x40L) != 0) {

                this.card.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x41L) != 0) {

                // setMutedIcon receives false when there is no LiveData or no value yet.
                ch.rts.shared.utils.CustomBindingAdapterKt.setMutedIcon(this.soundToggle, playerMutedAndroidxDatabindingViewDataBindingSafeUnboxPlayerMutedGetValue);
        }
    }
    /**
     * Position, element and helper are read when the click happens, so the values last set are
     * used even if no rebind has run yet. sourceId is not checked, and the click is ignored when
     * no FeedHelper is set.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // position
        java.lang.Integer position = mPosition;
        // feedHelper != null
        boolean feedHelperJavaLangObjectNull = false;
        // element
        ch.rts.domain.model.Element element = mElement;
        // feedHelper
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;



        feedHelperJavaLangObjectNull = (feedHelper) != (null);
        if (feedHelperJavaLangObjectNull) {




            feedHelper.onElementClicked(callbackArg_0, position, element, false);
        }
    }
}
