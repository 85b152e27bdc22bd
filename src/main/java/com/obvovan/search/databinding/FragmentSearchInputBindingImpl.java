/*
 * Data-binding implementation for fragment_search_input that only collects views. It declares no
 * variables, so executeBindings merely clears the dirty flag and setVariable returns true for any
 * id. The constructor maps the inflated tree into seven slots and passes them to the parent
 * binding. It then clears one view tag, registers itself on the root and schedules one rebind.
 */
package com.obvovan.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obvovan.search.R;
import com.obvovan.search.view.CustomSearchView;

public class FragmentSearchInputBindingImpl extends FragmentSearchInputBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the view id to a slot index for views found by id. Slot 0 has no entry here, so it is
     * filled from a view tag and cast below to ConstraintLayout.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.search_defult, 1);
        sViewsWithIds.put(R.id.search_not_result, 2);
        sViewsWithIds.put(R.id.linearLayout, 3);
        sViewsWithIds.put(R.id.searchBar, 4);
        sViewsWithIds.put(R.id.search_cancel, 5);
        sViewsWithIds.put(R.id.search_list, 6);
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
            // Any nonzero value makes hasPendingBindings report true until executeBindings resets
            // it to 0.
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

    public FragmentSearchInputBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public FragmentSearchInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 hold included layouts, wrapped in their own bindings only when present, so
        // those fields may be null. The other slots are cast directly, so a view of another type
        // throws ClassCastException.
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (ConstraintLayout) bindings[0], (CustomSearchView) bindings[4], (TextView) bindings[5], bindings[1] != null ? ViewSearchDefultBinding.bind((View) bindings[1]) : null, (RecyclerView) bindings[6], bindings[2] != null ? ViewSearchNotResultBinding.bind((View) bindings[2]) : null);
        // All bits are set, so the binding counts as pending from construction until its first
        // executeBindings.
        this.mDirtyFlags = -1L;
        // Clears the tag that was used to locate this view during mapping; setRootTag then stores
        // this binding on the root.
        this.search.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
