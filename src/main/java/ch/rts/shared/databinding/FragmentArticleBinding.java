/*
 * Exposes the views of the article fragment layout as final fields and holds five bindable
 * variables that drive its expressions: a text creator, top and bottom inset flags, the article
 * and a resource helper. Callers get an instance through inflate or bind, then hand values to the
 * abstract setters. The subclass stores each value, marks it dirty and schedules a rebind that
 * writes derived text, padding and styles into the views. Getters only read back the stored fields
 * and never start a binding pass; until a setter runs they return null or false.
 */
package ch.rts.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.domain.model.Article;
import ch.rts.shared.R;
import ch.rts.shared.ui.views.CustomLetterboxView;
import ch.rts.shared.ui.views.NestedScrollWebView;
import ch.rts.shared.utils.AppResourcesHelper;
import ch.rts.shared.utils.TextCreator;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentArticleBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Button buttonRefresh;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ConstraintLayout contentLoadingProgress;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomLetterboxView letterboxView;

  @NonNull
  public final LottieAnimationView loadingIndicator;

  @NonNull
  public final CoordinatorLayout mainCoordinatorLayout;

  @NonNull
  public final TextView mediaDuration;

  @NonNull
  public final ImageView mediaPodcast;

  /**
   * Nested binding for the included empty-state layout; this binding forwards lifecycle,
   * invalidation and rebinding to it.
   */
  @NonNull
  public final SharedLayoutNodataBinding nodataEmptyView;

  @NonNull
  public final Button playButton;

  @NonNull
  public final Button soundToggle;

  @NonNull
  public final View swipeRefreshContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout videoFrame;

  @NonNull
  public final ConstraintLayout viewHeader;

  @NonNull
  public final NestedScrollWebView webView;

  /**
   * Produces the duration text and its content description for mediaDuration from the article's
   * main media.
   */
  @Bindable
  protected TextCreator mTextCreator;

  /**
   * Primitive, so it defaults to false and can never hold null, unlike the bottom flag.
   */
  @Bindable
  protected boolean mTopPaddingInsets;

  /**
   * Boxed and nullable; a null value is read as false when the padding is applied.
   */
  @Bindable
  protected Boolean mBottomPaddingInsets;

  /**
   * The binding expressions use only its main media, which they pass to the text creator.
   */
  @Bindable
  protected Article mArticle;

  /**
   * Supplies the text appearance style and background resource for the duration label; when it is
   * null both fall back to 0.
   */
  @Bindable
  protected AppResourcesHelper mResHelper;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; every view argument is
   * stored as given, with no null checks.
   */
  protected FragmentArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Button buttonRefresh, FrameLayout container,
      ConstraintLayout contentLoadingProgress, ImageView imageView,
      CustomLetterboxView letterboxView, LottieAnimationView loadingIndicator,
      CoordinatorLayout mainCoordinatorLayout, TextView mediaDuration, ImageView mediaPodcast,
      SharedLayoutNodataBinding nodataEmptyView, Button playButton, Button soundToggle,
      View swipeRefreshContainer, Toolbar toolbar, FrameLayout videoFrame,
      ConstraintLayout viewHeader, NestedScrollWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.buttonRefresh = buttonRefresh;
    this.container = container;
    this.contentLoadingProgress = contentLoadingProgress;
    this.imageView = imageView;
    this.letterboxView = letterboxView;
    this.loadingIndicator = loadingIndicator;
    this.mainCoordinatorLayout = mainCoordinatorLayout;
    this.mediaDuration = mediaDuration;
    this.mediaPodcast = mediaPodcast;
    this.nodataEmptyView = nodataEmptyView;
    this.playButton = playButton;
    this.soundToggle = soundToggle;
    this.swipeRefreshContainer = swipeRefreshContainer;
    this.toolbar = toolbar;
    this.videoFrame = videoFrame;
    this.viewHeader = viewHeader;
    this.webView = webView;
  }

  /**
   * Implementations must mark the value dirty and request a rebind, because storing the field
   * alone would leave the views stale.
   */
  public abstract void setTextCreator(@Nullable TextCreator textCreator);

  @Nullable
  public TextCreator getTextCreator() {
    return mTextCreator;
  }

  public abstract void setTopPaddingInsets(boolean topPaddingInsets);

  public boolean getTopPaddingInsets() {
    return mTopPaddingInsets;
  }

  public abstract void setBottomPaddingInsets(@Nullable Boolean bottomPaddingInsets);

  @Nullable
  public Boolean getBottomPaddingInsets() {
    return mBottomPaddingInsets;
  }

  public abstract void setArticle(@Nullable Article article);

  @Nullable
  public Article getArticle() {
    return mArticle;
  }

  public abstract void setResHelper(@Nullable AppResourcesHelper resHelper);

  @Nullable
  public AppResourcesHelper getResHelper() {
    return mResHelper;
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the article layout; with attachToRoot false, the root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentArticleBinding>inflateInternal(inflater, R.layout.fragment_article, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view gets no layout parameters from a container and is
    // not attached.
    return ViewDataBinding.<FragmentArticleBinding>inflateInternal(inflater, R.layout.fragment_article, null, false, component);
  }

  public static FragmentArticleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentArticleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of the article layout; the layout id tells the library
    // which binding class to build.
    return (FragmentArticleBinding)bind(component, view, R.layout.fragment_article);
  }
}
