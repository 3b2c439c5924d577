/*
 * Binds a card layout laid out like the other home cards: a scroll root, a container, and an
 * included home card with a title and a logo. The public constructor maps five slots. The private
 * constructor keeps the scroll root and container in its own private fields. invalidateAll,
 * hasPendingBindings and executeBindings each handle this binding's flag and then the included
 * card.
 */
package com.dravanex.campsites.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.dravanex.campsites.R;

public final class SearchCardBinding extends HomeIntroBaseBinding{
    /**
     * Five include slots, matching the count given to mapBindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            new android.databinding.ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final android.support.v4.widget.NestedScrollView rootScrollView;
    private final android.widget.LinearLayout llContainer;
    private long mDirtyFlags = -1;

    public SearchCardBinding(android.databinding.DataBindingComponent bindingComponent,
                             View root) {
        // Slots: 0 is the scroll root, 1 the container, 2 the card, 3 the title and 4 the logo.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SearchCardBinding(android.databinding.DataBindingComponent bindingComponent,
                              View root,
                              Object[] bindings) {
        // Both container and scrollView are passed as null, so only logo, includeCard and
        // introTitle are usable through the base class. The views are held in llContainer and
        // rootScrollView.
        super(bindingComponent, root, (android.widget.ImageView) bindings[4],
                (com.dravanex.campsites.databinding.IncludeCardHomeBinding) bindings[2],
                (android.widget.TextView) bindings[3], null, null);
        this.rootScrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.llContainer = (android.widget.LinearLayout) bindings[1];
        // Clears the tags on both privately held views, since neither is passed to the base class.
        this.llContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    static {
        sIncludes.setIncludes(1, new String[] {"include_card_home"},
                new int[] {2},
                new int[] { R.layout.include_card_home});
        sViewsWithIds.put(R.id.intro_1_title, 3);
        sViewsWithIds.put(R.id.card_logo, 4);
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // The int literal widens to the same long value as the 0x2l used in the other card
            // bindings.
            mDirtyFlags = 0x2;
        }
        includeCard.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A dirty included card alone makes this binding report pending.
        if (includeCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Passes the included card to executeBindingsOn() after clearing its own flags.
        executeBindingsOn(includeCard);
    }
}
