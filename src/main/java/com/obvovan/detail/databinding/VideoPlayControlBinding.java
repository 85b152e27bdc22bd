/*
 * Wraps the video_play_control layout, whose only referenced view is its ConstraintLayout root.
 * Because of that, bind does no child lookups and can never report a missing id.
 */
package com.obvovan.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvovan.detail.R;

public final class VideoPlayControlBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public VideoPlayControlBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the root returned here, not the parent, is what gets wrapped.
    View root = inflater.inflate(R.layout.video_play_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayControlBinding bind(@NonNull View rootView) {
    // With no children to search, this check is the only validation; a null root raises
    // NullPointerException with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a ConstraintLayout.
    return new VideoPlayControlBinding((ConstraintLayout) rootView);
  }
}
