/*
 * Wraps an inflated activity_recharge layout: a title section, the balance text, the product and
 * payment lists and the pay button text. The constructor looks up all five children once through
 * Views.find in field order, and the first missing id ends construction with a
 * NullPointerException naming it.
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

/** View binding for activity_recharge. */
public final class ActivityRechargeBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View includeTitle;
    @NonNull
    public final TextView tvMoney;
    /**
     * rvRecharge and rvPayType are separate lists; each needs its own adapter set by the caller.
     */
    @NonNull
    public final RecyclerView rvRecharge;
    @NonNull
    public final RecyclerView rvPayType;
    @NonNull
    public final TextView tvPay;

    /**
     * Private, so instances come only from bind, and from inflate through bind.
     */
    private ActivityRechargeBinding(@NonNull View rootView) {
        this.rootView = rootView;
        includeTitle = Views.find(rootView, R.id.includeTitle);
        tvMoney = Views.find(rootView, R.id.tvMoney);
        rvRecharge = Views.find(rootView, R.id.rvRecharge);
        rvPayType = Views.find(rootView, R.id.rvPayType);
        tvPay = Views.find(rootView, R.id.tvPay);
    }

    @NonNull
    public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; the root is added to parent below only when asked.
        View root = inflater.inflate(R.layout.activity_recharge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRechargeBinding bind(@NonNull View rootView) {
        return new ActivityRechargeBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
