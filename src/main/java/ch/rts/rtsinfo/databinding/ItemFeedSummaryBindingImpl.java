/*
 * Binds one feed summary card. The Element supplies bait and title, the TextCreator supplies the
 * published date and the content description, and a click on the card is forwarded to
 * FeedHelper.onElementClicked with position and element. Tracked setters each set one bit in
 * mDirtyFlags and call requestRebind. executeBindings copies and clears the bits under a lock and
 * refreshes only the views that depend on them. The constructor's call to invalidateAll makes the
 * first pass run every block, including attaching the click listener.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

public class ItemFeedSummaryBindingImpl extends ItemFeedSummaryBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 and 5 are looked up by id; the views in slots 0 to 3 are the ones whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.card_content, 4);
        sViewsWithIds.put(R.id.article_mirror, 5);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    public ItemFeedSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns six views; the constructor below relies on their slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemFeedSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 2 matches onFieldChange: slot 0 is playerMuted and slot 1 is
        // observableUrn. The card view itself is slot 0 of the bindings array.
        super(bindingComponent, root, 2
            , (ch.rts.shared.animations.MirrorView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.bait.setTag(null);
        this.card.setTag(null);
        this.date.setTag(null);
        this.title.setTag(null);
        // Tags the root so a later bind on the same view can find this binding.
        setRootTag(root);
        // listeners
        mCallback7 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        // Runs after mCallback7 exists, because the pass it schedules attaches that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x40 alone is enough, since every mask tested in executeBindings (0x60,
                // 0x64, 0x40) contains it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any unprocessed bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id matches the one its setter passes to notifyPropertyChanged; an unknown id
        // returns false.
        if (37 == variableId) {
            setTextCreator((ch.rts.shared.utils.TextCreator) variable);
        }
        else if (26 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (10 == variableId) {
            setFeedHelper((ch.rts.shared.ui.views.FeedHelper) variable);
        }
        else if (25 == variableId) {
            setPlayerMuted((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
        }
        else if (23 == variableId) {
            setObservableUrn((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (8 == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            // Bit 0x4 is only in mask 0x64, so a new TextCreator refreshes the date and the
            // content description but not the bait or the title.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x8 is in no mask tested by executeBindings; the position is read only when the
            // card is clicked.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper) {
        this.mFeedHelper = FeedHelper;
        synchronized(this) {
            // Bit 0x10 likewise refreshes no view; the helper is used only in the click callback.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setPlayerMuted(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted) {
        this.mPlayerMuted = PlayerMuted;
    }
    public void setObservableUrn(@Nullable androidx.databinding.ObservableField<java.lang.String> ObservableUrn) {
        this.mObservableUrn = ObservableUrn;
    }
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            // Bit 0x20 is in both 0x60 and 0x64, so a new element refreshes the bait, title, date
            // and content description.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids come from the local field order; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangePlayerMuted((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeObservableUrn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlayerMuted(androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted, int fieldId) {
        // fieldId 0 means the whole LiveData value changed; true asks ViewDataBinding for another
        // pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeObservableUrn(androidx.databinding.ObservableField<java.lang.String> ObservableUrn, int fieldId) {
        // Same rule for the URN container, using its own bit 0x2.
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
        synchronized(this) {
            // Resetting inside the lock keeps bits that setters add during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        java.lang.Integer position = mPosition;
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;

        ch.rts.domain.model.Element element = mElement;
        java.lang.String elementBait = null;
        java.lang.CharSequence textCreatorPublishedDate = null;
        java.lang.CharSequence textCreatorCreateContentDescription = null;
        java.lang.String elementTitle = null;

        // Mask 0x60 is element (0x20) or full invalidation (0x40).
        if ((dirtyFlags & 0x60L) != 0) {



                // With a null element, bait and title stay null and both views are set to null
                // text.
                if (element != null) {
                    // read element.bait
                    elementBait = element.getBait();
                    // read element.title
                    elementTitle = element.getTitle();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x64L) != 0) {

                // Both values depend on the element as well as the TextCreator; with a null
                // TextCreator both stay null, so the date text is cleared.
                if (textCreator != null) {
                    // read textCreator.publishedDate(element)
                    textCreatorPublishedDate = textCreator.publishedDate(element);
                    // read textCreator.createContentDescription(element)
                    textCreatorCreateContentDescription = textCreator.createContentDescription(element);
                }
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bait, elementBait);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementTitle);
        }
        // Here the SDK check guards only the content description; the date is set whenever the
        // mask matches.
        if ((dirtyFlags & 0x64L) != 0) {
            // api target 4
            if (getBuildSdkInt() >= 4) {

                this.card.setContentDescription(textCreatorCreateContentDescription);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, textCreatorPublishedDate);
        }
        // Only full invalidation attaches the listener, because mCallback7 is final.
        if ((dirtyFlags & 0x40L) != 0) {
            // api target 1

            this.card.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        java.lang.Integer position = mPosition;
        // position and element may be null and are passed on as they are; sourceId is ignored
        // because there is one callback.
        ch.rts.domain.model.Element element = mElement;
        // feedHelper != null
        boolean feedHelperJavaLangObjectNull = false;
        // feedHelper
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;



        feedHelperJavaLangObjectNull = (feedHelper) != (null);
        // Without a FeedHelper the click does nothing; the last argument is always false.
        if (feedHelperJavaLangObjectNull) {


            feedHelper.onElementClicked(callbackArg_0, position, element, false);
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
