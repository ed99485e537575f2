/*
 * Gives callers typed entry points for the fragment_player_constr_full_screen layout, either to
 * inflate it or to wrap a view already inflated from it. Every overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_player_constr_full_screen. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The concrete instance built by those calls is returned
 * cast to this type.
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
 * Binding for the fragment_player_constr_full_screen layout. No code binds it beyond the mapper, so it holds no views.
 */
public abstract class FragmentPlayerConstrFullScreenBinding extends ViewDataBinding {
  /**
   * _localFieldCount is how many observable fields the subclass watches; the subclass passes 0.
   */
  protected FragmentPlayerConstrFullScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentPlayerConstrFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root as a child; with false, root only supplies
    // layout parameters for the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerConstrFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlayerConstrFullScreenBinding>inflateInternal(inflater, R.layout.fragment_player_constr_full_screen, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerConstrFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent and attachToRoot false, through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerConstrFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPlayerConstrFullScreenBinding>inflateInternal(inflater, R.layout.fragment_player_constr_full_screen, null, false, component);
  }

  /**
   * Maps an existing hierarchy instead of inflating a new one.
   */
  public static FragmentPlayerConstrFullScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlayerConstrFullScreenBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPlayerConstrFullScreenBinding)bind(component, view, R.layout.fragment_player_constr_full_screen);
  }
}
