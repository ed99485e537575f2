/*
 * Turns a layout resource id and its inflated root view into the binding object for that layout,
 * and turns a root-view tag back into a layout id. getDataBinder first maps the resource id to a
 * small local index through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag before
 * building ActivityPictureInPictureBindingImpl. getLayoutId and convertBrIdToString only read the
 * static tables of the two nested classes. collectDependencies returns the adapters library's
 * mapper and the shared module's mapper alongside this one.
 */
package ch.rts.picinpic;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ch.rts.picinpic.databinding.ActivityPictureInPictureBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the one binding layout of this module, activity_picture_in_picture. Layouts of the shared
 * module and of the adapters library are left to the mappers in collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local index starts at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * stands for "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYPICTUREINPICTURE = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(ch.rts.picinpic.R.layout.activity_picture_in_picture, LAYOUT_ACTIVITYPICTUREINPICTURE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any layout id not in the table gives 0, so the method skips the tag check and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPICTUREINPICTURE: {
          // The tag must match this exact string. A known layout id with any other non-null tag
          // throws IllegalArgumentException rather than returning null.
          if ("layout/activity_picture_in_picture_0".equals(tag)) {
            return new ActivityPictureInPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_picture_in_picture is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No case here builds a binding from several root views. A known id only gets its first view's
    // tag checked, then null is returned.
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
    // Example: "layout/activity_picture_in_picture_0" gives R.layout.activity_picture_in_picture.
    // Any other string gives 0, as a null tag does above.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Gives null for any id outside 0 to 16, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new ch.rts.shared.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The names of this module and of the modules it depends on. This module's own layout declares
     * no variable, so the list is the shared module's.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(17);

    static {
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
    /**
     * Maps a root-view tag to its resource id, the reverse of the tag check in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_picture_in_picture_0", ch.rts.picinpic.R.layout.activity_picture_in_picture);
    }
  }
}
