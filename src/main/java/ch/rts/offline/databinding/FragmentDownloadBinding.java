/*
 * Holds typed references to the seven views of the fragment_download layout and offers static
 * factories that either inflate that layout or attach to a view hierarchy that is already
 * inflated. The subclass looks the views up and passes them to the constructor, so every field is
 * final and set once. Every inflate and bind overload ends in a ViewDataBinding call, and the
 * shorter overloads pass DataBindingUtil's default component. No bindable variables are declared
 * here, so the class only exposes views.
 */
package ch.rts.offline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import ch.rts.offline.R;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentDownloadBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button buttAdd;

  @NonNull
  public final View layoutEmpty;

  @NonNull
  public final ConstraintLayout mainCoordinatorLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton toolbarOption;

  /**
   * The views arrive already found and cast by the subclass, and _localFieldCount is passed
   * unchanged to ViewDataBinding.
   */
  protected FragmentDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button buttAdd, View layoutEmpty, ConstraintLayout mainCoordinatorLayout,
      RecyclerView recyclerView, Toolbar toolbar, ImageButton toolbarOption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.buttAdd = buttAdd;
    this.layoutEmpty = layoutEmpty;
    this.mainCoordinatorLayout = mainCoordinatorLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.toolbarOption = toolbarOption;
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with whatever default component DataBindingUtil holds at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_download, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_download into root only when attachToRoot is
    // true, then returns the binding for the new view; the result must be this class for the call
    // to succeed.
    return ViewDataBinding.<FragmentDownloadBinding>inflateInternal(inflater, R.layout.fragment_download, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, but with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_download, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned root has no parent layout params, and the caller
    // must add it to a container.
    return ViewDataBinding.<FragmentDownloadBinding>inflateInternal(inflater, R.layout.fragment_download, null, false, component);
  }

  public static FragmentDownloadBinding bind(@NonNull View view) {
    // Wraps an existing hierarchy, using DataBindingUtil's current default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentDownloadBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build for view; the cast fails if view
    // came from another layout.
    return (FragmentDownloadBinding)bind(component, view, R.layout.fragment_download);
  }
}
