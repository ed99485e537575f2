/*
 * Concrete binding for the article layout. It maps the inflated view tree into the inherited view
 * fields, records which variables changed in a bit mask, and on each rebind pass recomputes only
 * the expressions whose inputs changed. Setters and invalidateAll set bits under a lock and
 * request a rebind. executeBindings then takes and clears the mask and updates the container
 * padding, the duration label's text and description, and the label's background and text style.
 * The included empty-state binding is registered as a child, so invalidation, pending checks,
 * lifecycle and execution all reach it.
 */
package ch.rts.shared.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.rts.shared.BR;

public class FragmentArticleBindingImpl extends FragmentArticleBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Eighteen slots are reserved, one for each view the constructor casts out of the bindings
    // array.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(18);
    // The empty-state layout is included inside the view at slot 1, and its binding lands in slot
    // 4.
    sIncludes.setIncludes(1, 
            new String[] {"shared_layout_nodata"},
            new int[] {4},
            new int[] {ch.rts.shared.R.layout.shared_layout_nodata});
    // Maps view ids to slots; slots 0 to 2 have no entry here and hold the three views whose tags
    // are cleared in the constructor.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(ch.rts.shared.R.id.swipe_refresh_container, 3);
    sViewsWithIds.put(ch.rts.shared.R.id.app_bar, 5);
    sViewsWithIds.put(ch.rts.shared.R.id.view_header, 6);
    sViewsWithIds.put(ch.rts.shared.R.id.letterbox_view, 7);
    sViewsWithIds.put(ch.rts.shared.R.id.content_loading_progress, 8);
    sViewsWithIds.put(ch.rts.shared.R.id.image_view, 9);
    sViewsWithIds.put(ch.rts.shared.R.id.play_button, 10);
    sViewsWithIds.put(ch.rts.shared.R.id.sound_toggle, 11);
    sViewsWithIds.put(ch.rts.shared.R.id.media_podcast, 12);
    sViewsWithIds.put(ch.rts.shared.R.id.webView, 13);
    sViewsWithIds.put(ch.rts.shared.R.id.toolbar, 14);
    sViewsWithIds.put(ch.rts.shared.R.id.loading_indicator, 15);
    sViewsWithIds.put(ch.rts.shared.R.id.button_refresh, 16);
    sViewsWithIds.put(ch.rts.shared.R.id.videoFrame, 17);
  }

  public FragmentArticleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root once and fills the array that the private constructor then unpacks by
    // index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }
  private FragmentArticleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 matches the single observed field, the nested binding handled as local field 0 in
    // onFieldChange; each cast relies on the slot numbers set up in the static block.
    super(bindingComponent, root, 1
      , (com.google.android.material.appbar.AppBarLayout) bindings[5]
      , (android.widget.Button) bindings[16]
      , (android.widget.FrameLayout) bindings[0]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
      , (android.widget.ImageView) bindings[9]
      , (ch.rts.shared.ui.views.CustomLetterboxView) bindings[7]
      , (com.airbnb.lottie.LottieAnimationView) bindings[15]
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[1]
      , (android.widget.TextView) bindings[2]
      , (android.widget.ImageView) bindings[12]
      , (ch.rts.shared.databinding.SharedLayoutNodataBinding) bindings[4]
      , (android.widget.Button) bindings[10]
      , (android.widget.Button) bindings[11]
      , (android.view.View) bindings[3]
      , (androidx.appcompat.widget.Toolbar) bindings[14]
      , (android.widget.FrameLayout) bindings[17]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
      , (ch.rts.shared.ui.views.NestedScrollWebView) bindings[13]
      );
    this.container.setTag(null);
    this.mainCoordinatorLayout.setTag(null);
    this.mediaDuration.setTag(null);
    // Registering the child makes its changes and its lifecycle follow this binding.
    setContainedBinding(this.nodataEmptyView);
    setRootTag(root);
    // Marks every expression dirty, so the first pass writes all views.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x40 belongs to every mask in executeBindings (0x52, 0x4c, 0x60), so this one bit
        // forces all three groups to recompute.
        mDirtyFlags = 0x40L;
    }
    nodataEmptyView.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // This binding's own dirty bits are checked first; if none are set, the nested binding
        // decides.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (nodataEmptyView.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns false for an id this layout does not declare, and leaves every variable untouched.
    boolean variableSet = true;
    if (BR.textCreator == variableId) {
      setTextCreator((ch.rts.shared.utils.TextCreator) variable);
    }
    else if (BR.topPaddingInsets == variableId) {
      // The variable must be a Boolean here; unboxing a null throws NullPointerException, unlike
      // the nullable bottom flag.
      setTopPaddingInsets((boolean) variable);
    }
    else if (BR.bottomPaddingInsets == variableId) {
      setBottomPaddingInsets((java.lang.Boolean) variable);
    }
    else if (BR.article == variableId) {
      setArticle((ch.rts.domain.model.Article) variable);
    }
    else if (BR.resHelper == variableId) {
      setResHelper((ch.rts.shared.utils.AppResourcesHelper) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTextCreator(@Nullable ch.rts.shared.utils.TextCreator TextCreator) {
    this.mTextCreator = TextCreator;
    synchronized(this) {
      // Bit 0x2 falls only in mask 0x52, so a new text creator recomputes just the duration text
      // and its description.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.textCreator);
    super.requestRebind();
  }
  @Override
  public void setTopPaddingInsets(boolean TopPaddingInsets) {
    this.mTopPaddingInsets = TopPaddingInsets;
    synchronized(this) {
      // Bit 0x4 shares mask 0x4c with 0x8, so changing either inset flag re-applies the padding
      // with both values.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.topPaddingInsets);
    super.requestRebind();
  }
  @Override
  public void setBottomPaddingInsets(@Nullable java.lang.Boolean BottomPaddingInsets) {
    this.mBottomPaddingInsets = BottomPaddingInsets;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.bottomPaddingInsets);
    super.requestRebind();
  }
  @Override
  public void setArticle(@Nullable ch.rts.domain.model.Article Article) {
    this.mArticle = Article;
    synchronized(this) {
      // Example: 0x10 & 0x52 is nonzero, while 0x10 & 0x4c and 0x10 & 0x60 are 0, so a new article
      // skips padding and styling on the next pass.
      mDirtyFlags |= 0x10L;
    }
    notifyPropertyChanged(BR.article);
    super.requestRebind();
  }
  @Override
  public void setResHelper(@Nullable ch.rts.shared.utils.AppResourcesHelper ResHelper) {
    this.mResHelper = ResHelper;
    synchronized(this) {
      // Bit 0x20 is the only variable bit in mask 0x60, which drives the label's background and
      // text style.
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.resHelper);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // The nested binding gets the same owner, so the data it observes follows the same lifecycle.
    nodataEmptyView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Only local field 0, the nested binding, is observed; any other id reports no change.
        return onChangeNodataEmptyView((ch.rts.shared.databinding.SharedLayoutNodataBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeNodataEmptyView(ch.rts.shared.databinding.SharedLayoutNodataBinding binding, int fieldId) {
    // A whole-binding change sets bit 0x1, which no mask in executeBindings includes; returning
    // true still asks for a pass, and the nested binding refreshes itself through
    // executeBindingsOn.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
          }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so a setter that runs during this pass
      // sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each field is read into a local once, so every expression in this pass sees one consistent
    // value.
    ch.rts.shared.utils.TextCreator textCreator = mTextCreator;
    int textAppearanceStyleMediaDuration = 0;
    boolean topPaddingInsets = mTopPaddingInsets;
    java.lang.Boolean bottomPaddingInsets = mBottomPaddingInsets;
    boolean safeUnboxBottomPaddingInsets = false;
    ch.rts.domain.model.Article article = mArticle;
    ch.rts.shared.utils.AppResourcesHelper resHelper = mResHelper;
    java.lang.CharSequence articleMainMediaTextCreatorDurationMArticleMainMediaF = null;
    java.lang.CharSequence textCreatorDurationDescriptionMArticleMainMedia = null;
    int mediaDurationResHelperTimeIndicatorBackground = 0;
    ch.rts.domain.model.Element articleMainMedia = null;

    if ((dirtyFlags & 0x52L) != 0) {

        if ((dirtyFlags & 0x52L) != 0) {
            // A null article still passes a null main media to the text creator rather than
            // skipping the call.
            if (article != null) {
                // read article.mainMedia
                articleMainMedia = article.getMainMedia();
            }


            // With no text creator, the text and the description both stay null and are written to
            // the label as null.
            if (textCreator != null) {
                // read textCreator.duration(articleMainMedia)
                articleMainMediaTextCreatorDurationMArticleMainMediaF = textCreator.duration(articleMainMedia);
                // read textCreator.durationDescription(articleMainMedia)
                textCreatorDurationDescriptionMArticleMainMedia = textCreator.durationDescription(articleMainMedia);
            }
        }
    }
    if ((dirtyFlags & 0x4cL) != 0) {
        // read safeUnbox(bottomPaddingInsets)
        safeUnboxBottomPaddingInsets = androidx.databinding.ViewDataBinding.safeUnbox(bottomPaddingInsets);
    }
    if ((dirtyFlags & 0x60L) != 0) {

        if ((dirtyFlags & 0x60L) != 0) {
            // When resHelper is null, both values stay 0, and 0 is passed to both adapters.
            if (resHelper != null) {
                // read resHelper.timeIndicatorTextAppearanceStyle
                textAppearanceStyleMediaDuration = resHelper.getTimeIndicatorTextAppearanceStyle();
                // read resHelper.timeIndicatorBackground
                mediaDurationResHelperTimeIndicatorBackground = resHelper.getTimeIndicatorBackground();
            }
        }
    }
    if ((dirtyFlags & 0x4cL) != 0) {

        // The second and fourth arguments are always false; only the top and bottom flags change
        // between passes.
        ch.rts.shared.utils.CustomBindingAdapterKt.applySystemWindowsInsetsPadding(this.container, false, topPaddingInsets, false, safeUnboxBottomPaddingInsets);
    }
    if ((dirtyFlags & 0x52L) != 0) {

        if (getBuildSdkInt() >= 4) {
            this.mediaDuration.setContentDescription(textCreatorDurationDescriptionMArticleMainMedia);
        }
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaDuration, articleMainMediaTextCreatorDurationMArticleMainMediaF);
    }
    if ((dirtyFlags & 0x60L) != 0) {

        ch.rts.shared.utils.CustomBindingAdapterKt.setBackgroundRes(this.mediaDuration, mediaDurationResHelperTimeIndicatorBackground);
        ch.rts.shared.utils.CustomBindingAdapterKt.textAppearanceStyle(this.mediaDuration, textAppearanceStyleMediaDuration);
    }
    // Runs last and regardless of which bits were set, so the nested empty-state binding catches
    // up on every pass.
    executeBindingsOn(nodataEmptyView);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): nodataEmptyView
      flag 1 (0x2L): textCreator
      flag 2 (0x4L): topPaddingInsets
      flag 3 (0x8L): bottomPaddingInsets
      flag 4 (0x10L): article
      flag 5 (0x20L): resHelper
      flag 6 (0x40L): null
    flag mapping end*/
}
