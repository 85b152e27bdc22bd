/*
 * Wraps an inflated activity_about tree. Unlike the other bindings, it does no lookups of its own
 * and throws nothing itself: each field is filled through Views.find on the root. bind always
 * makes a new instance around the given root without casting it, which is why rootView is a plain
 * View.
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

/** View binding for activity_about. */
public final class ActivityAboutBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View include3;
    @NonNull
    public final ImageView logo;
    @NonNull
    public final TextView tvVersionName;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView tvPrivacy;

    private ActivityAboutBinding(@NonNull View rootView) {
        this.rootView = rootView;
        // Views.find is called once per field at construction. Whatever it returns is stored, and
        // nothing in this class checks it.
        include3 = Views.find(rootView, R.id.include3);
        logo = Views.find(rootView, R.id.logo);
        tvVersionName = Views.find(rootView, R.id.tvVersionName);
        textView3 = Views.find(rootView, R.id.textView3);
        tvPrivacy = Views.find(rootView, R.id.tvPrivacy);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAboutBinding bind(@NonNull View rootView) {
        // No check runs here; every lookup happens inside the constructor.
        return new ActivityAboutBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
