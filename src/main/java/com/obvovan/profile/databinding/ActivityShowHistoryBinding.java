/*
 * Wraps an inflated activity_show_history layout and binds only its root. No child is looked up,
 * so bind cannot fail on a missing id; ShowFollowActivity reaches its fragment container by id
 * through the fragment manager instead.
 */
package com.obvovan.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.profile.R;

/** View binding for activity_show_history. */
public final class ActivityShowHistoryBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ActivityShowHistoryBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ActivityShowHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShowHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent given but false here, the root takes layout parameters from the parent
        // without being added to it yet.
        View root = inflater.inflate(R.layout.activity_show_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShowHistoryBinding bind(@NonNull View rootView) {
        return new ActivityShowHistoryBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
