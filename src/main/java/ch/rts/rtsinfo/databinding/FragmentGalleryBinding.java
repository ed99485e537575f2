/*
 * Declares the typed view handles and the one bindable flag for the gallery layout, and offers
 * static factories that either inflate R.layout.fragment_gallery or attach to an existing view.
 * Each factory without a component argument fills in DataBindingUtil.getDefaultComponent() and
 * forwards to its deprecated twin, which calls into ViewDataBinding. The concrete subclass
 * supplies the view references through the constructor and implements setBottomPaddingInsets.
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
 * Binding for the fragment_gallery layout: the image pager, the caption and the thumbnail strip.
 * bottomPaddingInsets adds the bottom system window inset to the root padding.
 */
public abstract class FragmentGalleryBinding extends ViewDataBinding {
  @NonNull
  public final ch.rts.rtsinfo.ui.images.HackyViewPager galleryPager;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView galleryThumbnailsRv;

  @NonNull
  public final android.widget.TextView imageTitle;

  /**
   * Boxed Boolean, so it can be null; the subclass unboxes null as false when it applies the
   * padding.
   */
  @Bindable
  protected java.lang.Boolean mBottomPaddingInsets;

  protected FragmentGalleryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ch.rts.rtsinfo.ui.images.HackyViewPager galleryPager,
      androidx.recyclerview.widget.RecyclerView galleryThumbnailsRv,
      android.widget.TextView imageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.galleryPager = galleryPager;
    this.galleryThumbnailsRv = galleryThumbnailsRv;
    this.imageTitle = imageTitle;
  }

  /**
   * Implemented by the subclass, which stores the value, marks it dirty and schedules a rebind, so
   * the padding changes on the next binding pass.
   */
  public abstract void setBottomPaddingInsets(@Nullable java.lang.Boolean bottomPaddingInsets);

  @Nullable
  public java.lang.Boolean getBottomPaddingInsets() {
    return mBottomPaddingInsets;
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGalleryBinding>inflateInternal(inflater, R.layout.fragment_gallery, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated root has no parent and gets no
    // layout params from a container.
    return ViewDataBinding.<FragmentGalleryBinding>inflateInternal(inflater, R.layout.fragment_gallery, null, false, component);
  }

  public static FragmentGalleryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGalleryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast narrows the ViewDataBinding looked up for
    // R.layout.fragment_gallery.
    return (FragmentGalleryBinding)bind(component, view, R.layout.fragment_gallery);
  }
}
