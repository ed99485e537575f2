/*
 * Declares the fragment_weather views as public final fields, plus a bindable weatherInfo value,
 * and leaves setWeatherInfo and the rebinding to subclasses. The static inflate overloads create a
 * new tree from R.layout.fragment_weather through inflateInternal. The bind overloads wrap a tree
 * that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The two subclasses in this document fill every field from
 * the same thirteen-slot mapping.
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
 * Binding for the fragment_weather layout: the location pages, the bulletin text and its three
 * buttons, and the refresh views that RefreshableFragment looks up. The watch and listen buttons
 * show only when weatherInfo has a TV or a radio element.
 */
public abstract class FragmentWeatherBinding extends ViewDataBinding {
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final android.widget.Button buttonListen;

  @NonNull
  public final android.widget.Button buttonPlay;

  @NonNull
  public final android.widget.Button buttonRead;

  @NonNull
  public final android.widget.ProgressBar loadingIndicator;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mainConstraintLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.FrameLayout swipeRefreshContainer;

  @NonNull
  public final android.widget.TextView swipeRefreshLabel;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView weatherBody;

  /**
   * Written only by the subclasses' setWeatherInfo and read by their executeBindings. While it is
   * null, both the tv and radio null checks there come out true.
   */
  @Bindable
  protected ch.rts.domain.model.weather.WeatherInfo mWeatherInfo;

  /**
   * Subclasses must pass the views in this parameter order, whatever their slot numbers.
   * _localFieldCount is the number of observed fields, and both subclasses shown pass 0.
   */
  protected FragmentWeatherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBar,
      android.widget.Button buttonListen,
      android.widget.Button buttonPlay,
      android.widget.Button buttonRead,
      android.widget.ProgressBar loadingIndicator,
      androidx.constraintlayout.widget.ConstraintLayout mainConstraintLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.FrameLayout swipeRefreshContainer,
      android.widget.TextView swipeRefreshLabel,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout,
      androidx.appcompat.widget.Toolbar toolbar,
      android.widget.TextView weatherBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.buttonListen = buttonListen;
    this.buttonPlay = buttonPlay;
    this.buttonRead = buttonRead;
    this.loadingIndicator = loadingIndicator;
    this.mainConstraintLayout = mainConstraintLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.swipeRefreshLabel = swipeRefreshLabel;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
    this.weatherBody = weatherBody;
  }

  /**
   * Implementations store the value, set dirty bit 0x1 and request a rebind. The buttons change
   * later in executeBindings, not during this call.
   */
  public abstract void setWeatherInfo(@Nullable ch.rts.domain.model.weather.WeatherInfo weatherInfo);

  @Nullable
  public ch.rts.domain.model.weather.WeatherInfo getWeatherInfo() {
    return mWeatherInfo;
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component was registered with DataBindingUtil.setDefaultComponent, which may
    // be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated tree is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentWeatherBinding>inflateInternal(inflater, R.layout.fragment_weather, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container.
    return ViewDataBinding.<FragmentWeatherBinding>inflateInternal(inflater, R.layout.fragment_weather, null, false, component);
  }

  public static FragmentWeatherBinding bind(@NonNull View view) {
    // Wraps a tree that is already inflated instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWeatherBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWeatherBinding)bind(component, view, R.layout.fragment_weather);
  }
}
