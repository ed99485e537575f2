/*
 * Decides which generated binding class to create for a layout inflated in this module.
 * getDataBinder turns the resource layout id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then picks the binding class from the root view's tag string,
 * which also tells apart configuration variants of the same layout. getLayoutId goes the other
 * way, from tag to layout id, and convertBrIdToString turns property ids into names.
 * collectDependencies supplies the mappers of the two modules this one builds on.
 */
package ch.rts.shared;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rts.shared.databinding.FragmentArticleBindingImpl;
import ch.rts.shared.databinding.FragmentArticleBindingSw600dpLandImpl;
import ch.rts.shared.databinding.FragmentBaseMainFeedBindingImpl;
import ch.rts.shared.databinding.FragmentCategoryListBindingImpl;
import ch.rts.shared.databinding.FragmentNotificationsBindingImpl;
import ch.rts.shared.databinding.FragmentWebViewBindingImpl;
import ch.rts.shared.databinding.ItemCategoryBindingImpl;
import ch.rts.shared.databinding.ItemFeedHeaderBindingImpl;
import ch.rts.shared.databinding.ItemFeedSwimlaneBindingImpl;
import ch.rts.shared.databinding.ItemSwimlaneShowBindingImpl;
import ch.rts.shared.databinding.NotifEmptyBindingImpl;
import ch.rts.shared.databinding.SharedLayoutNodataBindingImpl;
import ch.rts.shared.databinding.SharedLayoutTooltipBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as a layout this mapper does not own.
   */
  private static final int LAYOUT_FRAGMENTARTICLE = 1;

  private static final int LAYOUT_FRAGMENTBASEMAINFEED = 2;

  private static final int LAYOUT_FRAGMENTCATEGORYLIST = 3;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONS = 4;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 5;

  private static final int LAYOUT_ITEMCATEGORY = 6;

  private static final int LAYOUT_ITEMFEEDHEADER = 7;

  private static final int LAYOUT_ITEMFEEDSWIMLANE = 8;

  private static final int LAYOUT_ITEMSWIMLANESHOW = 9;

  private static final int LAYOUT_NOTIFEMPTY = 10;

  private static final int LAYOUT_SHAREDLAYOUTNODATA = 11;

  private static final int LAYOUT_SHAREDLAYOUTTOOLTIP = 12;

  /**
   * Keyed by R.layout id; its capacity of 12 matches the twelve layouts put into it in the static
   * block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_article, LAYOUT_FRAGMENTARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base_main_feed, LAYOUT_FRAGMENTBASEMAINFEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_category_list, LAYOUT_FRAGMENTCATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notifications, LAYOUT_FRAGMENTNOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_header, LAYOUT_ITEMFEEDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_feed_swimlane, LAYOUT_ITEMFEEDSWIMLANE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_swimlane_show, LAYOUT_ITEMSWIMLANESHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.notif_empty, LAYOUT_NOTIFEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shared_layout_nodata, LAYOUT_SHAREDLAYOUTNODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shared_layout_tooltip, LAYOUT_SHAREDLAYOUTTOOLTIP);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that is not in the lookup reads as 0 and skips straight to the null return at
    // the end.
    if(localizedLayoutId > 0) {
      // A view without a tag cannot be matched to a layout variant, so this fails fast instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // fragment_article has two layout files. The tag from the sw600dp-land folder selects the
        // Sw600dpLand binding class, the tag from the default folder selects the plain class, and
        // any other tag is rejected.
        case  LAYOUT_FRAGMENTARTICLE: {
          if ("layout-sw600dp-land/fragment_article_0".equals(tag)) {
            return new FragmentArticleBindingSw600dpLandImpl(component, view);
          }
          if ("layout/fragment_article_0".equals(tag)) {
            return new FragmentArticleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_article is invalid. Received: " + tag);
        }
        // Each remaining layout has one variant, so exactly one tag is accepted. Any other tag
        // throws IllegalArgumentException, naming the layout and the tag received.
        case  LAYOUT_FRAGMENTBASEMAINFEED: {
          if ("layout/fragment_base_main_feed_0".equals(tag)) {
            return new FragmentBaseMainFeedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base_main_feed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCATEGORYLIST: {
          if ("layout/fragment_category_list_0".equals(tag)) {
            return new FragmentCategoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_category_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONS: {
          if ("layout/fragment_notifications_0".equals(tag)) {
            return new FragmentNotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCATEGORY: {
          if ("layout/item_category_0".equals(tag)) {
            return new ItemCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDHEADER: {
          if ("layout/item_feed_header_0".equals(tag)) {
            return new ItemFeedHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEEDSWIMLANE: {
          if ("layout/item_feed_swimlane_0".equals(tag)) {
            return new ItemFeedSwimlaneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_feed_swimlane is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSWIMLANESHOW: {
          if ("layout/item_swimlane_show_0".equals(tag)) {
            return new ItemSwimlaneShowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_swimlane_show is invalid. Received: " + tag);
        }
        case  LAYOUT_NOTIFEMPTY: {
          if ("layout/notif_empty_0".equals(tag)) {
            return new NotifEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for notif_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREDLAYOUTNODATA: {
          if ("layout/shared_layout_nodata_0".equals(tag)) {
            return new SharedLayoutNodataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shared_layout_nodata is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREDLAYOUTTOOLTIP: {
          if ("layout/shared_layout_tooltip_0".equals(tag)) {
            return new SharedLayoutTooltipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shared_layout_tooltip is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from the lookup, because every one of the twelve local numbers
    // has a case that either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both fragment_article tags map to the same R.layout id, so the variant is lost in this
    // direction. A null or unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry; for example, 16 gives "visible" while
    // 17 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The returned mappers come from the base adapters library and the push module, and a new list
    // is built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ch.rts.push.DataBinderMapperImpl());
    return result;
  }

  /**
   * These nested holder classes keep the two tables unbuilt until first use, because Java runs a
   * class's static block only when the class is first accessed.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
      // Seventeen ids, 0 through 16, each mapped to a property name in alphabetical order,
      // matching the capacity of 17 given above.
      sKeys.put(0, "_all");
      sKeys.put(1, "article");
      sKeys.put(2, "bottomPaddingInsets");
      sKeys.put(3, "element");
      sKeys.put(4, "feedHelper");
      sKeys.put(5, "group");
      sKeys.put(6, "handler");
      sKeys.put(7, "loading");
      sKeys.put(8, "position");
      sKeys.put(9, "resHelper");
      sKeys.put(10, "retryable");
      sKeys.put(11, "show");
      sKeys.put(12, "showActivate");
      sKeys.put(13, "textCreator");
      sKeys.put(14, "topPaddingInsets");
      sKeys.put(15, "viewModel");
      sKeys.put(16, "visible");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      // There are thirteen tags for twelve layouts, because fragment_article appears under both
      // its default and its sw600dp-land tag. The keys are the same strings that getDataBinder
      // compares against.
      sKeys.put("layout-sw600dp-land/fragment_article_0", R.layout.fragment_article);
      sKeys.put("layout/fragment_article_0", R.layout.fragment_article);
      sKeys.put("layout/fragment_base_main_feed_0", R.layout.fragment_base_main_feed);
      sKeys.put("layout/fragment_category_list_0", R.layout.fragment_category_list);
      sKeys.put("layout/fragment_notifications_0", R.layout.fragment_notifications);
      sKeys.put("layout/fragment_web_view_0", R.layout.fragment_web_view);
      sKeys.put("layout/item_category_0", R.layout.item_category);
      sKeys.put("layout/item_feed_header_0", R.layout.item_feed_header);
      sKeys.put("layout/item_feed_swimlane_0", R.layout.item_feed_swimlane);
      sKeys.put("layout/item_swimlane_show_0", R.layout.item_swimlane_show);
      sKeys.put("layout/notif_empty_0", R.layout.notif_empty);
      sKeys.put("layout/shared_layout_nodata_0", R.layout.shared_layout_nodata);
      sKeys.put("layout/shared_layout_tooltip_0", R.layout.shared_layout_tooltip);
    }
  }
}
