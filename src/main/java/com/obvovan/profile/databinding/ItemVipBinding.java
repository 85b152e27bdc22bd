/*
 * Wraps an item_vip layout, one VIP product row: an image, title texts, a hot tag and current and
 * original prices, grouped in two linear layouts. The root itself is exposed as clParent, and the
 * eight children are found once through Views.find in the constructor. A missing id or a view of
 * the wrong class fails there.
 */
package com.obvovan.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.profile.R;

/** View binding for item_vip. */
public final class ItemVipBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    /**
     * Same object as getRoot; no look-up is done for it.
     */
    @NonNull
    public final View clParent;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout llParentView;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView tvHot;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvOriPrice;

    private ItemVipBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Assigned directly rather than through Views.find, which looks among the root's children.
        clParent = rootView;
        imageView = Views.find(rootView, R.id.imageView);
        llParentView = Views.find(rootView, R.id.llParentView);
        llTitle = Views.find(rootView, R.id.llTitle);
        textView = Views.find(rootView, R.id.textView);
        tvHot = Views.find(rootView, R.id.tvHot);
        textView2 = Views.find(rootView, R.id.textView2);
        tvPrice = Views.find(rootView, R.id.tvPrice);
        tvOriPrice = Views.find(rootView, R.id.tvOriPrice);
    }

    @NonNull
    public static ItemVipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, shapes the row's layout parameters, so its size attributes apply
        // inside that parent.
        View root = inflater.inflate(R.layout.item_vip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipBinding bind(@NonNull View rootView) {
        return new ItemVipBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
