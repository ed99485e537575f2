/*
 * Base binding for the media feed card. It exposes fifteen views of the item_feed_media layout as
 * final fields and six bindable inputs: element, feed helper, muted-state LiveData, text creator,
 * position and an observable URN string. The subclass implements the setters, and the getters
 * return the stored value. The constructor takes the views in alphabetical order, already resolved
 * by the subclass. Every static inflate and bind helper resolves to item_feed_media, and the
 * shorter overloads supply DataBindingUtil's default component.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemFeedMediaBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout cardContent;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLoadingProgress;
    @NonNull
    public final com.google.android.material.card.MaterialCardView card;
    @NonNull
    public final android.widget.TextView mediaDuration;
    @NonNull
    public final androidx.constraintlayout.widget.Group mediaIndicatorGroup;
    @NonNull
    public final ch.rts.shared.ui.views.CustomLetterboxView letterboxView;
    @NonNull
    public final android.widget.Button soundToggle;
    @NonNull
    public final androidx.constraintlayout.widget.Barrier mediaBarrier;
    @NonNull
    public final android.widget.ImageView mediaGradient;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.ImageView mediaIndicator;
    @NonNull
    public final android.widget.TextView date;
    @NonNull
    public final android.widget.TextView bait;
    @NonNull
    public final ch.rts.shared.animations.MirrorView playerMirror;
    @Bindable
    protected ch.rts.domain.model.Element mElement;
    @Bindable
    protected ch.rts.shared.ui.views.FeedHelper mFeedHelper;
    /**
     * Muted state is held as LiveData rather than a plain Boolean and may be null.
     */
    @Bindable
    protected androidx.lifecycle.LiveData<java.lang.Boolean> mPlayerMuted;
    @Bindable
    protected ch.rts.shared.utils.TextCreator mTextCreator;
    @Bindable
    protected java.lang.Integer mPosition;
    /**
     * The URN is held as an ObservableField of String, not a plain string.
     */
    @Bindable
    protected androidx.databinding.ObservableField<String> mObservableUrn;

    /**
     * Stores the views resolved by the subclass and passes _localFieldCount, the number of
     * observable slots to manage, to the base class.
     */
    protected ItemFeedMediaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView bait
        , com.google.android.material.card.MaterialCardView card
        , androidx.constraintlayout.widget.ConstraintLayout cardContent
        , androidx.constraintlayout.widget.ConstraintLayout contentLoadingProgress
        , android.widget.TextView date
        , android.widget.ImageView imageView
        , ch.rts.shared.ui.views.CustomLetterboxView letterboxView
        , androidx.constraintlayout.widget.Barrier mediaBarrier
        , android.widget.TextView mediaDuration
        , android.widget.ImageView mediaGradient
        , android.widget.ImageView mediaIndicator
        , androidx.constraintlayout.widget.Group mediaIndicatorGroup
        , ch.rts.shared.animations.MirrorView playerMirror
        , android.widget.Button soundToggle
        , android.widget.TextView title
        ) {
        // The base class must be set up before the view fields are assigned, because Java requires
        // super to run first.
        super(_bindingComponent, _root, _localFieldCount);
        this.bait = bait;
        this.card = card;
        this.cardContent = cardContent;
        this.contentLoadingProgress = contentLoadingProgress;
        this.date = date;
        this.imageView = imageView;
        this.letterboxView = letterboxView;
        this.mediaBarrier = mediaBarrier;
        this.mediaDuration = mediaDuration;
        this.mediaGradient = mediaGradient;
        this.mediaIndicator = mediaIndicator;
        this.mediaIndicatorGroup = mediaIndicatorGroup;
        this.playerMirror = playerMirror;
        this.soundToggle = soundToggle;
        this.title = title;
    }

    /**
     * Setters are abstract: the subclass decides which dirty bits each input sets and which views
     * it refreshes.
     */
    public abstract void setElement(@Nullable ch.rts.domain.model.Element Element);
    @Nullable
    public ch.rts.domain.model.Element getElement() {
        // Each getter returns the last value given to its setter, or null before any.
        return mElement;
    }

    public abstract void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper FeedHelper);
    @Nullable
    public ch.rts.shared.ui.views.FeedHelper getFeedHelper() {
        return mFeedHelper;
    }

    /**
     * Accepts null; what happens to views bound to the muted state then depends on the subclass.
     */
    public abstract void setPlayerMuted(@Nullable androidx.lifecycle.LiveData<java.lang.Boolean> PlayerMuted);
    @Nullable
    public androidx.lifecycle.LiveData<java.lang.Boolean> getPlayerMuted() {
        return mPlayerMuted;
    }

    public abstract void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator);
    @Nullable
    public ch.rts.shared.utils.TextCreator getTextCreator() {
        return mTextCreator;
    }

    public abstract void setPosition(@Nullable java.lang.Integer Position);
    @Nullable
    public java.lang.Integer getPosition() {
        return mPosition;
    }

    public abstract void setObservableUrn(@Nullable androidx.databinding.ObservableField<String> ObservableUrn);
    @Nullable
    public androidx.databinding.ObservableField<String> getObservableUrn() {
        return mObservableUrn;
    }

    @NonNull
    public static ItemFeedMediaBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component is null unless the app has set one through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedMediaBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_feed_media under the optional parent. When attachToRoot is false, the
        // parent only supplies layout parameters.
        return androidx.databinding.ViewDataBinding.<ItemFeedMediaBinding>inflateInternal(inflater, ch.rts.rtsinfo.R.layout.item_feed_media, root, attachToRoot, component);
    }
    @NonNull
    public static ItemFeedMediaBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedMediaBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent, so the view is created detached and without parent layout
        // parameters.
        return androidx.databinding.ViewDataBinding.<ItemFeedMediaBinding>inflateInternal(inflater, ch.rts.rtsinfo.R.layout.item_feed_media, null, false, component);
    }
    @NonNull
    public static ItemFeedMediaBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedMediaBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Wraps a view that has already been inflated from item_feed_media instead of inflating a
        // new one.
        return (ItemFeedMediaBinding)bind(component, view, ch.rts.rtsinfo.R.layout.item_feed_media);
    }
}
