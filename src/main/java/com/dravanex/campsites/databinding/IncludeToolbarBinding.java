/*
 * Binds a layout whose root is a single Toolbar, tagged "layout/include_toolbar_0". With no other
 * views to find, mapBindings needs one slot and no id table, and the constructor stores the root
 * as the public toolbar field. The dirty flag goes from -1 to 1 on construction and to 0 once
 * executeBindings runs; nothing else is bound.
 */
package com.dravanex.campsites.databinding;

import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

public final class IncludeToolbarBinding extends android.databinding.ViewDataBinding {
    // -1 marks every binding as pending until the first rebind
    private long dirtyFlags = -1;
    public final Toolbar toolbar;

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because the only view used is the root, which always occupies slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private IncludeToolbarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.toolbar = (Toolbar) bindings[0];
        // Removes the marker string that bind checked, leaving the toolbar's plain tag null.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, whether -1 or 1, means a rebind is still due.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variables; every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static IncludeToolbarBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag skips construction and throws with that tag in the message.
        if ("layout/include_toolbar_0".equals(view.getTag())) {
            return new IncludeToolbarBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
