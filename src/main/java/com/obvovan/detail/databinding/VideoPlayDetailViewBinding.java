/*
 * Binds the video_play_detail_view layout and gives callers its frameVideo container and ivCover
 * image along with the ConstraintLayout root. inflate inflates the layout detached, optionally
 * attaches it to the parent, and then calls bind. bind requires both children to exist before it
 * creates a binding.
 */
package com.obvovan.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.detail.R;

public final class VideoPlayDetailViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameVideo;

  @NonNull
  public final ImageView ivCover;

  public VideoPlayDetailViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameVideo, @NonNull ImageView ivCover) {
    this.rootView = rootView;
    this.frameVideo = frameVideo;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned View stays the layout root that bind expects; the only
    // attaching is the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.video_play_detail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayDetailViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    missingId: {
      // frameVideo is checked before ivCover, so when both are absent the exception names
      // frameVideo.
      id = R.id.frameVideo;
      FrameLayout frameVideo = ViewBindings.findChildViewById(rootView, id);
      if (frameVideo == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // Reached only when both children were found; the cast to ConstraintLayout is the last thing
      // that can still fail.
      return new VideoPlayDetailViewBinding((ConstraintLayout) rootView, frameVideo, ivCover);
    }
    // id still holds whichever lookup failed, so the message reads like "Missing required view
    // with ID: <package>:id/ivCover".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
