/*
 * Binds the fragment_weather layout variant that this class is built for, using the same slot
 * mapping and button logic as the default variant. The public constructor gathers thirteen slots
 * with mapBindings. The private constructor casts them into the superclass fields, clears the
 * tags, and runs invalidateAll for a first pass. Setting weatherInfo, directly or through
 * setVariable id 43, marks bit 0x1 and requests a rebind. executeBindings then derives null checks
 * for the tv and radio elements and passes them to setIsGone for buttonPlay and buttonListen. The
 * lock on this object guards the dirty bits those methods share.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.rtsinfo.R;

/**
 * Slot 0 is the root CoordinatorLayout and slots 1 and 2 the tagged watch and listen buttons.
 * Slots 3 to 12 are found by id. The empty views come from an included layout_nodata without
 * id.
 */
public class FragmentWeatherBindingSw600dpLandImpl extends FragmentWeatherBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.app_bar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.swipe_refresh_layout, 5);
        sViewsWithIds.put(R.id.main_constraint_layout, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
        sViewsWithIds.put(R.id.weather_body, 8);
        sViewsWithIds.put(R.id.button_read, 9);
        sViewsWithIds.put(R.id.swipe_refresh_container, 10);
        sViewsWithIds.put(R.id.swipe_refresh_label, 11);
        sViewsWithIds.put(R.id.loading_indicator, 12);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public FragmentWeatherBindingSw600dpLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root at 0, the two tagged buttons at 1 and 2, and ten views found by id at
        // 3 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentWeatherBindingSw600dpLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are listed in the superclass parameter order. buttonListen takes slot 2 and
        // buttonPlay takes slot 1, so reordering the slots means changing both places.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[9]
            , (android.widget.ProgressBar) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        // Removes the tags through which mapBindings located the two buttons, since fields now
        // refer to them.
        this.buttonListen.setTag(null);
        this.buttonPlay.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, the flag tied to no variable. The 0x3 mask in executeBindings
                // includes it, so the buttons are recomputed even when weatherInfo is unchanged.
                mDirtyFlags = 0x2L;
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
        // Id 43 is the only one accepted. Other ids return false without touching any state.
        if (43 == variableId) {
            // A non-null variable of another type throws ClassCastException. Null is accepted and
            // stored.
            setWeatherInfo((ch.rts.domain.model.weather.WeatherInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWeatherInfo(@Nullable ch.rts.domain.model.weather.WeatherInfo WeatherInfo) {
        this.mWeatherInfo = WeatherInfo;
        synchronized(this) {
            // The OR keeps any 0x2 bit already pending from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of property 43 immediately. The view changes wait for the rebind that
        // follows.
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read outside the lock. If a setter runs now, its bit remains set for the next pass.
        ch.rts.domain.model.weather.WeatherInfo weatherInfo = mWeatherInfo;
        ch.rts.domain.model.Element weatherInfoTv = null;
        ch.rts.domain.model.Element weatherInfoRadio = null;
        boolean weatherInfoTvJavaLangObjectNull = false;
        boolean weatherInfoRadioJavaLangObjectNull = false;

        // Runs only when the weatherInfo bit or the invalidate bit is set. Otherwise the buttons
        // keep their state.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null weatherInfo leaves both elements null, so both flags below become true.
                // Example: radio present and tv null gives false for buttonListen and true for
                // buttonPlay.
                if (weatherInfo != null) {
                    // read weatherInfo.tv
                    weatherInfoTv = weatherInfo.getTv();
                    // read weatherInfo.radio
                    weatherInfoRadio = weatherInfo.getRadio();
                }


                // read weatherInfo.tv == null
                weatherInfoTvJavaLangObjectNull = (weatherInfoTv) == (null);
                // read weatherInfo.radio == null
                weatherInfoRadioJavaLangObjectNull = (weatherInfoRadio) == (null);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.buttonListen, weatherInfoRadioJavaLangObjectNull, (java.lang.Boolean) null);
            // The radio check drives buttonListen and the tv check drives buttonPlay. The third
            // argument passed is always null.
            ch.rts.shared.utils.CustomBindingAdapterKt.setIsGone(this.buttonPlay, weatherInfoTvJavaLangObjectNull, (java.lang.Boolean) null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): weatherInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
