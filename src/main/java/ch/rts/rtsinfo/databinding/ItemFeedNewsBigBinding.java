/*
 * Declares the typed binding for the big news feed item. It exposes public final references to the
 * layout's views, holds six bindable inputs, and offers static entry points that inflate or bind
 * the item_feed_news_big layout. Setters are abstract and implemented by the concrete binding
 * subclass, while the getters here only return the stored fields. The inflate and bind overloads
 * without a component argument delegate to the deprecated overloads, passing DataBindingUtil's
 * default component.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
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
import ch.rts.shared.animations.MirrorView;
import ch.rts.shared.ui.views.FeedHelper;
import ch.rts.shared.utils.TextCreator;

import com.google.android.material.card.MaterialCardView;

/**
 * A subclass must implement all six setters. The view references are assigned once in the
 * constructor and, being final, are never reassigned.
 */
public abstract class ItemFeedNewsBigBinding extends ViewDataBinding {
  @NonNull
  public final MirrorView articleMirror;

  @NonNull
  public final TextView bait;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView mediaDuration;

  @NonNull
  public final ImageView mediaGradient;

  @NonNull
  public final ImageView mediaIndicator;

  /**
   * A ConstraintLayout Group, which applies visibility to all the views it references at once.
   */
  @NonNull
  public final Group mediaIndicatorGroup;

  @NonNull
  public final Space space;

  @NonNull
  public final ImageView timelineBullet1;

  /**
   * A ConstraintLayout Flow helper that positions its referenced views as a chain or wrapped rows.
   */
  @NonNull
  public final Flow timelineFlow;

  @NonNull
  public final View timelineLine;

  @NonNull
  public final TextView timelineSubtitle1;

  @NonNull
  public final TextView timelineTitle1;

  @NonNull
  public final TextView title;

  /**
   * A Barrier placed at the extreme edge of the views it references, so constraints to it follow
   * the largest of them.
   */
  @NonNull
  public final Barrier titleBarrier;

  @NonNull
  public final MaterialCardView titleContainer;

  @Bindable
  protected Element mElement;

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
   * _localFieldCount tells ViewDataBinding how many observable slots to track, and the views
   * arrive already cast by the subclass from the mapped bindings.
   */
  protected ItemFeedNewsBigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MirrorView articleMirror, TextView bait, MaterialCardView card, ConstraintLayout cardContent,
      TextView date, ImageView imageView, TextView mediaDuration, ImageView mediaGradient,
      ImageView mediaIndicator, Group mediaIndicatorGroup, Space space, ImageView timelineBullet1,
      Flow timelineFlow, View timelineLine, TextView timelineSubtitle1, TextView timelineTitle1,
      TextView title, Barrier titleBarrier, MaterialCardView titleContainer) {
    // The base class must be initialized first, before the view fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.articleMirror = articleMirror;
    this.bait = bait;
    this.card = card;
    this.cardContent = cardContent;
    this.date = date;
    this.imageView = imageView;
    this.mediaDuration = mediaDuration;
    this.mediaGradient = mediaGradient;
    this.mediaIndicator = mediaIndicator;
    this.mediaIndicatorGroup = mediaIndicatorGroup;
    this.space = space;
    this.timelineBullet1 = timelineBullet1;
    this.timelineFlow = timelineFlow;
    this.timelineLine = timelineLine;
    this.timelineSubtitle1 = timelineSubtitle1;
    this.timelineTitle1 = timelineTitle1;
    this.title = title;
    this.titleBarrier = titleBarrier;
    this.titleContainer = titleContainer;
  }

  /**
   * Whether a new element schedules a rebind is left to the implementation.
   */
  public abstract void setElement(@Nullable Element element);

  @Nullable
  public Element getElement() {
    return mElement;
  }

  public abstract void setPosition(@Nullable Integer position);

  @Nullable
  public Integer getPosition() {
    return mPosition;
  }

  public abstract void setFeedHelper(@Nullable FeedHelper feedHelper);

  @Nullable
  public FeedHelper getFeedHelper() {
    return mFeedHelper;
  }

  /**
   * The implementation is expected to observe the LiveData so that value changes, not just
   * replacement, can update views.
   */
  public abstract void setPlayerMuted(@Nullable LiveData<Boolean> playerMuted);

  @Nullable
  public LiveData<Boolean> getPlayerMuted() {
    return mPlayerMuted;
  }

  public abstract void setTextCreator(@Nullable TextCreator textCreator);

  @Nullable
  public TextCreator getTextCreator() {
    return mTextCreator;
  }

  public abstract void setObservableUrn(@Nullable ObservableField<String> observableUrn);

  @Nullable
  public ObservableField<String> getObservableUrn() {
    return mObservableUrn;
  }

  @NonNull
  public static ItemFeedNewsBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates using the default binding component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedNewsBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated view is added to root; a non-null root also supplies
    // layout params for the new view.
    return ViewDataBinding.<ItemFeedNewsBigBinding>inflateInternal(inflater, R.layout.item_feed_news_big, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemFeedNewsBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedNewsBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ItemFeedNewsBigBinding>inflateInternal(inflater, R.layout.item_feed_news_big, null, false, bindingComponent);
  }

  /**
   * Binds an existing view already inflated from this layout instead of inflating a new one.
   */
  public static ItemFeedNewsBigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedNewsBigBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Looks up or creates the binding for the view by layout id and casts the result to this type.
    return (ItemFeedNewsBigBinding)bind(bindingComponent, view, R.layout.item_feed_news_big);
  }
}
