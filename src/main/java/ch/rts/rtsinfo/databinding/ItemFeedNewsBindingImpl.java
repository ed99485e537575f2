/*
 * Binds a news feed card layout to an Element and helper objects, and updates its views from their
 * current values. The constructor resolves the layout's views into fields and schedules a full
 * bind. Each setter stores its value, raises one bit in mDirtyFlags and requests a rebind; a
 * LiveData change raises a bit through onFieldChange instead. executeBindings then takes and
 * clears the bits under the lock and refreshes only the views those bits affect: texts, highlight
 * colors and bullets, up to three timeline entries with their visibility, and the mute icon. A
 * click on the card goes through the callback to FeedHelper.onElementClicked.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import ch.rts.rtsinfo.R;
import ch.rts.rtsinfo.generated.callback.OnClickListener;
import ch.rts.shared.utils.CustomBindingAdapterKt;

/**
 * Implements OnClickListener.Listener so that the click wrapper built in the constructor can call
 * back into _internalCallbackOnClick.
 */
public class ItemFeedNewsBindingImpl extends ItemFeedNewsBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 22 to 29 in the bindings
        // array. The bound views found by mapBindings take slots 0 to 21.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.card_content, 22);
        sViewsWithIds.put(R.id.letterboxView, 23);
        sViewsWithIds.put(R.id.content_loading_progress, 24);
        sViewsWithIds.put(R.id.media_gradient, 25);
        sViewsWithIds.put(R.id.media_indicator, 26);
        sViewsWithIds.put(R.id.space, 27);
        sViewsWithIds.put(R.id.media_indicator_group, 28);
        sViewsWithIds.put(R.id.image_video_barrier, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView18;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView19;
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView20;
    @NonNull
    private final android.widget.TextView mboundView21;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    /**
     * mapBindings walks the inflated root and returns a 30-slot array, one slot per referenced
     * view. The private constructor then casts these slots into typed fields.
     */
    public ItemFeedNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ItemFeedNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable local fields this binding tracks: slot 0 for the
        // player-muted LiveData and slot 1 for the URN ObservableField, matching the cases in
        // onFieldChange. Each bindings index below must line up with the parameter order of the
        // parent constructor.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.Barrier) bindings[29]
            , (android.widget.ImageView) bindings[1]
            , (ch.rts.shared.ui.views.CustomLetterboxView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (androidx.constraintlayout.widget.Group) bindings[28]
            , (android.widget.Button) bindings[3]
            , (android.widget.Space) bindings[27]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[17]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[4]
            );
        // The tags only served to locate the bound views during mapBindings, so each one is
        // cleared once its view is held in a field.
        this.bait.setTag(null);
        this.card.setTag(null);
        this.date.setTag(null);
        this.imageView.setTag(null);
        // These three groups wrap timeline entries one to three, and view 21 shows the highlighted
        // text. They are held in private fields here rather than in the parent class.
        this.mboundView18 = (androidx.constraintlayout.widget.Group) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (androidx.constraintlayout.widget.Group) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (androidx.constraintlayout.widget.Group) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mediaDuration.setTag(null);
        this.soundToggle.setTag(null);
        this.timelineBullet1.setTag(null);
        this.timelineBullet2.setTag(null);
        this.timelineBullet3.setTag(null);
        this.timelineFlow.setTag(null);
        this.timelineLine.setTag(null);
        this.timelineSubtitle1.setTag(null);
        this.timelineSubtitle2.setTag(null);
        this.timelineSubtitle3.setTag(null);
        this.timelineTitle1.setTag(null);
        this.timelineTitle2.setTag(null);
        this.timelineTitle3.setTag(null);
        this.title.setTag(null);
        // Attaches this binding to the root view so that it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Forces the first executeBindings to run every section, since all views start unbound.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, which drops any other pending bits. Nothing is skipped because 0x80
     * is part of every mask tested in executeBindings, so each section runs.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * Reports pending work from this binding's own dirty bits only, since there are no child
     * bindings to ask.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a variable id to its typed setter; the numbers are the variable ids the layout
     * declares. An unknown id returns false, so the caller can tell the variable does not belong
     * to this layout. A known id given a value of the wrong type fails with ClassCastException at
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (25 == variableId) {
            setPlayerMuted((androidx.lifecycle.LiveData<java.lang.Boolean>) variable);
        }
        else if (23 == variableId) {
            setObservableUrn((androidx.databinding.ObservableField<java.lang.String>) variable);
        }
        else if (21 == variableId) {
            setMinimize((java.lang.Boolean) variable);
        }
        else if (37 == variableId) {
            setTextCreator((ch.rts.shared.utils.TextCreator) variable);
        }
        else if (8 == variableId) {
            setElement((ch.rts.domain.model.Element) variable);
        }
        else if (26 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (10 == variableId) {
            setFeedHelper((ch.rts.shared.ui.views.FeedHelper) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The setters share one pattern: store the value, raise their own bit (0x1 muted, 0x4
     * minimize, 0x8 textCreator, 0x10 element, 0x20 position, 0x40 feedHelper), notify the
     * property id and request a rebind. Several setter calls in a row therefore fold into one
     * executeBindings pass.
     */
    @Override
    public void setPlayerMuted(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted) {
        // Moves the observer from the previous LiveData to the new one at local slot 0, so that
        // later value changes reach onChangePlayerMuted. Passing null only removes the
        // registration.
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
        this.mObservableUrn = ObservableUrn;
    }
    @Override
    public void setMinimize(@Nullable java.lang.Boolean Minimize) {
        this.mMinimize = Minimize;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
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
    public void setElement(@Nullable ch.rts.domain.model.Element Element) {
        this.mElement = Element;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    /**
     * Bit 0x20 here and bit 0x40 in setFeedHelper appear in no mask in executeBindings, so these
     * values change no view. Both are read only when the card is clicked.
     */
    @Override
    public void setPosition(@Nullable java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper) {
        this.mFeedHelper = FeedHelper;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Called when a registered observable reports a change; localFieldId is the slot given at
     * registration. Returning true tells the base class that a rebind is needed.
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
    /**
     * fieldId 0 means the whole object changed, which is how a LiveData value update arrives. Any
     * other property id is ignored and returns false.
     */
    private boolean onChangePlayerMuted(androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted, int fieldId) {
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

    /**
     * First computes every value from local snapshots of the fields, then writes the views in
     * groups, each gated by a mask of dirty bits. Bits 0x1 to 0x80 come from the setters and
     * invalidation. The higher bits are set inside this method to record which side of each
     * condition was taken.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass raises its
        // bit in the fresh field and gets a later pass of its own, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.Boolean> playerMuted = mPlayerMuted;
        java.lang.Boolean minimize = mMinimize;
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        ch.rts.domain.model.Element element = mElement;
        java.lang.Integer position = mPosition;
        ch.rts.shared.ui.views.FeedHelper feedHelper = mFeedHelper;
        boolean playerMutedValue = false;
        boolean minimizeValue = false;
        boolean elementIsHighlighted = false;
        boolean elementHasHighlightedText = false;
        java.lang.String elementImageUrl = null;
        java.lang.String elementBait = null;
        java.lang.String elementHighlightedText = null;
        java.lang.String elementTitle = null;
        java.util.List<ch.rts.domain.model.TimelineMinute> elementMinutes = null;
        ch.rts.domain.model.TimelineMinute minute0 = null;
        ch.rts.domain.model.TimelineMinute minute1 = null;
        ch.rts.domain.model.TimelineMinute minute2 = null;
        java.lang.String minute0Title = null;
        java.lang.String minute0Time = null;
        java.lang.String minute1Title = null;
        java.lang.String minute1Time = null;
        java.lang.String minute2Title = null;
        java.lang.String minute2Time = null;
        boolean minutesNull = false;
        boolean minute0Null = false;
        boolean minute1Null = false;
        boolean minute2Null = false;
        boolean minute0Gone = false;
        boolean minute1Gone = false;
        boolean minute2Gone = false;
        boolean timelineGone = false;
        java.lang.CharSequence textCreatorDuration = null;
        java.lang.CharSequence textCreatorPublishedDate = null;
        java.lang.CharSequence textCreatorContentDescription = null;
        boolean noHighlightedText = false;
        boolean imageUrlEmpty = false;
        int baitColor = 0;
        int cardColor = 0;
        int dateColor = 0;
        int titleColor = 0;
        int timelineLineColor = 0;
        int timelineTitle1Color = 0;
        int timelineTitle2Color = 0;
        int timelineTitle3Color = 0;
        int timelineSubtitle1Color = 0;
        int timelineSubtitle2Color = 0;
        int timelineSubtitle3Color = 0;
        android.graphics.drawable.Drawable timelineBullet1Drawable = null;
        android.graphics.drawable.Drawable timelineBullet2Drawable = null;
        android.graphics.drawable.Drawable timelineBullet3Drawable = null;

        // Mask 0x81 means a muted change or a full invalidation. safeUnbox turns a null LiveData
        // or a null value into false, so the icon is then bound with false.
        if ((dirtyFlags & 0x81L) != 0) {
                // read playerMuted.getValue()
                playerMutedValue = androidx.databinding.ViewDataBinding.safeUnbox(playerMuted != null ? playerMuted.getValue() : null);
        }
        // Mask 0x9c covers minimize (0x4), textCreator (0x8), element (0x10) and invalidation. The
        // nested blocks narrow it again to the variables each value depends on.
        if ((dirtyFlags & 0x9cL) != 0) {

                // A null element leaves every element value at its default: null texts and false
                // for both flags. The card then takes the non-highlighted colors, the highlighted
                // text view is hidden, and the image is made invisible because a null URL counts
                // as empty.
                if ((dirtyFlags & 0x90L) != 0) {
                        if (element != null) {
                            // read element.highlighted
                            elementIsHighlighted = element.isHighlighted();
                            // read element.hasHighlightedText
                            elementHasHighlightedText = element.hasHighlightedText();
                            // read element.imageUrl
                            elementImageUrl = element.getImageUrl();
                            // read element.bait
                            elementBait = element.getBait();
                            // read element.highlightedText
                            elementHighlightedText = element.getHighlightedText();
                            // read element.title
                            elementTitle = element.getTitle();
                        }
                    // Records the highlighted branch in high bits, none of which is part of a mask
                    // tested later. The colors below follow the same flag. When it is true, the
                    // card takes newsCardhighlighted, the text and line turn white, the bullets
                    // use the highlighted drawable and the date takes textCaptionHighlighted. When
                    // it is false, the card takes colorSurface; bait, times and line take
                    // colorAccent; title and subtitles take textColor; and the date takes
                    // textCaption.
                    if((dirtyFlags & 0x90L) != 0) {
                        if(elementIsHighlighted) {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x8000L;
                                dirtyFlags |= 0x80000L;
                                dirtyFlags |= 0x200000L;
                                dirtyFlags |= 0x800000L;
                                dirtyFlags |= 0x2000000L;
                                dirtyFlags |= 0x8000000L;
                                dirtyFlags |= 0x20000000L;
                                dirtyFlags |= 0x80000000L;
                                dirtyFlags |= 0x200000000L;
                                dirtyFlags |= 0x800000000L;
                                dirtyFlags |= 0x2000000000L;
                                dirtyFlags |= 0x8000000000L;
                                dirtyFlags |= 0x80000000000L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x100000L;
                                dirtyFlags |= 0x400000L;
                                dirtyFlags |= 0x1000000L;
                                dirtyFlags |= 0x4000000L;
                                dirtyFlags |= 0x10000000L;
                                dirtyFlags |= 0x40000000L;
                                dirtyFlags |= 0x100000000L;
                                dirtyFlags |= 0x400000000L;
                                dirtyFlags |= 0x1000000000L;
                                dirtyFlags |= 0x4000000000L;
                                dirtyFlags |= 0x40000000000L;
                        }
                    }
                        // read element.highlighted ? @color/white : @color/colorAccent
                        timelineTitle2Color = getColorFromResource(timelineTitle2, elementIsHighlighted ? R.color.white : R.color.colorAccent);
                        // read element.highlighted ? @color/white : @color/colorAccent
                        baitColor = getColorFromResource(bait, elementIsHighlighted ? R.color.white : R.color.colorAccent);
                        // read element.highlighted ? @color/white : @color/colorAccent
                        timelineTitle1Color = getColorFromResource(timelineTitle1, elementIsHighlighted ? R.color.white : R.color.colorAccent);
                        // read element.highlighted ? @color/newsCardhighlighted : @color/colorSurface
                        cardColor = getColorFromResource(card, elementIsHighlighted ? R.color.newsCardhighlighted : R.color.colorSurface);
                        // read element.highlighted ? @drawable/drawable_timeline_bullet_highlighted : @drawable/drawable_timeline_bullet
                        timelineBullet1Drawable = AppCompatResources.getDrawable(timelineBullet1.getContext(), elementIsHighlighted ? R.drawable.drawable_timeline_bullet_highlighted : R.drawable.drawable_timeline_bullet);
                        // read element.highlighted ? @color/white : @color/textColor
                        timelineSubtitle2Color = getColorFromResource(timelineSubtitle2, elementIsHighlighted ? R.color.white : R.color.textColor);
                        // read element.highlighted ? @color/white : @color/textColor
                        timelineSubtitle1Color = getColorFromResource(timelineSubtitle1, elementIsHighlighted ? R.color.white : R.color.textColor);
                        // read element.highlighted ? @color/white : @color/textColor
                        titleColor = getColorFromResource(title, elementIsHighlighted ? R.color.white : R.color.textColor);
                        // read element.highlighted ? @drawable/drawable_timeline_bullet_highlighted : @drawable/drawable_timeline_bullet
                        timelineBullet2Drawable = AppCompatResources.getDrawable(timelineBullet2.getContext(), elementIsHighlighted ? R.drawable.drawable_timeline_bullet_highlighted : R.drawable.drawable_timeline_bullet);
                        // read element.highlighted ? @color/white : @color/colorAccent
                        timelineTitle3Color = getColorFromResource(timelineTitle3, elementIsHighlighted ? R.color.white : R.color.colorAccent);
                        // read element.highlighted ? @color/textCaptionHighlighted : @color/textCaption
                        dateColor = getColorFromResource(date, elementIsHighlighted ? R.color.textCaptionHighlighted : R.color.textCaption);
                        // read element.highlighted ? @color/white : @color/textColor
                        timelineSubtitle3Color = getColorFromResource(timelineSubtitle3, elementIsHighlighted ? R.color.white : R.color.textColor);
                        // read element.highlighted ? @drawable/drawable_timeline_bullet_highlighted : @drawable/drawable_timeline_bullet
                        timelineBullet3Drawable = AppCompatResources.getDrawable(timelineBullet3.getContext(), elementIsHighlighted ? R.drawable.drawable_timeline_bullet_highlighted : R.drawable.drawable_timeline_bullet);
                        // read element.highlighted ? @color/white : @color/colorAccent
                        timelineLineColor = getColorFromResource(timelineLine, elementIsHighlighted ? R.color.white : R.color.colorAccent);
                        // read !elementHasHighlightedText
                        noHighlightedText = !elementHasHighlightedText;
                        // read TextUtils.isEmpty(elementImageUrl)
                        imageUrlEmpty = android.text.TextUtils.isEmpty(elementImageUrl);
                }
                    // Mask 0x98 means textCreator or element changed, and element is passed even
                    // when it is null. If textCreator is null, all three texts stay null, which
                    // clears the date, the duration and the card description.
                    if((dirtyFlags & 0x98L) != 0) {
                            if (textCreator != null) {
                                // read textCreator.duration(element)
                                textCreatorDuration = textCreator.duration(element);
                                // read textCreator.publishedDate(element)
                                textCreatorPublishedDate = textCreator.publishedDate(element);
                                // read textCreator.createContentDescription(element)
                                textCreatorContentDescription = textCreator.createContentDescription(element);
                            }
                    }
                    // Mask 0x94 means minimize or element changed. Minutes are read again even on
                    // a minimize-only change, because the visibility results below need their null
                    // checks.
                    if((dirtyFlags & 0x94L) != 0) {
                            if (element != null) {
                                // read element.minutes
                                elementMinutes = element.getMinutes();
                            }
                            // read element.minutes == null
                            minutesNull = (elementMinutes) == (null);
                        // Bit 0x2000 marks a null list and 0x1000 a present one; 0x1000 belongs to
                        // the mask that decides whether minimize must be unboxed.
                        if((dirtyFlags & 0x94L) != 0) {
                            if(minutesNull) {
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000L;
                            }
                        }
                            // getFromList returns null for an index past the end of the list. A
                            // list of two entries therefore yields minute0 and minute1 and leaves
                            // minute2 null.
                            if (elementMinutes != null) {
                                // read getFromList(element.minutes, 1)
                                minute1 = getFromList(elementMinutes, 1);
                                // read getFromList(element.minutes, 0)
                                minute0 = getFromList(elementMinutes, 0);
                                // read getFromList(element.minutes, 2)
                                minute2 = getFromList(elementMinutes, 2);
                            }
                        // Titles and times are read only on an element change, because they are
                        // written only in the 0x90 view block; a minimize-only pass skips them.
                        // Each minute's time goes to timelineTitleN and its title to
                        // timelineSubtitleN.
                        if((dirtyFlags & 0x90L) != 0) {
                            if (minute1 != null) {
                                // read minutes[1].title
                                minute1Title = minute1.getTitle();
                                // read minutes[1].time
                                minute1Time = minute1.getTime();
                            }
                            if (minute0 != null) {
                                // read minutes[0].time
                                minute0Time = minute0.getTime();
                                // read minutes[0].title
                                minute0Title = minute0.getTitle();
                            }
                            if (minute2 != null) {
                                // read minutes[2].title
                                minute2Title = minute2.getTitle();
                                // read minutes[2].time
                                minute2Time = minute2.getTime();
                            }
                        }
                        // read minutes[1] == null
                        minute1Null = (minute1) == (null);
                        // read minutes[0] == null
                        minute0Null = (minute0) == (null);
                        // read minutes[2] == null
                        minute2Null = (minute2) == (null);
                        // The not-null bits 0x400 (minute1), 0x10000 (minute0) and 0x10000000000
                        // (minute2), together with 0x1000, make up the mask 0x10000011400 below.
                        if((dirtyFlags & 0x94L) != 0) {
                            if(minute1Null) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }
                        if((dirtyFlags & 0x94L) != 0) {
                            if(minute0Null) {
                                    dirtyFlags |= 0x20000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000L;
                            }
                        }
                        if((dirtyFlags & 0x94L) != 0) {
                            if(minute2Null) {
                                    dirtyFlags |= 0x20000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000000000L;
                            }
                        }
                    }
        }
        // minimize is only needed when at least one timeline entry is present
        if((dirtyFlags & 0x10000011400L) != 0) {
                // read androidx.databinding.ViewDataBinding.safeUnbox(minimize)
                minimizeValue = androidx.databinding.ViewDataBinding.safeUnbox(minimize);
        }
        // A missing entry is always hidden; a present entry follows minimize. With two minutes and
        // minimize false, groups 18 and 19 show and 20 is hidden. With minimize true, all three
        // are hidden along with the flow and the line. A null list hides the timeline whatever
        // minimize is, which is why minimize may stay unread at false there.
        if ((dirtyFlags & 0x94L) != 0) {
                minute1Gone = minute1Null ? true : minimizeValue;
                timelineGone = minutesNull ? true : minimizeValue;
                minute0Gone = minute0Null ? true : minimizeValue;
                minute2Gone = minute2Null ? true : minimizeValue;
        }
        // Mask 0x90 means an element change or invalidation. It writes the element texts, colors,
        // bullets, image visibility and highlighted text.
        if ((dirtyFlags & 0x90L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bait, elementBait);
            this.bait.setTextColor(baitColor);
            this.card.setCardBackgroundColor(cardColor);
            this.date.setTextColor(dateColor);
            // The image becomes invisible rather than gone when the URL is null or empty, so it
            // still takes up its space in the layout.
            CustomBindingAdapterKt.setIsInvisible(this.imageView, imageUrlEmpty, (java.lang.Boolean) null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView21, elementHighlightedText);
            // The highlighted text view is removed from the layout when the element reports no
            // highlighted text.
            CustomBindingAdapterKt.setIsGone(this.mboundView21, noHighlightedText, (java.lang.Boolean) null);
            ch.rts.rtsinfo.utilities.CustomBindingAdapterKt.bindSrcCompat(timelineBullet1, timelineBullet1Drawable);
            ch.rts.rtsinfo.utilities.CustomBindingAdapterKt.bindSrcCompat(timelineBullet2, timelineBullet2Drawable);
            ch.rts.rtsinfo.utilities.CustomBindingAdapterKt.bindSrcCompat(timelineBullet3, timelineBullet3Drawable);
            // The line color is wrapped in a drawable and set as the background, not applied as a
            // tint.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.timelineLine, androidx.databinding.adapters.Converters.convertColorToDrawable(timelineLineColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timelineSubtitle1, minute0Title);
            this.timelineSubtitle1.setTextColor(timelineSubtitle1Color);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timelineSubtitle2, minute1Title);
            this.timelineSubtitle2.setTextColor(timelineSubtitle2Color);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timelineSubtitle3, minute2Title);
            this.timelineSubtitle3.setTextColor(timelineSubtitle3Color);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timelineTitle1, minute0Time);
            this.timelineTitle1.setTextColor(timelineTitle1Color);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timelineTitle2, minute1Time);
            this.timelineTitle2.setTextColor(timelineTitle2Color);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timelineTitle3, minute2Time);
            this.timelineTitle3.setTextColor(timelineTitle3Color);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, elementTitle);
            this.title.setTextColor(titleColor);
        }
        if ((dirtyFlags & 0x98L) != 0) {
            // setContentDescription exists only from API level 4, so the call is guarded by the
            // build version.
            if(getBuildSdkInt() >= 4) {
                card.setContentDescription(textCreatorContentDescription);
                }
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, textCreatorPublishedDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaDuration, textCreatorDuration);
        }
        // Only invalidation sets the listener, so it is attached once per full bind, and
        // mCallback1 is the same object each time.
        if ((dirtyFlags & 0x80L) != 0) {
            this.card.setOnClickListener(mCallback1);
        }
        // Runs on minimize or element changes; groups 18, 19 and 20 hold timeline entries one, two
        // and three.
        if ((dirtyFlags & 0x94L) != 0) {
            CustomBindingAdapterKt.setIsGone(this.mboundView18, minute0Gone, (java.lang.Boolean) null);
            CustomBindingAdapterKt.setIsGone(this.mboundView19, minute1Gone, (java.lang.Boolean) null);
            CustomBindingAdapterKt.setIsGone(this.mboundView20, minute2Gone, (java.lang.Boolean) null);
            CustomBindingAdapterKt.setIsGone(this.timelineFlow, timelineGone, (java.lang.Boolean) null);
            CustomBindingAdapterKt.setIsGone(this.timelineLine, timelineGone, (java.lang.Boolean) null);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            CustomBindingAdapterKt.setMutedIcon(this.soundToggle, playerMutedValue);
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
        boolean feedHelperJavaLangObjectNull = (feedHelper) != (null);



        // position, element and feedHelper are read at click time, so a click reports the current
        // values even if they were set after the last bind. Nothing happens when no FeedHelper is
        // set. sourceId is not checked, since mCallback1 is the only callback, and the last
        // argument is always false.
        if (feedHelperJavaLangObjectNull) {



            feedHelper.onElementClicked(callbackArg_0, position, element, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
