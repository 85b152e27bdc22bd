/*
 * Wraps the inflated no-result search layout, holding its root LinearLayout and the RecyclerView
 * inside it. Both inflate overloads end in bind, which looks up the RecyclerView under the root
 * and builds the binding, or throws a NullPointerException naming the missing id.
 */
package com.obvovan.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.search.R;

public final class ViewSearchNotResultBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvEveyOneSearch;

  public ViewSearchNotResultBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvEveyOneSearch) {
    this.rootView = rootView;
    this.rvEveyOneSearch = rvEveyOneSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchNotResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchNotResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params; when attachToParent
    // is true the parent must be non-null because addView is then called on it.
    View root = inflater.inflate(R.layout.view_search_not_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchNotResultBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out to report the missing id.
    int id;
    missingId: {
      id = R.id.rvEveyOneSearch;
      RecyclerView rvEveyOneSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvEveyOneSearch == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding any other root type fails with a
      // ClassCastException.
      return new ViewSearchNotResultBinding((LinearLayout) rootView, rvEveyOneSearch);
    }
    // id still holds the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
