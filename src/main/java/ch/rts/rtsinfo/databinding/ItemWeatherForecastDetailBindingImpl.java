/*
 * Fills an hourly forecast detail row from a ForecastDetail and a TextCreator. The creator turns
 * the hour, wind speed, temperature and rain values into text, and the forecast's icon URL is
 * loaded into the image view. Each setter stores its variable, sets a dirty bit and requests a
 * rebind; the bits are 0x1 for the text creator, 0x2 for the forecast and 0x4 for everything.
 * executeBindings takes and clears those bits under the lock before it updates the views. No
 * fields are observed, so a rebind happens only through the setters or invalidateAll.
 */
package ch.rts.rtsinfo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.rts.domain.model.weather.ForecastDetail;
import ch.rts.rtsinfo.R;
import ch.rts.shared.utils.TextCreator;

@SuppressWarnings("unchecked")
public class ItemWeatherForecastDetailBindingImpl extends ItemWeatherForecastDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the spacer and the wind direction view are found by id, in slots 6 and 7, and
        // executeBindings writes to neither.
        sViewsWithIds.put(R.id.space, 6);
        sViewsWithIds.put(R.id.forecast_wind_direction, 7);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemWeatherForecastDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemWeatherForecastDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing inside this row is observed; each slot is cast to the
        // view type expected at its argument position.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (androidx.legacy.widget.Space) bindings[6]
            );
        // Clears the tags used to locate the five bound views and the root.
        this.forecastHour.setTag(null);
        this.forecastImage.setTag(null);
        this.forecastRain.setTag(null);
        this.forecastSpeed.setTag(null);
        this.forecastTemp.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures the first binding pass writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both 0x7 and 0x6, so a full invalidation runs every branch.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 37 goes to the text creator and id 12 to the forecast; any other id is refused with
        // false.
        if (37 == variableId) {
            setTextCreator((TextCreator) variable);
        }
        else if (12 == variableId) {
            setForecast((ForecastDetail) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setTextCreator(@Nullable TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            // Bit 0x1 matches only 0x7, so a new text creator rewrites the four texts but skips
            // reloading the icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setForecast(@Nullable ForecastDetail Forecast) {
        this.mForecast = Forecast;
        synchronized(this) {
            // Bit 0x2 matches both 0x7 and 0x6, so a new forecast refreshes the texts and the
            // icon.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and resetting together keeps bits set by a concurrent setter for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        double forecastWind1 = 0.0;
        ch.rts.domain.model.weather.ForecastDetail forecast = mForecast;
        long forecastDateTime1 = 0;
        double forecastTemp1 = 0.0;
        double forecastRain1 = 0.0;
        java.lang.String forecastIconUrl1 = null;
        java.lang.CharSequence textCreatorHour = null;
        java.lang.CharSequence textCreatorRain = null;
        java.lang.CharSequence textCreatorWindSpeed = null;
        java.lang.CharSequence textCreatorTemp = null;

        // Example: a null forecast leaves wind, temp and rain at 0.0 and the time at 0L, and these
        // defaults are still formatted if a text creator is set; a null text creator leaves all
        // four texts null.
        if ((dirtyFlags & 0x7L) != 0) {


                if (forecast != null) {
                    // read forecast.wind
                    forecastWind1 = forecast.getWind();
                    // read forecast.dateTime
                    forecastDateTime1 = forecast.getDateTime();
                    // read forecast.temp
                    forecastTemp1 = forecast.getTemp();
                    // read forecast.rain
                    forecastRain1 = forecast.getRain();
                }


                if (textCreator != null) {
                    // read textCreator.hour((forecast) != null ? (forecast.dateTime) : (0L))
                    textCreatorHour = textCreator.hour(forecastDateTime1);
                    // read textCreator.windSpeed((forecast) != null ? (forecast.wind) : (0.0))
                    textCreatorWindSpeed = textCreator.windSpeed(forecastWind1);
                    // read textCreator.temp((forecast) != null ? (forecast.temp) : (0.0))
                    textCreatorTemp = textCreator.temp(forecastTemp1);
                    // read textCreator.rain((forecast) != null ? (forecast.rain) : (0.0))
                    textCreatorRain = textCreator.rain(forecastRain1);
                }
        // Nested inside the outer check, the icon URL is read only for a forecast or full change;
        // a pass triggered only by the text creator skips both this read and the image binding
        // below.
        if ((dirtyFlags & 0x6L) != 0) {

                if (forecast != null) {
                    // read forecast.iconUrl
                    forecastIconUrl1 = forecast.getIconUrl();
                }
        }
        }
        // All four text views are rewritten together whenever any bit is set.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forecastHour, textCreatorHour);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forecastRain, textCreatorRain);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forecastSpeed, textCreatorWindSpeed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.forecastTemp, textCreatorTemp);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Only the image view and the URL are passed; all other bindImage options are null.
            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.forecastImage, forecastIconUrl1, (Integer)null, (Boolean)null, (Boolean)null, (Boolean)null, (Integer)null, (Boolean)null, (Integer)null, (Integer)null, (com.bumptech.glide.request.RequestListener<android.graphics.drawable.Drawable>)null, (Boolean)null, (Boolean)null, (java.lang.String)null, (Boolean)null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
