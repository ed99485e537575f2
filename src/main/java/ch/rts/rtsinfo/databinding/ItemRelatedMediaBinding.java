/*
 * Declares the binding for the related media item layout. It holds the layout's eight views as
 * public final fields and five bindable variables, and leaves the setters abstract for a subclass
 * that also updates the views. The static inflate overloads inflate R.layout.item_related_media
 * with the default or a given component, and bind wraps a view hierarchy already inflated from
 * that layout.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.R;
import ch.rts.rtsinfo.ui.player.ElementMedia;
import ch.rts.rtsinfo.ui.player.PlayerViewModel;
import ch.rts.shared.utils.TextCreator;

/**
 * Subclasses must implement the five setters; the getters only return the stored fields.
 */
public abstract class ItemRelatedMediaBinding extends ViewDataBinding {
  @NonNull
  public final TextView bait;

  @NonNull
  public final TextView date;

  @NonNull
  public final Flow dateFlow;

  @NonNull
  public final TextView dateSeparator;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView itemIcState;

  @NonNull
  public final ConstraintLayout newsFeedNewsItem;

  @NonNull
  public final TextView title;

  @Bindable
  protected PlayerViewModel mViewModel;

  @Bindable
  protected ElementMedia mElementMedia;

  @Bindable
  protected Boolean mDisplayShowName;

  @Bindable
  protected TextCreator mTextCreator;

  /**
   * Maps a string key to an integer status; the subclass registers it as an observable, so a
   * change to its entries triggers a rebind.
   */
  @Bindable
  protected ObservableMap<String, Integer> mDownloadStatuses;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may register.
   */
  protected ItemRelatedMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bait, TextView date, Flow dateFlow, TextView dateSeparator, ImageView imageView,
      ImageView itemIcState, ConstraintLayout newsFeedNewsItem, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bait = bait;
    this.date = date;
    this.dateFlow = dateFlow;
    this.dateSeparator = dateSeparator;
    this.imageView = imageView;
    this.itemIcState = itemIcState;
    this.newsFeedNewsItem = newsFeedNewsItem;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable PlayerViewModel viewModel);

  @Nullable
  public PlayerViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setElementMedia(@Nullable ElementMedia elementMedia);

  @Nullable
  public ElementMedia getElementMedia() {
    return mElementMedia;
  }

  public abstract void setDisplayShowName(@Nullable Boolean displayShowName);

  @Nullable
  public Boolean getDisplayShowName() {
    return mDisplayShowName;
  }

  public abstract void setTextCreator(@Nullable TextCreator textCreator);

  @Nullable
  public TextCreator getTextCreator() {
    return mTextCreator;
  }

  public abstract void setDownloadStatuses(@Nullable ObservableMap<String, Integer> downloadStatuses);

  @Nullable
  public ObservableMap<String, Integer> getDownloadStatuses() {
    return mDownloadStatuses;
  }

  @NonNull
  public static ItemRelatedMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRelatedMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater: when it is true the inflated layout is added to root.
    return ViewDataBinding.<ItemRelatedMediaBinding>inflateInternal(inflater, R.layout.item_related_media, root, attachToRoot, component);
  }

  @NonNull
  public static ItemRelatedMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRelatedMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, no layout parameters from a container are applied to the inflated root.
    return ViewDataBinding.<ItemRelatedMediaBinding>inflateInternal(inflater, R.layout.item_related_media, null, false, component);
  }

  public static ItemRelatedMediaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRelatedMediaBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the layout and attaches it to the existing view hierarchy; the cast
    // assumes that hierarchy came from item_related_media.
    return (ItemRelatedMediaBinding)bind(component, view, R.layout.item_related_media);
  }
}
