/*
 * Base type for the default news-feed item binding. It exposes four views with ids (bait,
 * imageView, newsFeedNewsItem, title) and four variables: element, position, feedHelper and
 * textCreator. The subclass implements the abstract setters, and the getters return whatever was
 * last stored, null until set. The inflate and bind factories resolve to
 * R.layout.item_feed_default, with the default component when none is given.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.R;

/**
 * Binding for the item_feed_default layout. It holds the four views that have ids and the
 * variables the layout reads.
 */
public abstract class ItemFeedDefaultBinding extends ViewDataBinding {
  /**
   * The four view fields are final and set only in the constructor, so they stay tied to the
   * layout inflated with this binding.
   */
  @NonNull
  public final android.widget.TextView bait;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout newsFeedNewsItem;

  @NonNull
  public final android.widget.TextView title;

  /**
   * The item shown by this row; null until set.
   */
  @Bindable
  protected ch.rts.domain.model.Element mElement;

  /**
   * Boxed, so it may be null when no position has been set.
   */
  @Bindable
  protected java.lang.Integer mPosition;

  /**
   * A helper object the layout reads; stored only, with no logic in this class.
   */
  @Bindable
  protected ch.rts.shared.ui.views.FeedHelper mFeedHelper;

  /**
   * Also stored only; the layout reads it when the bindings run.
   */
  @Bindable
  protected ch.rts.shared.utils.TextCreator mTextCreator;

  protected ItemFeedDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView bait,
      android.widget.ImageView imageView,
      androidx.constraintlayout.widget.ConstraintLayout newsFeedNewsItem,
      android.widget.TextView title) {
    // The views are assigned after super, so they are null during the base constructor.
    super(_bindingComponent, _root, _localFieldCount);
    this.bait = bait;
    this.imageView = imageView;
    this.newsFeedNewsItem = newsFeedNewsItem;
    this.title = title;
  }

  /**
   * Each abstract setter is implemented by the subclass, which is expected to mark its variable
   * dirty and request a rebind.
   */
  public abstract void setElement(@Nullable ch.rts.domain.model.Element element);

  @Nullable
  public ch.rts.domain.model.Element getElement() {
    return mElement;
  }

  /**
   * Accepts null, matching the boxed field.
   */
  public abstract void setPosition(@Nullable java.lang.Integer position);

  @Nullable
  public java.lang.Integer getPosition() {
    return mPosition;
  }

  public abstract void setFeedHelper(@Nullable ch.rts.shared.ui.views.FeedHelper feedHelper);

  @Nullable
  public ch.rts.shared.ui.views.FeedHelper getFeedHelper() {
    return mFeedHelper;
  }

  public abstract void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator textCreator);

  @Nullable
  public ch.rts.shared.utils.TextCreator getTextCreator() {
    return mTextCreator;
  }

  @NonNull
  public static ItemFeedDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new view is added to root; the binding returned is the same
    // either way.
    return ViewDataBinding.<ItemFeedDefaultBinding>inflateInternal(inflater, R.layout.item_feed_default, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, as an adapter's item view would be before it is attached.
    return ViewDataBinding.<ItemFeedDefaultBinding>inflateInternal(inflater, R.layout.item_feed_default, null, false, component);
  }

  public static ItemFeedDefaultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedDefaultBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_feed_default layout; the cast relies on the binding
    // registered for that layout id.
    return (ItemFeedDefaultBinding)bind(component, view, R.layout.item_feed_default);
  }
}
