/*
 * Turns a layout resource id and its inflated root view into the matching binding object for the
 * two data-binding layouts here. It also answers reverse lookups from a root tag string to a
 * layout id, and from a variable id to its name. Both getDataBinder overloads first translate the
 * resource id to a local constant through INTERNAL_LAYOUT_ID_LOOKUP, then require a root tag
 * before choosing anything. collectDependencies returns one further mapper.
 */
package com.obvovan.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvovan.search.databinding.FragmentSearchInputBindingImpl;
import com.obvovan.search.databinding.FragmentSearchTabBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTSEARCHINPUT = 1;

  private static final int LAYOUT_FRAGMENTSEARCHTAB = 2;

  /**
   * Maps a layout resource id to a local constant. SparseIntArray.get yields 0 for an absent key,
   * so the constants start at 1 and callers test for a value above 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_input, LAYOUT_FRAGMENTSEARCHINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_tab, LAYOUT_FRAGMENTSEARCHTAB);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: fragment_search_tab gives 2, so the tag must equal layout/fragment_search_tab_0 and
    // a FragmentSearchTabBindingImpl comes back. Any other layout id gives 0, and the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTSEARCHINPUT: {
          if ("layout/fragment_search_input_0".equals(tag)) {
            return new FragmentSearchInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHTAB: {
          if ("layout/fragment_search_tab_0".equals(tag)) {
            return new FragmentSearchTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_tab is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked. Neither known layout has a multi-view case, so null is
    // returned once the tag is present.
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
    // Reverses the switch above: a root tag such as layout/fragment_search_input_0 maps back to
    // its layout resource id. A null or unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, the only entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/fragment_search_input_0", R.layout.fragment_search_input);
      sKeys.put("layout/fragment_search_tab_0", R.layout.fragment_search_tab);
    }
  }
}
