/*
 * View binding for item_search_event_one: bind resolves three required children under a
 * LinearLayout root and fails with a message naming the first one not found. inflate always
 * inflates without attaching, adds the root to parent only when attachToParent is true, and
 * delegates to bind, so both paths share the same checks.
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

public final class ItemSearchEventOneBinding implements ViewBinding {
    @NonNull
    public final TextView labelUpdate;
    @NonNull
    public final LinearLayout rootView;
    /**
     * This is not a child lookup: it holds the same object as rootView, cast once in bind.
     */
    @NonNull
    public final LinearLayout searchGriditemContainer;
    @NonNull
    public final RoundedImageView searchItemImage;
    @NonNull
    public final TextView searchItemText;

    public ItemSearchEventOneBinding(@NonNull LinearLayout rootView, @NonNull TextView labelUpdate, @NonNull LinearLayout searchGriditemContainer, @NonNull RoundedImageView searchItemImage, @NonNull TextView searchItemText) {
        this.rootView = rootView;
        this.labelUpdate = labelUpdate;
        this.searchGriditemContainer = searchGriditemContainer;
        this.searchItemImage = searchItemImage;
        this.searchItemText = searchItemText;
    }

    @NonNull
    public static ItemSearchEventOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSearchEventOneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_search_event_one, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSearchEventOneBinding bind(@NonNull View rootView) {
        // id of the view currently looked up, reported if it is missing
        int id = R.id.label_update;
        TextView labelUpdate = ViewBindings.findChildViewById(rootView, id);
        if (labelUpdate != null) {
            // The root doubles as the grid item container; a root that is not a LinearLayout
            // throws ClassCastException here.
            LinearLayout searchGriditemContainer = (LinearLayout) rootView;
            // Each step overwrites id before its lookup, so after a failure id names exactly the
            // view that was missing. Example: if label_update is found but search_item_image is
            // not, the message names search_item_image.
            id = R.id.search_item_image;
            RoundedImageView searchItemImage = ViewBindings.findChildViewById(rootView, id);
            if (searchItemImage != null) {
                id = R.id.search_item_text;
                TextView searchItemText = ViewBindings.findChildViewById(rootView, id);
                if (searchItemText != null) {
                    return new ItemSearchEventOneBinding((LinearLayout) rootView, labelUpdate, searchGriditemContainer, searchItemImage, searchItemText);
                }
            }
        }
        // This is reached only when one lookup returned null; getResourceName gives the full
        // package:type/name form of id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
