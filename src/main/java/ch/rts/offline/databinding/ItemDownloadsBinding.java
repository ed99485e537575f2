/*
 * Holds the nine views of a download row and the five values that the row's display reads: a media
 * item, its view model, a map of download statuses, and two Boolean switches for selection. The
 * setters are abstract, so a subclass decides which change marks what as dirty and when the views
 * refresh. The getters return the last value stored, which may be null. Static inflate and bind
 * methods load or attach to R.layout.item_downloads and return this binding.
 */
package ch.rts.offline.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import ch.rts.offline.R;
import ch.rts.offline.audio.ui.MediaOfflineViewModel;
import ch.rts.offline.domain.model.OfflineMedia;

public abstract class ItemDownloadsBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemBait;

  @NonNull
  public final CheckBox itemCheck;

  @NonNull
  public final TextView itemDate;

  @NonNull
  public final ImageView itemIcState;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final TextView itemPercent;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final Guideline labelBarrier;

  @NonNull
  public final TextView length;

  @Bindable
  protected Boolean mCheckItems;

  /**
   * The map is keyed by the media urn, and the Integer found there drives the status icon, the
   * percent text and the row status in ItemDownloadsBindingImpl.
   */
  @Bindable
  protected ObservableMap<String, Integer> mDownloadStatuses;

  @Bindable
  protected OfflineMedia mMedia;

  /**
   * A null value unboxes to false in ItemDownloadsBindingImpl, so the checkbox stays hidden unless
   * this is set to true.
   */
  @Bindable
  protected Boolean mShowSelection;

  /**
   * Receives row and checkbox clicks, and decides through isItemSelected whether the checkbox
   * shows as checked.
   */
  @Bindable
  protected MediaOfflineViewModel mViewModel;

  /**
   * The views are passed in already looked up and cast; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected ItemDownloadsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemBait, CheckBox itemCheck, TextView itemDate, ImageView itemIcState,
      ImageView itemImg, TextView itemPercent, TextView itemTitle, Guideline labelBarrier,
      TextView length) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemBait = itemBait;
    this.itemCheck = itemCheck;
    this.itemDate = itemDate;
    this.itemIcState = itemIcState;
    this.itemImg = itemImg;
    this.itemPercent = itemPercent;
    this.itemTitle = itemTitle;
    this.labelBarrier = labelBarrier;
    this.length = length;
  }

  /**
   * These setters are abstract so that each implementation can choose its dirty bit and whether to
   * request a rebind.
   */
  public abstract void setCheckItems(@Nullable Boolean checkItems);

  public abstract void setDownloadStatuses(
      @Nullable ObservableMap<String, Integer> downloadStatuses);

  public abstract void setMedia(@Nullable OfflineMedia media);

  public abstract void setShowSelection(@Nullable Boolean showSelection);

  public abstract void setViewModel(@Nullable MediaOfflineViewModel viewModel);

  @Nullable
  public MediaOfflineViewModel getViewModel() {
    // The getters return the stored field as it is, with no copy and no default.
    return mViewModel;
  }

  @Nullable
  public OfflineMedia getMedia() {
    return mMedia;
  }

  @Nullable
  public Boolean getShowSelection() {
    return mShowSelection;
  }

  @Nullable
  public Boolean getCheckItems() {
    return mCheckItems;
  }

  @Nullable
  public ObservableMap<String, Integer> getDownloadStatuses() {
    return mDownloadStatuses;
  }

  @NonNull
  public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's current default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_downloads, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.item_downloads into root, and attaches the result to root only when
    // attachToRoot is true.
    return ViewDataBinding.<ItemDownloadsBinding>inflateInternal(inflater, R.layout.item_downloads, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, but with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_downloads, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the row gets no parent layout params, so a list adapter usually passes
    // its parent to the other overload instead.
    return ViewDataBinding.<ItemDownloadsBinding>inflateInternal(inflater, R.layout.item_downloads, null, false, component);
  }

  public static ItemDownloadsBinding bind(@NonNull View view) {
    // Binds an already inflated row, using the current default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemDownloadsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if view was inflated from a layout other than item_downloads.
    return (ItemDownloadsBinding)bind(component, view, R.layout.item_downloads);
  }
}
