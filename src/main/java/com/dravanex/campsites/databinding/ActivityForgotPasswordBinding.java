/*
 * Gives typed access to the eight views of the layout tagged "layout/activity_forgot_password_0".
 * One pass over the tree fills an array, and the private constructor casts its entries into
 * fields. The public entry point is bind, which rejects any root without the expected tag. Nothing
 * is bound to data: invalidateAll sets the dirty flag, hasPendingBindings reports it,
 * executeBindings clears it, and the remaining overrides always answer false.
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

public final class ActivityForgotPasswordBinding extends android.databinding.ViewDataBinding {
    public final AppBarLayout appBar;
    public final Button btnReset;
    public final TextInputEditText editEmail;
    public final CoordinatorLayout coordinator;
    // -1 marks every binding as pending until the first rebind
    private long dirtyFlags = -1;
    public final NestedScrollView nsvLogin;
    public final TextView resetMessage;
    public final TextInputLayout tilEmail;
    public final Toolbar toolbar;

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The message view is registered under R.id.reset_messages and read back from slot 4 into
     * resetMessage. Slots run from 1 to 7 with the root at 0, which gives the size of 8 passed to
     * mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.nsv_login, 3);
        sViewsWithIds.put(R.id.reset_messages, 4);
        sViewsWithIds.put(R.id.til_email, 5);
        sViewsWithIds.put(R.id.edit_email, 6);
        sViewsWithIds.put(R.id.btn_reset, 7);
    }

    private ActivityForgotPasswordBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        this.btnReset = (Button) bindings[7];
        this.editEmail = (TextInputEditText) bindings[6];
        // Slot 0 is always the root, so the root must be a CoordinatorLayout or this cast throws
        // ClassCastException.
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.nsvLogin = (NestedScrollView) bindings[3];
        this.resetMessage = (TextView) bindings[4];
        this.tilEmail = (TextInputLayout) bindings[5];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        // After this call, hasPendingBindings reports true until executeBindings resets the flag
        // to 0.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The write is made under the lock, so a concurrent hasPendingBindings sees either the
            // old value or 1.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Resets the flag to 0. No views need updating because no expressions are bound.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were registered (a count of 0 was passed to super), so there is
        // nothing to react to and false is returned.
        return false;
    }

    public static ActivityForgotPasswordBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if ("layout/activity_forgot_password_0".equals(view.getTag())) {
            return new ActivityForgotPasswordBinding(bindingComponent, view);
        }
        // Any other tag, including null, ends here, and the value is printed, for example
        // "...view:null".
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
