/*
 * Wraps an old_item_vip layout, a VIP product row with an image, two texts, a hot tag and current
 * and original prices. Its root is exposed as clParent and the six children are found once through
 * Views.find; unlike ItemVipBinding it binds no inner linear layouts.
 */
package com.obvovan.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.profile.R;

/** View binding for old_item_vip. */
public final class OldItemVipBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    /**
     * Holds the same object as rootView and getRoot.
     */
    @NonNull
    public final View clParent;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView tvHot;
    @NonNull
    public final TextView tvPrice;
    /**
     * As with every field here, the layout must contain tvOriPrice as a TextView or the
     * constructor throws.
     */
    @NonNull
    public final TextView tvOriPrice;

    private OldItemVipBinding(@NonNull View rootView) {
        this.rootView = rootView;
        clParent = rootView;
        imageView = Views.find(rootView, R.id.imageView);
        textView = Views.find(rootView, R.id.textView);
        textView2 = Views.find(rootView, R.id.textView2);
        tvHot = Views.find(rootView, R.id.tvHot);
        tvPrice = Views.find(rootView, R.id.tvPrice);
        tvOriPrice = Views.find(rootView, R.id.tvOriPrice);
    }

    @NonNull
    public static OldItemVipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OldItemVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView below, never by the inflater, so the binding always wraps
        // the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.old_item_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OldItemVipBinding bind(@NonNull View rootView) {
        return new OldItemVipBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
