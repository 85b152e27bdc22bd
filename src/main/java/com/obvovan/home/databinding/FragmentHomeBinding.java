/*
 * Gives typed, non-null references to the views of the fragment_home layout so callers need not
 * call findViewById themselves. Both inflate overloads inflate R.layout.fragment_home and hand the
 * root to bind. bind looks up each required child by id, in a fixed order. If any child is absent,
 * bind throws instead of returning a partly filled binding; otherwise it passes every view to the
 * constructor in one call.
 */
package com.obvovan.home.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.base.ui.FixFocusErrorNestedScrollView;
import com.obvovan.home.R;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

/**
 * Use the static factory methods to create instances of FragmentHomeBinding from layouts or view hierarchies.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The inflated layout's root, cast to ConstraintLayout in bind; every other field is a
   * descendant of it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final FrameLayout flNativeAdContainer;

  @NonNull
  public final LinearLayout homeComp;

  @NonNull
  public final FrameLayout homeErrorContainer;

  @NonNull
  public final SmartRefreshLayout homeSwipeView;

  @NonNull
  public final ImageView ivHomeTop;

  @NonNull
  public final ImageView ivHomeTopBg;

  @NonNull
  public final ImageView ivMenuMore;

  @NonNull
  public final ImageView ivMyLook;

  @NonNull
  public final ImageView ivMyLove;

  @NonNull
  public final ImageView ivProfile;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RelativeLayout lyInclude;

  @NonNull
  public final MaterialHeader materialHeader;

  /**
   * A project-specific scroll view type. The lookup result is assigned to this type, so a view of
   * another class under R.id.nscHome fails with a ClassCastException in bind.
   */
  @NonNull
  public final FixFocusErrorNestedScrollView nscHome;

  @NonNull
  public final RelativeLayout rlHomeTop;

  @NonNull
  public final RecyclerView rvHomeFeed;

  @NonNull
  public final LinearLayout searchBarMain;

  @NonNull
  public final TextView tvFeedTitle;

  @NonNull
  public final TextView tvSearch;

  public FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull FrameLayout bannerContainer, @NonNull FrameLayout flNativeAdContainer,
      @NonNull LinearLayout homeComp, @NonNull FrameLayout homeErrorContainer,
      @NonNull SmartRefreshLayout homeSwipeView, @NonNull ImageView ivHomeTop,
      @NonNull ImageView ivHomeTopBg, @NonNull ImageView ivMenuMore, @NonNull ImageView ivMyLook,
      @NonNull ImageView ivMyLove, @NonNull ImageView ivProfile, @NonNull ImageView ivSearch,
      @NonNull RelativeLayout lyInclude, @NonNull MaterialHeader materialHeader,
      @NonNull FixFocusErrorNestedScrollView nscHome, @NonNull RelativeLayout rlHomeTop,
      @NonNull RecyclerView rvHomeFeed, @NonNull LinearLayout searchBarMain,
      @NonNull TextView tvFeedTitle, @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.flNativeAdContainer = flNativeAdContainer;
    this.homeComp = homeComp;
    this.homeErrorContainer = homeErrorContainer;
    this.homeSwipeView = homeSwipeView;
    this.ivHomeTop = ivHomeTop;
    this.ivHomeTopBg = ivHomeTopBg;
    this.ivMenuMore = ivMenuMore;
    this.ivMyLook = ivMyLook;
    this.ivMyLove = ivMyLove;
    this.ivProfile = ivProfile;
    this.ivSearch = ivSearch;
    this.lyInclude = lyInclude;
    this.materialHeader = materialHeader;
    this.nscHome = nscHome;
    this.rlHomeTop = rlHomeTop;
    this.rvHomeFeed = rvHomeFeed;
    this.searchBarMain = searchBarMain;
    this.tvFeedTitle = tvFeedTitle;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container; callers that need them
    // should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params for
    // parent without adding the view. addView below then attaches it only when asked.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing child throws in both cases.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a break leaves the block, it still names the
    // view that was not found, which the error message below relies on.
    int id;
    // Each failed lookup breaks out of this labelled block. The first missing view, in the order
    // below, stops the scan, so later views are never searched for.
    missingId: {
      id = R.id.banner;
      // findChildViewById searches rootView's descendants rather than rootView itself, and the
      // generic return type is cast to the declared local type.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.fl_native_ad_container;
      FrameLayout flNativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (flNativeAdContainer == null) {
        break missingId;
      }

      id = R.id.home_comp;
      LinearLayout homeComp = ViewBindings.findChildViewById(rootView, id);
      if (homeComp == null) {
        break missingId;
      }

      id = R.id.home_error_container;
      FrameLayout homeErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeErrorContainer == null) {
        break missingId;
      }

      id = R.id.home_swipe_view;
      SmartRefreshLayout homeSwipeView = ViewBindings.findChildViewById(rootView, id);
      if (homeSwipeView == null) {
        break missingId;
      }

      id = R.id.ivHomeTop;
      ImageView ivHomeTop = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeTop == null) {
        break missingId;
      }

      id = R.id.ivHomeTopBg;
      ImageView ivHomeTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeTopBg == null) {
        break missingId;
      }

      id = R.id.ivMenuMore;
      ImageView ivMenuMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuMore == null) {
        break missingId;
      }

      id = R.id.ivMyLook;
      ImageView ivMyLook = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLook == null) {
        break missingId;
      }

      id = R.id.ivMyLove;
      ImageView ivMyLove = ViewBindings.findChildViewById(rootView, id);
      if (ivMyLove == null) {
        break missingId;
      }

      id = R.id.ivProfile;
      ImageView ivProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivProfile == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ly_include;
      RelativeLayout lyInclude = ViewBindings.findChildViewById(rootView, id);
      if (lyInclude == null) {
        break missingId;
      }

      id = R.id.materialHeader;
      MaterialHeader materialHeader = ViewBindings.findChildViewById(rootView, id);
      if (materialHeader == null) {
        break missingId;
      }

      id = R.id.nscHome;
      FixFocusErrorNestedScrollView nscHome = ViewBindings.findChildViewById(rootView, id);
      if (nscHome == null) {
        break missingId;
      }

      id = R.id.rlHomeTop;
      RelativeLayout rlHomeTop = ViewBindings.findChildViewById(rootView, id);
      if (rlHomeTop == null) {
        break missingId;
      }

      id = R.id.rvHomeFeed;
      RecyclerView rvHomeFeed = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeFeed == null) {
        break missingId;
      }

      id = R.id.search_bar_main;
      LinearLayout searchBarMain = ViewBindings.findChildViewById(rootView, id);
      if (searchBarMain == null) {
        break missingId;
      }

      id = R.id.tvFeedTitle;
      TextView tvFeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedTitle == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a root of another type throws
      // ClassCastException here, after all lookups have succeeded.
      return new FragmentHomeBinding((ConstraintLayout) rootView, banner, bannerContainer,
          flNativeAdContainer, homeComp, homeErrorContainer, homeSwipeView, ivHomeTop, ivHomeTopBg,
          ivMenuMore, ivMyLook, ivMyLove, ivProfile, ivSearch, lyInclude, materialHeader, nscHome,
          rlHomeTop, rvHomeFeed, searchBarMain, tvFeedTitle, tvSearch);
    }
    // Turns the numeric id into its full resource name, such as "com.obvovan.home:id/banner" for
    // R.id.banner, so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
