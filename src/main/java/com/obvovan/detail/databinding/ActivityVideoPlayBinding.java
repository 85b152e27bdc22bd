/*
 * Wraps an inflated activity_video_play tree in typed fields. inflate builds the tree and hands it
 * to bind, which looks up both required children and throws if either is missing. The info section
 * is an included layout, so it is exposed as its own ActivityVideoinfoBinding built from the
 * included root, while the player container stays a plain FrameLayout.
 */
package com.obvovan.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnora.module_videoinfo.databinding.ActivityVideoinfoBinding;
import com.obvovan.detail.R;

/**
 * Handles to R.layout.activity_video_play: the player fragment's container and the included
 * long-video info page.
 */
public final class ActivityVideoPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout videoPlayContainer;

  @NonNull
  public final ActivityVideoinfoBinding videoInfoContainer;

  private ActivityVideoPlayBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout videoPlayContainer, @NonNull ActivityVideoinfoBinding videoInfoContainer) {
    this.rootView = rootView;
    this.videoPlayContainer = videoPlayContainer;
    this.videoInfoContainer = videoInfoContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. The parent only supplies layout params, and attaching is done
    // by addView below, so bind always sees the layout's own root.
    View root = inflater.inflate(R.layout.activity_video_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, and a failed lookup breaks out of the labeled block. The
    // exception therefore names the first missing child in lookup order.
    missingId: {
      id = R.id.videoPlayContainer;
      FrameLayout videoPlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayContainer == null) {
        break missingId;
      }

      id = R.id.videoInfoContainer;
      View videoInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoInfoContainer == null) {
        break missingId;
      }

      // The root is cast, so a layout whose root is not a FrameLayout throws ClassCastException
      // here.
      return new ActivityVideoPlayBinding((FrameLayout) rootView, videoPlayContainer,
          ActivityVideoinfoBinding.bind(videoInfoContainer));
    }
    // Reached only through a break. getResourceName turns the stored id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
