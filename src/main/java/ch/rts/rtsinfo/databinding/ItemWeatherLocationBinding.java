/*
 * Declares the typed handle for a weather location item whose only view is an
 * OrientationAwareRecyclerView. The recycler view is exposed as a public final field. Factories
 * inflate or bind the item_weather_location layout through ViewDataBinding, using the default
 * binding component unless one is given.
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
import ch.rts.rtsinfo.ui.views.OrientationAwareRecyclerView;

public abstract class ItemWeatherLocationBinding extends ViewDataBinding {
    @NonNull
    public final OrientationAwareRecyclerView recyclerView;

    /**
     * Stores the recycler view handed over by the concrete binding.
     */
    protected ItemWeatherLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
        OrientationAwareRecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static ItemWeatherLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWeatherLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast narrows the common binding type returned for this layout.
        return (ItemWeatherLocationBinding)ViewDataBinding.<ItemWeatherLocationBinding>inflateInternal(inflater, R.layout.item_weather_location, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemWeatherLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and never attaches the result.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWeatherLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return (ItemWeatherLocationBinding)ViewDataBinding.<ItemWeatherLocationBinding>inflateInternal(inflater, R.layout.item_weather_location, null, false, bindingComponent);
    }

    @NonNull
    public static ItemWeatherLocationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemWeatherLocationBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The view must come from the location layout; the result is cast to this type.
        return (ItemWeatherLocationBinding)bind(bindingComponent, view, R.layout.item_weather_location);
    }
}
