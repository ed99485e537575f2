/*
 * Gives typed access to the four views of the fragment_article_pager layout: the background frame,
 * a MirrorView, a NoSwipeViewPager and the toolbar. The layout has no bindable variables, so the
 * binding only locates views. The static inflate and bind methods route to the library with
 * R.layout.fragment_article_pager, which creates the concrete subclass.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.rtsinfo.R;
import ch.rts.shared.animations.MirrorView;
import ch.rts.shared.ui.views.NoSwipeViewPager;

public abstract class FragmentArticlePagerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout background;

  @NonNull
  public final MirrorView cardMirror;

  @NonNull
  public final NoSwipeViewPager pager;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the views in the order the subclass casts them from its bindings array and keeps them
   * for the binding's lifetime.
   */
  protected FragmentArticlePagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout background, MirrorView cardMirror, NoSwipeViewPager pager, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.cardMirror = cardMirror;
    this.pager = pager;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentArticlePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot decides whether the new view is added to
    // root or root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArticlePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentArticlePagerBinding>inflateInternal(inflater, R.layout.fragment_article_pager, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentArticlePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentArticlePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentArticlePagerBinding>inflateInternal(inflater, R.layout.fragment_article_pager, null, false, component);
  }

  public static FragmentArticlePagerBinding bind(@NonNull View view) {
    // Binds to a view tree already inflated from fragment_article_pager.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentArticlePagerBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentArticlePagerBinding)bind(component, view, R.layout.fragment_article_pager);
  }
}
