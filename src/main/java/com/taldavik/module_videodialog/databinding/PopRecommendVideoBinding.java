/*
 * View binding for pop_recommend_video. bind looks up every required view by id under the root and
 * fails as soon as one is missing. The private constructor then casts the found views into typed
 * fields. inflate creates the layout detached, adds it to the parent on request and then binds it.
 */
package com.taldavik.module_videodialog.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldavik.module_videodialog.R;
import com.youth.banner.Banner;

/**
 * Use the static factory methods to create instances of PopRecommendVideoBinding from layouts or view hierarchies.
 */
public final class PopRecommendVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull public final Banner banner;
  @NonNull public final ImageView ivCancel;
  @NonNull public final RelativeLayout rlTrack;
  @NonNull public final TextView tvEveyLook;
  @NonNull public final TextView tvNextSay;
  @NonNull public final TextView tvTrack;
  @NonNull public final View viewTrack;

  /**
   * v must follow IDS index by index, from v[0] for the banner to v[6] for the track view.
   * Reordering either one would cast a view to the wrong type.
   */
  private PopRecommendVideoBinding(@NonNull RelativeLayout rootView, View[] v) {
    this.rootView = rootView;
    banner = (Banner) v[0];
    ivCancel = (ImageView) v[1];
    rlTrack = (RelativeLayout) v[2];
    tvEveyLook = (TextView) v[3];
    tvNextSay = (TextView) v[4];
    tvTrack = (TextView) v[5];
    // viewTrack is kept as a plain View, so it needs no cast.
    viewTrack = v[6];
  }

  /** The ids in the order of the fields above. */
  private static final int[] IDS = {R.id.banner, R.id.ivCancel, R.id.rlTrack, R.id.tvEveyLook,
      R.id.tvNextSay, R.id.tvTrack, R.id.viewTrack};

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopRecommendVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pop_recommend_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopRecommendVideoBinding bind(@NonNull View rootView) {
    View[] views = new View[IDS.length];
    for (int i = 0; i < IDS.length; i++) {
      // findChildViewById searches the root's descendants for each id. The first id that is absent
      // aborts binding with its resource name in the message, so a partly filled binding is never
      // returned.
      views[i] = ViewBindings.findChildViewById(rootView, IDS[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(IDS[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    return new PopRecommendVideoBinding((RelativeLayout) rootView, views);
  }
}
