/*
 * Binds a welcome card layout: a private scroll root around a container that holds the included
 * home card, the title and the logo. The public constructor maps five slots. The private
 * constructor passes the logo, card, title and container to HomeIntroBaseBinding and leaves the
 * base scrollView null. Every flag method handles this binding's own flag first and then the
 * included card, so the two rebind together.
 */
package com.dravanex.campsites.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class WelcomeCardBinding extends HomeIntroBaseBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1;
    private final android.support.v4.widget.NestedScrollView rootScrollView;

    public WelcomeCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Slots: 0 is the scroll root, 1 the container, 2 the included card, 3 the title and 4 the
        // logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WelcomeCardBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base scrollView is null here; the scroll root lives in rootScrollView instead.
        super(bindingComponent, root, (android.widget.ImageView) bindings[4],
                (com.dravanex.campsites.databinding.IncludeCardHomeBinding) bindings[2],
                (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[1],
                null);
        // Relies on slot 1 having been passed to the base constructor as the container.
        this.container.setTag(null);
        this.rootScrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any non-zero value keeps hasPendingBindings true until executeBindings runs.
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
        // Reports pending when only the included card is dirty.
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
        // Passes the included card to executeBindingsOn() only after clearing its own flags.
        executeBindingsOn(includeCard);
    }
    static {
        // The include inside the slot-1 container is bound into slot 2, the slot the constructor
        // casts to IncludeCardHomeBinding.
        sIncludes.setIncludes(1, new String[] {"include_card_home"},
                new int[] {2},
                new int[] { com.dravanex.campsites.R.layout.include_card_home});
        sViewsWithIds.put(com.dravanex.campsites.R.id.intro_1_title, 3);
        sViewsWithIds.put(com.dravanex.campsites.R.id.card_logo, 4);
    }
}
