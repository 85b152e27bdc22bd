/*
 * Holds typed references to the views of activity_videoinfo, whose root is a FrameLayout. inflate
 * creates the layout and passes it to bind. bind looks up each id in IDS under the root and hands
 * the found views, as one array, to the private constructor. Array positions must match both the
 * order of IDS and the casts in the constructor; a mismatch puts the wrong view in a field or
 * throws ClassCastException. If any id is absent, bind throws before a binding object exists.
 */
package com.evnora.module_videoinfo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnora.module_videoinfo.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Use the static factory methods to create instances of ActivityVideoinfoBinding from layouts or view hierarchies.
 */
public final class ActivityVideoinfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull public final ImageView ivBack;
  @NonNull public final ImageView ivBg;
  @NonNull public final ImageView ivSort;
  @NonNull public final ImageView ivTrack;
  @NonNull public final ImageView ivWatchMore;
  @NonNull public final LinearLayout llWatchMore;
  @NonNull public final NestedScrollView nsvVideoInfo;
  @NonNull public final RoundedImageView rivVideo;
  @NonNull public final RelativeLayout rlTitle;
  @NonNull public final LinearLayout rlTrack;
  @NonNull public final RecyclerView rvEveyBodyWatch;
  @NonNull public final RecyclerView rvVideoList;
  @NonNull public final TextView textView5;
  @NonNull public final TextView tvDirector;
  @NonNull public final TextView tvLeadRole;
  @NonNull public final TextView tvTitle;
  @NonNull public final TextView tvTopTitle;
  @NonNull public final TextView tvTrack;
  @NonNull public final TextView tvType;
  @NonNull public final TextView tvVideoInfo;
  @NonNull public final TextView tvWatchMore;

  /**
   * v comes only from bind and is indexed as IDS is; each cast assumes the view with that id has
   * the field's type.
   */
  private ActivityVideoinfoBinding(@NonNull FrameLayout rootView, View[] v) {
    this.rootView = rootView;
    ivBack = (ImageView) v[0];
    ivBg = (ImageView) v[1];
    ivSort = (ImageView) v[2];
    ivTrack = (ImageView) v[3];
    ivWatchMore = (ImageView) v[4];
    llWatchMore = (LinearLayout) v[5];
    nsvVideoInfo = (NestedScrollView) v[6];
    rivVideo = (RoundedImageView) v[7];
    rlTitle = (RelativeLayout) v[8];
    rlTrack = (LinearLayout) v[9];
    rvEveyBodyWatch = (RecyclerView) v[10];
    rvVideoList = (RecyclerView) v[11];
    textView5 = (TextView) v[12];
    tvDirector = (TextView) v[13];
    tvLeadRole = (TextView) v[14];
    tvTitle = (TextView) v[15];
    tvTopTitle = (TextView) v[16];
    tvTrack = (TextView) v[17];
    tvType = (TextView) v[18];
    tvVideoInfo = (TextView) v[19];
    tvWatchMore = (TextView) v[20];
  }

  /** The ids in the order of the fields above. */
  private static final int[] IDS = {R.id.ivBack, R.id.ivBg, R.id.ivSort, R.id.ivTrack,
      R.id.ivWatchMore, R.id.llWatchMore, R.id.nsvVideoInfo, R.id.rivVideo, R.id.rlTitle,
      R.id.rlTrack, R.id.rvEveyBodyWatch, R.id.rvVideoList, R.id.textView5, R.id.tvDirector,
      R.id.tvLeadRole, R.id.tvTitle, R.id.tvTopTitle, R.id.tvTrack, R.id.tvType, R.id.tvVideoInfo,
      R.id.tvWatchMore};

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate would otherwise return the parent instead
    // of the layout root; addView below then attaches the root itself.
    View root = inflater.inflate(R.layout.activity_videoinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoinfoBinding bind(@NonNull View rootView) {
    View[] views = new View[IDS.length];
    for (int i = 0; i < IDS.length; i++) {
      // Searches only the children of rootView for the id, so the root itself is never matched.
      views[i] = ViewBindings.findChildViewById(rootView, IDS[i]);
      if (views[i] == null) {
        // getResourceName gives the id's package:type/name form, so the message names the exact
        // missing view.
        String missingId = rootView.getResources().getResourceName(IDS[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    // The bound root must be a FrameLayout; any other view type fails here with a
    // ClassCastException.
    return new ActivityVideoinfoBinding((FrameLayout) rootView, views);
  }
}
