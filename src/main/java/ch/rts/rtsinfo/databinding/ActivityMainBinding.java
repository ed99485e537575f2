/*
 * Exposes the views of the activity_main layout as typed final fields and declares the two
 * bindable variables, an Element and a SeekBarHelper, that feed it. The static inflate and bind
 * methods end in the library's inflateInternal or bind with R.layout.activity_main, which builds
 * the concrete subclass. Callers then hand values to the abstract setters, and the subclass
 * decides which of them mark the layout for rebinding. The getters only return the stored fields,
 * so they report the last value set, not what the views currently show.
 */
package ch.rts.rtsinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import ch.rts.domain.model.Element;
import ch.rts.rtsinfo.R;
import ch.rts.rtsinfo.utilities.SeekBarHelper;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final TextView bait;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final ImageButton buttonPlayPause;

  @NonNull
  public final Button buttonStop;

  @NonNull
  public final ViewStubProxy castMiniControllerStub;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final RecyclerView liveRecyclerView;

  @NonNull
  public final ConstraintLayout mainConstraintLayout;

  @NonNull
  public final MaterialCardView miniPlayer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView title;

  /**
   * Last Element handed to setElement; a change reaches the bait and title views only through the
   * setter, which marks the binding dirty, not by assigning this field directly.
   */
  @Bindable
  protected Element mElement;

  @Bindable
  protected SeekBarHelper mSeekBarHelper;

  /**
   * Receives views the subclass has already located and keeps them for the life of the binding;
   * _localFieldCount tells the base class how many observable fields it must track.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bait, BottomNavigationView bottomNav, ImageButton buttonPlayPause, Button buttonStop,
      ViewStubProxy castMiniControllerStub, ConstraintLayout content,
      RecyclerView liveRecyclerView, ConstraintLayout mainConstraintLayout,
      MaterialCardView miniPlayer, ProgressBar progress, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bait = bait;
    this.bottomNav = bottomNav;
    this.buttonPlayPause = buttonPlayPause;
    this.buttonStop = buttonStop;
    this.castMiniControllerStub = castMiniControllerStub;
    this.content = content;
    this.liveRecyclerView = liveRecyclerView;
    this.mainConstraintLayout = mainConstraintLayout;
    this.miniPlayer = miniPlayer;
    this.progress = progress;
    this.title = title;
  }

  public abstract void setElement(@Nullable Element element);

  @Nullable
  public Element getElement() {
    return mElement;
  }

  public abstract void setSeekBarHelper(@Nullable SeekBarHelper seekBarHelper);

  @Nullable
  public SeekBarHelper getSeekBarHelper() {
    return mSeekBarHelper;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false, root only supplies layout
    // parameters and the caller must add getRoot() to a parent itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root view gets no layout parameters until it is added to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // Wraps a view already inflated from activity_main, reusing the views it contains instead of
    // creating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
