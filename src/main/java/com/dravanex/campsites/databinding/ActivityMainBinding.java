/*
 * Exposes the drawer root, a toolbar, a content frame and a navigation view from the layout tagged
 * "layout/activity_main_0" as typed fields. bind checks the root's tag before the private
 * constructor maps the four views in one pass and schedules the first rebind. No data is bound, so
 * the dirty flag moves from -1 to 1 at construction and to 0 once executeBindings runs.
 */
package com.dravanex.campsites.databinding;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.dravanex.campsites.R;

public final class ActivityMainBinding extends android.databinding.ViewDataBinding {
    public final FrameLayout container;
    public final DrawerLayout drawer;
    // -1 marks every binding as pending until the first rebind
    private long dirtyFlags = -1;
    public final NavigationView navigationView;
    public final Toolbar toolbar;

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The toolbar, container and navigation view take slots 1 to 3. The root DrawerLayout is slot
     * 0, so 4 slots are requested.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.container, 2);
        sViewsWithIds.put(R.id.navigation_view, 3);
    }

    private ActivityMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.container = (FrameLayout) bindings[2];
        // The root must be a DrawerLayout or this cast throws ClassCastException. Its marker tag
        // is cleared on the next line.
        this.drawer = (DrawerLayout) bindings[0];
        this.drawer.setTag(null);
        this.navigationView = (NavigationView) bindings[3];
        this.toolbar = (Toolbar) bindings[1];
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
            // Any nonzero flag means a rebind is still owed.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a rebind does here, since no view depends on data.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is recognised; false reports that nothing was set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ActivityMainBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A wrong or null tag fails this test and throws with the tag printed in the message.
        if ("layout/activity_main_0".equals(view.getTag())) {
            return new ActivityMainBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
