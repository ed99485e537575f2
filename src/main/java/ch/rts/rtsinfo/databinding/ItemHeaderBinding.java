/*
 * Declares the binding contract for the item_header layout. It holds an image view, a spacing view
 * and a text view that a subclass passes in, plus a single bindable NotificationTag. The static
 * inflate and bind methods resolve to ViewDataBinding with R.layout.item_header. Storing the tag
 * is left to a subclass's setTag, and getTag returns the last stored tag or null.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.push.domain.model.NotificationTag;
import ch.rts.rtsinfo.R;

public abstract class ItemHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View spacing;

  @NonNull
  public final TextView text;

  /**
   * Written only by a subclass's setTag, and null until then.
   */
  @Bindable
  protected NotificationTag mTag;

  protected ItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, View spacing, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.spacing = spacing;
    this.text = text;
  }

  /**
   * Takes a NotificationTag, which makes it an overload rather than a view tag setter.
   */
  public abstract void setTag(@Nullable NotificationTag tag);

  @Nullable
  public NotificationTag getTag() {
    return mTag;
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot follows LayoutInflater's rules.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHeaderBinding>inflateInternal(inflater, R.layout.item_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and attachToRoot false with a chosen component.
    return ViewDataBinding.<ItemHeaderBinding>inflateInternal(inflater, R.layout.item_header, null, false, component);
  }

  public static ItemHeaderBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_header.
    return (ItemHeaderBinding)bind(component, view, R.layout.item_header);
  }
}
