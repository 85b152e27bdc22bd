/*
 * View binding for view_search_defult that binds only the layout's root. inflate creates the view
 * detached, adds it to the parent on request, and then hands it to bind, which wraps it in a new
 * binding by casting it.
 */
package com.obvovan.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.obvovan.search.R;

/**
 * View binding for view_search_defult. Only the root is bound; it must be a NestedScrollView.
 */
public final class ViewSearchDefultBinding implements ViewBinding {
    @NonNull
    public final NestedScrollView rootView;

    public ViewSearchDefultBinding(@NonNull NestedScrollView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ViewSearchDefultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added afterwards so that bind gets the inflated view
        // itself. Inflating with attachToRoot true would return the parent instead.
        View root = inflater.inflate(R.layout.view_search_defult, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSearchDefultBinding bind(@NonNull View rootView) {
        return new ViewSearchDefultBinding((NestedScrollView) rootView);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }
}
