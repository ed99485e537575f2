/*
 * Declares the views, bindable variables and factories for the notifications fragment layout. The
 * view model and action handler are held in protected @Bindable fields. Their setters are abstract
 * and their getters return whatever the implementation last stored. Inflate and bind overloads end
 * in ViewDataBinding with the fragment_notifications layout, using DataBindingUtil's default
 * component unless one is given.
 */
package ch.rts.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ch.rts.shared.R;

public abstract class FragmentNotificationsBinding extends ViewDataBinding {

    // Views
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Written by the subclass's setViewModel. It is null until that setter is called.
     */
    @Bindable
    protected ch.rts.shared.ui.push.notifications.NotificationsViewModel mViewModel;
    /**
     * Written by the subclass's setHandler. It is null until then.
     */
    @Bindable
    protected ch.rts.shared.ui.push.notifications.NotificationsActionHandler mHandler;

    /**
     * Stores views resolved by the subclass. The variables are not set here and start as null.
     */
    protected FragmentNotificationsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , androidx.constraintlayout.widget.ConstraintLayout container
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.container = container;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }
    /**
     * Abstract, so the implementation decides how storing the view model marks the binding dirty.
     */
    public abstract void setViewModel(@Nullable ch.rts.shared.ui.push.notifications.NotificationsViewModel ViewModel);
    /**
     * Returns the last value stored by the setter, or null if none was set.
     */
    @Nullable
    public ch.rts.shared.ui.push.notifications.NotificationsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setHandler(@Nullable ch.rts.shared.ui.push.notifications.NotificationsActionHandler Handler);
    @Nullable
    public ch.rts.shared.ui.push.notifications.NotificationsActionHandler getHandler() {
        return mHandler;
    }

    /**
     * Uses the default component. With attachToRoot false, root only supplies layout parameters.
     */
    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component is forwarded to inflateInternal, which selects the implementation for
     * fragment_notifications.
     */
    @NonNull
    @Deprecated
    public static FragmentNotificationsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentNotificationsBinding)androidx.databinding.ViewDataBinding.<FragmentNotificationsBinding>inflateInternal(inflater, R.layout.fragment_notifications, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and does not attach.
     */
    @NonNull
    public static FragmentNotificationsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentNotificationsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentNotificationsBinding)androidx.databinding.ViewDataBinding.<FragmentNotificationsBinding>inflateInternal(inflater, R.layout.fragment_notifications, null, false, component);
    }
    /**
     * Wraps an existing view tree instead of inflating a new one.
     */
    @NonNull
    public static FragmentNotificationsBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast relies on the view having come from fragment_notifications.
     */
    @NonNull
    @Deprecated
    public static FragmentNotificationsBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        return (FragmentNotificationsBinding)bind(component, view, R.layout.fragment_notifications);
    }
}
