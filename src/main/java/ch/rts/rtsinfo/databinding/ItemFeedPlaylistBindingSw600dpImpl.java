/*
 * Binds a playlist card from a main Element, a TextCreator and three thumbnail Elements, filling
 * bait, title, highlighted text and date views, a main image, and three thumbnails in a group that
 * hides unless the first Element exists and has an image url. Setters record a bit in mDirtyFlags
 * and request a rebind, and executeBindings consumes the bits so only affected views are touched.
 * The layout mapped here has no bottom separator, so that superclass slot gets null. Clicking the
 * card calls FeedHelper.onElementClicked with the current position and element.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

public class ItemFeedPlaylistBindingSw600dpImpl extends ItemFeedPlaylistBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Unbound views with ids and their array slots; with no separator entry the barrier at 13 is
     * the last slot.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.picto, 11);
        sViewsWithIds.put(R.id.media_gradient, 12);
        sViewsWithIds.put(R.id.barrier, 13);
    }
    // views
    @NonNull
    private final android.widget.TextView highlightedTextView;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    /**
     * The 14-slot array holds the bound views at 0 to 10 plus picto, gradient and barrier at 11 to
     * 13.
     */
    public ItemFeedPlaylistBindingSw600dpImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ItemFeedPlaylistBindingSw600dpImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The null in the third view position stands for the separator this layout lacks, so the
        // inherited separator field is null for this class and must not be dereferenced.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[13]
            , null
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        this.bait.setTag(null);
        this.card.setTag(null);
        this.cardContent.setTag(null);
        this.date.setTag(null);
        this.first.setTag(null);
        this.group.setTag(null);
        this.imageView.setTag(null);
        // Held locally rather than in the superclass, so it is read from slot 10 before its tag is
        // cleared.
        this.highlightedTextView = (android.widget.TextView) bindings[10];
        this.highlightedTextView.setTag(null);
        this.second.setTag(null);
        this.third.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        // Called last so that mCallback1 is ready when the scheduled full pass sets it on the
        // card.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After this, 0x200 is the only pending bit; it is part of every mask, so the
                // coming pass recomputes every view.
                mDirtyFlags = 0x200L;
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
        if (11 == variableId) {
            setFirstElement((ch.rts.domain.model.Element) variable);
        }
        else if (25 == variableId) {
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
        else if (31 == variableId) {
            setSecondElement((ch.rts.domain.model.Element) variable);
        }
        else if (38 == variableId) {
            setThirdElement((ch.rts.domain.model.Element) variable);
        }
        else if (8 == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x4; executeBindings reads it with 0x204 for the first thumbnail and group
     * visibility.
     */
    public void setFirstElement(@Nullable ch.rts.domain.model.Element FirstElement) {
        this.mFirstElement = FirstElement;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * The value is kept without a dirty bit or rebind request, so nothing is redrawn from it here.
     */
    public void setPlayerMuted(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted) {
        this.mPlayerMuted = PlayerMuted;
    }
    public void setObservableUrn(@Nullable androidx.databinding.ObservableField<java.lang.String> ObservableUrn) {
        this.mObservableUrn = ObservableUrn;
    }
    /**
     * Bit 0x8 joins mask 0x308, which rewrites the date and the card's content description.
     */
    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    /**
     * No tested mask includes 0x10, so this affects only what a later click reports.
     */
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper) {
        this.mFeedHelper = FeedHelper;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setSecondElement(@Nullable ch.rts.domain.model.Element SecondElement) {
        this.mSecondElement = SecondElement;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setThirdElement(@Nullable ch.rts.domain.model.Element ThirdElement) {
        this.mThirdElement = ThirdElement;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    /**
     * Setting the element marks 0x100, which both 0x300 and 0x308 include, so text, image, date
     * and description refresh together.
     */
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Slot 0 is the playerMuted LiveData and slot 1 the urn field; other slots return false.
     */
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
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-value change, fieldId 0, sets bit 0x2 and reports true; other ids change nothing.
     */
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
    protected void executeBindings() {
        // The snapshot and reset happen under the same lock the setters use, so no concurrent bit
        // is lost between read and clear.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.domain.model.Element firstElement = mFirstElement;
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        java.lang.Integer position = mPosition;
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        ch.rts.domain.model.Element secondElement = mSecondElement;
        ch.rts.domain.model.Element thirdElement = mThirdElement;
        ch.rts.domain.model.Element element = mElement;
        java.lang.String firstElementImageUrl = null;
        java.lang.CharSequence textCreatorPublishedDateElement = null;
        java.lang.String secondElementImageUrl = null;
        java.lang.String thirdElementImageUrl = null;
        java.lang.String elementBait = null;
        java.lang.String elementHighlightedText = null;
        java.lang.CharSequence textCreatorCreateContentDescriptionForMediaElement = null;
        boolean firstElementNull = false;
        boolean firstElementImageUrlNull = false;
        boolean highlightedTextView_isGone = false;
        java.lang.String elementTitle = null;
        java.lang.String elementImageUrl = null;
        boolean groupFirstElementNullFirstElementGroup = false;

        // Example: a first element present sets local bit 0x400, enabling the url test; a null one
        // sets 0x800 instead and skips it.
        if ((dirtyFlags & 0x204L) != 0) {

                if (firstElement != null) {
                    // read firstElement.imageUrl
                    firstElementImageUrl = firstElement.getImageUrl();
                }

            // read firstElement == null
            firstElementNull = (firstElement) == (null);
            if((dirtyFlags & 0x204L) != 0) {
                if(firstElementNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        // Both texts stay null unless a TextCreator is bound, which clears the date and
        // description on the next write.
        if ((dirtyFlags & 0x308L) != 0) {

            // read textCreator != null
            boolean textCreatorJavaLangObjectNull = (textCreator) != (null);

                if (textCreatorJavaLangObjectNull) {
                    // read textCreator.publishedDate(element)
                    textCreatorPublishedDateElement = textCreator.publishedDate(element);
                    // read textCreator.createContentDescriptionForMedia(element)
                    textCreatorCreateContentDescriptionForMediaElement = textCreator.createContentDescriptionForMedia(element);
                }
        }
        // A null element leaves every string and the image url null and turns isGone into true,
        // hiding the highlighted text.
        if ((dirtyFlags & 0x300L) != 0) {

                if (element != null) {
                    // read element.bait
                    elementBait = element.getBait();
                    // read element.highlightedText
                    elementHighlightedText = element.getHighlightedText();
                    // read element.title
                    elementTitle = element.getTitle();
                    // read element.hasHighlightedText
                    highlightedTextView_isGone = element.hasHighlightedText();
                    // read element.imageUrl
                    elementImageUrl = element.getImageUrl();
                }

                // read !element.hasHighlightedText
                highlightedTextView_isGone = !highlightedTextView_isGone;
        }
        // Separate masks for each thumbnail mean a new second element never reloads the third, and
        // the reverse.
        if ((dirtyFlags & 0x240L) != 0) {

                if (secondElement != null) {
                    // read secondElement.imageUrl
                    secondElementImageUrl = secondElement.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x280L) != 0) {

                if (thirdElement != null) {
                    // read thirdElement.imageUrl
                    thirdElementImageUrl = thirdElement.getImageUrl();
                }
        }

        if ((dirtyFlags & 0x400L) != 0) {
            // read firstElement.imageUrl == null
            firstElementImageUrlNull = (firstElementImageUrl) == (null);
        }
        // The group shows only for a first element with a non-null image url; any other case
        // yields true and hides it.
        if ((dirtyFlags & 0x204L) != 0) {
            // the group is hidden when there is no first element or it has no image
            groupFirstElementNullFirstElementGroup = ((firstElementNull) ? (true) : (firstElementImageUrlNull));
        }

        // Null values are passed through to the adapters, not skipped, so an item without text
        // still overwrites what was shown before.
        if ((dirtyFlags & 0x300L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bait, elementBait);
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageView, elementImageUrl, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.highlightedTextView, elementHighlightedText);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.highlightedTextView, highlightedTextView_isGone, (java.lang.Boolean) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementTitle);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            if (getBuildSdkInt() >= 4) {
                this.card.setContentDescription(textCreatorCreateContentDescriptionForMediaElement);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, textCreatorPublishedDateElement);
        }
        // Listener wiring depends only on the full-refresh bit, not on any bound value.
        if ((dirtyFlags & 0x200L) != 0) {

            this.card.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x204L) != 0) {

            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.first, firstElementImageUrl, (java.lang.Integer) null, true, (java.lang.Boolean) null, true, 2, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.group, groupFirstElementNullFirstElementGroup, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x240L) != 0) {

            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.second, secondElementImageUrl, (java.lang.Integer) null, true, (java.lang.Boolean) null, true, 2, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x280L) != 0) {

            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.third, thirdElementImageUrl, (java.lang.Integer) null, true, (java.lang.Boolean) null, true, 2, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
        }
    }
    // callbacks
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // position
        java.lang.Integer position = mPosition;
        // element
        ch.rts.domain.model.Element element = mElement;
        // feedHelper
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        // feedHelper != null
        boolean feedHelperJavaLangObjectNull = (feedHelper) != (null);



        // Nothing happens on click until a FeedHelper is bound; the last argument is always false
        // here.
        if (feedHelperJavaLangObjectNull) {

            feedHelper.onElementClicked(callbackArg_0, position, element, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playerMuted
        flag 1 (0x2L): observableUrn
        flag 2 (0x4L): firstElement
        flag 3 (0x8L): textCreator
        flag 4 (0x10L): position
        flag 5 (0x20L): feedHelper
        flag 6 (0x40L): secondElement
        flag 7 (0x80L): thirdElement
        flag 8 (0x100L): element
        flag 9 (0x200L): null
        flag 10 (0x400L): firstElement != null
        flag 11 (0x800L): firstElement == null
    flag mapping end*/
}
