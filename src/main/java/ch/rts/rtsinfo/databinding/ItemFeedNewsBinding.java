/*
 * Declares the binding base for the item_feed_news layout. It holds the layout's views as final
 * fields and the bindable variables a feed card uses, and it leaves every variable setter to a
 * subclass, which decides how each one marks the views for rebinding. The constructor takes views
 * already resolved by that subclass and only stores them. The static inflate methods create an
 * instance by inflating the layout, and the bind methods attach one to an existing view; all of
 * them go through ViewDataBinding with the same layout resource.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import ch.rts.shared.ui.views.CustomLetterboxView;
import ch.rts.shared.ui.views.FeedHelper;
import ch.rts.shared.utils.TextCreator;

import com.google.android.material.card.MaterialCardView;

public abstract class ItemFeedNewsBinding extends ViewDataBinding {
  @NonNull
  public final TextView bait;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final ConstraintLayout contentLoadingProgress;

  @NonNull
  public final TextView date;

  @NonNull
  public final Barrier imageVideoBarrier;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomLetterboxView letterboxView;

  @NonNull
  public final TextView mediaDuration;

  @NonNull
  public final ImageView mediaGradient;

  @NonNull
  public final ImageView mediaIndicator;

  @NonNull
  public final Group mediaIndicatorGroup;

  @NonNull
  public final Button soundToggle;

  @NonNull
  public final Space space;

  /**
   * The timeline has three numbered sets of bullet, title and subtitle views, each held as its own
   * field.
   */
  @NonNull
  public final ImageView timelineBullet1;

  @NonNull
  public final ImageView timelineBullet2;

  @NonNull
  public final ImageView timelineBullet3;

  @NonNull
  public final Flow timelineFlow;

  @NonNull
  public final View timelineLine;

  @NonNull
  public final TextView timelineSubtitle1;

  @NonNull
  public final TextView timelineSubtitle2;

  @NonNull
  public final TextView timelineSubtitle3;

  @NonNull
  public final TextView timelineTitle1;

  @NonNull
  public final TextView timelineTitle2;

  @NonNull
  public final TextView timelineTitle3;

  @NonNull
  public final TextView title;

  /**
   * The bindable fields are written only by the subclass setters, and the getters below return
   * them as stored, so each getter returns null until its matching setter has run.
   */
  @Bindable
  protected Element mElement;

  @Bindable
  protected Integer mPosition;

  @Bindable
  protected FeedHelper mFeedHelper;

  /**
   * Unlike the plain references around them, these LiveData and ObservableField values can change
   * their contents after being set, without any setter being called again.
   */
  @Bindable
  protected LiveData<Boolean> mPlayerMuted;

  @Bindable
  protected TextCreator mTextCreator;

  @Bindable
  protected Boolean mMinimize;

  @Bindable
  protected ObservableField<String> mObservableUrn;

  /**
   * _localFieldCount tells ViewDataBinding how many observable slots the subclass will watch; the
   * views arrive already resolved and are stored exactly as given.
   */
  protected ItemFeedNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bait, MaterialCardView card, ConstraintLayout cardContent,
      ConstraintLayout contentLoadingProgress, TextView date, Barrier imageVideoBarrier,
      ImageView imageView, CustomLetterboxView letterboxView, TextView mediaDuration,
      ImageView mediaGradient, ImageView mediaIndicator, Group mediaIndicatorGroup,
      Button soundToggle, Space space, ImageView timelineBullet1, ImageView timelineBullet2,
      ImageView timelineBullet3, Flow timelineFlow, View timelineLine, TextView timelineSubtitle1,
      TextView timelineSubtitle2, TextView timelineSubtitle3, TextView timelineTitle1,
      TextView timelineTitle2, TextView timelineTitle3, TextView title) {
    // The superclass must be set up first; each final view field is then assigned exactly once.
    super(_bindingComponent, _root, _localFieldCount);
    this.bait = bait;
    this.card = card;
    this.cardContent = cardContent;
    this.contentLoadingProgress = contentLoadingProgress;
    this.date = date;
    this.imageVideoBarrier = imageVideoBarrier;
    this.imageView = imageView;
    this.letterboxView = letterboxView;
    this.mediaDuration = mediaDuration;
    this.mediaGradient = mediaGradient;
    this.mediaIndicator = mediaIndicator;
    this.mediaIndicatorGroup = mediaIndicatorGroup;
    this.soundToggle = soundToggle;
    this.space = space;
    this.timelineBullet1 = timelineBullet1;
    this.timelineBullet2 = timelineBullet2;
    this.timelineBullet3 = timelineBullet3;
    this.timelineFlow = timelineFlow;
    this.timelineLine = timelineLine;
    this.timelineSubtitle1 = timelineSubtitle1;
    this.timelineSubtitle2 = timelineSubtitle2;
    this.timelineSubtitle3 = timelineSubtitle3;
    this.timelineTitle1 = timelineTitle1;
    this.timelineTitle2 = timelineTitle2;
    this.timelineTitle3 = timelineTitle3;
    this.title = title;
  }

  /**
   * Each abstract setter is implemented by a layout-specific subclass, which chooses whether and
   * how the new value triggers a rebind.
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

  public abstract void setMinimize(@Nullable Boolean minimize);

  @Nullable
  public Boolean getMinimize() {
    return mMinimize;
  }

  public abstract void setObservableUrn(@Nullable ObservableField<String> observableUrn);

  @Nullable
  public ObservableField<String> getObservableUrn() {
    return mObservableUrn;
  }

  @NonNull
  public static ItemFeedNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default binding component registered with DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.item_feed_news with root as the parent, attaches the view
    // only when attachToRoot is true, and returns the binding for the inflated tree.
    return ViewDataBinding.<ItemFeedNewsBinding>inflateInternal(inflater, R.layout.item_feed_news, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the new view is not attached to
    // anything.
    return ViewDataBinding.<ItemFeedNewsBinding>inflateInternal(inflater, R.layout.item_feed_news, null, false, component);
  }

  public static ItemFeedNewsBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedNewsBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for an already inflated view using the item_feed_news layout id and
    // casts the result to this type.
    return (ItemFeedNewsBinding)bind(component, view, R.layout.item_feed_news);
  }
}
