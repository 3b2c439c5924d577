/*
 * Binds the registration screen: a coordinator root with an app bar, a toolbar, and a scrolling
 * form that holds email and password inputs and a register button. bind() checks the root tag, and
 * then the private constructor maps ten slots and stores each view in a public final field. The
 * layout has no variables or observed fields, so setVariable and onFieldChange always return
 * false. executeBindings only clears the dirty flag, which invalidateAll sets and
 * hasPendingBindings tests.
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

public final class ActivityRegisterBinding extends android.databinding.ViewDataBinding {

    /**
     * Null because this layout has no included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final AppBarLayout appBar;
    public final Button btnRegister;
    public final TextInputEditText editEmail;
    public final TextInputEditText editPassword;
    public final CoordinatorLayout coordinator;
    public final NestedScrollView scrollView;
    public final RelativeLayout rlRegister;
    public final TextInputLayout tilEmail;
    public final TextInputLayout tilPassword;
    public final Toolbar toolbar;
    /**
     * Starts at -1 so every bit is set; the constructor's call to invalidateAll() then overwrites it with 0x1.
     */
    private long mDirtyFlags = -1;

    private ActivityRegisterBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Declares zero observed local fields, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        // Ten slots: slot 0 is the root coordinator, and slots 1 to 9 are filled from the ids
        // registered in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[1];
        this.btnRegister = (Button) bindings[9];
        this.editEmail = (TextInputEditText) bindings[6];
        this.editPassword = (TextInputEditText) bindings[8];
        this.coordinator = (CoordinatorLayout) bindings[0];
        // Only the root's tag is cleared; the other views are located through their ids in
        // sViewsWithIds.
        this.coordinator.setTag(null);
        this.scrollView = (NestedScrollView) bindings[4];
        this.rlRegister = (RelativeLayout) bindings[3];
        this.tilEmail = (TextInputLayout) bindings[5];
        this.tilPassword = (TextInputLayout) bindings[7];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1l;
        }
        // Schedules a rebind that ends in executeBindings clearing the flag.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every variable id is reported as unhandled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static ActivityRegisterBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // The equals call is made on the constant string, so a view with no tag fails the check
        // instead of throwing NullPointerException; the message then reads "view tag isn't correct
        // on view:null".
        if (!"layout/activity_register_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
    static {
        // Each id maps to the slot index used in the constructor, for example R.id.btn_register to
        // slot 9, which becomes btnRegister. Field names and ids do not have to match: appbar
        // feeds appBar, and nsv_register feeds scrollView.
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rl_register, 3);
        sViewsWithIds.put(R.id.nsv_register, 4);
        sViewsWithIds.put(R.id.til_email, 5);
        sViewsWithIds.put(R.id.edit_email, 6);
        sViewsWithIds.put(R.id.til_password, 7);
        sViewsWithIds.put(R.id.edit_password, 8);
        sViewsWithIds.put(R.id.btn_register, 9);
    }
}
