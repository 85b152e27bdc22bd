/*
 * Base type for the poster_dialog binding, holding the close icon, the backdrop and the poster
 * image. It only stores the views it is given; the implementing subclass finds them and passes
 * them in.
 */
package com.obvovan.home.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for poster_dialog (no variables): the backdrop, the poster image and its close icon.
 */
public abstract class PosterDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageView close;

  @NonNull
  public final ConstraintLayout dialog;

  @NonNull
  public final ImageView img;

  /**
   * Arguments arrive in the order close, dialog, img. _localFieldCount is the number of observable
   * fields watched, which is 0 from PosterDialogBindingImpl.
   */
  protected PosterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, ConstraintLayout dialog, ImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.dialog = dialog;
    this.img = img;
  }
}
