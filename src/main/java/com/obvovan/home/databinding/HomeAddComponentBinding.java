/*
 * Gives typed references to the five required views of the home_add_component layout, whose root
 * is a LinearLayout. Both inflate overloads inflate R.layout.home_add_component and pass the root
 * to bind. bind resolves each child by id in a fixed order and throws on the first one absent.
 * Only when every lookup succeeds does it call the constructor, which just stores the views.
 */
package com.obvovan.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.home.R;

/**
 * Use the static factory methods to create instances of HomeAddComponentBinding from layouts or view hierarchies.
 */
public final class HomeAddComponentBinding implements ViewBinding {
  /**
   * The layout root itself. bind casts it to LinearLayout, so a root of another type throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView homeCmpBtnUpdate;

  @NonNull
  public final ConstraintLayout homeCmpLyUpdate;

  @NonNull
  public final RecyclerView homeCompList;

  @NonNull
  public final TextView homeCompTitle;

  @NonNull
  public final ImageView ivUpdate;

  public HomeAddComponentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView homeCmpBtnUpdate, @NonNull ConstraintLayout homeCmpLyUpdate,
      @NonNull RecyclerView homeCompList, @NonNull TextView homeCompTitle,
      @NonNull ImageView ivUpdate) {
    this.rootView = rootView;
    this.homeCmpBtnUpdate = homeCmpBtnUpdate;
    this.homeCmpLyUpdate = homeCmpLyUpdate;
    this.homeCompList = homeCompList;
    this.homeCompTitle = homeCompTitle;
    this.ivUpdate = ivUpdate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeAddComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeAddComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_add_component, parent, false);
    // The root was inflated with parent only to get matching layout params, which is why it is
    // added here by hand when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeAddComponentBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it identifies the view that was
    // missing.
    int id;
    // A break from this labelled block skips the constructor and drops to the error path. For
    // example, if home_comp_list is absent, the lookups for home_comp_title and ivUpdate never
    // run.
    missingId: {
      id = R.id.home_cmp_btn_update;
      TextView homeCmpBtnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (homeCmpBtnUpdate == null) {
        break missingId;
      }

      id = R.id.home_cmp_ly_update;
      // The found view is cast to ConstraintLayout; a different view type under this id fails with
      // a ClassCastException.
      ConstraintLayout homeCmpLyUpdate = ViewBindings.findChildViewById(rootView, id);
      if (homeCmpLyUpdate == null) {
        break missingId;
      }

      id = R.id.home_comp_list;
      RecyclerView homeCompList = ViewBindings.findChildViewById(rootView, id);
      if (homeCompList == null) {
        break missingId;
      }

      id = R.id.home_comp_title;
      TextView homeCompTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeCompTitle == null) {
        break missingId;
      }

      id = R.id.ivUpdate;
      ImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      return new HomeAddComponentBinding((LinearLayout) rootView, homeCmpBtnUpdate,
          homeCmpLyUpdate, homeCompList, homeCompTitle, ivUpdate);
    }
    // For example, a missing R.id.ivUpdate is reported as "com.obvovan.home:id/ivUpdate".
    String missingId = rootView.getResources().getResourceName(id);
    // Failing fast keeps every @NonNull field actually non-null once a binding exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
