/*
 * Binds a live-media feed card layout to its data. Views are looked up once in the constructor.
 * Setters and observed LiveData or ObservableField changes set bits in a shared dirty-flag word,
 * and executeBindings consumes those bits to push only the affected values into the views. The
 * flag word is read and written only while synchronized on this instance, so marks made by setters
 * or change callbacks do not race with a rebind that reads and clears it. Element drives the
 * title, image, highlight and transition names; textCreator together with element drives the card
 * content description; playerMuted drives the sound toggle icon.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

public class ItemFeedMediaLiveBindingImpl extends ItemFeedMediaLiveBinding {

    /**
     * No included layouts, so null is passed to mapBindings.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views without binding expressions to their slot in the bindings array. Slots 0 to 7
     * hold the tagged views and slots 8 to 13 come from this table, which gives the 14 slots
     * passed to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.live_indicator, 8);
        sViewsWithIds.put(R.id.text_header_barrier, 9);
        sViewsWithIds.put(R.id.news_feed_news_item, 10);
        sViewsWithIds.put(R.id.letterboxView, 11);
        sViewsWithIds.put(R.id.content_loading_progress, 12);
        sViewsWithIds.put(R.id.media_indicator_group, 13);
    }
    // views
    @NonNull
    private final android.widget.TextView mediaHighlight;

    public ItemFeedMediaLiveBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves all 14 view slots from the inflated tree before delegating, so the private
        // constructor can index the array directly.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemFeedMediaLiveBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the count of observable local slots: slot 0 for playerMuted and slot 1 for
        // observableUrn, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.ImageView) bindings[4]
            , (ch.rts.shared.ui.views.CustomLetterboxView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (ch.rts.shared.animations.MirrorView) bindings[2]
            , (android.widget.Button) bindings[5]
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these tagged views.
        this.card.setTag(null);
        this.cardContent.setTag(null);
        this.imageView.setTag(null);
        this.mediaHighlight = (android.widget.TextView) bindings[7];
        this.mediaHighlight.setTag(null);
        this.mediaIndicator.setTag(null);
        this.playerMirror.setTag(null);
        this.soundToggle.setTag(null);
        this.title.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Starts with every binding pending, so the first executeBindings populates all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x40, the catch-all bit. Every mask tested in
                // executeBindings (0x41, 0x64, 0x60) includes it, so this single bit makes every
                // block run.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use.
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

    public void setPlayerMuted(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted) {
        // Moves observation in slot 0 to the new LiveData, so later value changes reach
        // onChangePlayerMuted.
        updateLiveDataRegistration(0, PlayerMuted);
        this.mPlayerMuted = PlayerMuted;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners for id 25, then schedules a rebind; bit 0x1 makes
        // executeBindings re-read the muted value.
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Only stores the field: no dirty bit is set and no rebind is requested, and executeBindings
     * never reads observableUrn.
     */
    public void setObservableUrn(@Nullable androidx.databinding.ObservableField<java.lang.String> ObservableUrn) {
        this.mObservableUrn = ObservableUrn;
    }
    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            // Bit 0x4 falls only in mask 0x64, so just the content description is recomputed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    /**
     * Position and feedHelper are only stored; executeBindings reads neither.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
    }
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper) {
        this.mFeedHelper = FeedHelper;
    }
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            // Bit 0x20 falls in both 0x60 and 0x64, so the element-derived values and the content
            // description, which also takes element, are recomputed.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlayerMuted((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeObservableUrn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerMuted(androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted, int fieldId) {
        // Only fieldId 0 marks the flag; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservableUrn(androidx.databinding.ObservableField<java.lang.String> ObservableUrn, int fieldId) {
        // Marks 0x2, but no mask in executeBindings includes that bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags in one locked step, so a mark arriving during this pass
        // is kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Copies the fields to locals once so the whole pass uses one consistent set of inputs.
        androidx.lifecycle.LiveData<java.lang.Boolean> playerMuted = mPlayerMuted;
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        ch.rts.domain.model.Element element = mElement;

        // These defaults stay in effect when a source is null: false for the muted icon and null
        // for the strings.
        boolean androidxDatabindingViewDataBindingSafeUnboxPlayerMutedGetValue = false;
        boolean elementGetImageUrlIsEmpty = false;
        java.lang.String elementGetBait = null;
        java.lang.String mediaIndicatorTransitionModel = null;
        java.lang.String imageTransitionModel = null;
        java.lang.String cardcontentTransitionModel = null;
        java.lang.String elementId = null;
        java.lang.String playerTransitionModel = null;
        java.lang.String titleTransitionModel = null;
        java.lang.String elementImageUrl = null;
        boolean hasNotHighlightedText = false;
        boolean hasHighlightedText = false;
        java.lang.String cardTransitionModel = null;
        java.lang.CharSequence mediaContentDescription = null;
        java.lang.String elementHighlightedText = null;

        // Mask 0x41 means playerMuted changed or everything was invalidated. safeUnbox turns a
        // null LiveData value into false.
        if ((dirtyFlags & 0x41L) != 0) {

                if (playerMuted != null) {
                    // read ViewDataBinding.safeUnbox(playerMuted.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxPlayerMutedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(playerMuted.getValue());
                }
        }
        // Mask 0x64 covers textCreator, element and full invalidation; the inner 0x60 test skips
        // the element reads when only textCreator changed.
        if ((dirtyFlags & 0x64L) != 0) {

            // Each transition name is a prefix plus the element id: id "42" gives "card-42",
            // "card_content-42", "image-42", "image_indicator-42", "player-42" and "title-42".
            if ((dirtyFlags & 0x60L) != 0) {

                // With a null element, elementId stays null and the names become e.g. "card-null".
                // A null image url makes isEmpty true, and hasHighlightedText stays false, so
                // hasNotHighlightedText is true.
                if (element != null) {
                    // read element.bait
                    elementGetBait = element.getBait();
                    // read element.id
                    elementId = element.getId();
                    // read element.highlightedText
                    elementHighlightedText = element.getHighlightedText();
                    // read element.hasHighlightedText()
                    hasHighlightedText = element.hasHighlightedText();
                    // read element.imageUrl
                    elementImageUrl = element.getImageUrl();
                }


                // read ("image_indicator-") + (element.id)
                mediaIndicatorTransitionModel = ("image_indicator-") + (elementId);
                // read ("image-") + (element.id)
                imageTransitionModel = ("image-") + (elementId);
                // read ("title-") + (element.id)
                titleTransitionModel = ("title-") + (elementId);
                // read ("card-") + (element.id)
                cardTransitionModel = ("card-") + (elementId);
                // read ("card_content-") + (element.id)
                cardcontentTransitionModel = ("card_content-") + (elementId);
                // read ("player-") + (element.id)
                playerTransitionModel = ("player-") + (elementId);
                // read TextUtils.isEmpty(element.imageUrl)
                elementGetImageUrlIsEmpty = android.text.TextUtils.isEmpty(elementImageUrl);
                // read !element.hasHighlightedText()
                hasNotHighlightedText = !hasHighlightedText;
            }
                // The description is recomputed whenever textCreator or element changed, and
                // element is passed even when null. With a null textCreator the description stays
                // null.
                if(textCreator != null) {
                    // read textCreator.createContentDescriptionForMedia(element)
                    mediaContentDescription = textCreator.createContentDescriptionForMedia(element);
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // setTransitionName exists from API 21; on older builds the names are computed but not
            // applied.
            if (getBuildSdkInt() >= 21) {

                this.card.setTransitionName(cardTransitionModel);
                this.cardContent.setTransitionName(cardcontentTransitionModel);
                this.imageView.setTransitionName(imageTransitionModel);
                this.mediaIndicator.setTransitionName(mediaIndicatorTransitionModel);
                this.playerMirror.setTransitionName(playerTransitionModel);
                this.title.setTransitionName(titleTransitionModel);
            }
        }
        if ((dirtyFlags & 0x60L) != 0) {

            // Passes the element's image url, possibly null, to the shared bindImage adapter for
            // imageView.
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageView, elementImageUrl
, null, true, null, null, 4, null, null, null, null, null, null, null, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaHighlight, elementHighlightedText);
            // setIsGone receives true for the highlight view when the element has no highlighted
            // text, and true for the image view when its url is null or empty.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.mediaHighlight, hasNotHighlightedText, null);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.imageView, elementGetImageUrlIsEmpty, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementGetBait);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            if (getBuildSdkInt() >= 4) {

                // Passing null clears any description left from an earlier element.
                this.cardContent.setContentDescription(mediaContentDescription);
            }
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // Applies the unboxed muted flag, which is false when playerMuted or its value is
            // null.
            ch.rts.shared.utils.CustomBindingAdapterKt.setMutedIcon(this.soundToggle, androidxDatabindingViewDataBindingSafeUnboxPlayerMutedGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerMuted
        flag 1 (0x2L): observableUrn
        flag 2 (0x4L): textCreator
        flag 3 (0x8L): position
        flag 4 (0x10L): feedHelper
        flag 5 (0x20L): element
        flag 6 (0x40L): null
    flag mapping end*/
}
