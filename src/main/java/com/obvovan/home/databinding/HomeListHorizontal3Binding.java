/*
 * Wraps an inflated home_list_horizontal3 row: a LinearLayout root holding three text views and a
 * rounded image. inflate builds the tree and passes it to bind, which finds the four children in a
 * fixed order and throws on the first one missing. Unlike most bindings, the constructor and
 * rootView are public, so callers can build an instance from views they already hold and reach the
 * root directly.
 */
package com.obvovan.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.home.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Use the static factory methods to create instances of HomeListHorizontal3Binding from layouts or view hierarchies.
 */
public final class HomeListHorizontal3Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView des;

  @NonNull
  public final TextView labelUpdate;

  @NonNull
  public final RoundedImageView searchItemImage;

  @NonNull
  public final TextView searchItemText;

  /**
   * Builds a binding without any lookup, so the caller must supply the right views, since nothing
   * is checked here.
   */
  public HomeListHorizontal3Binding(@NonNull LinearLayout rootView, @NonNull TextView des,
      @NonNull TextView labelUpdate, @NonNull RoundedImageView searchItemImage,
      @NonNull TextView searchItemText) {
    this.rootView = rootView;
    this.des = des;
    this.labelUpdate = labelUpdate;
    this.searchItemImage = searchItemImage;
    this.searchItemText = searchItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument inflate exists. Callers with no parent pass null and false.
   */
  @NonNull
  public static HomeListHorizontal3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by addView, so the root passed to
    // bind is always the row's own LinearLayout.
    View root = inflater.inflate(R.layout.home_list_horizontal3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListHorizontal3Binding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. A break leaves it on the first absent view, in the order
    // des, label_update, search_item_image, search_item_text.
    missingId: {
      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.label_update;
      TextView labelUpdate = ViewBindings.findChildViewById(rootView, id);
      if (labelUpdate == null) {
        break missingId;
      }

      id = R.id.search_item_image;
      // The generic findChildViewById is typed by the variable, so a view with this id that is not
      // a RoundedImageView throws ClassCastException.
      RoundedImageView searchItemImage = ViewBindings.findChildViewById(rootView, id);
      if (searchItemImage == null) {
        break missingId;
      }

      id = R.id.search_item_text;
      TextView searchItemText = ViewBindings.findChildViewById(rootView, id);
      if (searchItemText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the row layout must keep that element at its top.
      return new HomeListHorizontal3Binding((LinearLayout) rootView, des, labelUpdate,
          searchItemImage, searchItemText);
    }
    // Reached only after a failed lookup. The message gives the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
