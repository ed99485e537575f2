/*
 * Typed binding for a swimlane row that gives callers direct access to the categories button, the
 * horizontal RecyclerView, the title, and the nested binding of the included tooltip layout. It
 * declares no bindable variables, so callers configure the row through these fields. The factories
 * inflate item_feed_swimlane or bind an existing view, and the shorter overloads supply the
 * default component.
 */
package ch.rts.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ch.rts.shared.R;

/**
 * Binding for the item_feed_swimlane layout: the swimlane title, its categories button, the
 * included tooltip and the horizontal list.
 */
public abstract class ItemFeedSwimlaneBinding extends ViewDataBinding {
  /**
   * The binding sets no listener on this button; any click handling comes from code holding the
   * field.
   */
  @NonNull
  public final android.widget.Button buttonCategories;

  /**
   * This binding sets no adapter on the list.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView textHeader;

  /**
   * This is a full binding object, not a view. Its root is reached through tooltip.getRoot(), and
   * its pending bindings run during the parent's pass.
   */
  @NonNull
  public final ch.rts.shared.databinding.SharedLayoutTooltipBinding tooltip;

  /**
   * The subclass passes 1 here because the tooltip is its one watched local field.
   */
  protected ItemFeedSwimlaneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.Button buttonCategories,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView textHeader,
      ch.rts.shared.databinding.SharedLayoutTooltipBinding tooltip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCategories = buttonCategories;
    this.recyclerView = recyclerView;
    this.textHeader = textHeader;
    this.tooltip = tooltip;
  }

  @NonNull
  public static ItemFeedSwimlaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedSwimlaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFeedSwimlaneBinding>inflateInternal(inflater, R.layout.item_feed_swimlane, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFeedSwimlaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFeedSwimlaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFeedSwimlaneBinding>inflateInternal(inflater, R.layout.item_feed_swimlane, null, false, component);
  }

  public static ItemFeedSwimlaneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFeedSwimlaneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFeedSwimlaneBinding)bind(component, view, R.layout.item_feed_swimlane);
  }
}
