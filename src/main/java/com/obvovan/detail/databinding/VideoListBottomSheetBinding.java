/*
 * Binds the video_list_bottom_sheet layout and exposes its close and closeV images, recyclerView,
 * sort image and title text as final fields. inflate builds the view tree and hands its root to
 * bind. bind resolves the five children in a fixed order and either returns a complete binding or
 * throws, naming the first id it could not find.
 */
package com.obvovan.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.detail.R;

public final class VideoListBottomSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView closeV;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sort;

  @NonNull
  public final TextView title;

  public VideoListBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView closeV, @NonNull RecyclerView recyclerView, @NonNull ImageView sort,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.closeV = closeV;
    this.recyclerView = recyclerView;
    this.sort = sort;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoListBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoListBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the result is the layout's own root; a given parent only supplies
    // LayoutParams before the optional addView.
    View root = inflater.inflate(R.layout.video_list_bottom_sheet, parent, false);
    // If attachToParent is true and parent is null, this fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoListBottomSheetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      // Checked in the order close, closeV, recyclerView, sort, title. If recyclerView and sort
      // are both absent, the error names recyclerView.
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.closeV;
      ImageView closeV = ViewBindings.findChildViewById(rootView, id);
      if (closeV == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.sort;
      ImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root's type is not checked until this cast, so a root that is not a ConstraintLayout
      // fails with ClassCastException only after all five children were found.
      return new VideoListBottomSheetBinding((ConstraintLayout) rootView, close, closeV,
          recyclerView, sort, title);
    }
    // id still holds the lookup that failed, so a missing sort yields a message ending in
    // ":id/sort".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
