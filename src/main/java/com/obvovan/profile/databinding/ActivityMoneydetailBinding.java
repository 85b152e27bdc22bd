/*
 * Wraps an inflated activity_moneydetail layout: an included section and the records list. The
 * constructor finds both children once through Views.find, so each field is non-null for the
 * binding's life and a layout missing either id throws when the binding is made.
 */
package com.obvovan.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvovan.profile.R;

/** View binding for activity_moneydetail. */
public final class ActivityMoneydetailBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final View include;
    /**
     * Only the view is bound; its adapter and layout manager are left to the caller.
     */
    @NonNull
    public final RecyclerView rvMoneyDetail;

    private ActivityMoneydetailBinding(@NonNull View rootView) {
        this.rootView = rootView;
        include = Views.find(rootView, R.id.include);
        rvMoneyDetail = Views.find(rootView, R.id.rvMoneyDetail);
    }

    @NonNull
    public static ActivityMoneydetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMoneydetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_moneydetail, parent, false);
        // Attaching needs a non-null parent; with false the root stays detached for the caller to
        // place.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMoneydetailBinding bind(@NonNull View rootView) {
        return new ActivityMoneydetailBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
