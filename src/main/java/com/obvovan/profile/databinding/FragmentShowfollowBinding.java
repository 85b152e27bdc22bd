/*
 * Wraps an inflated fragment_showfollow layout: back, title and edit controls, the history list,
 * an empty state, and an edit bar with choose-all and delete images. The nested empty state is
 * bound as an EmptyViewBinding, so its two children are checked too. All look-ups run once in the
 * constructor; any missing id, in this layout or inside the included empty view, throws from
 * there.
 */
package com.obvovan.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obvovan.profile.R;

/** View binding for fragment_showfollow. */
public final class FragmentShowfollowBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvEdit;
    @NonNull
    public final RecyclerView historyList;
    /**
     * Built from the view whose id is layoutEmpty, so that view must itself hold empty_tv and
     * empty_iv.
     */
    @NonNull
    public final EmptyViewBinding layoutEmpty;
    @NonNull
    public final LinearLayout llEdit;
    @NonNull
    public final ImageView ivAllChoose;
    @NonNull
    public final ImageView ivDelete;

    private FragmentShowfollowBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivBack = Views.find(rootView, R.id.ivBack);
        tvTitle = Views.find(rootView, R.id.tvTitle);
        tvEdit = Views.find(rootView, R.id.tvEdit);
        historyList = Views.find(rootView, R.id.historyList);
        // Looked up and bound in one step; a failure in either throws out of this constructor with
        // the id that was missing.
        layoutEmpty = EmptyViewBinding.bind(Views.find(rootView, R.id.layoutEmpty));
        llEdit = Views.find(rootView, R.id.llEdit);
        ivAllChoose = Views.find(rootView, R.id.ivAllChoose);
        ivDelete = Views.find(rootView, R.id.ivDelete);
    }

    @NonNull
    public static FragmentShowfollowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShowfollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflate; addView below needs a non-null parent when attaching.
        View root = inflater.inflate(R.layout.fragment_showfollow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShowfollowBinding bind(@NonNull View rootView) {
        return new FragmentShowfollowBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
