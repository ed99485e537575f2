/*
 * Binding for the item_weather_forecast_big layout. It exposes the layout's text views, flow
 * helper, barrier and recycler view, plus the binding of an included title layout. It also carries
 * two bindable inputs, a TextCreator and a Forecast. Their setters are abstract, so a subclass
 * links each input to the views it drives. The static inflate and bind methods look the layout up
 * by id, using DataBindingUtil's default component when none is passed.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ch.rts.domain.model.weather.Forecast;
import ch.rts.rtsinfo.R;
import ch.rts.shared.utils.TextCreator;

public abstract class ItemWeatherForecastBigBinding extends ViewDataBinding {
  @NonNull
  public final Flow flowDayDate;

  @NonNull
  public final Barrier tempBarrier;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView degMax;

  @NonNull
  public final TextView degMin;

  @NonNull
  public final TextView max;

  @NonNull
  public final TextView min;

  @NonNull
  public final TextView tempMax;

  @NonNull
  public final TextView tempMin;

  /**
   * Protected so the subclass setter can store it before scheduling a rebind; null until set.
   */
  @Bindable
  protected TextCreator mTextCreator;

  /**
   * Last forecast passed to setForecast, or null; getForecast returns this field unchanged.
   */
  @Bindable
  protected Forecast mForecast;

  /**
   * A binding object rather than a view: the included title layout has its own bindings, which the
   * subclass runs and invalidates together with this one.
   */
  @NonNull
  public final ItemWeatherForecastTitleBinding layoutTitle;

  /**
   * Nothing in this binding fills the recycler view; any adapter or data has to come from code
   * outside it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The parameters arrive in a different order from the field declarations, and the subclass
   * passes them by position, so the two lists must stay in step.
   */
  protected ItemWeatherForecastBigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView date, TextView day, TextView degMax, TextView degMin,
      Flow flowDayDate, ItemWeatherForecastTitleBinding layoutTitle, TextView max, TextView min,
      RecyclerView recyclerView, Barrier tempBarrier, TextView tempMax, TextView tempMin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.day = day;
    this.degMax = degMax;
    this.degMin = degMin;
    this.flowDayDate = flowDayDate;
    this.layoutTitle = layoutTitle;
    this.max = max;
    this.min = min;
    this.recyclerView = recyclerView;
    this.tempBarrier = tempBarrier;
    this.tempMax = tempMax;
    this.tempMin = tempMin;
  }

  /**
   * Abstract so the subclass can mark the date and day texts dirty when the text helper changes.
   */
  public abstract void setTextCreator(@Nullable TextCreator textCreator);

  @Nullable
  public TextCreator getTextCreator() {
    return mTextCreator;
  }

  /**
   * Abstract because the subclass must also flag the date, day and temperature views for a rebind.
   */
  public abstract void setForecast(@Nullable Forecast forecast);

  @Nullable
  public Forecast getForecast() {
    return mForecast;
  }

  @NonNull
  public static ItemWeatherForecastBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the root view is added to
    // root straight away.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherForecastBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWeatherForecastBigBinding>inflateInternal(inflater, R.layout.item_weather_forecast_big, root, attachToRoot, component);
  }

  @NonNull
  public static ItemWeatherForecastBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherForecastBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and never attaches, leaving the caller to add the root view.
    return ViewDataBinding.<ItemWeatherForecastBigBinding>inflateInternal(inflater, R.layout.item_weather_forecast_big, null, false, component);
  }

  @NonNull
  public static ItemWeatherForecastBigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemWeatherForecastBigBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_weather_forecast_big instead of inflating a new one.
    return (ItemWeatherForecastBigBinding)bind(component, view, R.layout.item_weather_forecast_big);
  }
}
