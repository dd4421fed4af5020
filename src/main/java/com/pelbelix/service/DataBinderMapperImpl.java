/*
 * Maps data-binding layouts to generated binding classes for a single layout,
 * road_dialog_provacy_policy, and chains to the base-adapters and common-module mappers through
 * collectDependencies. A layout resource id is first turned into an internal number. The root
 * view's tag is then checked against the expected layout tag, and only after that is the binding
 * built. Unknown layouts yield null.
 */
package com.pelbelix.service;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbelix.service.databinding.RoadDialogProvacyPolicyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // 布局资源id -> 内部布局编号
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.road_dialog_provacy_policy, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.pelbelix.common.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for missing keys, so 0 means the layout is not handled here;
    // known layouts are numbered from 1.
    int internalLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (internalLayoutId > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (internalLayoutId == 1) {
        // Any other tag, for example one belonging to a different layout, is rejected before a
        // binding is created.
        if (!"layout/road_dialog_provacy_policy_0".equals(tag)) {
          throw new IllegalArgumentException("The tag for road_dialog_provacy_policy is invalid. Received: "
                  + tag);
        }
        return new RoadDialogProvacyPolicyBindingImpl(component, view);
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse lookup from tag string to layout resource id; an unknown tag gives 0, the same as a
    // null tag.
    Integer layoutId = InnerLayoutIdLookup.layoutIds.get(tag);
    return layoutId != null ? layoutId.intValue() : 0;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For multi-root layouts only the first view's tag is checked; no multi-view binding exists
    // here, so the result is always null.
    if (views != null && views.length != 0 && INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int id) {
    return InnerBrLookup.brNames.get(id);
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIds = new HashMap<>(1);

    static {
      layoutIds.put("layout/road_dialog_provacy_policy_0", R.layout.road_dialog_provacy_policy);
    }
  }

  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<>(1);

    static {
      // Id 0 is named _all, the data-binding id meaning all properties.
      brNames.put(0, "_all");
    }
  }
}
