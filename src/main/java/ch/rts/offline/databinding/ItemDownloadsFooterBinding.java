/*
 * Holds the two TextViews of the item_downloads_footer layout and two nullable strings for the
 * available space and the used space. The setters are abstract, so a subclass decides how a new
 * string reaches the views. The getters return the last value stored, which may be null. Static
 * inflate and bind methods load R.layout.item_downloads_footer or attach to a view already
 * inflated from it, and they return this binding.
 */
package ch.rts.offline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.offline.R;

public abstract class ItemDownloadsFooterBinding extends ViewDataBinding {
  @NonNull
  public final TextView footerAvailableSpace;

  @NonNull
  public final TextView footerUsedSpace;

  @Bindable
  protected String mAvailableSpace;

  @Bindable
  protected String mUsedSpace;

  /**
   * The two TextViews arrive already looked up and cast, and _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected ItemDownloadsFooterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView footerAvailableSpace, TextView footerUsedSpace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerAvailableSpace = footerAvailableSpace;
    this.footerUsedSpace = footerUsedSpace;
  }

  /**
   * Abstract, so the subclass decides how a new value marks this binding dirty and when the text
   * is applied.
   */
  public abstract void setAvailableSpace(@Nullable String availableSpace);

  public abstract void setUsedSpace(@Nullable String usedSpace);

  @Nullable
  public String getUsedSpace() {
    return mUsedSpace;
  }

  @Nullable
  public String getAvailableSpace() {
    return mAvailableSpace;
  }

  @NonNull
  public static ItemDownloadsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component that DataBindingUtil holds at call time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_downloads_footer, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemDownloadsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_downloads_footer into root, and attaches it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ItemDownloadsFooterBinding>inflateInternal(inflater, R.layout.item_downloads_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDownloadsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, but with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_downloads_footer, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemDownloadsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the footer view gets no parent layout params, and the caller must add it
    // to a container.
    return ViewDataBinding.<ItemDownloadsFooterBinding>inflateInternal(inflater, R.layout.item_downloads_footer, null, false, component);
  }

  public static ItemDownloadsFooterBinding bind(@NonNull View view) {
    // Binds an existing footer view, using the current default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemDownloadsFooterBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class, and the cast fails if view was inflated from
    // another layout.
    return (ItemDownloadsFooterBinding)bind(component, view, R.layout.item_downloads_footer);
  }
}
