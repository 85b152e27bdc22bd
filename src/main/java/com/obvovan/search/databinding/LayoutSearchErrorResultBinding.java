/*
 * View binding for layout_search_error_result that wraps only its LinearLayout root and looks up
 * no children. FragmentSearchTabBindingImpl builds one through bind when the included error view
 * is present.
 */
package com.obvovan.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.search.R;

public final class LayoutSearchErrorResultBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public LayoutSearchErrorResultBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static LayoutSearchErrorResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSearchErrorResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false, so bind always receives the layout's own root rather
        // than the parent; attaching is done separately below.
        View root = inflater.inflate(R.layout.layout_search_error_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSearchErrorResultBinding bind(@NonNull View rootView) {
        // The null check throws with the message rootView; a root that is not a LinearLayout fails
        // at the cast instead.
        if (rootView != null) {
            return new LayoutSearchErrorResultBinding((LinearLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
