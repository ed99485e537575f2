/*
 * Declares the typed view fields and the paddingBottom variable for the fragment_feed layout,
 * along with static factories that inflate or bind it. Each non-deprecated factory fetches the
 * default binding component and passes it to a deprecated overload. That overload inflates or
 * binds R.layout.fragment_feed through ViewDataBinding. A subclass supplies setPaddingBottom, so
 * setting the variable always goes through that override.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.R;

/**
 * Binding for the fragment_feed layout: the app bar, the feed list and the refresh views that
 * RefreshableFragment and AutoPlayableFragment look up. paddingBottom adds the system window
 * inset to the bottom padding of the list.
 */
public abstract class FragmentFeedBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once by the constructor, from the views the subclass has mapped,
   * and does not change for the life of the binding.
   */
  @NonNull
  public final com.google.android.material.appbar.AppBarLayout appBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.FrameLayout swipeRefreshContainer;

  @NonNull
  public final android.widget.TextView swipeRefreshLabel;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Holds the last value given to setPaddingBottom. It may be null, and getPaddingBottom returns
   * it as is.
   */
  @Bindable
  protected java.lang.Boolean mPaddingBottom;

  protected FragmentFeedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.google.android.material.appbar.AppBarLayout appBar,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.FrameLayout swipeRefreshContainer,
      android.widget.TextView swipeRefreshLabel,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefreshLayout,
      androidx.appcompat.widget.Toolbar toolbar) {
    // _localFieldCount is the number of observable fields the binding watches; the feed subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.recyclerView = recyclerView;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.swipeRefreshLabel = swipeRefreshLabel;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  /**
   * Left abstract so the implementing class can store the value, mark it dirty and request a
   * rebind.
   */
  public abstract void setPaddingBottom(@Nullable java.lang.Boolean paddingBottom);

  @Nullable
  public java.lang.Boolean getPaddingBottom() {
    return mPaddingBottom;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated root is added to root at once; with false, root only
    // supplies the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedBinding>inflateInternal(inflater, R.layout.fragment_feed, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout parameters on the layout's root are not applied until the
    // view is added to a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFeedBinding>inflateInternal(inflater, R.layout.fragment_feed, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_feed instead of inflating the layout again.
   */
  public static FragmentFeedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFeedBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFeedBinding)bind(component, view, R.layout.fragment_feed);
  }
}
