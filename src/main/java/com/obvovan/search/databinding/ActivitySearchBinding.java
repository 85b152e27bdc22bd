/*
 * Wraps the activity_search layout, whose root FrameLayout is also exposed as container, so both
 * fields point at the same object. inflate always inflates detached, adds the root to the parent
 * only when asked, and then hands off to bind, which checks for null and casts.
 */
package com.obvovan.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.search.R;

public final class ActivitySearchBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FrameLayout rootView;

    public ActivitySearchBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySearchBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // There is no child lookup: the root itself is cast, so a root that is not a FrameLayout
        // fails with ClassCastException.
        FrameLayout container = (FrameLayout) rootView;
        return new ActivitySearchBinding((FrameLayout) rootView, container);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
