/*
 * Wraps an inflated activity_feedback layout, holding an included section, the email row and its
 * text. inflate builds the view tree and bind wraps an existing one; either way the constructor
 * finds all three children once through Views.find and throws if one is absent.
 */
package com.obvovan.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.profile.R;

/** View binding for activity_feedback. */
public final class ActivityFeedbackBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View include2;
    /**
     * As a plain View it accepts whatever view class the layout uses for this id.
     */
    @NonNull
    public final View rlEmail;
    @NonNull
    public final TextView tvEmail;

    private ActivityFeedbackBinding(@NonNull View rootView) {
        this.rootView = rootView;
        include2 = Views.find(rootView, R.id.include2);
        rlEmail = Views.find(rootView, R.id.rlEmail);
        tvEmail = Views.find(rootView, R.id.tvEmail);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout parameters from one and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFeedbackBinding bind(@NonNull View rootView) {
        return new ActivityFeedbackBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
