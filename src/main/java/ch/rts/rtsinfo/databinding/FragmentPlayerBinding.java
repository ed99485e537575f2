/*
 * Base binding for the player screen, shared by the layout variants of R.layout.fragment_player.
 * It holds references to the views the variants expose and six bindable variables with plain
 * getters. Each variant's subclass casts its bindings[] slots into the constructor and implements
 * the abstract setters, which decide whether a change marks dirty bits and schedules a rebind.
 * Android picks the layout variant from the current configuration, so callers go through this base
 * type and must null-check the @Nullable views.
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
 * Binding for the fragment_player layout and its land and sw600dp-land variants. The views that
 * only the portrait and tablet layouts have are @Nullable: the land layout passes null for them.
 */
public abstract class FragmentPlayerBinding extends ViewDataBinding {
  @Nullable
  public final android.widget.ProgressBar audioLoading;

  @Nullable
  public final androidx.constraintlayout.widget.Group audioViewGroup;

  @NonNull
  public final android.widget.FrameLayout background;

  @Nullable
  public final android.widget.TextView bait;

  @Nullable
  public final android.widget.Button buttonNext;

  @Nullable
  public final android.widget.ImageButton buttonPlayPause;

  @Nullable
  public final android.widget.Button buttonPrevious;

  @Nullable
  public final android.widget.Button buttonShow;

  @NonNull
  public final ch.rts.shared.animations.MirrorView cardMirror;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout content;

  @Nullable
  public final android.widget.TextView date;

  @Nullable
  public final android.widget.TextView emptyView;

  @Nullable
  public final androidx.constraintlayout.helper.widget.Flow flowPlayerButton;

  @Nullable
  public final ch.rts.shared.animations.MirrorView gradientMirror;

  @Nullable
  public final android.widget.TextView imageCredit;

  @Nullable
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.view.View letterboxContainer;

  @Nullable
  public final com.airbnb.lottie.LottieAnimationView loadingIndicator;

  @Nullable
  public final android.widget.TextView mediaDuration;

  @Nullable
  public final ch.rts.shared.animations.MirrorView mediaIndicatorMirror;

  @Nullable
  public final android.widget.TextView mediaProgress;

  @Nullable
  public final androidx.coordinatorlayout.widget.CoordinatorLayout playerCoordinator;

  @Nullable
  public final ch.srg.srgmediaplayer.fragment.controllers.PlayerErrorView playerErrorMessage;

  @Nullable
  public final android.view.View playerPlaceholder;

  @Nullable
  public final android.widget.TextView playlistIndicator;

  @Nullable
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @Nullable
  public final androidx.core.widget.NestedScrollView scrollView;

  @Nullable
  public final androidx.constraintlayout.widget.ConstraintLayout secondaryConstraintLayout;

  @Nullable
  public final android.widget.SeekBar seekBar;

  @Nullable
  public final android.widget.Space space2;

  @Nullable
  public final android.widget.TextView title;

  @Nullable
  public final ch.rts.shared.animations.MirrorView titleMirror;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final com.google.android.material.appbar.AppBarLayout topAppbar;

  /**
   * Observable map from String keys to Integer values. In the sw600dp-land subclass, a change
   * reported through onFieldChange for local field 0 with field id 0 sets dirty bit 0x1.
   */
  @Bindable
  protected androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> mDownloadStatuses;

  /**
   * Formats the element's date and duration in the sw600dp-land subclass; while it is null those
   * texts are bound as null.
   */
  @Bindable
  protected ch.rts.shared.utils.TextCreator mTextCreator;

  /**
   * Primitive, so it reads false until set; in the sw600dp-land subclass it is the only argument
   * that varies in the top padding call on background.
   */
  @Bindable
  protected boolean mTopPaddingInsets;

  @Bindable
  protected ch.srg.srgmediaplayer.fragment.SRGLetterboxController mLetterboxController;

  /**
   * Source of the title, bait, image credit, alt text and media URN in the sw600dp-land subclass;
   * a null element leaves those texts null and hides the image credit.
   */
  @Bindable
  protected ch.rts.domain.model.Element mElement;

  @Bindable
  protected ch.rts.rtsinfo.ui.player.PlayerViewModel mViewModel;

  /**
   * Parameters follow alphabetical field order, not slot order, and each subclass must cast its
   * bindings[] entries to this order. For example, background is the third argument but slot 0 in
   * the sw600dp-land subclass.
   */
  protected FragmentPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ProgressBar audioLoading,
      androidx.constraintlayout.widget.Group audioViewGroup,
      android.widget.FrameLayout background,
      android.widget.TextView bait,
      android.widget.Button buttonNext,
      android.widget.ImageButton buttonPlayPause,
      android.widget.Button buttonPrevious,
      android.widget.Button buttonShow,
      ch.rts.shared.animations.MirrorView cardMirror,
      androidx.constraintlayout.widget.ConstraintLayout content,
      android.widget.TextView date,
      android.widget.TextView emptyView,
      androidx.constraintlayout.helper.widget.Flow flowPlayerButton,
      ch.rts.shared.animations.MirrorView gradientMirror,
      android.widget.TextView imageCredit,
      android.widget.ImageView imageView,
      android.view.View letterboxContainer,
      com.airbnb.lottie.LottieAnimationView loadingIndicator,
      android.widget.TextView mediaDuration,
      ch.rts.shared.animations.MirrorView mediaIndicatorMirror,
      android.widget.TextView mediaProgress,
      androidx.coordinatorlayout.widget.CoordinatorLayout playerCoordinator,
      ch.srg.srgmediaplayer.fragment.controllers.PlayerErrorView playerErrorMessage,
      android.view.View playerPlaceholder,
      android.widget.TextView playlistIndicator,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      androidx.core.widget.NestedScrollView scrollView,
      androidx.constraintlayout.widget.ConstraintLayout secondaryConstraintLayout,
      android.widget.SeekBar seekBar,
      android.widget.Space space2,
      android.widget.TextView title,
      ch.rts.shared.animations.MirrorView titleMirror,
      androidx.appcompat.widget.Toolbar toolbar,
      com.google.android.material.appbar.AppBarLayout topAppbar) {
    // _localFieldCount is the number of observable local fields; the sw600dp-land subclass passes
    // 1, for the download status map.
    super(_bindingComponent, _root, _localFieldCount);
    this.audioLoading = audioLoading;
    this.audioViewGroup = audioViewGroup;
    this.background = background;
    this.bait = bait;
    this.buttonNext = buttonNext;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonPrevious = buttonPrevious;
    this.buttonShow = buttonShow;
    this.cardMirror = cardMirror;
    this.content = content;
    this.date = date;
    this.emptyView = emptyView;
    this.flowPlayerButton = flowPlayerButton;
    this.gradientMirror = gradientMirror;
    this.imageCredit = imageCredit;
    this.imageView = imageView;
    this.letterboxContainer = letterboxContainer;
    this.loadingIndicator = loadingIndicator;
    this.mediaDuration = mediaDuration;
    this.mediaIndicatorMirror = mediaIndicatorMirror;
    this.mediaProgress = mediaProgress;
    this.playerCoordinator = playerCoordinator;
    this.playerErrorMessage = playerErrorMessage;
    this.playerPlaceholder = playerPlaceholder;
    this.playlistIndicator = playlistIndicator;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.secondaryConstraintLayout = secondaryConstraintLayout;
    this.seekBar = seekBar;
    this.space2 = space2;
    this.title = title;
    this.titleMirror = titleMirror;
    this.toolbar = toolbar;
    this.topAppbar = topAppbar;
  }

  /**
   * In the sw600dp-land subclass this only stores the map: it sets no dirty bit and requests no
   * rebind.
   */
  public abstract void setDownloadStatuses(@Nullable androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> downloadStatuses);

  @Nullable
  public androidx.databinding.ObservableMap<java.lang.String, java.lang.Integer> getDownloadStatuses() {
    return mDownloadStatuses;
  }

  /**
   * The sw600dp-land subclass sets dirty bit 0x2 and requests a rebind, which refreshes the date
   * and the media duration.
   */
  public abstract void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator textCreator);

  @Nullable
  public ch.rts.shared.utils.TextCreator getTextCreator() {
    return mTextCreator;
  }

  /**
   * The sw600dp-land subclass sets bit 0x4, whose mask 0x44 reapplies only the background padding.
   */
  public abstract void setTopPaddingInsets(boolean topPaddingInsets);

  public boolean getTopPaddingInsets() {
    return mTopPaddingInsets;
  }

  /**
   * Only stored in the sw600dp-land subclass, with no rebind.
   */
  public abstract void setLetterboxController(@Nullable ch.srg.srgmediaplayer.fragment.SRGLetterboxController letterboxController);

  @Nullable
  public ch.srg.srgmediaplayer.fragment.SRGLetterboxController getLetterboxController() {
    return mLetterboxController;
  }

  /**
   * The sw600dp-land subclass sets bit 0x10, which falls in masks 0x50 and 0x52, so both the
   * element texts and the text creator outputs are recomputed.
   */
  public abstract void setElement(@Nullable ch.rts.domain.model.Element element);

  @Nullable
  public ch.rts.domain.model.Element getElement() {
    return mElement;
  }

  public abstract void setViewModel(@Nullable ch.rts.rtsinfo.ui.player.PlayerViewModel viewModel);

  @Nullable
  public ch.rts.rtsinfo.ui.player.PlayerViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Android resolves R.layout.fragment_player against the current configuration, so on a landscape
   * screen whose smallest width is 600dp or more the sw600dp-land variant is inflated.
   */
  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the root is returned unattached.
    return ViewDataBinding.<FragmentPlayerBinding>inflateInternal(inflater, R.layout.fragment_player, null, false, component);
  }

  public static FragmentPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the binding found for an already inflated player view to this base type; views that
    // only some variants have are reached through the @Nullable fields.
    return (FragmentPlayerBinding)bind(component, view, R.layout.fragment_player);
  }
}
