/*
 * Base type for the web profile fragment's binding, which exposes no views or variables. The
 * inflate and bind factories all end in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_web_profile, and the overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass is chosen from the layout id, not
 * by these methods.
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
 * Binding for the fragment_web_profile layout. No code binds it beyond the mapper, so it holds no views.
 */
public abstract class FragmentWebProfileBinding extends ViewDataBinding {
  protected FragmentWebProfileBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentWebProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers without a custom DataBindingComponent use
    // this overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the new view is added to root; the returned binding is the same in
    // both cases.
    return ViewDataBinding.<FragmentWebProfileBinding>inflateInternal(inflater, R.layout.fragment_web_profile, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the view is inflated detached, with no layout params taken from
    // a parent.
    return ViewDataBinding.<FragmentWebProfileBinding>inflateInternal(inflater, R.layout.fragment_web_profile, null, false, component);
  }

  public static FragmentWebProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_web_profile layout; the cast relies on the binding
    // found for that layout id being of this type.
    return (FragmentWebProfileBinding)bind(component, view, R.layout.fragment_web_profile);
  }
}
