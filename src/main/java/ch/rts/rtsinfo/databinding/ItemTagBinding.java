/*
 * Binding for the item_tag layout, holding its image, spacing view and switch together with two
 * bindable inputs: a NotificationTag and a PushViewModel. The setters for those inputs are
 * abstract, so a concrete subclass decides how a new value reaches the views. The static inflate
 * and bind methods create instances by the item_tag layout id through ViewDataBinding. When no
 * binding component is passed, they use DataBindingUtil's default one.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.push.domain.model.NotificationTag;
import ch.rts.rtsinfo.R;
import ch.rts.shared.ui.push.PushViewModel;

import com.google.android.material.switchmaterial.SwitchMaterial;

public abstract class ItemTagBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View spacing;

  @NonNull
  public final SwitchMaterial toggle;

  /**
   * Protected so the subclass setter can store the value before it schedules a rebind; getTag
   * returns whatever was last stored, or null before any set.
   */
  @Bindable
  protected NotificationTag mTag;

  @Bindable
  protected PushViewModel mViewModel;

  protected ItemTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, View spacing, SwitchMaterial toggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.spacing = spacing;
    this.toggle = toggle;
  }

  /**
   * Abstract because storing the tag alone is not enough: the subclass also marks the dependent
   * views dirty and requests a rebind.
   */
  public abstract void setTag(@Nullable NotificationTag tag);

  @Nullable
  public NotificationTag getTag() {
    return mTag;
  }

  public abstract void setViewModel(@Nullable PushViewModel viewModel);

  @Nullable
  public PushViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the root only supplies layout parameters, and the caller adds the
    // returned root view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTagBinding>inflateInternal(inflater, R.layout.item_tag, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and never attaches, so the root view gets no layout parameters from
    // a container until the caller adds it somewhere.
    return ViewDataBinding.<ItemTagBinding>inflateInternal(inflater, R.layout.item_tag, null, false, component);
  }

  @NonNull
  public static ItemTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTagBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_tag rather than inflating a new one, casting the
    // shared lookup result to this type.
    return (ItemTagBinding)bind(component, view, R.layout.item_tag);
  }
}
