/*
 * Abstract data-binding class for fragment_search_tab, the browse screen. It keeps one final
 * reference to each view: an app bar with a collapsing toolbar and a pinned CustomToolbar, several
 * filter RecyclerViews, the result list, an error container and an optional included no-result
 * layout. A subclass passes these views to the protected constructor, which stores each one once.
 * The static inflate creates that subclass from the layout with the default binding component.
 * Because the fields are final, a binding keeps pointing at the views of the layout it was created
 * from.
 */
package com.obvovan.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovan.search.R;
import com.obvovan.search.view.CustomToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Data binding for fragment_search_tab; FragmentSearchTabBindingImpl fills the views.
 */
public abstract class FragmentSearchTabBinding extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final RecyclerView categoryRecyclerView;
    @NonNull
    public final TextView categoryTitleView;
    @NonNull
    public final RecyclerView classRecyclerView;
    @NonNull
    public final CollapsingToolbarLayout collapseToolbar;
    @NonNull
    public final FrameLayout homeErrorContainer;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final LinearLayout layoutCategory;
    @NonNull
    public final RelativeLayout lyInclude;
    @NonNull
    public final ConstraintLayout lyTop;
    @NonNull
    public final RecyclerView mostTagView;
    @NonNull
    public final CoordinatorLayout search;
    @NonNull
    public final CustomToolbar searchCatePinBar;
    @NonNull
    public final RecyclerView searchList;
    /**
     * The included error-result binding is the only field marked nullable, so code using it must
     * check for null.
     */
    @Nullable
    public final LayoutSearchErrorResultBinding searchNotResult;
    @NonNull
    public final TextView tvSearch;
    @NonNull
    public final RecyclerView yearRecyclerView;

    /**
     * The view parameters follow the fields' alphabetical order, and each is assigned to the field
     * of the same name. Several parameters share the RecyclerView type, so two of them passed in
     * swapped order would still compile and bind the wrong lists.
     */
    protected FragmentSearchTabBinding(Object bindingComponent, View root, int localFieldCount,
            AppBarLayout appBarLayout, RecyclerView categoryRecyclerView, TextView categoryTitleView,
            RecyclerView classRecyclerView, CollapsingToolbarLayout collapseToolbar, FrameLayout homeErrorContainer,
            ImageView ivBack, LinearLayout layoutCategory, RelativeLayout lyInclude, ConstraintLayout lyTop,
            RecyclerView mostTagView, CoordinatorLayout search, CustomToolbar searchCatePinBar, RecyclerView searchList,
            LayoutSearchErrorResultBinding searchNotResult, TextView tvSearch, RecyclerView yearRecyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.appBarLayout = appBarLayout;
        this.categoryRecyclerView = categoryRecyclerView;
        this.categoryTitleView = categoryTitleView;
        this.classRecyclerView = classRecyclerView;
        this.collapseToolbar = collapseToolbar;
        this.homeErrorContainer = homeErrorContainer;
        this.ivBack = ivBack;
        this.layoutCategory = layoutCategory;
        this.lyInclude = lyInclude;
        this.lyTop = lyTop;
        this.mostTagView = mostTagView;
        this.search = search;
        this.searchCatePinBar = searchCatePinBar;
        this.searchList = searchList;
        this.searchNotResult = searchNotResult;
        this.tvSearch = tvSearch;
        this.yearRecyclerView = yearRecyclerView;
    }

    @NonNull
    public static FragmentSearchTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the inflated tree stays detached, and root only provides its
        // layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_tab, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
