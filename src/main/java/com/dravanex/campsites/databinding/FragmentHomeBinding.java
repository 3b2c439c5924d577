/*
 * Binds a home layout in which both the container and the scroll view are handed to
 * HomeIntroBaseBinding, so all five base fields receive mapped views. The private constructor
 * takes the five mapped slots, clears the tags of the two wrapper views and then invalidates.
 * Dirty state and rebinding are forwarded to includeCard, so the included card rebinds whenever
 * this layout does.
 */
package com.dravanex.campsites.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class FragmentHomeBinding extends HomeIntroBaseBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    public FragmentHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Slots: 0 is the scroll view, 1 the container, 2 the included card, 3 the title and 4 the
        // logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (android.widget.ImageView) bindings[4],
                (com.dravanex.campsites.databinding.IncludeCardHomeBinding) bindings[2],
                (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[1],
                (android.support.v4.widget.NestedScrollView) bindings[0]);
        // Reaches the views through the base fields because the super call passed slots 1 and 0
        // rather than null.
        this.container.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2l;
        }
        // Also resets the included card, so hasPendingBindings() reports dirty through either path.
        includeCard.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // The own flag is read under the lock; the included card is queried afterwards,
            // outside it.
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
        // Own flags are cleared first, then the included card is passed to executeBindingsOn().
        executeBindingsOn(includeCard);
    }
    static {
        // The include inside the slot-1 container is bound into slot 2.
        sIncludes.setIncludes(1, new String[] {"include_card_home"},
                new int[] {2},
                new int[] { com.dravanex.campsites.R.layout.include_card_home});
        sViewsWithIds.put(com.dravanex.campsites.R.id.intro_1_title, 3);
        sViewsWithIds.put(com.dravanex.campsites.R.id.card_logo, 4);
    }

}
