/*
 * Binds the twelve views of the layout tagged "layout/activity_login_0" to typed public fields:
 * two input fields, their wrappers, three buttons and the surrounding containers. bind verifies
 * the tag and calls the private constructor. The constructor reads every view from the array that
 * mapBindings returns and starts the first rebind. With no data variables, the dirty flag only
 * says whether that rebind has run, and setVariable and onFieldChange reject everything.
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
import android.widget.RelativeLayout;

import com.dravanex.campsites.R;

public final class ActivityLoginBinding extends android.databinding.ViewDataBinding {
    public final AppBarLayout appBar;
    public final Button btnForgot;
    public final Button btnGuest;
    public final Button btnLogin;
    public final TextInputEditText editPassword;
    public final TextInputEditText editUsername;
    public final CoordinatorLayout coordinator;
    // -1 marks every binding as pending until the first rebind
    private long dirtyFlags = -1;
    public final NestedScrollView nsvLogin;
    public final RelativeLayout rlLogin;
    public final TextInputLayout tilPassword;
    public final TextInputLayout tilUsername;
    public final Toolbar toolbar;

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eleven ids fill slots 1 to 11, so the array holds 12 entries with the root in slot 0. Adding
     * a view means a new slot here and a larger count passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rl_login, 3);
        sViewsWithIds.put(R.id.nsv_login, 4);
        sViewsWithIds.put(R.id.til_username, 5);
        sViewsWithIds.put(R.id.edit_username, 6);
        sViewsWithIds.put(R.id.til_password, 7);
        sViewsWithIds.put(R.id.edit_password, 8);
        sViewsWithIds.put(R.id.btn_guest, 9);
        sViewsWithIds.put(R.id.btn_login, 10);
        sViewsWithIds.put(R.id.btn_forgot, 11);
    }

    private ActivityLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        // Slot numbers follow the id table, not the field order: btnForgot is slot 11, btnGuest
        // slot 9 and btnLogin slot 10.
        this.btnForgot = (Button) bindings[11];
        this.btnGuest = (Button) bindings[9];
        this.btnLogin = (Button) bindings[10];
        this.editPassword = (TextInputEditText) bindings[8];
        this.editUsername = (TextInputEditText) bindings[6];
        this.coordinator = (CoordinatorLayout) bindings[0];
        // Clears the layout marker string that bind compared, leaving the root's plain tag null.
        this.coordinator.setTag(null);
        this.nsvLogin = (NestedScrollView) bindings[4];
        this.rlLogin = (RelativeLayout) bindings[3];
        this.tilPassword = (TextInputLayout) bindings[7];
        this.tilUsername = (TextInputLayout) bindings[5];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        // Moves dirtyFlags from -1 to 1 and asks for a rebind.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 1 is the only value written here; hasPendingBindings treats any nonzero value as
            // pending.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True for both -1 and 1; only executeBindings makes this false.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flag is the whole rebind.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id by returning false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered, given the zero count passed to
        // super.
        return false;
    }

    public static ActivityLoginBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Equality is tested from the literal, so a null tag falls through to the exception
        // instead of causing a NullPointerException.
        if ("layout/activity_login_0".equals(view.getTag())) {
            return new ActivityLoginBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
