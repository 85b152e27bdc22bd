/*
 * Data-binding implementation for fragment_search_tab that holds seventeen view slots and no
 * variables. The constructor walks the inflated tree once through mapBindings and passes the slots
 * to the parent binding in its parameter order. It then clears the tags on two views, marks itself
 * on the root and requests a rebind. executeBindings has nothing to apply beyond resetting
 * mDirtyFlags, and setVariable returns true for any id.
 */
package com.obvovan.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovan.search.R;
import com.obvovan.search.view.CustomToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class FragmentSearchTabBindingImpl extends FragmentSearchTabBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views found by id to slots 2 to 16. Slots 0 and 1 have no entry and are
     * filled from view tags, then cast to ConstraintLayout and CoordinatorLayout.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_not_result, 2);
        sViewsWithIds.put(R.id.ly_include, 3);
        sViewsWithIds.put(R.id.ivBack, 4);
        sViewsWithIds.put(R.id.tvSearch, 5);
        sViewsWithIds.put(R.id.appBarLayout, 6);
        sViewsWithIds.put(R.id.collapseToolbar, 7);
        sViewsWithIds.put(R.id.layout_category, 8);
        sViewsWithIds.put(R.id.classRecyclerView, 9);
        sViewsWithIds.put(R.id.categoryRecyclerView, 10);
        sViewsWithIds.put(R.id.yearRecyclerView, 11);
        sViewsWithIds.put(R.id.mostTagView, 12);
        sViewsWithIds.put(R.id.searchCatePinBar, 13);
        sViewsWithIds.put(R.id.categoryTitleView, 14);
        sViewsWithIds.put(R.id.search_list, 15);
        sViewsWithIds.put(R.id.home_error_container, 16);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    public FragmentSearchTabBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, one past the highest index, 16, used in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public FragmentSearchTabBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the argument order, so each index must stay paired with its
        // cast. Slot 2 is an included layout, wrapped by LayoutSearchErrorResultBinding.bind only
        // when present, so that field may be null.
        super(bindingComponent, root, 0, (AppBarLayout) bindings[6], (RecyclerView) bindings[10], (TextView) bindings[14], (RecyclerView) bindings[9], (CollapsingToolbarLayout) bindings[7], (FrameLayout) bindings[16], (ImageView) bindings[4], (LinearLayout) bindings[8], (RelativeLayout) bindings[3], (ConstraintLayout) bindings[0], (RecyclerView) bindings[12], (CoordinatorLayout) bindings[1], (CustomToolbar) bindings[13], (RecyclerView) bindings[15], bindings[2] != null ? LayoutSearchErrorResultBinding.bind((View) bindings[2]) : null, (TextView) bindings[5], (RecyclerView) bindings[11]);
        this.mDirtyFlags = -1L;
        // Clears the tags on lyTop and search that were used to find them during mapping.
        this.lyTop.setTag(null);
        this.search.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules executeBindings, so hasPendingBindings stays true until
        // that run.
        invalidateAll();
    }
}
