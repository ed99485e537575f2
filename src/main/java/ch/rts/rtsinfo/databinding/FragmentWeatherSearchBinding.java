/*
 * Declares the views of fragment_weather_search as public final fields: the query field, the
 * result list, a loading indicator, the app bar, the toolbar, and a nested binding for the
 * included empty view. The inflate overloads create a new tree from
 * R.layout.fragment_weather_search through inflateInternal. The bind overloads wrap an existing
 * tree. Overloads without a component pass DataBindingUtil.getDefaultComponent(). No variables are
 * declared, so callers drive all view state themselves.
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
 * Binding for the fragment_weather_search layout: the query field, the result list, the included
 * empty view and a loading indicator.
 */
public abstract class FragmentWeatherSearchBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final android.widget.EditText editText;

  /**
   * A nested binding, not a View. Its own fields give access to the views inside the included
   * layout, and its root can be reached with getRoot().
   */
  @NonNull
  public final ch.rts.rtsinfo.databinding.LayoutNodataBinding layoutNodata;

  @NonNull
  public final android.widget.ProgressBar loadingIndicator;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Subclasses pass the views in this parameter order. layoutNodata must already be a binding for
   * the included layout, not a raw view.
   */
  protected FragmentWeatherSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBar,
      android.widget.EditText editText,
      ch.rts.rtsinfo.databinding.LayoutNodataBinding layoutNodata,
      android.widget.ProgressBar loadingIndicator,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.editText = editText;
    this.layoutNodata = layoutNodata;
    this.loadingIndicator = loadingIndicator;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentWeatherSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component set through DataBindingUtil.setDefaultComponent, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWeatherSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the tree is added to root. When it is false, root only supplies
    // layout parameters.
    return ViewDataBinding.<FragmentWeatherSearchBinding>inflateInternal(inflater, R.layout.fragment_weather_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWeatherSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWeatherSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the result unattached.
    return ViewDataBinding.<FragmentWeatherSearchBinding>inflateInternal(inflater, R.layout.fragment_weather_search, null, false, component);
  }

  public static FragmentWeatherSearchBinding bind(@NonNull View view) {
    // Wraps an already inflated fragment_weather_search tree with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWeatherSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWeatherSearchBinding)bind(component, view, R.layout.fragment_weather_search);
  }
}
