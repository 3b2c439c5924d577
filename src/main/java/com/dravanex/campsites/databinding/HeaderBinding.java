/*
 * Binds a header layout with a round profile image, a user name and an email text under a
 * LinearLayout root. bind() checks the root tag, and the private constructor maps four slots and
 * invalidates. The dirty-flag methods only set, test and clear a single flag, because the layout
 * declares no variables, observed fields or includes.
 */
package com.dravanex.campsites.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravanex.campsites.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HeaderBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView email;
    /**
     * This field shares its name with the constructor parameter: inside the constructor, this.root
     * is the LinearLayout from slot 0, and plain root is the View argument.
     */
    private final LinearLayout root;
    public final CircleImageView profileImage;
    public final TextView username;
    private long mDirtyFlags = -1;

    private HeaderBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: 0 is the root layout, 1 the profile image, 2 the user name and 3 the email.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.email = (TextView) bindings[3];
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.profileImage = (CircleImageView) bindings[1];
        this.username = (TextView) bindings[2];
        // Passes the View parameter, not the LinearLayout field, to tie this binding to the
        // inflated root.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1l;
        }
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static HeaderBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // Accepts only a view tagged for the header layout; any other tag, or none, throws with
        // the tag in the message.
        if (!"layout/header_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new HeaderBinding(bindingComponent, view);
    }
    static {
        // These slot numbers must match the casts in the constructor; for example, email in slot 3
        // becomes the email field.
        sViewsWithIds.put(R.id.profile_image, 1);
        sViewsWithIds.put(R.id.username, 2);
        sViewsWithIds.put(R.id.email, 3);
    }

}
