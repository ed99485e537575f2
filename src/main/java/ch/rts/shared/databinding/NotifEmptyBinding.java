/*
 * Typed binding for the empty notifications screen that exposes the image view and two bindable
 * variables: the action handler that receives the settings-button tap and the showActivate flag.
 * The getters return the stored fields, and the subclass provides setters that mark them dirty.
 * The static factories inflate notif_empty or bind an existing view, and the shorter overloads
 * supply the default component.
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
 * Binding for the notif_empty layout, shown instead of the notification list. The button that
 * opens the notification settings shows only when showActivate is true.
 */
public abstract class NotifEmptyBinding extends ViewDataBinding {
  /**
   * Found by id and the only view exposed to callers; no variable sets its image.
   */
  @NonNull
  public final android.widget.ImageView emptyImageView;

  /**
   * While this is null, tapping the button does nothing.
   */
  @Bindable
  protected ch.rts.shared.ui.push.notifications.NotificationsActionHandler mHandler;

  /**
   * Boxed, so it can be null. The binding unboxes it with safeUnbox, which treats null as false.
   */
  @Bindable
  protected java.lang.Boolean mShowActivate;

  protected NotifEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView emptyImageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyImageView = emptyImageView;
  }

  /**
   * The subclass stores the handler and marks it dirty, but no view reads it.
   */
  public abstract void setHandler(@Nullable ch.rts.shared.ui.push.notifications.NotificationsActionHandler handler);

  @Nullable
  public ch.rts.shared.ui.push.notifications.NotificationsActionHandler getHandler() {
    return mHandler;
  }

  /**
   * The subclass marks this dirty so the button state is recomputed on the next pass.
   */
  public abstract void setShowActivate(@Nullable java.lang.Boolean showActivate);

  @Nullable
  public java.lang.Boolean getShowActivate() {
    return mShowActivate;
  }

  @NonNull
  public static NotifEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotifEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is forwarded unchanged; with false, the parent only provides layout params.
    return ViewDataBinding.<NotifEmptyBinding>inflateInternal(inflater, R.layout.notif_empty, root, attachToRoot, component);
  }

  @NonNull
  public static NotifEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NotifEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NotifEmptyBinding>inflateInternal(inflater, R.layout.notif_empty, null, false, component);
  }

  public static NotifEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NotifEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    return (NotifEmptyBinding)bind(component, view, R.layout.notif_empty);
  }
}
