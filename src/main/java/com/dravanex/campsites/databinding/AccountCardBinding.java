/*
 * Binds a scrolling card layout whose container holds an included home card, exposing the logo,
 * intro title and included card through HomeIntroBaseBinding. The public constructor maps the
 * root's views into five slots and hands them to the private one. The private constructor passes
 * three views to the base class and keeps the scroll view and container itself. invalidateAll,
 * hasPendingBindings and executeBindings each handle this binding's dirty flag and then act on
 * includeCard, so the card is invalidated, queried and rebound with its parent.
 */
package com.dravanex.campsites.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class AccountCardBinding extends HomeIntroBaseBinding {

    /**
     * Five slots, the same count passed to mapBindings; the static block registers the include
     * that fills slot 2.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1;
    private final android.widget.LinearLayout llContainer;
    private final android.support.v4.widget.NestedScrollView rootScrollView;

    public AccountCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings runs inside the this(...) call so that its array can feed the super call,
        // which has to come before anything else in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private AccountCardBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes null for both container and scrollView; the views are kept privately in
        // llContainer and rootScrollView.
        super(bindingComponent, root, (android.widget.ImageView) bindings[4],
                (com.dravanex.campsites.databinding.IncludeCardHomeBinding) bindings[2],
                (android.widget.TextView) bindings[3], null, null);
        this.rootScrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        // Clears the scroll root's tag once the view has been mapped into slot 0.
        this.rootScrollView.setTag(null);
        this.llContainer = (android.widget.LinearLayout) bindings[1];
        this.llContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings return true until executeBindings resets
            // the flag to 0.
            mDirtyFlags = 0x2l;
        }
        includeCard.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Passes the included card to executeBindingsOn() after its own flags are cleared.
        executeBindingsOn(includeCard);
    }
    static {
        // The include sits inside the view in slot 1, the container, and its binding is stored in
        // slot 2, which the private constructor casts to IncludeCardHomeBinding.
        sIncludes.setIncludes(1, new String[] {"include_card_home"},
                new int[] {2},
                new int[] { com.dravanex.campsites.R.layout.include_card_home});
        sViewsWithIds.put(com.dravanex.campsites.R.id.intro_1_title, 3);
        sViewsWithIds.put(com.dravanex.campsites.R.id.card_logo, 4);
    }
}
