/*
 * Holds typed references to the views of the pay_bottom_view layout, so callers can use them
 * without doing their own lookups. A binding comes either from inflate, which inflates the layout
 * and passes the new root to bind, or from bind on a view tree that already exists. bind looks up
 * sixteen child ids and builds the object only when every one of them is found. All fields are
 * final and set once in the constructor, so a binding stays tied to the view tree it was built
 * from and never searches it again.
 */
package com.obvovan.detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.detail.R;

public final class PayBottomViewBinding implements ViewBinding {
  /**
   * The layout's top-level view: the same object that was passed to bind, cast to
   * ConstraintLayout, and the value getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Switch checkBox;

  @NonNull
  public final ConstraintLayout checkBoxLayout;

  @NonNull
  public final TextView checkBoxText;

  @NonNull
  public final ConstraintLayout clParent;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView closeV;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ConstraintLayout payOne;

  @NonNull
  public final TextView payOneArrow;

  @NonNull
  public final TextView payOneText;

  @NonNull
  public final TextView payVipText;

  @NonNull
  public final TextView price;

  @NonNull
  public final ConstraintLayout rewardedption;

  @NonNull
  public final ConstraintLayout subscription;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvFree;

  public PayBottomViewBinding(@NonNull ConstraintLayout rootView, @NonNull Switch checkBox,
      @NonNull ConstraintLayout checkBoxLayout, @NonNull TextView checkBoxText,
      @NonNull ConstraintLayout clParent, @NonNull ImageView close, @NonNull ImageView closeV,
      @NonNull ImageView imageView, @NonNull ConstraintLayout payOne, @NonNull TextView payOneArrow,
      @NonNull TextView payOneText, @NonNull TextView payVipText, @NonNull TextView price,
      @NonNull ConstraintLayout rewardedption, @NonNull ConstraintLayout subscription,
      @NonNull TextView title, @NonNull TextView tvFree) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkBoxLayout = checkBoxLayout;
    this.checkBoxText = checkBoxText;
    this.clParent = clParent;
    this.close = close;
    this.closeV = closeV;
    this.imageView = imageView;
    this.payOne = payOne;
    this.payOneArrow = payOneArrow;
    this.payOneText = payOneText;
    this.payVipText = payVipText;
    this.price = price;
    this.rewardedption = rewardedption;
    this.subscription = subscription;
    this.title = title;
    this.tvFree = tvFree;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PayBottomViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params from the XML are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PayBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams and the returned
    // View is the layout's own root rather than the parent, which is what bind needs; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.pay_bottom_view, parent, false);
    // Passing attachToParent as true requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PayBottomViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing breaks out with its id.
    int id;
    // Leaving this block by break skips the return, so control reaches the throw below only with
    // id holding the id that failed; the success path returns from inside the block.
    missingId: {
      // Lookups run in the constructor's argument order. If checkBox and title were both missing,
      // only checkBox would be reported, because it is checked first.
      id = R.id.checkBox;
      Switch checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkBoxLayout;
      ConstraintLayout checkBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLayout == null) {
        break missingId;
      }

      id = R.id.checkBoxText;
      TextView checkBoxText = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxText == null) {
        break missingId;
      }

      id = R.id.clParent;
      ConstraintLayout clParent = ViewBindings.findChildViewById(rootView, id);
      if (clParent == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.closeV;
      ImageView closeV = ViewBindings.findChildViewById(rootView, id);
      if (closeV == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.payOne;
      ConstraintLayout payOne = ViewBindings.findChildViewById(rootView, id);
      if (payOne == null) {
        break missingId;
      }

      id = R.id.payOneArrow;
      TextView payOneArrow = ViewBindings.findChildViewById(rootView, id);
      if (payOneArrow == null) {
        break missingId;
      }

      id = R.id.payOneText;
      TextView payOneText = ViewBindings.findChildViewById(rootView, id);
      if (payOneText == null) {
        break missingId;
      }

      id = R.id.payVipText;
      TextView payVipText = ViewBindings.findChildViewById(rootView, id);
      if (payVipText == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.rewardedption;
      ConstraintLayout rewardedption = ViewBindings.findChildViewById(rootView, id);
      if (rewardedption == null) {
        break missingId;
      }

      id = R.id.subscription;
      ConstraintLayout subscription = ViewBindings.findChildViewById(rootView, id);
      if (subscription == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvFree;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and that happens
      // only after all sixteen children have been found.
      return new PayBottomViewBinding((ConstraintLayout) rootView, checkBox, checkBoxLayout,
          checkBoxText, clParent, close, closeV, imageView, payOne, payOneArrow, payOneText,
          payVipText, price, rewardedption, subscription, title, tvFree);
    }
    // getResourceName turns the int id into a name of the form package:type/entry. For example, a
    // missing payOneText gives "Missing required view with ID: <package>:id/payOneText".
    String missingId = rootView.getResources().getResourceName(id);
    // Failure throws instead of returning null, so callers of bind and inflate never receive a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
