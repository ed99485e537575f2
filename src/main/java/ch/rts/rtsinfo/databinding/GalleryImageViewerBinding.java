/*
 * Base type for the binding of one gallery page, which exposes a single PhotoView as elementImage.
 * The inflate and bind factories resolve to inflateInternal or bind with
 * R.layout.gallery_image_viewer. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.R;

/**
 * Binding for the gallery_image_viewer layout, one zoomable page of the gallery.
 */
public abstract class GalleryImageViewerBinding extends ViewDataBinding {
  /**
   * The zoomable image, supplied by the subclass from the view found under R.id.element_image.
   */
  @NonNull
  public final com.github.chrisbanes.photoview.PhotoView elementImage;

  protected GalleryImageViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.github.chrisbanes.photoview.PhotoView elementImage) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once in the constructor; the field is final, so it always refers to the view inflated
    // with this binding.
    this.elementImage = elementImage;
  }

  @NonNull
  public static GalleryImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GalleryImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root is the intended parent; with attachToRoot false the view only takes its layout params
    // from it.
    return ViewDataBinding.<GalleryImageViewerBinding>inflateInternal(inflater, R.layout.gallery_image_viewer, root, attachToRoot, component);
  }

  @NonNull
  public static GalleryImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GalleryImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout params have to be applied by whatever container later
    // adds the view.
    return ViewDataBinding.<GalleryImageViewerBinding>inflateInternal(inflater, R.layout.gallery_image_viewer, null, false, component);
  }

  public static GalleryImageViewerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GalleryImageViewerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding returned for R.layout.gallery_image_viewer is a
    // GalleryImageViewerBinding; the view must be that layout's root.
    return (GalleryImageViewerBinding)bind(component, view, R.layout.gallery_image_viewer);
  }
}
