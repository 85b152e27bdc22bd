/*
 * Wraps an inflated activity_commenth5 layout, holding its web view and two included sections.
 * Both inflate paths end in bind and the private constructor, where each field is found once with
 * Views.find, so a missing id fails at construction.
 */
package com.obvovan.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.profile.R;

/** View binding for activity_commenth5. */
public final class ActivityCommenth5Binding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View include4;
    @NonNull
    public final WebView webView;
    /**
     * Kept as a plain View, so widgets inside this included section are not bound here.
     */
    @NonNull
    public final View includeNetError;

    private ActivityCommenth5Binding(@NonNull View rootView) {
        this.rootView = rootView;
        include4 = Views.find(rootView, R.id.include4);
        webView = Views.find(rootView, R.id.webView);
        includeNetError = Views.find(rootView, R.id.includeNetError);
    }

    @NonNull
    public static ActivityCommenth5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommenth5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout parameters here; the addView below does the
        // attaching and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_commenth5, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommenth5Binding bind(@NonNull View rootView) {
        return new ActivityCommenth5Binding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
