/*
 * Declares the binding contract for the item_feed_summary layout. It holds six views that a
 * subclass passes in and six bindable variables kept through abstract setters. The static inflate
 * and bind methods resolve to ViewDataBinding's inflateInternal or bind with
 * R.layout.item_feed_summary. Callers then set the variables and the subclass refreshes the views.
 * Each getter returns its protected field as last stored, which is null until a setter runs.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import ch.rts.domain.model.Element;
import ch.rts.rtsinfo.R;
import ch.rts.shared.animations.MirrorView;
import ch.rts.shared.ui.views.FeedHelper;
import ch.rts.shared.utils.TextCreator;

public abstract class ItemFeedSummaryBinding extends ViewDataBinding {
  @NonNull
  public final MirrorView articleMirror;

  @NonNull
  public final TextView bait;

  @NonNull
  public final FrameLayout card;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView title;

  /**
   * These fields are written only by subclass setters, so each getter below may return null.
   */
  @Bindable
  protected Element mElement;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected FeedHelper mFeedHelper;

  /**
   * Unlike most variables here, mPlayerMuted and mObservableUrn hold observable containers instead
   * of plain values.
   */
  @Bindable
  protected LiveData<Boolean> mPlayerMuted;

  @Bindable
  protected TextCreator mTextCreator;

  @Bindable
  protected ObservableField<String> mObservableUrn;

  protected ItemFeedSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MirrorView articleMirror, TextView bait, FrameLayout card, ConstraintLayout cardContent,
      TextView date, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.articleMirror = articleMirror;
    this.bait = bait;
    this.card = card;
    this.cardContent = cardContent;
    this.date = date;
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

  @NonNull
  public static ItemFeedSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the inflated view is also added
    // to root, following LayoutInflater's rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is forwarded to inflateInternal together with the layout id
    // item_feed_summary.
    return ViewDataBinding.<ItemFeedSummaryBinding>inflateInternal(inflater, R.layout.item_feed_summary, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is not attached and takes no layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false, the same as the single-argument overload but with
    // a chosen component.
    return ViewDataBinding.<ItemFeedSummaryBinding>inflateInternal(inflater, R.layout.item_feed_summary, null, false, component);
  }

  public static ItemFeedSummaryBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedSummaryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_feed_summary.
    return (ItemFeedSummaryBinding)bind(component, view, R.layout.item_feed_summary);
  }
}
