/*
 * Declares the view fields and inflate/bind factories for the category list fragment layout. Every
 * overload ends in ViewDataBinding's inflateInternal or bind with fragment_category_list. The
 * overloads without a component use DataBindingUtil's default component. A generated subclass
 * passes the resolved views to the protected constructor.
 */
package ch.rts.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.rts.shared.R;

/**
 * Abstract, so instances come only from the factories, which return the generated implementation.
 */
public abstract class FragmentCategoryListBinding extends ViewDataBinding {

    // Views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    /**
     * Carries no nullability annotation, unlike appBar.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Stores the views handed over by the subclass. The local field count sizes the base class's
     * observer slots.
     */
    protected FragmentCategoryListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * With attachToRoot false, root only provides layout parameters for the inflated view.
     */
    @NonNull
    public static FragmentCategoryListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component is forwarded to inflateInternal, which picks the implementation mapped to
     * fragment_category_list.
     */
    @NonNull
    @Deprecated
    public static FragmentCategoryListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentCategoryListBinding)androidx.databinding.ViewDataBinding.<FragmentCategoryListBinding>inflateInternal(inflater, R.layout.fragment_category_list, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, so no container layout parameters apply.
     */
    @NonNull
    public static FragmentCategoryListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCategoryListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentCategoryListBinding)androidx.databinding.ViewDataBinding.<FragmentCategoryListBinding>inflateInternal(inflater, R.layout.fragment_category_list, null, false, component);
    }
    /**
     * Binds an existing view tree instead of inflating a new one.
     */
    @NonNull
    public static FragmentCategoryListBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast assumes the view was inflated from fragment_category_list.
     */
    @NonNull
    @Deprecated
    public static FragmentCategoryListBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentCategoryListBinding)bind(component, view, R.layout.fragment_category_list);
    }
}
