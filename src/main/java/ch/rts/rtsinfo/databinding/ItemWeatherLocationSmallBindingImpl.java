/*
 * Binds the small weather location row: a LinearLayout root that holds the included forecast title
 * binding, an icon ImageView loaded from the location's current icon URL, and a drag handle.
 * setLocation stores the location and sets dirty bit 0x2. invalidateAll sets 0x4 and passes the
 * invalidation on to the included binding, and a change reported by the included binding sets 0x1.
 * requestRebind schedules a pass that ends in executeBindings, which copies and clears the flags
 * under this object's lock. The icon is rebound only when 0x2 or 0x4 is set, and the included
 * title is executed at the end of every pass.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

/**
 * Slot 0 is the root, parent of the include in slot 1 (local field 0). Slot 2 is the tagged
 * icon and slot 3 the drag handle, found by id.
 */
public class ItemWeatherLocationSmallBindingImpl extends ItemWeatherLocationSmallBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 4 to match the view count given to mapBindings; only index 0, the root, declares
        // an include.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"item_weather_forecast_title"},
            new int[] {1},
            new int[] {R.layout.item_weather_forecast_title});
        sViewsWithIds = new android.util.SparseIntArray();
        // Without this entry mapBindings has nothing to match the drag handle by, and bindings[3]
        // would be handed to the super constructor empty.
        sViewsWithIds.put(R.id.drag_handle, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;

    public ItemWeatherLocationSmallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 4-slot array from the include table and the
        // id table; the private constructor then casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemWeatherLocationSmallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: the included title is field 0, which is why
        // onFieldChange handles only id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding) bindings[1]
            );
        // Makes layoutTitle a child of this binding, so its rebinds run inside this binding's
        // pass.
        setContainedBinding(this.layoutTitle);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The layout tags were only needed by mapBindings to find these views, so they are cleared
        // once matched.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root view, so a later lookup of the binding for that view
        // returns this instance.
        setRootTag(root);
        // Makes the first pass bind the icon even if no location was ever set; a null location
        // then binds a null URL.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops 0x1 and 0x2, which loses nothing: 0x4 alone
                // passes the 0x6 mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        // The included title keeps its own dirty flags, so it has to be invalidated separately.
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
        // Pending work in the included title also counts as pending here; it is checked outside
        // the lock because the title guards its own flags.
        if (layoutTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the id used for location, the same one notifyPropertyChanged sends. Any other id
        // returns false and the value is ignored. A value under id 19 that is not a
        // WeatherLocation fails the cast with ClassCastException.
        if (19 == variableId) {
            setLocation((ch.rts.domain.model.weather.WeatherLocation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLocation(@Nullable ch.rts.domain.model.weather.WeatherLocation Location) {
        this.mLocation = Location;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies the observers of this binding's location property, then schedules the pass that
        // reads the new value.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The same owner is passed to the included title, so its LiveData expressions follow this
        // row's lifecycle.
        layoutTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutTitle((ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutTitle(ch.rts.rtsinfo.databinding.ItemWeatherForecastTitleBinding LayoutTitle, int fieldId) {
        // fieldId 0 stands for any change of the whole included binding. It sets 0x1, which the
        // 0x6 mask ignores, so the icon is not reloaded. Returning true still causes a pass that
        // ends in executeBindingsOn(layoutTitle).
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
        // Copying and clearing the flags together means a setLocation during the pass sets a fresh
        // bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ch.rts.domain.model.weather.WeatherLocation location = mLocation;
        java.lang.String locationCurrentIconUrl = null;

        // Mask 0x6 covers location (0x2) and invalidateAll (0x4). After setLocation alone, 0x2 &
        // 0x6 = 2, so the URL is read. After only a title change, 0x1 & 0x6 = 0, so the icon is
        // left as it is.
        if ((dirtyFlags & 0x6L) != 0) {



                if (location != null) {
                    // read location.currentIconUrl
                    locationCurrentIconUrl = location.getCurrentIconUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {
            // api target 1

            ch.rts.shared.utils.CustomBindingAdapterKt.bindImage(this.mboundView2, locationCurrentIconUrl, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Boolean) null, (java.lang.Integer) null, (java.lang.Integer) null, (com.bumptech.glide.request.RequestListener) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.String) null, (java.lang.Boolean) null);
        }
        // Runs whatever flags were set, so pending changes in the title are applied together with
        // this row.
        executeBindingsOn(layoutTitle);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layoutTitle
        flag 1 (0x2L): location
        flag 2 (0x4L): null
    flag mapping end*/
}
