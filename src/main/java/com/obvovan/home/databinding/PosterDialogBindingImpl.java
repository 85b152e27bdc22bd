/*
 * Finds the dialog's three views once, through mapBindings, and hands them to PosterDialogBinding.
 * The layout has no variables, so a bind pass only has to clear mDirtyFlags. invalidateAll sets
 * the flag and schedules a rebind, executeBindings clears it, and hasPendingBindings reports
 * whether that has happened. All access to the flag goes through this object's lock.
 */
package com.obvovan.home.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvovan.home.R;

/**
 * Data binding for poster_dialog with no variables or expressions. Binding only clears the dirty
 * flags.
 */
public class PosterDialogBindingImpl extends PosterDialogBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so a binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root (the backdrop, tagged layout/poster_dialog_0).
        sViewsWithIds = new SparseIntArray();
        // Slot indices fed to mapBindings: img fills slot 1 and close fills slot 2, while slot 0
        // is filled by the tagged root.
        sViewsWithIds.put(R.id.img, 1);
        sViewsWithIds.put(R.id.close, 2);
    }

    public PosterDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of slots, the root plus the two id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PosterDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from argument order: bindings[2] is close, [0] the root backdrop and
        // [1] img, matching the superclass's (close, dialog, img).
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ConstraintLayout) bindings[0], (ImageView) bindings[1]);
        // Clears the layout tag that mapBindings used to find the root, once mapping is done.
        this.dialog.setTag(null);
        // Stores this binding on the root view, so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One flag bit is enough, since there is nothing to bind but a full pass.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so no change can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is set on the views. Clearing the flag is all that finishes a pass, after
            // which hasPendingBindings returns false.
            mDirtyFlags = 0L;
        }
    }
}
