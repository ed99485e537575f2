/*
 * Declares the binding contract for the item_feed_story layout. It holds four views that a
 * subclass passes in and five bindable variables, which subclasses store and react to through the
 * abstract setters. Callers get an instance only through the static inflate or bind methods, which
 * resolve to ViewDataBinding's inflateInternal or bind with R.layout.item_feed_story. They then
 * call the setters so the concrete subclass can refresh the views. Each getter reads its protected
 * field directly and returns whatever the last setter stored.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import ch.rts.domain.model.Element;
import ch.rts.rtsinfo.R;
import ch.rts.shared.ui.views.FeedHelper;
import ch.rts.shared.utils.TextCreator;

public abstract class ItemFeedStoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView bait;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout newsFeedNewsItem;

  @NonNull
  public final TextView title;

  /**
   * The bindable fields are written only by subclass setters and start as null, so every getter
   * below may return null.
   */
  @Bindable
  protected Element mElement;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected FeedHelper mFeedHelper;

  @Bindable
  protected TextCreator mTextCreator;

  @Bindable
  protected ObservableField<String> mObservableUrn;

  protected ItemFeedStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bait, ImageView imageView, ConstraintLayout newsFeedNewsItem, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bait = bait;
    this.imageView = imageView;
    this.newsFeedNewsItem = newsFeedNewsItem;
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
  public static ItemFeedStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true the inflated view is also added
    // to root, following LayoutInflater's rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeedStoryBinding>inflateInternal(inflater, R.layout.item_feed_story, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the view is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFeedStoryBinding>inflateInternal(inflater, R.layout.item_feed_story, null, false, component);
  }

  public static ItemFeedStoryBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedStoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_feed_story; a view from another layout does
    // not yield this binding type.
    return (ItemFeedStoryBinding)bind(component, view, R.layout.item_feed_story);
  }
}
