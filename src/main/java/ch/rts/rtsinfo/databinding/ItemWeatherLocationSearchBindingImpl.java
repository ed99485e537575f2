/*
 * Implements the search-result binding: mapBindings finds three tagged views (the row root and two
 * text views), and an OnClickListener callback with source id 1 routes row clicks to
 * _internalCallbackOnClick. Setters store the value, OR one bit into mDirtyFlags and request a
 * rebind. executeBindings takes and clears the bits under the lock and rewrites only the views
 * whose mask intersects them. Bit 0x4 from invalidateAll lies in both masks, so a full pass sets
 * the listener and both texts. The view model's bit 0x1 is in no mask: it changes nothing on
 * screen and is read only at click time.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

/**
 * The row (slot 0), the name (slot 1) and the postal code (slot 2) are tagged views without id.
 * Row clicks arrive here through the OnClickListener built with source id 1.
 */
public class ItemWeatherLocationSearchBindingImpl extends ItemWeatherLocationSearchBinding implements ch.rts.rtsinfo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No includes and no id-mapped views, so all three slots come from tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemWeatherLocationSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the row, 1 the display name, 2 the postal code.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemWeatherLocationSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ch.rts.rtsinfo.generated.callback.OnClickListener(this, 1);
        // The callback is created just before this, so the first pass has a listener to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the bits with 0x4 alone, which is enough because 0x4 lies in every
                // mask.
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

    /**
     * Id 41 maps to viewModel and id 19 to location; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (41 == variableId) {
            setViewModel((ch.rts.rtsinfo.ui.weather.WeatherViewModel) variable);
        }
        else if (19 == variableId) {
            setLocation((ch.rts.domain.model.weather.WeatherLocation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Still requests a rebind, but the pass it triggers changes no view because 0x1 is outside
     * both masks.
     */
    public void setViewModel(@Nullable ch.rts.rtsinfo.ui.weather.WeatherViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public void setLocation(@Nullable ch.rts.domain.model.weather.WeatherLocation Location) {
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so there is nothing to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter racing this pass marks a new rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.domain.model.weather.WeatherLocation location = mLocation;
        java.lang.String locationDisplayName = null;
        java.lang.String locationPostalCode = null;

        // Example: setLocation alone gives 0x2; 0x2 & 0x6 is nonzero, so both texts are rewritten,
        // and 0x2 & 0x4 is 0, so the listener is left alone.
        if ((dirtyFlags & 0x6L) != 0) {



                // With a null location both strings stay null and are written as null, clearing
                // the texts.
                if (location != null) {
                    // read location.displayName
                    locationDisplayName = location.getDisplayName();
                    // read location.postalCode
                    locationPostalCode = location.getPostalCode();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, locationDisplayName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, locationPostalCode);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // location.id
        java.lang.String locationId = null;
        // viewModel
        ch.rts.rtsinfo.ui.weather.WeatherViewModel viewModel = mViewModel;
        // location != null
        boolean locationJavaLangObjectNull = false;
        // location
        ch.rts.domain.model.weather.WeatherLocation location = mLocation;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The fields are read once into locals; if either viewModel or location is null the click
        // does nothing, otherwise the location id is passed to addLocation.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {



            locationJavaLangObjectNull = (location) != (null);
            if (locationJavaLangObjectNull) {


                // The id itself is not checked, so a null id reaches addLocation.
                locationId = location.getId();

                viewModel.addLocation(locationId);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): location
        flag 2 (0x4L): null
    flag mapping end*/
}
