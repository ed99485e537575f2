/*
 * Declares the abstract binding for the item_main_live layout. It holds four bindable values
 * (element, position, feedHelper, textCreator) and the static factories that create the binding or
 * attach it to a view. ItemMainLiveBindingImpl implements the setters, and each setter writes into
 * the protected fields declared here, so the getters return the last value set, or null before any
 * set. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.item_main_live, and the bind overloads wrap a view that was already inflated from that
 * layout.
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
 * Binding for the item_main_live layout, one row of the live banner above the bottom navigation.
 * It shows the element image and title, and a tap goes to feedHelper.
 */
public abstract class ItemMainLiveBinding extends ViewDataBinding {
  /**
   * Read by the subclass when it binds the image, title and content description, and again when a
   * card click is handled.
   */
  @Bindable
  protected ch.rts.domain.model.Element mElement;

  /**
   * Not shown in any view; it is only passed along with the click.
   */
  @Bindable
  protected java.lang.Integer mPosition;

  /**
   * May stay null, in which case a click does nothing.
   */
  @Bindable
  protected ch.rts.shared.ui.views.FeedHelper mFeedHelper;

  @Bindable
  protected ch.rts.shared.utils.TextCreator mTextCreator;

  /**
   * The local field count is handed to ViewDataBinding unchanged; the subclass passes 0 because it
   * observes no fields.
   */
  protected ItemMainLiveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setElement(@Nullable ch.rts.domain.model.Element element);

  @Nullable
  public ch.rts.domain.model.Element getElement() {
    return mElement;
  }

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

  /**
   * Uses the default binding component; with attachToRoot false the root only supplies layout
   * params.
   */
  @NonNull
  public static ItemMainLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMainLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMainLiveBinding>inflateInternal(inflater, R.layout.item_main_live, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and false, so the inflated view is attached nowhere and gets no parent
   * layout params.
   */
  @NonNull
  @Deprecated
  public static ItemMainLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMainLiveBinding>inflateInternal(inflater, R.layout.item_main_live, null, false, component);
  }

  /**
   * Wraps a view inflated from item_main_live, looking up its binding by that layout id with the
   * default component.
   */
  public static ItemMainLiveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMainLiveBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMainLiveBinding)bind(component, view, R.layout.item_main_live);
  }
}
