/*
 * Creates the data binding classes for the offline module's three layouts: the download fragment,
 * a download list item and the list footer. getDataBinder turns the layout resource id into a
 * small internal id, checks that the root view's tag names that same layout, and only then builds
 * the binding. getLayoutId does the reverse lookup from tag to layout id, and convertBrIdToString
 * turns property ids back into names. Layouts this mapper does not know give null or 0, leaving
 * them to the mappers returned by collectDependencies.
 */
package ch.rts.offline;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rts.offline.databinding.FragmentDownloadBindingImpl;
import ch.rts.offline.databinding.ItemDownloadsBindingImpl;
import ch.rts.offline.databinding.ItemDownloadsFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTDOWNLOAD = 1;

  private static final int LAYOUT_ITEMDOWNLOADS = 2;

  private static final int LAYOUT_ITEMDOWNLOADSFOOTER = 3;

  /**
   * The internal ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can
   * mean "not one of ours".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download, LAYOUT_FRAGMENTDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_downloads, LAYOUT_ITEMDOWNLOADS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_downloads_footer, LAYOUT_ITEMDOWNLOADSFOOTER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, a layout id from another module gives 0 here, skips the block and reaches the
    // null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is the only check that the view was inflated from the expected layout, so a view
      // without one is rejected outright.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTDOWNLOAD: {
          // A known layout with the wrong tag throws instead of returning null, so the mismatch is
          // not silently passed on to another mapper.
          if ("layout/fragment_download_0".equals(tag)) {
            return new FragmentDownloadBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_download is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOWNLOADS: {
          if ("layout/item_downloads_0".equals(tag)) {
            return new ItemDownloadsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_downloads is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDOWNLOADSFOOTER: {
          if ("layout/item_downloads_footer_0".equals(tag)) {
            return new ItemDownloadsFooterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_downloads_footer is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout is not handled here, so the lookup can go on to another mapper.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The multi-view overload only checks the first view's tag for known layouts; every path
    // through it that does not throw returns null.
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
    // A null tag maps to 0, the same "not found" value used for unknown tags below.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id that is not in the table below.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers for layouts outside this module, consulted when this one returns null or 0.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ch.rts.shared.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Capacity 23 matches the 23 entries, ids 0 to 22.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(23);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "article");
      sKeys.put(2, "availableSpace");
      sKeys.put(3, "bottomPaddingInsets");
      sKeys.put(4, "checkItems");
      sKeys.put(5, "downloadStatuses");
      sKeys.put(6, "element");
      sKeys.put(7, "feedHelper");
      sKeys.put(8, "group");
      sKeys.put(9, "handler");
      sKeys.put(10, "loading");
      sKeys.put(11, "media");
      sKeys.put(12, "position");
      sKeys.put(13, "resHelper");
      sKeys.put(14, "retryable");
      sKeys.put(15, "show");
      sKeys.put(16, "showActivate");
      sKeys.put(17, "showSelection");
      sKeys.put(18, "textCreator");
      sKeys.put(19, "topPaddingInsets");
      sKeys.put(20, "usedSpace");
      sKeys.put(21, "viewModel");
      sKeys.put(22, "visible");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/fragment_download_0", R.layout.fragment_download);
      sKeys.put("layout/item_downloads_0", R.layout.item_downloads);
      sKeys.put("layout/item_downloads_footer_0", R.layout.item_downloads_footer);
    }
  }
}
