/*
 * Wraps an inflated activity_vipopen layout: a title section, the VIP text, product and payment
 * lists, the pay text and two link texts. The constructor finds all seven children once through
 * Views.find, so each public field is non-null for the binding's life and a missing id throws
 * before any field is used.
 */
package com.obvovan.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvovan.profile.R;

/** View binding for activity_vipopen. */
public final class ActivityVipopenBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View includeTitle;
    @NonNull
    public final TextView tvVip;
    /**
     * Uses the same ids, rvRecharge and rvPayType, as ActivityRechargeBinding; each binding finds
     * them only inside its own root.
     */
    @NonNull
    public final RecyclerView rvRecharge;
    @NonNull
    public final RecyclerView rvPayType;
    @NonNull
    public final TextView tvPay;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TextView tvPrivacy;

    private ActivityVipopenBinding(@NonNull View rootView) {
        this.rootView = rootView;
        includeTitle = Views.find(rootView, R.id.includeTitle);
        tvVip = Views.find(rootView, R.id.tvVip);
        rvRecharge = Views.find(rootView, R.id.rvRecharge);
        rvPayType = Views.find(rootView, R.id.rvPayType);
        tvPay = Views.find(rootView, R.id.tvPay);
        tvAgreement = Views.find(rootView, R.id.tvAgreement);
        tvPrivacy = Views.find(rootView, R.id.tvPrivacy);
    }

    @NonNull
    public static ActivityVipopenBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVipopenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_vipopen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVipopenBinding bind(@NonNull View rootView) {
        // bind does no check of its own beyond the constructor's look-ups; any view tree holding
        // these ids is accepted.
        return new ActivityVipopenBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
