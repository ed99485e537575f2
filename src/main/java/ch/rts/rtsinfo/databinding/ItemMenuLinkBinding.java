/*
 * Declares the abstract binding for the item_menu_link layout: the public badge view, the bindable
 * element and count, and factories that inflate the layout or bind to it. ItemMenuLinkBindingImpl
 * implements the two setters and writes into the protected fields here, which the getters return;
 * both are null until set. The inflate overloads go through ViewDataBinding.inflateInternal with
 * R.layout.item_menu_link, and the ones without a component use
 * DataBindingUtil.getDefaultComponent().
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
 * Binding for the item_menu_link layout, one link of the "more" menu with its notification badge.
 */
public abstract class ItemMenuLinkBinding extends ViewDataBinding {
  /**
   * Public so callers can reach the badge directly; its text is bound from count by the subclass.
   */
  @NonNull
  public final android.widget.TextView badge;

  @Bindable
  protected ch.rts.domain.model.Element mElement;

  /**
   * A string rather than a number, so it is shown exactly as given, and null clears the badge
   * text.
   */
  @Bindable
  protected java.lang.String mCount;

  /**
   * Receives the badge already resolved by the subclass from binding slot 2.
   */
  protected ItemMenuLinkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView badge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
  }

  public abstract void setElement(@Nullable ch.rts.domain.model.Element element);

  @Nullable
  public ch.rts.domain.model.Element getElement() {
    return mElement;
  }

  public abstract void setCount(@Nullable java.lang.String count);

  @Nullable
  public java.lang.String getCount() {
    return mCount;
  }

  @NonNull
  public static ItemMenuLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMenuLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemMenuLinkBinding>inflateInternal(inflater, R.layout.item_menu_link, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMenuLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMenuLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the row gets no layout params from a container.
    return ViewDataBinding.<ItemMenuLinkBinding>inflateInternal(inflater, R.layout.item_menu_link, null, false, component);
  }

  /**
   * Finds the binding for a view already inflated from item_menu_link.
   */
  public static ItemMenuLinkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMenuLinkBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMenuLinkBinding)bind(component, view, R.layout.item_menu_link);
  }
}
