/*
 * Typed binding for one swimlane card with three bindable variables: the element whose image and
 * title are shown, the card's position, and the FeedHelper that takes clicks. The getters return
 * the stored fields, while the abstract setters are left to the subclass, which also marks each
 * change dirty. The static factories inflate item_swimlane_show or bind an existing view, and the
 * shorter overloads supply the default component.
 */
package ch.rts.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.shared.R;

/**
 * Binding for the item_swimlane_show layout, one card of a swimlane: image and title. A tap goes
 * to feedHelper as a swimlane click.
 */
public abstract class ItemSwimlaneShowBinding extends ViewDataBinding {
  /**
   * Supplies the image URL and title, and is also handed to the click handler together with the
   * position.
   */
  @Bindable
  protected ch.rts.domain.model.Element mElement;

  /**
   * Boxed, so it may be null; the click handler receives it as is, without unboxing.
   */
  @Bindable
  protected java.lang.Integer mPosition;

  /**
   * When this is null, taps on the card are ignored.
   */
  @Bindable
  protected ch.rts.shared.ui.views.FeedHelper mFeedHelper;

  protected ItemSwimlaneShowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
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

  @NonNull
  public static ItemSwimlaneShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSwimlaneShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemSwimlaneShowBinding>inflateInternal(inflater, R.layout.item_swimlane_show, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSwimlaneShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSwimlaneShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSwimlaneShowBinding>inflateInternal(inflater, R.layout.item_swimlane_show, null, false, component);
  }

  public static ItemSwimlaneShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSwimlaneShowBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSwimlaneShowBinding)bind(component, view, R.layout.item_swimlane_show);
  }
}
