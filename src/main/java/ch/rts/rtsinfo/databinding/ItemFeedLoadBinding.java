/*
 * Base binding for the load-more feed item. It holds the button and progress bar of the
 * item_feed_load layout and the bindable state observable, and its setter is left to the subclass.
 * Every static inflate and bind helper resolves to that layout, and the shorter overloads supply
 * DataBindingUtil's default component.
 */
package ch.rts.rtsinfo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemFeedLoadBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.Button loadMoreButton;
    @NonNull
    public final android.widget.ProgressBar loadMoreProgress;
    @Bindable
    protected ch.rts.shared.ui.views.LoadMoreStateObservable mLoadMoreStateObservable;

    /**
     * The subclass resolves the views and passes them in; _localFieldCount tells the base class
     * how many observable slots to manage.
     */
    protected ItemFeedLoadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button loadMoreButton
        , android.widget.ProgressBar loadMoreProgress
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadMoreButton = loadMoreButton;
        this.loadMoreProgress = loadMoreProgress;
    }

    /**
     * The subclass implements this setter so it can register for the observable's changes and
     * schedule a rebind.
     */
    public abstract void setLoadMoreStateObservable(@Nullable ch.rts.shared.ui.views.LoadMoreStateObservable LoadMoreStateObservable);

    @Nullable
    public ch.rts.shared.ui.views.LoadMoreStateObservable getLoadMoreStateObservable() {
        // Returns the last observable that was set, or null before any.
        return mLoadMoreStateObservable;
    }

    @NonNull
    public static ItemFeedLoadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component comes from DataBindingUtil and is null unless the app has set one.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedLoadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates item_feed_load under the optional parent. When attachToRoot is false, the
        // parent only supplies layout parameters.
        return androidx.databinding.ViewDataBinding.<ItemFeedLoadBinding>inflateInternal(inflater, ch.rts.rtsinfo.R.layout.item_feed_load, root, attachToRoot, component);
    }
    @NonNull
    public static ItemFeedLoadBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedLoadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        // Uses a null parent, so the view is created detached.
        return androidx.databinding.ViewDataBinding.<ItemFeedLoadBinding>inflateInternal(inflater, ch.rts.rtsinfo.R.layout.item_feed_load, null, false, component);
    }
    @NonNull
    public static ItemFeedLoadBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemFeedLoadBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // Wraps a view that has already been inflated from item_feed_load instead of inflating a
        // new one.
        return (ItemFeedLoadBinding)bind(component, view, ch.rts.rtsinfo.R.layout.item_feed_load);
    }
}
