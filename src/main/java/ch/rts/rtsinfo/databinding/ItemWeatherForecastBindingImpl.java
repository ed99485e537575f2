/*
 * Binds a daily weather forecast row. A Forecast supplies the rounded maximum and minimum
 * temperatures and an icon URL, and a TextCreator turns the forecast's date time into day and date
 * text. Each setter stores its value, sets a dirty bit and requests a rebind. executeBindings
 * later takes and clears the bits under the lock and refreshes only the views whose inputs
 * changed. The bits are 0x1 for a title change, 0x2 for the text creator, 0x4 for the forecast and
 * 0x8 for full invalidation. The included title binding is nested as a child, so invalidation,
 * pending checks, the lifecycle owner and binding passes are all forwarded to it.
 */
package ch.rts.rtsinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import ch.rts.domain.model.weather.Forecast;
import ch.rts.rtsinfo.R;
import ch.rts.shared.utils.TextCreator;

@SuppressWarnings("unchecked")
public class ItemWeatherForecastBindingImpl extends ItemWeatherForecastBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root in slot 0 includes the title layout, and mapBindings places that layout's
        // binding in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, 
            new String[] {"item_weather_forecast_title"},
            new int[] {6},
            new int[] {R.layout.item_weather_forecast_title});
        sViewsWithIds = new SparseIntArray();
        // Views found by id fill slots 7 to 11; slots 1 to 5 are not in this table, and the
        // constructor clears their tags after mapping.
        sViewsWithIds.put(R.id.flow_day_date, 7);
        sViewsWithIds.put(R.id.deg_max, 8);
        sViewsWithIds.put(R.id.max, 9);
        sViewsWithIds.put(R.id.deg_min, 10);
        sViewsWithIds.put(R.id.min, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemWeatherForecastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover the highest index used, 11, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemWeatherForecastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves observed field 0 for the included title binding; each slot
        // is cast to the view type expected at that argument position.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags used to locate the bound views, now that they are held in fields.
        this.date.setTag(null);
        this.day.setTag(null);
        this.imageWeather.setTag(null);
        // Registers the included title so its changes arrive through onFieldChange as local field
        // 0.
        setContainedBinding(this.layoutTitle);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tempMax.setTag(null);
        this.tempMin.setTag(null);
        setRootTag(root);
        // Marks the whole row dirty so the first binding pass writes every view, even before any
        // variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 rather than OR-ing is enough, because 0x8 lies inside both masks
                // 0xc and 0xe, so every branch of executeBindings runs.
                mDirtyFlags = 0x8L;
        }
        // The child keeps its own flags, so it has to be invalidated separately.
        layoutTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is still pending while the included title has unprocessed bits, even if this row
        // has none.
        if (layoutTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 37 goes to the text creator and id 12 to the forecast; an object of the wrong type
        // throws ClassCastException, and any other id is refused with false.
        if (37 == variableId) {
            setTextCreator((TextCreator) variable);
        }
        else if (12 == variableId) {
            setForecast((Forecast) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setTextCreator(@Nullable TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            // Bit 0x2 alone matches only mask 0xe, so a new text creator reformats day and date
            // but leaves the temperatures and icon untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setForecast(@Nullable Forecast Forecast) {
        this.mForecast = Forecast;
        synchronized(this) {
            // Bit 0x4 matches both 0xc and 0xe, so a new forecast refreshes every view in the row.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included title observes with the same lifecycle.
        this.layoutTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included title, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTitle((ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTitle(ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding LayoutTitle, int fieldId) {
        // Only field id 0 sets bit 0x1, and that bit matches neither mask below, so the pass it
        // triggers only rebinds the included title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and reset together, so a setter racing with this pass sets bits for the
        // next pass instead of having them lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        ch.rts.domain.model.weather.Forecast forecast = mForecast;
        double forecastTempMax1 = 0.0;
        double forecastTempMin1 = 0.0;
        long forecastDateTime1 = 0;
        java.lang.String forecastIconUrl1 = null;
        java.lang.String tempMaxInt = null;
        java.lang.String tempMinInt = null;
        java.lang.CharSequence textCreatorDateWithDots = null;
        long forecastTempMaxJavaLangMathRoundForecastTempMax1 = 0;
        long forecastTempMinJavaLangMathRoundForecastTempMin1 = 0;
        java.lang.CharSequence textCreatorDay = null;

        // Example: tempMax 21.6 and tempMin -0.5 round to 22 and 0, giving "22" and "0"; with a
        // null forecast both default to 0.0, showing "0", and the icon URL stays null.
        if ((dirtyFlags & 0xcL) != 0) {


                if (forecast != null) {
                    // read forecast.tempMax
                    forecastTempMax1 = forecast.getTempMax();
                    // read forecast.tempMin
                    forecastTempMin1 = forecast.getTempMin();
                    // read forecast.iconUrl
                    forecastIconUrl1 = forecast.getIconUrl();
                }


                // read Math.round(forecast.tempMax)
                forecastTempMaxJavaLangMathRoundForecastTempMax1 = java.lang.Math.round(forecastTempMax1);
                // read Math.round(forecast.tempMin)
                forecastTempMinJavaLangMathRoundForecastTempMin1 = java.lang.Math.round(forecastTempMin1);


                // read String.valueOf(Math.round(forecast.tempMax))
                tempMaxInt = java.lang.String.valueOf(forecastTempMaxJavaLangMathRoundForecastTempMax1);
                // read String.valueOf(Math.round(forecast.tempMin))
                tempMinInt = java.lang.String.valueOf(forecastTempMinJavaLangMathRoundForecastTempMin1);
        }
        // The date texts need both variables: a null forecast passes 0L as the time, and a null
        // text creator leaves both texts null.
        if ((dirtyFlags & 0xeL) != 0) {


                // read (forecast) != null ? (forecast.dateTime) : (0L)
                forecastDateTime1 = ((forecast) != null) ? (forecast.getDateTime()) : (0L);


                if (textCreator != null) {
                    // read textCreator.dateWithDots((forecast) != null ? (forecast.dateTime) : (0L))
                    textCreatorDateWithDots = textCreator.dateWithDots(forecastDateTime1);
                    // read textCreator.day((forecast) != null ? (forecast.dateTime) : (0L))
                    textCreatorDay = textCreator.day(forecastDateTime1);
                }
        }
        // Day and date are written whenever the text creator, the forecast or everything changed.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, textCreatorDateWithDots);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.day, textCreatorDay);
        }
        // Icon and temperatures are written only when the forecast changed or on full
        // invalidation.
        if ((dirtyFlags & 0xcL) != 0) {

            // Only the view and the URL are passed; every other bindImage option is left null.
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.imageWeather, forecastIconUrl1, (Integer)null, (Boolean)null, (Boolean)null, (Boolean)null, (Integer)null, (Boolean)null, (Integer)null, (Integer)null, (com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>)null, (Boolean)null, (Boolean)null, (java.lang.String)null, (Boolean)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempMax, tempMaxInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempMin, tempMinInt);
        }
        // Runs the included title's own pending bindings after this row's views.
        executeBindingsOn(layoutTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
