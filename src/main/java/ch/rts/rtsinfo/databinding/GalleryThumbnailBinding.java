/*
 * Base type for a gallery thumbnail binding, holding the thumbnail ImageView and two variables,
 * the thumbnail's position and the shared GalleryViewModel. The abstract setters are implemented
 * by the subclass, which also updates dirty flags and requests a rebind. The getters only return
 * the stored fields. The inflate and bind factories resolve to R.layout.gallery_thumbnail with the
 * default component when none is given.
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
 * Binding for the gallery_thumbnail layout. A tap selects representedPosition in the view model,
 * and the thumbnail of the selected position is drawn fully opaque.
 */
public abstract class GalleryThumbnailBinding extends ViewDataBinding {
  /**
   * The thumbnail image, taken from tagged slot 1, whose alpha the subclass sets from the
   * selection.
   */
  @NonNull
  public final android.widget.ImageView thumbnailPv;

  /**
   * The index this thumbnail stands for. It is compared with the view model's selected index and
   * sent to selectItem on a tap.
   */
  @Bindable
  protected int mRepresentedPosition;

  /**
   * May be null; in that case the thumbnail is drawn at half alpha and taps do nothing.
   */
  @Bindable
  protected ch.rts.rtsinfo.ui.images.GalleryViewModel mViewModel;

  protected GalleryThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView thumbnailPv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnailPv = thumbnailPv;
  }

  /**
   * The subclass stores the value, marks it dirty and schedules a rebind; the new alpha appears at
   * the next frame, not right away.
   */
  public abstract void setRepresentedPosition(int representedPosition);

  public int getRepresentedPosition() {
    return mRepresentedPosition;
  }

  /**
   * Changing the view model also moves the observer to its selectedItemObservable at the next
   * rebind.
   */
  public abstract void setViewModel(@Nullable ch.rts.rtsinfo.ui.images.GalleryViewModel viewModel);

  @Nullable
  public ch.rts.rtsinfo.ui.images.GalleryViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static GalleryThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GalleryThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<GalleryThumbnailBinding>inflateInternal(inflater, R.layout.gallery_thumbnail, root, attachToRoot, component);
  }

  @NonNull
  public static GalleryThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GalleryThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached; the adapter or container is expected to attach the view.
    return ViewDataBinding.<GalleryThumbnailBinding>inflateInternal(inflater, R.layout.gallery_thumbnail, null, false, component);
  }

  public static GalleryThumbnailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GalleryThumbnailBinding bind(@NonNull View view, @Nullable Object component) {
    return (GalleryThumbnailBinding)bind(component, view, R.layout.gallery_thumbnail);
  }
}
