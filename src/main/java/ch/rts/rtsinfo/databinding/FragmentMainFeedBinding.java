/*
 * Base binding for the main feed layout with no views or variables of its own. Its static methods
 * inflate R.layout.fragment_main_feed or attach to an existing view, and the overloads without a
 * component argument forward to the deprecated ones with DataBindingUtil.getDefaultComponent().
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.R;

/**
 * Binding for the fragment_main_feed layout. No code binds it beyond the mapper, so it holds no views.
 */
public abstract class FragmentMainFeedBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; the subclass passes a local field count of 0.
   */
  protected FragmentMainFeedBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentMainFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params for the inflated view, and attachToRoot decides whether the view
    // is also added to root.
    return ViewDataBinding.<FragmentMainFeedBinding>inflateInternal(inflater, R.layout.fragment_main_feed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMainFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMainFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainFeedBinding>inflateInternal(inflater, R.layout.fragment_main_feed, null, false, component);
  }

  public static FragmentMainFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainFeedBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view already inflated from R.layout.fragment_main_feed and
    // narrows it to this type.
    return (FragmentMainFeedBinding)bind(component, view, R.layout.fragment_main_feed);
  }
}
