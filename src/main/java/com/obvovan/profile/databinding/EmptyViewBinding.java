/*
 * Wraps an empty_view layout: a text and an image. It serves both on its own and nested in other
 * bindings, which pass it the root of an included empty_view found by its include id. Either way
 * the constructor finds the two children by empty_tv and empty_iv under that root.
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

/** View binding for empty_view. */
public final class EmptyViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView emptyTv;
    @NonNull
    public final ImageView emptyIv;

    private EmptyViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // The ids are empty_tv and empty_iv while the fields are emptyTv and emptyIv; renaming an
        // id in the layout means changing the argument here.
        emptyTv = Views.find(rootView, R.id.empty_tv);
        emptyIv = Views.find(rootView, R.id.empty_iv);
    }

    @NonNull
    public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyViewBinding bind(@NonNull View rootView) {
        return new EmptyViewBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
