/*
 * Holds typed handles to the two views of the picture-in-picture layout and the static ways to get
 * a binding for it. Each inflate overload fills in defaults, such as the default component, no
 * parent or no attach. Every one of them ends in ViewDataBinding.inflateInternal with this
 * layout's resource id. bind wraps a view that is already inflated, going through the mapper
 * lookup. The concrete subclass finds the views and passes them to the constructor here, which
 * stores them in final fields.
 */
package ch.rts.picinpic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.picinpic.R;

/**
 * Binding for the activity_picture_in_picture layout: the container of the letterbox fragment and
 * the toolbar shown over it.
 */
public abstract class ActivityPictureInPictureBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout letterboxContainer;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  protected ActivityPictureInPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout letterboxContainer,
      androidx.appcompat.widget.Toolbar toolbar) {
    // _localFieldCount is the number of observable fields the subclass watches. The subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.letterboxContainer = letterboxContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityPictureInPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the component held by DataBindingUtil, which stays
    // null unless a default was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPictureInPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPictureInPictureBinding>inflateInternal(inflater, R.layout.activity_picture_in_picture, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPictureInPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPictureInPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the returned root view
    // to a parent itself.
    return ViewDataBinding.<ActivityPictureInPictureBinding>inflateInternal(inflater, R.layout.activity_picture_in_picture, null, false, component);
  }

  public static ActivityPictureInPictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPictureInPictureBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through the mapper chain with this layout's id. The view must carry the root tag that
    // DataBinderMapperImpl.getDataBinder checks, or that method throws.
    return (ActivityPictureInPictureBinding)bind(component, view, R.layout.activity_picture_in_picture);
  }
}
