/*
 * Declares the typed handle for the forecast title layout. It exposes the GPS indicator, postal
 * and title views as public final fields and declares no bindable variables. Its factories inflate
 * or bind the item_weather_forecast_title layout through ViewDataBinding, using the default
 * binding component unless one is given.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.R;

public abstract class ItemWeatherForecastTitleBinding extends ViewDataBinding {
    @NonNull
    public final ImageView gpsIndicator;
    @NonNull
    public final TextView postal;
    @NonNull
    public final TextView title;

    /**
     * Keeps the three views mapped by the concrete binding, so callers reach them without lookups.
     */
    protected ItemWeatherForecastTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView gpsIndicator, TextView postal, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gpsIndicator = gpsIndicator;
        this.postal = postal;
        this.title = title;
    }

    @NonNull
    public static ItemWeatherForecastTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWeatherForecastTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast narrows the common binding type returned for this layout.
        return (ItemWeatherForecastTitleBinding)ViewDataBinding.<ItemWeatherForecastTitleBinding>inflateInternal(inflater, R.layout.item_weather_forecast_title, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemWeatherForecastTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and never attaches the result.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWeatherForecastTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (ItemWeatherForecastTitleBinding)ViewDataBinding.<ItemWeatherForecastTitleBinding>inflateInternal(inflater, R.layout.item_weather_forecast_title, null, false, bindingComponent);
    }

    @NonNull
    public static ItemWeatherForecastTitleBinding bind(@NonNull View view) {
        // Binds an existing view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWeatherForecastTitleBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The view must come from the title layout for a binding to be created.
        return (ItemWeatherForecastTitleBinding)bind(bindingComponent, view, R.layout.item_weather_forecast_title);
    }
}
