/*
 * Declares the view fields and bindable variables for the item_feed_media_live layout, leaving the
 * setters abstract for an implementing class. The static inflate and bind methods pass that layout
 * id to ViewDataBinding, which creates the concrete binding. The shorter overloads fill in
 * DataBindingUtil's default component. Each getter returns the protected field that an
 * implementation assigns.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import ch.rts.domain.model.Element;
import ch.rts.rtsinfo.R;
import ch.rts.shared.animations.MirrorView;
import ch.rts.shared.ui.views.CustomLetterboxView;
import ch.rts.shared.ui.views.FeedHelper;
import ch.rts.shared.utils.TextCreator;

public abstract class ItemFeedMediaLiveBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout card;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final ConstraintLayout contentLoadingProgress;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomLetterboxView letterboxView;

  @NonNull
  public final TextView liveIndicator;

  @NonNull
  public final ImageView mediaIndicator;

  @NonNull
  public final Group mediaIndicatorGroup;

  @NonNull
  public final ConstraintLayout newsFeedNewsItem;

  @NonNull
  public final MirrorView playerMirror;

  @NonNull
  public final Button soundToggle;

  @NonNull
  public final Barrier textHeaderBarrier;

  @NonNull
  public final TextView title;

  @Bindable
  protected Element mElement;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected FeedHelper mFeedHelper;

  @Bindable
  protected LiveData<Boolean> mPlayerMuted;

  @Bindable
  protected TextCreator mTextCreator;

  @Bindable
  protected ObservableField<String> mObservableUrn;

  /**
   * _localFieldCount, the root view and the component go to ViewDataBinding. Each view argument is
   * stored once in a final field, so callers must pass the views found in the inflated layout.
   */
  protected ItemFeedMediaLiveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout card, ConstraintLayout cardContent, ConstraintLayout contentLoadingProgress,
      ImageView imageView, CustomLetterboxView letterboxView, TextView liveIndicator,
      ImageView mediaIndicator, Group mediaIndicatorGroup, ConstraintLayout newsFeedNewsItem,
      MirrorView playerMirror, Button soundToggle, Barrier textHeaderBarrier, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.card = card;
    this.cardContent = cardContent;
    this.contentLoadingProgress = contentLoadingProgress;
    this.imageView = imageView;
    this.letterboxView = letterboxView;
    this.liveIndicator = liveIndicator;
    this.mediaIndicator = mediaIndicator;
    this.mediaIndicatorGroup = mediaIndicatorGroup;
    this.newsFeedNewsItem = newsFeedNewsItem;
    this.playerMirror = playerMirror;
    this.soundToggle = soundToggle;
    this.textHeaderBarrier = textHeaderBarrier;
    this.title = title;
  }

  public abstract void setElement(@Nullable Element element);

  @Nullable
  public Element getElement() {
    return mElement;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setFeedHelper(@Nullable FeedHelper feedHelper);

  @Nullable
  public FeedHelper getFeedHelper() {
    return mFeedHelper;
  }

  public abstract void setPlayerMuted(@Nullable LiveData<Boolean> playerMuted);

  @Nullable
  public LiveData<Boolean> getPlayerMuted() {
    return mPlayerMuted;
  }

  public abstract void setTextCreator(@Nullable TextCreator textCreator);

  @Nullable
  public TextCreator getTextCreator() {
    return mTextCreator;
  }

  public abstract void setObservableUrn(@Nullable ObservableField<String> observableUrn);

  @Nullable
  public ObservableField<String> getObservableUrn() {
    return mObservableUrn;
  }

  /**
   * Uses the default binding component. root and attachToRoot have the same meaning as in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static ItemFeedMediaLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedMediaLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // Inflates R.layout.item_feed_media_live and lets ViewDataBinding create the binding class
    // registered for that layout.
    return ViewDataBinding.<ItemFeedMediaLiveBinding>inflateInternal(inflater, R.layout.item_feed_media_live, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ItemFeedMediaLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedMediaLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The null root and false attach flag give a detached view tree, which the caller must add to
    // a parent itself.
    return ViewDataBinding.<ItemFeedMediaLiveBinding>inflateInternal(inflater, R.layout.item_feed_media_live, null, false, bindingComponent);
  }

  /**
   * Binds a view that has already been inflated, using the default component.
   */
  public static ItemFeedMediaLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedMediaLiveBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must come from item_feed_media_live, because the result is cast to this type.
    return (ItemFeedMediaLiveBinding)bind(bindingComponent, view, R.layout.item_feed_media_live);
  }
}
