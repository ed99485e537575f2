/*
 * Declares the abstract binding for the item_weather_location_small layout. It holds a public drag
 * handle view, a nested binding for the included title layout and one bindable location. The
 * constructor stores the handle and the nested binding it is given; a concrete subclass implements
 * setLocation and writes the protected field returned by getLocation. The inflate overloads call
 * ViewDataBinding.inflateInternal with R.layout.item_weather_location_small, and bind wraps an
 * existing view, using DataBindingUtil.getDefaultComponent() when no component is given.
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
 * Binding for the item_weather_location_small layout, one row of the location list: the included
 * title, the current weather icon and the drag handle.
 */
public abstract class ItemWeatherLocationSmallBinding extends ViewDataBinding {
  /**
   * Public so code outside the binding can reach this view without a lookup.
   */
  @NonNull
  public final android.widget.ImageView dragHandle;

  /**
   * A full ItemWeatherForecastTitleBinding rather than a view, so the included layout's own
   * bindable values are set through it.
   */
  @NonNull
  public final ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding layoutTitle;

  /**
   * Null until setLocation is called.
   */
  @Bindable
  protected ch.rts.domain.model.weather.WeatherLocation mLocation;

  /**
   * The included title binding is created by the subclass and handed in here already built.
   */
  protected ItemWeatherLocationSmallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView dragHandle,
      ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding layoutTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dragHandle = dragHandle;
    this.layoutTitle = layoutTitle;
  }

  public abstract void setLocation(@Nullable ch.rts.domain.model.weather.WeatherLocation location);

  @Nullable
  public ch.rts.domain.model.weather.WeatherLocation getLocation() {
    return mLocation;
  }

  @NonNull
  public static ItemWeatherLocationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherLocationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWeatherLocationSmallBinding>inflateInternal(inflater, R.layout.item_weather_location_small, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWeatherLocationSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherLocationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflate with no parent layout params.
    return ViewDataBinding.<ItemWeatherLocationSmallBinding>inflateInternal(inflater, R.layout.item_weather_location_small, null, false, component);
  }

  /**
   * Looks up the binding for a view inflated from this layout, using the default component.
   */
  public static ItemWeatherLocationSmallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemWeatherLocationSmallBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWeatherLocationSmallBinding)bind(component, view, R.layout.item_weather_location_small);
  }
}
