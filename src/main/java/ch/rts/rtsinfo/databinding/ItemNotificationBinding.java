/*
 * Declares the abstract binding for the item_notification layout. It exposes six public views
 * resolved by id and three bindable values: the notification data, the row position and the action
 * handler. The constructor only stores the views it receives; a concrete subclass supplies them
 * and implements the three setters, which write the protected fields returned by the getters. The
 * inflate overloads pass R.layout.item_notification to ViewDataBinding.inflateInternal, and the
 * bind overloads wrap an already inflated view, using DataBindingUtil.getDefaultComponent() when
 * no component is given.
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
 * Binding for the item_notification layout: image, media picto, title, subtitle and date of one
 * received notification. A tap goes to handler with the row position.
 */
public abstract class ItemNotificationBinding extends ViewDataBinding {
  /**
   * Public final, so adapters can address these views directly without findViewById.
   */
  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.ImageView picto;

  /**
   * A ConstraintLayout Flow helper, which arranges the views it references rather than drawing
   * content itself.
   */
  @NonNull
  public final androidx.constraintlayout.helper.widget.Flow textFlow;

  @NonNull
  public final android.widget.TextView tvCaption;

  @NonNull
  public final android.widget.TextView tvSubtitle;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * Null until setNotification is called, like the other two bindables.
   */
  @Bindable
  protected ch.rts.push.domain.model.NotificationData mNotification;

  /**
   * A boxed Integer, so it can be null when no position was bound.
   */
  @Bindable
  protected java.lang.Integer mPosition;

  @Bindable
  protected ch.rts.shared.ui.push.notifications.NotificationsActionHandler mHandler;

  /**
   * The subclass must pass the views in exactly this parameter order; swapping two views of the
   * same type would still compile but bind the wrong view.
   */
  protected ItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView image,
      android.widget.ImageView picto,
      androidx.constraintlayout.helper.widget.Flow textFlow,
      android.widget.TextView tvCaption,
      android.widget.TextView tvSubtitle,
      android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.picto = picto;
    this.textFlow = textFlow;
    this.tvCaption = tvCaption;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  public abstract void setNotification(@Nullable ch.rts.push.domain.model.NotificationData notification);

  @Nullable
  public ch.rts.push.domain.model.NotificationData getNotification() {
    return mNotification;
  }

  public abstract void setPosition(@Nullable java.lang.Integer position);

  @Nullable
  public java.lang.Integer getPosition() {
    return mPosition;
  }

  public abstract void setHandler(@Nullable ch.rts.shared.ui.push.notifications.NotificationsActionHandler handler);

  @Nullable
  public ch.rts.shared.ui.push.notifications.NotificationsActionHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here; a null root with attachToRoot false leaves the view detached.
    return ViewDataBinding.<ItemNotificationBinding>inflateInternal(inflater, R.layout.item_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemNotificationBinding>inflateInternal(inflater, R.layout.item_notification, null, false, component);
  }

  /**
   * Looks up the binding for a view inflated from item_notification.
   */
  public static ItemNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemNotificationBinding)bind(component, view, R.layout.item_notification);
  }
}
