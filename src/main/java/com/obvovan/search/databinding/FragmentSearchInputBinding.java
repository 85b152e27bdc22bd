/*
 * Abstract data-binding class for fragment_search_input that holds final references to the
 * layout's views. A subclass supplies those references through the protected constructor, and
 * inflate builds that subclass through ViewDataBinding.inflateInternal with the default binding
 * component. The two included layouts, for the default state and the no-result state, are the only
 * fields marked nullable.
 */
package com.obvovan.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovan.search.R;
import com.obvovan.search.view.CustomSearchView;

/**
 * Data binding for fragment_search_input; FragmentSearchInputBindingImpl fills the views.
 */
public abstract class FragmentSearchInputBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ConstraintLayout search;
    @NonNull
    public final CustomSearchView searchBar;
    @NonNull
    public final TextView searchCancel;
    @Nullable
    public final ViewSearchDefultBinding searchDefult;
    @NonNull
    public final RecyclerView searchList;
    @Nullable
    public final ViewSearchNotResultBinding searchNotResult;

    /**
     * The binding component, root and localFieldCount go to ViewDataBinding unchanged. Each view
     * argument is stored in the field of the same name, so the arguments must come in the order of
     * the fields.
     */
    protected FragmentSearchInputBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout linearLayout, ConstraintLayout search, CustomSearchView searchBar, TextView searchCancel,
            ViewSearchDefultBinding searchDefult, RecyclerView searchList, ViewSearchNotResultBinding searchNotResult) {
        super(bindingComponent, root, localFieldCount);
        this.linearLayout = linearLayout;
        this.search = search;
        this.searchBar = searchBar;
        this.searchCancel = searchCancel;
        this.searchDefult = searchDefult;
        this.searchList = searchList;
        this.searchNotResult = searchNotResult;
    }

    @NonNull
    public static FragmentSearchInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot go straight to inflation. With attachToRoot false, root only lends
        // layout parameters and the new view stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_input, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
