/*
 * Wraps the fragment_feed_composition layout in a data binding that exposes no views or variables,
 * only the inflate and bind factories. The non-deprecated factories fetch the default binding
 * component and pass it to the deprecated overloads. Those overloads call ViewDataBinding to
 * inflate or bind R.layout.fragment_feed_composition.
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
 * Binding for the fragment_feed_composition layout. No code binds it beyond the mapper, so it holds no views.
 */
public abstract class FragmentFeedCompositionBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding. With no views or variables to store, the subclass passes 0
   * observed fields.
   */
  protected FragmentFeedCompositionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentFeedCompositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedCompositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedCompositionBinding>inflateInternal(inflater, R.layout.fragment_feed_composition, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFeedCompositionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result stays detached and the root's layout parameters are
    // not applied until it is added to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedCompositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedCompositionBinding>inflateInternal(inflater, R.layout.fragment_feed_composition, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_feed_composition instead of inflating the layout
   * again.
   */
  public static FragmentFeedCompositionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedCompositionBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFeedCompositionBinding)bind(component, view, R.layout.fragment_feed_composition);
  }
}
