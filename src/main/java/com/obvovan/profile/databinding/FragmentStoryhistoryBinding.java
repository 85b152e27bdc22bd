/*
 * Wraps an inflated fragment_storyhistory layout: back and title, a header row, delete and
 * clear-all controls, the history list and an empty state. Its constructor finds each child once
 * through Views.find and binds the empty state as an EmptyViewBinding, so the whole tree is
 * checked when the binding is made.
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

/** View binding for fragment_storyhistory. */
public final class FragmentStoryhistoryBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvTitle;
    /**
     * Typed LinearLayout, so the view with id clHeadAnim must be one or a subclass, or the
     * assignment throws ClassCastException.
     */
    @NonNull
    public final LinearLayout clHeadAnim;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final TextView tvClearAll;
    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final EmptyViewBinding layoutEmpty;

    private FragmentStoryhistoryBinding(@NonNull View rootView) {
        this.rootView = rootView;
        ivBack = Views.find(rootView, R.id.ivBack);
        tvTitle = Views.find(rootView, R.id.tvTitle);
        clHeadAnim = Views.find(rootView, R.id.clHeadAnim);
        ivDelete = Views.find(rootView, R.id.ivDelete);
        tvClearAll = Views.find(rootView, R.id.tvClearAll);
        historyList = Views.find(rootView, R.id.historyList);
        // EmptyViewBinding.bind receives the layoutEmpty view as its root and looks for empty_tv
        // and empty_iv only beneath it.
        layoutEmpty = EmptyViewBinding.bind(Views.find(rootView, R.id.layoutEmpty));
    }

    @NonNull
    public static FragmentStoryhistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStoryhistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_storyhistory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Usable on a tree inflated elsewhere, as long as every id above is present.
     */
    @NonNull
    public static FragmentStoryhistoryBinding bind(@NonNull View rootView) {
        return new FragmentStoryhistoryBinding(rootView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
