/*
 * Binding for the item_weather_forecast layout. It exposes the day, date and temperature texts, a
 * flow helper and a weather image, plus the binding of an included title layout. It also carries
 * two bindable inputs, a TextCreator and a Forecast, whose setters a subclass implements. The
 * static inflate and bind methods create instances by the layout id, using DataBindingUtil's
 * default component when none is passed.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.domain.model.weather.Forecast;
import ch.rts.rtsinfo.R;
import ch.rts.shared.utils.TextCreator;

public abstract class ItemWeatherForecastBinding extends ViewDataBinding {
  @NonNull
  public final Flow flowDayDate;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView degMax;

  @NonNull
  public final TextView degMin;

  /**
   * This binding only holds the weather image reference; it sets no image itself.
   */
  @NonNull
  public final ImageView imageWeather;

  @NonNull
  public final TextView max;

  @NonNull
  public final TextView min;

  @NonNull
  public final TextView tempMax;

  @NonNull
  public final TextView tempMin;

  /**
   * Protected so the subclass setter can store it and then request a rebind; null until set.
   */
  @Bindable
  protected TextCreator mTextCreator;

  @Bindable
  protected Forecast mForecast;

  /**
   * The included title layout's own binding, kept so the subclass can run and invalidate it
   * together with this one.
   */
  @NonNull
  public final ItemWeatherForecastTitleBinding layoutTitle;

  /**
   * Parameters arrive in a different order from the fields and are matched by position, so a
   * subclass must pass the views in exactly this order.
   */
  protected ItemWeatherForecastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, TextView day, TextView degMax, TextView degMin, Flow flowDayDate,
      ImageView imageWeather, ItemWeatherForecastTitleBinding layoutTitle, TextView max,
      TextView min, TextView tempMax, TextView tempMin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.day = day;
    this.degMax = degMax;
    this.degMin = degMin;
    this.flowDayDate = flowDayDate;
    this.imageWeather = imageWeather;
    this.layoutTitle = layoutTitle;
    this.max = max;
    this.min = min;
    this.tempMax = tempMax;
    this.tempMin = tempMin;
  }

  public abstract void setTextCreator(@Nullable TextCreator textCreator);

  @Nullable
  public TextCreator getTextCreator() {
    return mTextCreator;
  }

  /**
   * Abstract so the subclass can both store the forecast and mark the views that depend on it for
   * rebinding.
   */
  public abstract void setForecast(@Nullable Forecast forecast);

  @Nullable
  public Forecast getForecast() {
    return mForecast;
  }

  @NonNull
  public static ItemWeatherForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; attachToRoot decides whether the new view
    // joins root now.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWeatherForecastBinding>inflateInternal(inflater, R.layout.item_weather_forecast, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWeatherForecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return ViewDataBinding.<ItemWeatherForecastBinding>inflateInternal(inflater, R.layout.item_weather_forecast, null, false, component);
  }

  @NonNull
  public static ItemWeatherForecastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherForecastBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_weather_forecast rather than inflating a new one.
    return (ItemWeatherForecastBinding)bind(component, view, R.layout.item_weather_forecast);
  }
}
