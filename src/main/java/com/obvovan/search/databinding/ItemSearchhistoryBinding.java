/*
 * View binding for item_searchhistory that exposes the ConstraintLayout root and its one required
 * text child, tvSearchHistory. inflate inflates detached, attaches to the parent only on request,
 * and always goes through bind.
 */
package com.obvovan.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvovan.search.R;

public final class ItemSearchhistoryBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView tvSearchHistory;

    public ItemSearchhistoryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvSearchHistory) {
        this.rootView = rootView;
        this.tvSearchHistory = tvSearchHistory;
    }

    @NonNull
    public static ItemSearchhistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchhistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_searchhistory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchhistoryBinding bind(@NonNull View rootView) {
        int id = R.id.tvSearchHistory;
        // findChildViewById returns null when no descendant has this id. bind then throws a
        // NullPointerException whose message carries the resource name of tvSearchHistory, rather
        // than returning a partial binding.
        TextView tvSearchHistory = ViewBindings.findChildViewById(rootView, id);
        if (tvSearchHistory != null) {
            // The root is cast without a check, so a root of another type throws
            // ClassCastException.
            return new ItemSearchhistoryBinding((ConstraintLayout) rootView, tvSearchHistory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
