/*
 * Declares the views of fragment_weather_report as public final fields: app bar, toolbar and the
 * bulletin TextView. The inflate overloads create a new tree from R.layout.fragment_weather_report
 * through inflateInternal. The bind overloads wrap an existing tree. Overloads without a component
 * pass DataBindingUtil.getDefaultComponent(). No variables are declared, so callers set the text
 * on weatherBody themselves.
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
 * Binding for the fragment_weather_report layout: the app bar and the bulletin text.
 */
public abstract class FragmentWeatherReportBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView weatherBody;

  /**
   * Subclasses must pass app bar, toolbar and weatherBody in this order. The subclass shown passes
   * 0 observed fields.
   */
  protected FragmentWeatherReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBar,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView weatherBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.toolbar = toolbar;
    this.weatherBody = weatherBody;
  }

  @NonNull
  public static FragmentWeatherReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component set with DataBindingUtil.setDefaultComponent, which can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWeatherReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true, the inflated tree is added to root. If it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentWeatherReportBinding>inflateInternal(inflater, R.layout.fragment_weather_report, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWeatherReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWeatherReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and does not attach the result.
    return ViewDataBinding.<FragmentWeatherReportBinding>inflateInternal(inflater, R.layout.fragment_weather_report, null, false, component);
  }

  public static FragmentWeatherReportBinding bind(@NonNull View view) {
    // Binds to a fragment_weather_report tree that is already inflated, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWeatherReportBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWeatherReportBinding)bind(component, view, R.layout.fragment_weather_report);
  }
}
