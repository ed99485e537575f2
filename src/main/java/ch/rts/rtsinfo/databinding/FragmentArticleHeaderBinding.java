/*
 * Exposes the views of the fragment_article_header layout as typed final fields and declares three
 * bindable inputs: the Article, an ArticleViewModel and an image URL string. Construction goes
 * through the static inflate and bind methods, which resolve to the library's inflateInternal or
 * bind with R.layout.fragment_article_header. The concrete subclass then locates the views and
 * implements the setters, and the getters return whatever the setters last stored.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.domain.model.Article;
import ch.rts.rtsinfo.R;
import ch.rts.rtsinfo.ui.article.ArticleViewModel;
import ch.rts.shared.ui.views.CustomLetterboxView;

import com.airbnb.lottie.LottieAnimationView;

public abstract class FragmentArticleHeaderBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView audioIndicator;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final CustomLetterboxView letterboxView;

  @NonNull
  public final TextView mediaDuration;

  @NonNull
  public final Button playButton;

  @NonNull
  public final Button soundToggle;

  @NonNull
  public final ConstraintLayout viewHeader;

  /**
   * Source of the header image's content description, read from the article's main image.
   */
  @Bindable
  protected Article mArticle;

  @Bindable
  protected ArticleViewModel mViewModel;

  /**
   * Address passed to the image loader for imageView; because it is separate from the Article, the
   * shown image and its description can come from different inputs.
   */
  @Bindable
  protected String mImageUrl;

  /**
   * Views arrive in a fixed order matching the field list; the subclass casts each one from its
   * slot in the bindings array.
   */
  protected FragmentArticleHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView audioIndicator, ImageView imageView,
      CustomLetterboxView letterboxView, TextView mediaDuration, Button playButton,
      Button soundToggle, ConstraintLayout viewHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioIndicator = audioIndicator;
    this.imageView = imageView;
    this.letterboxView = letterboxView;
    this.mediaDuration = mediaDuration;
    this.playButton = playButton;
    this.soundToggle = soundToggle;
    this.viewHeader = viewHeader;
  }

  public abstract void setArticle(@Nullable Article article);

  @Nullable
  public Article getArticle() {
    return mArticle;
  }

  public abstract void setViewModel(@Nullable ArticleViewModel viewModel);

  @Nullable
  public ArticleViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setImageUrl(@Nullable String imageUrl);

  @Nullable
  public String getImageUrl() {
    return mImageUrl;
  }

  @NonNull
  public static FragmentArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root at once; with false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentArticleHeaderBinding>inflateInternal(inflater, R.layout.fragment_article_header, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentArticleHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller adds getRoot() to a container
    // later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArticleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentArticleHeaderBinding>inflateInternal(inflater, R.layout.fragment_article_header, null, false, component);
  }

  public static FragmentArticleHeaderBinding bind(@NonNull View view) {
    // Builds the binding over an existing view tree inflated from fragment_article_header.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentArticleHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentArticleHeaderBinding)bind(component, view, R.layout.fragment_article_header);
  }
}
