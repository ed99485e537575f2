/*
 * Binds a news feed element to the views of a large news card and sends clicks on the card to a
 * feed helper. Each setter stores its variable, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock, then updates only the
 * view groups whose masks match. The element drives texts, colours, the timeline and visibility,
 * and the text creator drives the date, duration and content description. Position and feed helper
 * are read only when the card is clicked, and invalidateAll must run in the constructor so the
 * first pass binds everything, including the click listener.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.R;

/**
 * Implements the click listener callback so that the single card listener made in the constructor
 * calls back into _internalCallbackOnClick with source id 1.
 */
public class ItemFeedNewsBigBindingImpl extends ItemFeedNewsBigBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings resolves views only from the id table below and from the
     * layout's binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 13 to 20 of the 21-slot bindings array; these views are found by id,
     * while slots 0 to 12 are filled from the layout's binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.card_content, 13);
        sViewsWithIds.put(R.id.article_mirror, 14);
        sViewsWithIds.put(R.id.media_gradient, 15);
        sViewsWithIds.put(R.id.media_indicator, 16);
        sViewsWithIds.put(R.id.space, 17);
        sViewsWithIds.put(R.id.title_barrier, 18);
        sViewsWithIds.put(R.id.timeline_flow, 19);
        sViewsWithIds.put(R.id.media_indicator_group, 20);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    // listeners
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Starts with every bit set, and the constructor then replaces it with 0x40 through
     * invalidateAll. The bits are 0x1 player muted changed, 0x2 urn changed, 0x4 text creator, 0x8
     * position, 0x10 feed helper, 0x20 element and 0x40 full rebind.
     */
    private long mDirtyFlags = -1L;

    public ItemFeedNewsBigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Resolves all 21 view slots (0 to 20) under the root before the private constructor casts
        // them to their view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ItemFeedNewsBigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots handled by onFieldChange, with slot 0 for player
        // muted and slot 1 for the urn.
        super(bindingComponent, root, 2
                , (ch.rts.shared.animations.MirrorView) bindings[14]
                , (android.widget.TextView) bindings[5]
                , (com.google.android.material.card.MaterialCardView) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (androidx.constraintlayout.widget.Group) bindings[20]
                , (android.widget.Space) bindings[17]
                , (android.widget.ImageView) bindings[7]
                , (androidx.constraintlayout.helper.widget.Flow) bindings[19]
                , (android.view.View) bindings[8]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[4]
                , (androidx.constraintlayout.widget.Barrier) bindings[18]
                , (com.google.android.material.card.MaterialCardView) bindings[3]
        );
        // Clears the binding tags on the bound views once they have been resolved into fields.
        this.bait.setTag(null);
        this.card.setTag(null);
        this.date.setTag(null);
        this.imageView.setTag(null);
        this.mboundView11 = (androidx.constraintlayout.widget.Group) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mediaDuration.setTag(null);
        this.timelineBullet1.setTag(null);
        this.timelineLine.setTag(null);
        this.timelineSubtitle1.setTag(null);
        this.timelineTitle1.setTag(null);
        this.title.setTag(null);
        this.titleContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        // Must come after mCallback5 exists, because the 0x40 bit makes the first executeBindings
        // attach that listener to the card.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the flags, because 0x40 passes all three masks in
            // executeBindings and so forces every view to rebind whatever bits were set before.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the observable bits 0x1 and 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Dispatches on the numeric variable id; any id outside this chain changes nothing and
        // returns false, which tells the caller this binding does not take that variable.
        boolean variableSet = true;
        if (25 == variableId) {
            setPlayerMuted((androidx.lifecycle.LiveData<Boolean>) variable);
        } else if (23 == variableId) {
            setObservableUrn((androidx.databinding.ObservableField<java.lang.String>) variable);
        } else if (37 == variableId) {
            setTextCreator((ch.rts.shared.utils.TextCreator) variable);
        } else if (26 == variableId) {
            setPosition((java.lang.Integer) variable);
        } else if (10 == variableId) {
            setFeedHelper((ch.rts.shared.ui.views.FeedHelper) variable);
        } else if (8 == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlayerMuted(@Nullable androidx.lifecycle.LiveData<Boolean> playerMuted) {
        this.mPlayerMuted = playerMuted;
    }

    @Override
    public void setObservableUrn(@Nullable androidx.databinding.ObservableField<java.lang.String> ObservableUrn) {
        this.mObservableUrn = ObservableUrn;
    }

    @Override
    public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator textCreator) {
        // Bit 0x4 falls inside mask 0x64 but not 0x60, so the next pass refreshes only the date,
        // duration and content description; the element-driven views are left alone.
        this.mTextCreator = textCreator;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    public void setPosition(@Nullable java.lang.Integer position) {
        // Bit 0x8 matches none of the masks in executeBindings, so no view changes; the new
        // position is used only the next time the card is clicked.
        this.mPosition = position;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper feedHelper) {
        // Like position, bit 0x10 triggers no view update; the feed helper is read only inside the
        // click callback.
        this.mFeedHelper = feedHelper;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setElement(@Nullable ch.rts.domain.model.Element element) {
        // Bit 0x20 lies inside both 0x64 and 0x60, so a new element rebinds every element-driven
        // view and also reruns the text creator calls that take the element.
        this.mElement = element;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index of the observable slot; any slot other than 0 or 1 reports no
        // change.
        switch (localFieldId) {
            case 0:
                return onChangePlayerMuted((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeObservableUrn((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePlayerMuted(androidx.lifecycle.LiveData<Boolean> PlayerMuted, int fieldId) {
        // fieldId 0 signals a change of the whole value; any other property id is ignored and
        // returns false without marking anything dirty.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeObservableUrn(androidx.databinding.ObservableField<java.lang.String> ObservableUrn, int fieldId) {
        // Same rule as for player muted, but it marks bit 0x2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a setter that runs during this pass sets
        // fresh bits for the next pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String elementBait = null;
        android.graphics.drawable.Drawable timelineBullet1Drawable = null;
        int baitTextColor = 0;
        // Each variable is copied to a local once, so the whole pass works from one consistent set
        // of values even if a setter runs meanwhile.
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        java.lang.CharSequence elementDuration = null;
        boolean imageUrlEmpty = false;
        java.lang.Integer position = mPosition;
        boolean elementMinutesNull = false;
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        java.lang.String elementTitle = null;
        ch.rts.domain.model.Element element = mElement;
        boolean elementHighlighted = false;
        boolean elementHasHighlightedText = false;
        boolean highlightedTextGone = false;
        java.lang.CharSequence elementPublishedDate = null;
        int titleContainerColor = 0;
        int timelineLineColor = 0;
        java.lang.String elementHighlightedText = null;
        int timelineTitle1TextColor = 0;
        int timelineSubtitle1TextColor = 0;
        int dateTextColor = 0;
        int titleTextColor = 0;
        java.lang.CharSequence elementContentDescription = null;
        java.util.List<ch.rts.domain.model.TimelineMinute> elementMinutes = null;
        java.lang.String elementImageUrl = null;
        ch.rts.domain.model.TimelineMinute firstMinute = null;
        boolean firstMinuteNull = false;
        java.lang.String firstMinuteTitle = null;
        java.lang.String firstMinuteTime = null;

        // Example: after only setElement, dirtyFlags is 0x20, and 0x20 & 0x64 is nonzero, so this
        // block and the nested 0x60 block both run. After only setTextCreator (0x4), just the text
        // creator calls run, and the element-driven values are neither computed nor applied.
        if ((dirtyFlags & 0x64L) != 0) {
            // With a null text creator, the date, content description and duration stay null and
            // are applied as null further down.
            if (textCreator != null) {
                // read textCreator.publishedDate(element)
                elementPublishedDate = textCreator.publishedDate(element);
                // read textCreator.createContentDescription(element)
                elementContentDescription = textCreator.createContentDescription(element);
                // read textCreator.duration(element)
                elementDuration = textCreator.duration(element);
            }
            if ((dirtyFlags & 0x60L) != 0) {
                // With a null element every read keeps its default (not highlighted, no image url,
                // no minutes, no highlighted text). That hides the image, the first-minute group,
                // the timeline line and the highlighted text view.
                if (element != null) {
                    // read element.isHighlighted()
                    elementHighlighted = element.isHighlighted();
                    // read element.bait
                    elementBait = element.getBait();
                    // read element.getHighlightedText()
                    elementHighlightedText = element.getHighlightedText();
                    // read element.title
                    elementTitle = element.getTitle();
                    // read element.minutes
                    elementMinutes = element.getMinutes();
                    // read element.hasHighlightedText()
                    elementHasHighlightedText = element.hasHighlightedText();
                    // read element.imageUrl
                    elementImageUrl = element.getImageUrl();
                }
                if ((dirtyFlags & 0x60L) != 0) {
                    if (elementHighlighted) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x200000L;
                    }
                }
                // read element.isHighlighted() ? @drawable/drawable_timeline_bullet_highlighted : @drawable/drawable_timeline_bullet
                timelineBullet1Drawable = elementHighlighted ? androidx.appcompat.content.res.AppCompatResources.getDrawable(timelineBullet1.getContext(), R.drawable.drawable_timeline_bullet_highlighted) : androidx.appcompat.content.res.AppCompatResources.getDrawable(timelineBullet1.getContext(), R.drawable.drawable_timeline_bullet);
                // read element.isHighlighted() ? @color/white : @color/textColor
                timelineSubtitle1TextColor = elementHighlighted ? getColorFromResource(timelineSubtitle1, R.color.white) : getColorFromResource(timelineSubtitle1, R.color.textColor);
                // read element.isHighlighted() ? @color/white : @color/textColor
                titleTextColor = elementHighlighted ? getColorFromResource(title, R.color.white) : getColorFromResource(title, R.color.textColor);
                // read element.isHighlighted() ? @color/white : @color/colorAccent
                baitTextColor = elementHighlighted ? getColorFromResource(bait, R.color.white) : getColorFromResource(bait, R.color.colorAccent);
                // read element.isHighlighted() ? @color/newsCardhighlighted : @color/colorSurface
                titleContainerColor = elementHighlighted ? getColorFromResource(titleContainer, R.color.newsCardhighlighted) : getColorFromResource(titleContainer, R.color.colorSurface);
                // read element.isHighlighted() ? @color/textCaptionHighlighted : @color/textCaption
                dateTextColor = elementHighlighted ? getColorFromResource(date, R.color.textCaptionHighlighted) : getColorFromResource(date, R.color.textCaption);
                // read element.isHighlighted() ? @color/white : @color/colorAccent
                timelineLineColor = elementHighlighted ? getColorFromResource(timelineLine, R.color.white) : getColorFromResource(timelineLine, R.color.colorAccent);
                // read element.isHighlighted() ? @color/white : @color/colorAccent
                timelineTitle1TextColor = elementHighlighted ? getColorFromResource(timelineTitle1, R.color.white) : getColorFromResource(timelineTitle1, R.color.colorAccent);
                // read element.minutes == null
                elementMinutesNull = elementMinutes == null;
                // read !element.hasHighlightedText()
                highlightedTextGone = !elementHasHighlightedText;
                // read TextUtils.isEmpty(element.imageUrl)
                imageUrlEmpty = android.text.TextUtils.isEmpty(elementImageUrl);
                // getFromList returns null for an index outside the list, so an empty minutes list
                // also leaves firstMinute null.
                if (elementMinutes != null) {
                    // read element.minutes[0]
                    firstMinute = getFromList(elementMinutes, 0);
                }
                // read element.minutes[0] == null
                firstMinuteNull = firstMinute == null;
                // Only the first timeline minute is bound here; without one, its title and time
                // stay null.
                if (firstMinute != null) {
                    // read element.minutes[0].getTitle()
                    firstMinuteTitle = firstMinute.getTitle();
                    // read element.minutes[0].getTime()
                    firstMinuteTime = firstMinute.getTime();
                }
            }
        }
        // Applies the element-driven values. Each colour switches between the highlighted and the
        // normal palette picked above; for example, the bait text is white when highlighted and
        // the accent colour otherwise.
        if ((dirtyFlags & 0x60L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bait, elementBait);
            this.bait.setTextColor(baitTextColor);
            this.date.setTextColor(dateTextColor);
            // setIsGone with true hides the view, so the image is hidden whenever the url is null
            // or empty.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.imageView, imageUrlEmpty, null);
            // Hides the first-minute group when there is no first minute, which covers both a null
            // and an empty minutes list.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.mboundView11, firstMinuteNull, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, elementHighlightedText);
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.mboundView12, highlightedTextGone, null);
            ch.rts.rtsinfo.utilities.CustomBindingAdapterKt.bindSrcCompat(this.timelineBullet1, timelineBullet1Drawable);
            // The line colour is converted to a drawable background. The line is hidden only when
            // minutes is null, so an empty list keeps the line visible while the first-minute
            // group is hidden.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.timelineLine, androidx.databinding.adapters.Converters.convertColorToDrawable(timelineLineColor));
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.timelineLine, elementMinutesNull, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timelineSubtitle1, firstMinuteTitle);
            this.timelineSubtitle1.setTextColor(timelineSubtitle1TextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timelineTitle1, firstMinuteTime);
            this.timelineTitle1.setTextColor(timelineTitle1TextColor);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementTitle);
            this.title.setTextColor(titleTextColor);
            this.titleContainer.setCardBackgroundColor(titleContainerColor);
        }
        // Runs for a text creator change, an element change or a full rebind, since the text
        // creator results depend on both the text creator and the element.
        if ((dirtyFlags & 0x64L) != 0) {
            // api target 4

            if (getBuildSdkInt() >= 4) {
                // The content description is set on the card as a whole rather than on its child
                // views.
                this.card.setContentDescription(elementContentDescription);
            }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, elementPublishedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaDuration, elementDuration);
        }
        // Only a full rebind attaches the listener. The listener reads the current fields at click
        // time, so later setter calls do not need to reattach it.
        if ((dirtyFlags & 0x40L) != 0) {
            this.card.setOnClickListener(mCallback5);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // feedHelper != null
        boolean feedHelperJavaLangObjectNull2 = false;
        // position
        java.lang.Integer position = mPosition;
        // element
        ch.rts.domain.model.Element element = mElement;
        // feedHelper
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;


        // With a null feed helper the click does nothing.
        feedHelperJavaLangObjectNull2 = (feedHelper) != (null);
        if (feedHelperJavaLangObjectNull2) {


            // Passes the clicked view together with the position and element current at click
            // time, either of which may be null.
            feedHelper.onElementClicked(callbackArg_0, position, element, false);
        }
    }
}
