/*
 * Declares the abstract binding for one row of the item_weather_location_search layout. It holds a
 * WeatherViewModel and a WeatherLocation as bindable values, plus the usual static inflate and
 * bind factories. ItemWeatherLocationSearchBindingImpl implements the two setters and stores into
 * the protected fields here, which the getters return unchanged; both start as null. Every inflate
 * overload resolves to ViewDataBinding.inflateInternal with R.layout.item_weather_location_search.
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
 * Binding for the item_weather_location_search layout, one search result. A tap adds the location
 * through the view model.
 */
public abstract class ItemWeatherLocationSearchBinding extends ViewDataBinding {
  /**
   * Only used when the row is clicked, so it can be set after the row is displayed.
   */
  @Bindable
  protected ch.rts.rtsinfo.ui.weather.WeatherViewModel mViewModel;

  /**
   * Supplies the displayed name and postal code and, on click, the id passed to the view model.
   */
  @Bindable
  protected ch.rts.domain.model.weather.WeatherLocation mLocation;

  /**
   * The subclass passes 0 local fields because nothing here is observed.
   */
  protected ItemWeatherLocationSearchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable ch.rts.rtsinfo.ui.weather.WeatherViewModel viewModel);

  @Nullable
  public ch.rts.rtsinfo.ui.weather.WeatherViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setLocation(@Nullable ch.rts.domain.model.weather.WeatherLocation location);

  @Nullable
  public ch.rts.domain.model.weather.WeatherLocation getLocation() {
    return mLocation;
  }

  @NonNull
  public static ItemWeatherLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWeatherLocationSearchBinding>inflateInternal(inflater, R.layout.item_weather_location_search, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWeatherLocationSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherLocationSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent layout params.
    return ViewDataBinding.<ItemWeatherLocationSearchBinding>inflateInternal(inflater, R.layout.item_weather_location_search, null, false, component);
  }

  /**
   * Wraps an existing item_weather_location_search view with the default component.
   */
  public static ItemWeatherLocationSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWeatherLocationSearchBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWeatherLocationSearchBinding)bind(component, view, R.layout.item_weather_location_search);
  }
}
