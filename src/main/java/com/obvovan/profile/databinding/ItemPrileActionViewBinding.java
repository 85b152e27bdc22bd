/*
 * Wraps an item_prile_action_view layout: an icon, a left text and a switch. The constructor finds
 * the three children once, and the typed fields mean a view of the wrong class under one of these
 * ids fails with a ClassCastException at construction, while a missing id fails with a
 * NullPointerException.
 */
package com.obvovan.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvovan.profile.R;

/** View binding for item_prile_action_view. */
public final class ItemPrileActionViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView leftTx;
    /**
     * android.widget.Switch, the platform widget, so the layout must use that class or a subclass
     * for switchBtn.
     */
    @NonNull
    public final Switch switchBtn;

    private ItemPrileActionViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
        icon = Views.find(rootView, R.id.icon);
        leftTx = Views.find(rootView, R.id.leftTx);
        switchBtn = Views.find(rootView, R.id.switchBtn);
    }

    @NonNull
    public static ItemPrileActionViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPrileActionViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached here; the addView below attaches only when asked.
        View root = inflater.inflate(R.layout.item_prile_action_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPrileActionViewBinding bind(@NonNull View rootView) {
        return new ItemPrileActionViewBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
