/*
 * Wraps an inflated fragment_video_play tree: the root ConstraintLayout, the SwipeRefreshLayout,
 * the RecyclerView and the included title bar. inflate builds the tree and passes it to bind,
 * which finds the three children in a fixed order and stops at the first one that is absent. The
 * included title bar is kept as a plain View with no nested binding, so its inner views must be
 * found on it directly.
 */
package com.obvovan.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.detail.R;

/**
 * Handles to R.layout.fragment_video_play: the pull-to-reload wrapper, the episode pager and the
 * title bar laid over it.
 */
public final class FragmentVideoPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View appInclude;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentVideoPlayBinding(@NonNull ConstraintLayout rootView, @NonNull View appInclude,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.appInclude = appInclude;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and not attached, so the caller adds the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the root. Attaching, when asked for, happens through
    // addView, so both paths reach bind with the same root.
    View root = inflater.inflate(R.layout.fragment_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched. After a break, it names the view that was not found,
    // with appInclude checked first, then recyclerView, then refreshLayout.
    missingId: {
      id = R.id.appInclude;
      View appInclude = ViewBindings.findChildViewById(rootView, id);
      if (appInclude == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a ConstraintLayout; any other root
      // throws ClassCastException.
      return new FragmentVideoPlayBinding((ConstraintLayout) rootView, appInclude, recyclerView,
          refreshLayout);
    }
    // Only a failed lookup gets here. The message carries the resource's full name, so the missing
    // view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
