/*
 * Holds typed references to the eleven views of the layout tagged
 * "layout/activity_change_password_0", all found in one pass over the view tree. The static bind
 * method checks the root's tag, and the private constructor fills every field from the array that
 * mapBindings returns and then requests the first rebind. No variables or observable fields are
 * bound, so executeBindings only clears the dirty flag, and setVariable and onFieldChange always
 * return false. A maintainer adding a view must add an id entry below, raise the slot count passed
 * to mapBindings, and add a matching cast.
 */
package com.dravanex.campsites.databinding;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravanex.campsites.R;

public final class ActivityChangePasswordBinding extends android.databinding.ViewDataBinding {
    public final AppBarLayout appBar;
    public final Button btnChange;
    public final Button btnForgot;
    public final TextView changeMessage;
    public final TextInputEditText editNewPassword;
    public final TextInputEditText editOldPassword;
    public final CoordinatorLayout coordinator;
    // -1 marks every binding as pending until the first rebind
    private long dirtyFlags = -1;
    public final NestedScrollView nsvLogin;
    public final TextInputLayout tilNewPassword;
    public final TextInputLayout tilOldPassword;
    public final Toolbar toolbar;

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
     * ids start at 1, and the highest slot, 10, is why an array size of 11 is passed in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.nsv_login, 3);
        sViewsWithIds.put(R.id.change_message, 4);
        sViewsWithIds.put(R.id.til_old_password, 5);
        sViewsWithIds.put(R.id.edit_old_password, 6);
        sViewsWithIds.put(R.id.til_new_password, 7);
        sViewsWithIds.put(R.id.edit_new_password, 8);
        sViewsWithIds.put(R.id.btn_change, 9);
        sViewsWithIds.put(R.id.btn_forgot, 10);
    }

    private ActivityChangePasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each view found lands at its mapped slot; for example, R.id.btn_change at slot 9 becomes
        // btnChange below. A view of another type in a slot makes its cast throw
        // ClassCastException.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        this.btnChange = (Button) bindings[9];
        this.btnForgot = (Button) bindings[10];
        this.changeMessage = (TextView) bindings[4];
        this.editNewPassword = (TextInputEditText) bindings[8];
        this.editOldPassword = (TextInputEditText) bindings[6];
        this.coordinator = (CoordinatorLayout) bindings[0];
        // Clears the root's plain tag, which held the layout marker string that bind compared.
        this.coordinator.setTag(null);
        this.nsvLogin = (NestedScrollView) bindings[3];
        this.tilNewPassword = (TextInputLayout) bindings[7];
        this.tilOldPassword = (TextInputLayout) bindings[5];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        // Moves dirtyFlags from the initial -1 to 1 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        // dirtyFlags is only read or written while holding this lock, so the three flag methods
        // never see a half-updated value.
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 and the 1 set by
            // invalidateAll.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // No expressions are bound, so a rebind only resets the flag. After this,
            // hasPendingBindings returns false until invalidateAll runs again.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted. Returning false tells the caller that the value was not
        // applied.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Super was given a count of 0 observable fields, so the result is always false and no
        // field change marks this binding dirty.
        return false;
    }

    public static ActivityChangePasswordBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Calling equals on the literal handles a null tag: the test is false and the exception
        // message ends in "null" rather than throwing a NullPointerException.
        if ("layout/activity_change_password_0".equals(view.getTag())) {
            return new ActivityChangePasswordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
