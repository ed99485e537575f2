/*
 * Declares the typed handle for an hourly forecast detail row. It holds the row's views as public
 * final fields, along with the text creator and ForecastDetail variables the row displays. Its
 * factories inflate or bind the item_weather_forecast_detail layout. The setters are abstract and
 * implemented by the concrete binding, which also computes the view contents; the getters here
 * only return the stored fields. Every factory funnels into ViewDataBinding with this layout,
 * using the default binding component unless one is given.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.legacy.widget.Space;

import ch.rts.domain.model.weather.ForecastDetail;
import ch.rts.rtsinfo.R;
import ch.rts.shared.utils.TextCreator;

public abstract class ItemWeatherForecastDetailBinding extends ViewDataBinding {
    @NonNull
    public final TextView forecastHour;
    @NonNull
    public final ImageView forecastImage;
    @NonNull
    public final TextView forecastRain;
    @NonNull
    public final TextView forecastSpeed;
    @NonNull
    public final TextView forecastTemp;
    @NonNull
    public final ImageView forecastWindDirection;
    @NonNull
    public final Space space;
    /**
     * Held here so the getters can return them; the concrete setters assign them before requesting
     * a rebind.
     */
    @Bindable
    protected TextCreator mTextCreator;
    @Bindable
    protected ForecastDetail mForecast;

    /**
     * The local field count tells the base class how many observable fields this binding tracks.
     */
    protected ItemWeatherForecastDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView forecastHour, ImageView forecastImage, TextView forecastRain, TextView forecastSpeed,
        TextView forecastTemp, ImageView forecastWindDirection, Space space) {
        super(_bindingComponent, _root, _localFieldCount);
        this.forecastHour = forecastHour;
        this.forecastImage = forecastImage;
        this.forecastRain = forecastRain;
        this.forecastSpeed = forecastSpeed;
        this.forecastTemp = forecastTemp;
        this.forecastWindDirection = forecastWindDirection;
        this.space = space;
    }

    public abstract void setTextCreator(@Nullable TextCreator textCreator);

    @Nullable
    public TextCreator getTextCreator() {
        return mTextCreator;
    }

    public abstract void setForecast(@Nullable ForecastDetail forecast);

    @Nullable
    public ForecastDetail getForecast() {
        return mForecast;
    }

    /**
     * Inflates under an optional parent, using the default binding component.
     */
    @NonNull
    public static ItemWeatherForecastDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWeatherForecastDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast narrows the common binding type that inflateInternal returns for this layout.
        return (ItemWeatherForecastDetailBinding)ViewDataBinding.<ItemWeatherForecastDetailBinding>inflateInternal(inflater, R.layout.item_weather_forecast_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemWeatherForecastDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and never attaches, so the view is returned detached.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWeatherForecastDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (ItemWeatherForecastDetailBinding)ViewDataBinding.<ItemWeatherForecastDetailBinding>inflateInternal(inflater, R.layout.item_weather_forecast_detail, null, false, bindingComponent);
    }

    @NonNull
    public static ItemWeatherForecastDetailBinding bind(@NonNull View view) {
        // Binds a view that was already inflated from this layout, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWeatherForecastDetailBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The view must come from this layout; the result is cast to this type.
        return (ItemWeatherForecastDetailBinding)bind(bindingComponent, view, R.layout.item_weather_forecast_detail);
    }
}
