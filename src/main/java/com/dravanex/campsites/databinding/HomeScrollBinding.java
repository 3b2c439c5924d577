/*
 * Binds a home layout that has one more wrapper than the five-slot card bindings: a scroll root
 * and an outer LinearLayout around the container that holds the included home card. The public
 * constructor maps six slots. The private constructor passes the logo, card, title and container
 * to HomeIntroBaseBinding and keeps the two outer views itself. Invalidation, pending checks and
 * rebinding reach includeCard after this binding's own flag.
 */
package com.dravanex.campsites.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.dravanex.campsites.R;

public final class HomeScrollBinding extends HomeIntroBaseBinding {

    /**
     * The size is 6 because this layout has an extra wrapper: slot 0 is rootScrollView and slot 1 is
     * llHome.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1;
    private final android.support.v4.widget.NestedScrollView rootScrollView;
    private final android.widget.LinearLayout llHome;

    public HomeScrollBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Slots: 0 is the scroll root, 1 the outer layout, 2 the included card, 3 the container, 4
        // the title and 5 the logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HomeScrollBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes null for the base scrollView, so HomeIntroBaseBinding.scrollView is always null
        // for this class and the view is held in rootScrollView.
        super(bindingComponent, root, (android.widget.ImageView) bindings[5],
                (com.dravanex.campsites.databinding.IncludeCardHomeBinding) bindings[2],
                (android.widget.TextView) bindings[4], (android.widget.LinearLayout) bindings[3],
                null);
        this.rootScrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.llHome = (android.widget.LinearLayout) bindings[1];
        // Clears the tag on the outer layout, the second wrapper that this class keeps for itself.
        this.llHome.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any non-zero value makes hasPendingBindings return true until executeBindings resets
            // it.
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
        // After clearing its own flags, passes the included card to executeBindingsOn().
        executeBindingsOn(includeCard);
    }
    static {
        // The include sits inside slot 1, the outer llHome layout, not inside the container in
        // slot 3; its binding lands in slot 2.
        sIncludes.setIncludes(1, new String[] {"include_card_home"},
                new int[] {2},
                new int[] { R.layout.include_card_home});
        // The container id takes slot 3 here, so the title and logo move to slots 4 and 5 compared
        // with the five-slot card layouts.
        sViewsWithIds.put(R.id.ll_home_fragment, 3);
        sViewsWithIds.put(R.id.intro_1_title, 4);
        sViewsWithIds.put(R.id.card_logo, 5);
    }
}
