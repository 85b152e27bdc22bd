/*
 * Binds the product list search item layout: a LinearLayout root holding an image, a title text
 * and two label texts. The inflate overloads inflate the layout and pass the root to bind, which
 * checks each child view in a fixed order. It returns a binding only if all four exist; otherwise
 * it throws a NullPointerException naming the first id not found.
 */
package com.obvovan.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.search.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ViewSearchProductlistListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView labelDes;

  @NonNull
  public final TextView labelUpdate;

  /**
   * Same object as rootView, since bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout searchGriditemContainer;

  @NonNull
  public final RoundedImageView searchItemImage;

  @NonNull
  public final TextView searchItemText;

  public ViewSearchProductlistListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView labelDes, @NonNull TextView labelUpdate,
      @NonNull LinearLayout searchGriditemContainer, @NonNull RoundedImageView searchItemImage,
      @NonNull TextView searchItemText) {
    this.rootView = rootView;
    this.labelDes = labelDes;
    this.labelUpdate = labelUpdate;
    this.searchGriditemContainer = searchGriditemContainer;
    this.searchItemImage = searchItemImage;
    this.searchItemText = searchItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchProductlistListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchProductlistListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets it shape layout params without attaching; attachment
    // happens next and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_search_productlist_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchProductlistListBinding bind(@NonNull View rootView) {
    // Each lookup that fails breaks out to report the missing id.
    int id;
    missingId: {
      // Lookups run label_des, label_update, search_item_image, search_item_text; if both labels
      // were absent, the error would name label_des, since the block exits at the first null.
      id = R.id.label_des;
      TextView labelDes = ViewBindings.findChildViewById(rootView, id);
      if (labelDes == null) {
        break missingId;
      }

      id = R.id.label_update;
      TextView labelUpdate = ViewBindings.findChildViewById(rootView, id);
      if (labelUpdate == null) {
        break missingId;
      }

      // The container is the root itself, taken by cast rather than searched among its children; a
      // root that is not a LinearLayout throws a ClassCastException here.
      LinearLayout searchGriditemContainer = (LinearLayout) rootView;

      id = R.id.search_item_image;
      RoundedImageView searchItemImage = ViewBindings.findChildViewById(rootView, id);
      if (searchItemImage == null) {
        break missingId;
      }

      id = R.id.search_item_text;
      TextView searchItemText = ViewBindings.findChildViewById(rootView, id);
      if (searchItemText == null) {
        break missingId;
      }

      return new ViewSearchProductlistListBinding((LinearLayout) rootView, labelDes, labelUpdate,
          searchGriditemContainer, searchItemImage, searchItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
