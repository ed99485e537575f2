/*
 * Binds the big playlist card by keeping a bit mask of changed inputs and, when executeBindings
 * runs, pushing only the affected values into the views. Each tracked setter stores its value,
 * sets its bit under the object lock, notifies property observers and requests a rebind.
 * executeBindings takes and clears the mask, reads what it needs from the main element, the three
 * preview elements and the text creator, then calls the binding adapters. A card click goes
 * through a numbered callback to the feed helper, along with the current position and element.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;
import ch.rts.shared.utils.TextCreator;

public class ItemFeedPlaylistBigBindingImpl extends ItemFeedPlaylistBigBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound expression get slots 11 to 14, after the bound views
        // in slots 0 to 10, which is why mapBindings is asked for 15 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.picto, 11);
        sViewsWithIds.put(R.id.media_gradient, 12);
        sViewsWithIds.put(R.id.barrier, 13);
        sViewsWithIds.put(R.id.galleryBackground, 14);
    }
    // views
    @NonNull
    private final android.widget.TextView mboundView10;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mCallback8;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks root and collects the tagged and id'd views into a 15-slot array, which
     * the private constructor unpacks.
     */
    public ItemFeedPlaylistBigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ItemFeedPlaylistBigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count 2 matches the two cases onFieldChange handles. The slot order
        // fixes which view each base field receives, e.g. bindings[0] is the card and bindings[1]
        // its content layout.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Barrier) bindings[13]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[9]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing each tag drops the marker mapBindings used to find the view, leaving the tag
        // free for other use.
        this.bait.setTag(null);
        this.card.setTag(null);
        this.cardContent.setTag(null);
        this.date.setTag(null);
        this.first.setTag(null);
        this.group.setTag(null);
        this.imageView.setTag(null);
        // Slot 10 is a text view without an id, reachable only through this private field; it
        // shows the element's highlighted text.
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.second.setTag(null);
        this.third.setTag(null);
        this.title.setTag(null);
        // setRootTag links this binding to root, so a later bind call on the same view can find
        // it.
        setRootTag(root);
        // listeners
        mCallback8 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        // Runs after every view and the click callback exist, so the first bind pass can touch all
        // of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting mask with the single bit 0x200 instead of OR-ing
                // it in. Every branch in executeBindings tests a mask that includes 0x200, so this
                // one bit refreshes everything.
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
        // Maps a variable id to its typed setter; a value of the wrong type throws
        // ClassCastException at the cast. Unknown ids return false, so the caller can tell the
        // variable does not belong to this layout.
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

    @Override
    public void setFirstElement(@Nullable ch.rts.domain.model.Element FirstElement) {
        this.mFirstElement = FirstElement;
        synchronized(this) {
            // Bit 0x4 schedules the first preview image and the group visibility.
            // notifyPropertyChanged informs observers of this binding, and requestRebind schedules
            // executeBindings rather than running it now.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setPlayerMuted(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted) {
        // Only the reference is stored; no dirty bit, notification or rebind request follows.
        this.mPlayerMuted = PlayerMuted;
    }
    @Override
    public void setObservableUrn(@Nullable androidx.databinding.ObservableField<java.lang.String> ObservableUrn) {
        this.mObservableUrn = ObservableUrn;
    }
    @Override
    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x10 is tested by no branch of executeBindings; position is read only when the
            // card is clicked.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper) {
        this.mFeedHelper = FeedHelper;
        synchronized(this) {
            // Like position, the helper is used only by the click callback, so bit 0x20 updates no
            // view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSecondElement(@Nullable ch.rts.domain.model.Element SecondElement) {
        this.mSecondElement = SecondElement;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    @Override
    public void setThirdElement(@Nullable ch.rts.domain.model.Element ThirdElement) {
        this.mThirdElement = ThirdElement;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            // Bit 0x100 refreshes the title, bait, highlighted text, main image, date and content
            // description.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is playerMuted and 1 is observableUrn. Returning true tells
        // ViewDataBinding that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerMuted((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeObservableUrn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerMuted(androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted, int fieldId) {
        // fieldId 0 stands for a change of the whole value; any other id is ignored and reports no
        // change.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock means a setter that runs during this pass
        // sets its bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        ch.rts.domain.model.Element firstElement = mFirstElement;
        // Fields are copied into locals once, so every branch works from the same values even if a
        // setter replaces one mid-pass. Results default to null or false and stay so when their
        // source is null.
        java.lang.CharSequence textCreatorPublishedDateElement = null;
        boolean firstElementJavaLangObjectNull = false;
        ch.rts.domain.model.Element secondElement = mSecondElement;
        boolean elementHasHighlightedText = false;
        boolean elementHasHighlightedTextNot = false;
        java.lang.CharSequence textCreatorCreateContentDescriptionElement = null;
        java.lang.String secondElementImageUrl = null;
        ch.rts.domain.model.Element thirdElement = mThirdElement;
        java.lang.String elementHighlightedText = null;
        TextCreator textCreator = mTextCreator;
        java.lang.String thirdElementImageUrl = null;
        ch.rts.domain.model.Element element = mElement;
        java.lang.Integer position = mPosition;
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        java.lang.String firstElementImageUrl = null;
        java.lang.String elementBait = null;
        java.lang.String elementTitle = null;
        java.lang.String elementImageUrl = null;
        boolean groupIsGone = false;

        // 0x204 is the first-element bit plus the full-refresh bit. The null test also records
        // 0x800 for null or 0x400 for present, but only in the local mask, where these bits feed
        // groupIsGone below.
        if ((dirtyFlags & 0x204L) != 0) {
            // read firstElement == null
            firstElementJavaLangObjectNull = (firstElement) == (null);
            if ((dirtyFlags & 0x204L) != 0) {
                if(firstElementJavaLangObjectNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if (firstElement != null) {
                // read firstElement.imageUrl
                firstElementImageUrl = firstElement.getImageUrl();
            }
        }
        // 0x308 covers a new text creator or a new element. With a null text creator, the date and
        // content description stay null even when an element is set.
        if ((dirtyFlags & 0x308L) != 0) {
                if (textCreator != null) {
                    // read textCreator::publishedDate
                    textCreatorPublishedDateElement = textCreator.publishedDate(element);
                    // read textCreator::createContentDescription
                    textCreatorCreateContentDescriptionElement = textCreator.createContentDescription(element);
                }
                // Element properties are re-read only for a new element or a full refresh, not
                // when only the text creator changed.
                if ((dirtyFlags & 0x300L) != 0) {
                    // A null element leaves hasHighlightedText false, so its negation is true and
                    // the highlighted text view is hidden.
                    if (element != null) {
                        // read element.bait
                        elementBait = element.getBait();
                        // read element.highlightedText
                        elementHighlightedText = element.getHighlightedText();
                        // read element.title
                        elementTitle = element.getTitle();
                        // read element.hasHighlightedText
                        elementHasHighlightedText = element.hasHighlightedText();
                        // read element.imageUrl
                        elementImageUrl = element.getImageUrl();
                    }
                    // read !element.hasHighlightedText
                    elementHasHighlightedTextNot = !elementHasHighlightedText;
                }
        }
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
        // Example: a null firstElement gives true; a firstElement whose imageUrl is null has 0x400
        // set and a null URL, so also true; a non-null URL gives false.
        if ((dirtyFlags & 0x204L) != 0) {
            // read firstElement == null ? true : firstElement.imageUrl == null
            groupIsGone = firstElementJavaLangObjectNull ? true : (((dirtyFlags & 0x400L) != 0) && ((firstElementImageUrl) == (null)));
        }

        if ((dirtyFlags & 0x300L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bait, elementBait);
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageView, elementImageUrl, null, null, null, null, null, null, null, null, null, null, null, (java.lang.String)null, (java.lang.Boolean)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, elementHighlightedText);
            // Hidden whenever the element has no highlighted text, through the negated flag.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.mboundView10, elementHasHighlightedTextNot, (java.lang.Boolean)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementTitle);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // The content description is applied only when the running SDK level is at least 4.
            if(getBuildSdkInt() >= 4) {
                this.card.setContentDescription(textCreatorCreateContentDescriptionElement);
            }
        }
        // Attached only on a full refresh. The callback reads position, element and helper at
        // click time, so later setter calls need not reattach it.
        if ((dirtyFlags & 0x200L) != 0) {
            this.card.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, textCreatorPublishedDateElement);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            // The three preview images share the same fixed extra adapter arguments, unlike the
            // main image, which passes only its URL.
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.first, firstElementImageUrl, null, true, null, true, 2, null, null, null, null, null, null, (java.lang.String)null, (java.lang.Boolean)null);
            // groupIsGone is computed from the first element alone, so the second and third
            // elements never change this group's visibility.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.group, groupIsGone, (java.lang.Boolean)null);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.second, secondElementImageUrl, null, true, null, true, 2, null, null, null, null, null, null, (java.lang.String)null, (java.lang.Boolean)null);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.third, thirdElementImageUrl, null, true, null, true, 2, null, null, null, null, null, null, (java.lang.String)null, (java.lang.Boolean)null);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        java.lang.Integer position = mPosition;
        // element
        ch.rts.domain.model.Element element = mElement;
        // feedHelper
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        // feedHelper != null
        boolean feedHelperJavaLangObjectNull = false;



        // sourceId is not checked, since the card listener is the only callback this binding
        // creates. When the helper is null the click does nothing, e.g. before setFeedHelper has
        // been called.
        feedHelperJavaLangObjectNull = (feedHelper) != (null);
        if (feedHelperJavaLangObjectNull) {



            // Position and element are the values current at click time and may be null; the
            // fourth argument is always false.
            feedHelper.onElementClicked(callbackArg_0, position, element, false);
        }
    }
}
