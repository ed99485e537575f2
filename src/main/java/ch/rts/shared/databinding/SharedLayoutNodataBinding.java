/*
 * Gives typed access to the four views of the shared_layout_nodata layout: a button, a Lottie
 * animation view, a text view and the LinearLayout that holds them. The inflate methods build a
 * new view tree from that layout id, and bind wraps a tree that is already inflated. Both paths
 * end in ViewDataBinding, which returns an instance of a subclass; that subclass passes the views
 * it found to the protected constructor, which stores them in the final fields.
 */
package ch.rts.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.shared.R;

/**
 * Binding for the shared_layout_nodata layout, the empty view included by the article and web
 * screens.
 */
public abstract class SharedLayoutNodataBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button nodataEmptyButton;

  @NonNull
  public final com.airbnb.lottie.LottieAnimationView nodataEmptyIcon;

  @NonNull
  public final android.widget.TextView nodataEmptyTitle;

  @NonNull
  public final android.widget.LinearLayout nodataEmptyView;

  /**
   * The subclass finds and casts the views, so the argument order here must match its casts.
   * _localFieldCount goes to the base class unchanged, and because the fields are final each one
   * keeps its view for the life of the binding.
   */
  protected SharedLayoutNodataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button nodataEmptyButton,
      com.airbnb.lottie.LottieAnimationView nodataEmptyIcon,
      android.widget.TextView nodataEmptyTitle,
      android.widget.LinearLayout nodataEmptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nodataEmptyButton = nodataEmptyButton;
    this.nodataEmptyIcon = nodataEmptyIcon;
    this.nodataEmptyTitle = nodataEmptyTitle;
    this.nodataEmptyView = nodataEmptyView;
  }

  /**
   * Uses the default DataBindingComponent from DataBindingUtil. With attachToRoot true the new
   * tree is added to root; with false a non-null root only supplies layout params.
   */
  @NonNull
  public static SharedLayoutNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SharedLayoutNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SharedLayoutNodataBinding>inflateInternal(inflater, R.layout.shared_layout_nodata, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller adds the returned root to a
   * container.
   */
  @NonNull
  public static SharedLayoutNodataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SharedLayoutNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SharedLayoutNodataBinding>inflateInternal(inflater, R.layout.shared_layout_nodata, null, false, component);
  }

  /**
   * Reuses the views of a tree already inflated from this layout instead of creating new ones,
   * using the default DataBindingComponent.
   */
  public static SharedLayoutNodataBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SharedLayoutNodataBinding bind(@NonNull View view, @Nullable Object component) {
    return (SharedLayoutNodataBinding)bind(component, view, R.layout.shared_layout_nodata);
  }
}
