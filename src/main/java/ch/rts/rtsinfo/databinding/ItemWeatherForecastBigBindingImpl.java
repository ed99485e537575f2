/*
 * Fills the big forecast layout from a Forecast and a TextCreator. The day and date texts come
 * from the forecast's dateTime passed through the TextCreator. The temperature texts are the
 * rounded maximum and minimum. Setters OR bits into mDirtyFlags and request a rebind, and
 * executeBindings updates only the views covered by the bits it took. The included title binding
 * is invalidated, given the lifecycle owner and executed together with this one, so both layouts
 * refresh in the same pass.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.rts.domain.model.weather.Forecast;
import ch.rts.rtsinfo.R;
import ch.rts.shared.utils.TextCreator;

@SuppressWarnings("unchecked")
public class ItemWeatherForecastBigBindingImpl extends ItemWeatherForecastBigBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 13 slots in all; the include sits under the root, index 0, and its binding is placed in
        // slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"item_weather_forecast_title"},
            new int[] {5},
            new int[] {R.layout.item_weather_forecast_title});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views without binding expressions are found by id into slots 6 to 12; slots 1 to 4 hold
        // the day, date and temperature texts that do have expressions.
        sViewsWithIds.put(R.id.flow_day_date, 6);
        sViewsWithIds.put(R.id.deg_max, 7);
        sViewsWithIds.put(R.id.max, 8);
        sViewsWithIds.put(R.id.deg_min, 9);
        sViewsWithIds.put(R.id.min, 10);
        sViewsWithIds.put(R.id.temp_barrier, 11);
        sViewsWithIds.put(R.id.recyclerView, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemWeatherForecastBigBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills all 13 slots, including the nested title
        // binding in slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemWeatherForecastBigBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, which onFieldChange below treats as the title binding.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[6]
            , (ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.constraintlayout.widget.Barrier) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.date.setTag(null);
        this.day.setTag(null);
        // Makes layoutTitle a contained binding of this one, so its rebind requests go through
        // this binding.
        setContainedBinding(this.layoutTitle);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tempMax.setTag(null);
        this.tempMin.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 belongs to no variable but sits in both masks 0xe and 0xc, so it alone
                // refreshes every text view here.
                mDirtyFlags = 0x8L;
        }
        // The title is invalidated too; otherwise its own views would keep stale values after a
        // full refresh.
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
        // The title counts as well, so this returns true while either binding still has work.
        if (layoutTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts only ids 37 and 12; any other id returns false.
        boolean variableSet = true;
        // 37: textCreator
        if (37 == variableId) {
            setTextCreator((TextCreator) variable);
        }
        // 12: forecast
        else if (12 == variableId) {
            setForecast((Forecast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTextCreator(@Nullable TextCreator TextCreator) {
        this.mTextCreator = TextCreator;
        synchronized(this) {
            // 0x2 is inside 0xe but not 0xc, so a new TextCreator redraws only the date and day.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    @Override
    public void setForecast(@Nullable Forecast Forecast) {
        this.mForecast = Forecast;
        synchronized(this) {
            // 0x4 is inside both 0xe and 0xc, so a new forecast redraws the date, day and both
            // temperatures.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the owner on so the title binding observes LiveData under the same lifecycle as
        // this one.
        super.setLifecycleOwner(lifecycleOwner);
        layoutTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTitle((ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTitle(ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding LayoutTitle, int fieldId) {
        // Sets 0x1, which lies in neither 0xe nor 0xc, so a title change recomputes nothing here;
        // the title updates itself through executeBindingsOn.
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        long mathRoundForecastTempMax = 0;
        long mathRoundForecastTempMin = 0;
        double forecastTempMax = 0;
        double forecastTempMin = 0;
        java.lang.CharSequence textCreatorDateWithDotsForecastDateTime = null;
        java.lang.CharSequence textCreatorDay = null;
        ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
        java.lang.String forecastTempMinToString = null;
        java.lang.String forecastTempMaxToString = null;
        ch.rts.domain.model.weather.Forecast forecast = mForecast;
        long forecastDateTime = 0;

        // 0xe means textCreator, forecast or full invalidation changed.
        if ((dirtyFlags & 0xeL) != 0) {
            // 0xc narrows to forecast or full invalidation, the only cases where the temperatures
            // can change.
            if ((dirtyFlags & 0xcL) != 0) {

                    // With a null forecast both temperatures stay 0.0, and the views show "0".
                    if (forecast != null) {
                        // read forecast.tempMax
                        forecastTempMax = forecast.getTempMax();
                        // read forecast.tempMin
                        forecastTempMin = forecast.getTempMin();
                    }


                    // read Math.round(forecast.tempMax)
                    mathRoundForecastTempMax = java.lang.Math.round(forecastTempMax);
                    // read Math.round(forecast.tempMin)
                    mathRoundForecastTempMin = java.lang.Math.round(forecastTempMin);


                    // read Math.round(forecast.tempMax).toString()
                    forecastTempMaxToString = java.lang.String.valueOf(mathRoundForecastTempMax);
                    // read Math.round(forecast.tempMin).toString()
                    forecastTempMinToString = java.lang.String.valueOf(mathRoundForecastTempMin);
            }

                // dateTime is read for any 0xe bit, so a TextCreator change alone still formats
                // the current forecast's time; a null forecast gives 0.
                if (forecast != null) {
                    // read forecast.dateTime
                    forecastDateTime = forecast.getDateTime();
                }


                // With a null TextCreator the date and day values stay null, and those nulls are
                // what the two text views receive.
                if (textCreator != null) {
                    // read textCreator.dateWithDots(forecast.dateTime)
                    textCreatorDateWithDotsForecastDateTime = textCreator.dateWithDots(forecastDateTime);
                    // read textCreator.day(forecast.dateTime)
                    textCreatorDay = textCreator.day(forecastDateTime);
                }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.date, textCreatorDateWithDotsForecastDateTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.day, textCreatorDay);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempMax, forecastTempMaxToString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tempMin, forecastTempMinToString);
        }
        // The title's pending bindings run at the end of every pass, even when no bit here was
        // set.
        executeBindingsOn(layoutTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutTitle
        flag 1 (0x2L): textCreator
        flag 2 (0x4L): forecast
        flag 3 (0x8L): null
    flag mapping end*/
}
