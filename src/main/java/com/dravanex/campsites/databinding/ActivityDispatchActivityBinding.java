/*
 * Holds typed references to the three views of the layout tagged
 * "layout/activity_dispatch_activity_0": a button, a text view and the root RelativeLayout, which
 * is kept private. bind checks the tag, and the private constructor fills the fields from
 * mapBindings and requests a rebind. Because nothing is bound to data, the dirty flag only records
 * whether that rebind has run.
 */
package com.dravanex.campsites.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravanex.campsites.R;

public final class ActivityDispatchActivityBinding extends android.databinding.ViewDataBinding {
    public final Button exitButton;
    // -1 marks every binding as pending until the first rebind
    private long dirtyFlags = -1;
    /**
     * Private, unlike the other fields; it is only used in the constructor to clear its plain tag.
     */
    private final RelativeLayout rootLayout;
    public final TextView playServicesText;

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two ids map to slots 1 and 2. With the root at slot 0, mapBindings needs 3 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.play_services_required, 1);
        sViewsWithIds.put(R.id.exit, 2);
    }

    private ActivityDispatchActivityBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.exitButton = (Button) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Drops the marker tag that bind just matched. setRootTag then attaches this binding to
        // the root.
        this.rootLayout.setTag(null);
        this.playServicesText = (TextView) bindings[1];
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
            // Returns true from construction until executeBindings runs. The flag goes from -1 to
            // 1, and only executeBindings writes 0.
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
        // Always false, because no variable id is recognised.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ActivityDispatchActivityBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A missing tag makes equals return false, so the exception text reads "...view:null".
        if ("layout/activity_dispatch_activity_0".equals(view.getTag())) {
            return new ActivityDispatchActivityBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
