/*
 * Declares the three views of fragment_weather_list as public final fields: the app bar, the
 * toolbar and the RecyclerView. The inflate overloads build a new tree from
 * R.layout.fragment_weather_list through inflateInternal. The bind overloads wrap a tree that
 * already exists. Overloads without a component pass DataBindingUtil.getDefaultComponent(). The
 * layout has no variables, so this class declares no setters.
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
 * Binding for the fragment_weather_list layout: the app bar and the list of weather locations.
 */
public abstract class FragmentWeatherListBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Subclasses pass the views in this order: app bar, RecyclerView, toolbar. _localFieldCount is 0
   * in the subclass shown.
   */
  protected FragmentWeatherListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBar,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentWeatherListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the component registered with DataBindingUtil.setDefaultComponent, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWeatherListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the new tree joins root. When it is false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentWeatherListBinding>inflateInternal(inflater, R.layout.fragment_weather_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWeatherListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWeatherListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The tree is inflated without a parent and is not attached, so the caller places it.
    return ViewDataBinding.<FragmentWeatherListBinding>inflateInternal(inflater, R.layout.fragment_weather_list, null, false, component);
  }

  public static FragmentWeatherListBinding bind(@NonNull View view) {
    // Wraps an existing fragment_weather_list tree with the default component instead of inflating
    // a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWeatherListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWeatherListBinding)bind(component, view, R.layout.fragment_weather_list);
  }
}
