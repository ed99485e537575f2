/*
 * Defines the typed handle for the item_feed_playlist_big layout: one final field per view the
 * layout exposes, plus one bindable variable per data input the card accepts. The static inflate
 * and bind factories create an instance by calling ViewDataBinding with the layout's resource id.
 * When no component is given, they use DataBindingUtil's default component. The setters are
 * abstract, so the concrete subclass decides how a new value marks views for a later rebind, and
 * the getters here read back what that subclass stored.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import ch.rts.domain.model.Element;
import ch.rts.rtsinfo.R;
import ch.rts.shared.ui.views.FeedHelper;
import ch.rts.shared.utils.TextCreator;

import com.google.android.material.card.MaterialCardView;

public abstract class ItemFeedPlaylistBigBinding extends ViewDataBinding {
  /**
   * Each view reference is assigned once in the constructor, so these fields keep pointing at the
   * same inflated views for the life of this object.
   */
  @NonNull
  public final TextView bait;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView first;

  @NonNull
  public final View galleryBackground;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View mediaGradient;

  @NonNull
  public final View picto;

  @NonNull
  public final ImageView second;

  @NonNull
  public final ImageView third;

  @NonNull
  public final TextView title;

  /**
   * Bindable variables start as null and hold whatever the subclass setters last stored; nothing
   * here copies or checks them.
   */
  @Bindable
  protected Element mElement;

  @Bindable
  protected Element mFirstElement;

  @Bindable
  protected Element mSecondElement;

  @Bindable
  protected Element mThirdElement;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected FeedHelper mFeedHelper;

  @Bindable
  protected LiveData<Boolean> mPlayerMuted;

  @Bindable
  protected TextCreator mTextCreator;

  @Bindable
  protected ObservableField<String> mObservableUrn;

  /**
   * The subclass finds each view in the inflated hierarchy and passes it in. _localFieldCount
   * tells ViewDataBinding how many observable variables the subclass may attach change listeners
   * to.
   */
  protected ItemFeedPlaylistBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bait, Barrier barrier, MaterialCardView card, ConstraintLayout cardContent,
      TextView date, ImageView first, View galleryBackground, Group group, ImageView imageView,
      View mediaGradient, View picto, ImageView second, ImageView third, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bait = bait;
    this.barrier = barrier;
    this.card = card;
    this.cardContent = cardContent;
    this.date = date;
    this.first = first;
    this.galleryBackground = galleryBackground;
    this.group = group;
    this.imageView = imageView;
    this.mediaGradient = mediaGradient;
    this.picto = picto;
    this.second = second;
    this.third = third;
    this.title = title;
  }

  /**
   * Assigning here does not touch the views directly; ItemFeedPlaylistBigBindingImpl records a
   * dirty bit and schedules a rebind.
   */
  public abstract void setElement(@Nullable Element element);

  /**
   * Returns the stored reference as is, or null before any element has been set.
   */
  public Element getElement() {
    return mElement;
  }

  public abstract void setFirstElement(@Nullable Element firstElement);

  public Element getFirstElement() {
    return mFirstElement;
  }

  public abstract void setSecondElement(@Nullable Element secondElement);

  public Element getSecondElement() {
    return mSecondElement;
  }

  public abstract void setThirdElement(@Nullable Element thirdElement);

  public Element getThirdElement() {
    return mThirdElement;
  }

  public abstract void setPosition(@Nullable Integer position);

  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setFeedHelper(@Nullable FeedHelper feedHelper);

  public FeedHelper getFeedHelper() {
    return mFeedHelper;
  }

  public abstract void setPlayerMuted(@Nullable LiveData<Boolean> playerMuted);

  public LiveData<Boolean> getPlayerMuted() {
    return mPlayerMuted;
  }

  public abstract void setTextCreator(@Nullable TextCreator textCreator);

  public TextCreator getTextCreator() {
    return mTextCreator;
  }

  public abstract void setObservableUrn(@Nullable ObservableField<String> observableUrn);

  public ObservableField<String> getObservableUrn() {
    return mObservableUrn;
  }

  /**
   * Delegates to the deprecated overload with DataBindingUtil's default component, so both paths
   * end in inflateInternal with item_feed_playlist_big.
   */
  @NonNull
  public static ItemFeedPlaylistBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedPlaylistBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is typed Object and is handed unchanged to inflateInternal, which
    // builds the binding for the inflated view.
    return ViewDataBinding.<ItemFeedPlaylistBigBinding>inflateInternal(inflater, R.layout.item_feed_playlist_big, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a hierarchy itself, and no parent layout params are applied.
   */
  @NonNull
  public static ItemFeedPlaylistBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedPlaylistBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFeedPlaylistBigBinding>inflateInternal(inflater, R.layout.item_feed_playlist_big, null, false, component);
  }

  /**
   * Wraps a view that is already inflated; the cast assumes that view came from
   * item_feed_playlist_big.
   */
  @NonNull
  public static ItemFeedPlaylistBigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedPlaylistBigBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFeedPlaylistBigBinding)bind(component, view, R.layout.item_feed_playlist_big);
  }
}
