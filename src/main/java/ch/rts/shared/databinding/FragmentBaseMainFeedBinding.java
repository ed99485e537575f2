/*
 * Declares the typed view fields and factory methods for the main feed fragment layout. Each
 * inflate or bind overload resolves to ViewDataBinding's inflateInternal or bind with the
 * fragment_base_main_feed layout. The overloads without a component argument use DataBindingUtil's
 * default component. The generated implementation subclass supplies the actual view references
 * through the protected constructor.
 */
package ch.rts.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ch.rts.shared.R;

public abstract class FragmentBaseMainFeedBinding extends ViewDataBinding {

    // Views
    public final com.google.android.material.appbar.AppBarLayout appBar;
    /**
     * Carries no nullability annotation, so callers get no compile-time hint about whether it may
     * be null.
     */
    public final android.widget.Button buttonFeedCategories;
    /**
     * Marked nullable: code using it must check for null first.
     */
    @Nullable
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mainCoordinatorLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager pager;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @Nullable
    public final androidx.constraintlayout.widget.ConstraintLayout tabLayoutContainer;
    public final com.google.android.material.tabs.TabLayout tabs;
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * The included tooltip layout, exposed as its own binding rather than a plain view.
     */
    @NonNull
    public final ch.rts.shared.databinding.SharedLayoutTooltipBinding tooltip;

    /**
     * Only subclasses call this, passing views already resolved from the inflated tree. The local
     * field count tells the base class how many observable slots to reserve.
     */
    protected FragmentBaseMainFeedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.Button buttonFeedCategories
        , androidx.coordinatorlayout.widget.CoordinatorLayout mainCoordinatorLayout
        , androidx.viewpager.widget.ViewPager pager
        , android.widget.ProgressBar progressBar
        , androidx.constraintlayout.widget.ConstraintLayout tabLayoutContainer
        , com.google.android.material.tabs.TabLayout tabs
        , androidx.appcompat.widget.Toolbar toolbar
        , ch.rts.shared.databinding.SharedLayoutTooltipBinding tooltip
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.buttonFeedCategories = buttonFeedCategories;
        this.mainCoordinatorLayout = mainCoordinatorLayout;
        this.pager = pager;
        this.progressBar = progressBar;
        this.tabLayoutContainer = tabLayoutContainer;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.tooltip = tooltip;
    }

    /**
     * Uses the default binding component. With attachToRoot false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragmentBaseMainFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The component is passed through unchanged to inflateInternal, which selects the
     * implementation for fragment_base_main_feed.
     */
    @NonNull
    @Deprecated
    public static FragmentBaseMainFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (FragmentBaseMainFeedBinding)androidx.databinding.ViewDataBinding.<FragmentBaseMainFeedBinding>inflateInternal(inflater, R.layout.fragment_base_main_feed, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the root view's layout parameters are not
     * set from a container.
     */
    @NonNull
    public static FragmentBaseMainFeedBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBaseMainFeedBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (FragmentBaseMainFeedBinding)androidx.databinding.ViewDataBinding.<FragmentBaseMainFeedBinding>inflateInternal(inflater, R.layout.fragment_base_main_feed, null, false, component);
    }
    /**
     * Wraps an already inflated view instead of inflating a new one.
     */
    @NonNull
    public static FragmentBaseMainFeedBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentBaseMainFeedBinding bind(@NonNull android.view.View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from fragment_base_main_feed.
        return (FragmentBaseMainFeedBinding)bind(component, view, R.layout.fragment_base_main_feed);
    }
}
