/*
 * Gives typed references to the views of one home_list_horizontal1 item, whose root is a
 * LinearLayout. The inflate overloads inflate that layout and delegate to bind. bind checks the
 * three child views in order and throws on the first one missing. It reuses the root itself as the
 * grid item container, so four view fields need only three lookups.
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
 * Use the static factory methods to create instances of HomeListHorizontal1Binding from layouts or view hierarchies.
 */
public final class HomeListHorizontal1Binding implements ViewBinding {
  /**
   * Refers to the same object as searchGriditemContainer, because bind uses the root for both.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView labelUpdate;

  /**
   * This field is not found by id. bind assigns the root view to it, so it is always present when
   * the root is a LinearLayout.
   */
  @NonNull
  public final LinearLayout searchGriditemContainer;

  @NonNull
  public final RoundedImageView searchItemImage;

  @NonNull
  public final TextView searchItemText;

  public HomeListHorizontal1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView labelUpdate, @NonNull LinearLayout searchGriditemContainer,
      @NonNull RoundedImageView searchItemImage, @NonNull TextView searchItemText) {
    this.rootView = rootView;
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
  public static HomeListHorizontal1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeListHorizontal1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root matching layout params without attaching it; the
    // branch below attaches it only when requested.
    View root = inflater.inflate(R.layout.home_list_horizontal1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeListHorizontal1Binding bind(@NonNull View rootView) {
    // After a break, id still names the lookup that failed. It is reassigned before each of the
    // three lookups, but not for the container, which needs no lookup.
    int id;
    missingId: {
      id = R.id.label_update;
      TextView labelUpdate = ViewBindings.findChildViewById(rootView, id);
      if (labelUpdate == null) {
        break missingId;
      }

      // The root is cast directly and takes no part in the missing-view check. If the root is not
      // a LinearLayout, this line throws ClassCastException.
      LinearLayout searchGriditemContainer = (LinearLayout) rootView;

      id = R.id.search_item_image;
      // The declared type is RoundedImageView, so a plain ImageView under search_item_image fails
      // here on the cast, not with the missing-view error.
      RoundedImageView searchItemImage = ViewBindings.findChildViewById(rootView, id);
      if (searchItemImage == null) {
        break missingId;
      }

      id = R.id.search_item_text;
      TextView searchItemText = ViewBindings.findChildViewById(rootView, id);
      if (searchItemText == null) {
        break missingId;
      }

      return new HomeListHorizontal1Binding((LinearLayout) rootView, labelUpdate,
          searchGriditemContainer, searchItemImage, searchItemText);
    }
    // For example, a missing search_item_text is reported by its full resource name ending in
    // "id/search_item_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
