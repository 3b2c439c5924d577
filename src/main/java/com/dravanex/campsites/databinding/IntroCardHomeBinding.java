/*
 * Binds a home variant whose slot-1 LinearLayout serves as llHome and also holds the included card
 * layout, whose binding is found in slot 2. The public constructor computes the seven-slot array
 * inside its delegation, and the private constructor casts each entry for the parent. Dirty state
 * is split between this binding's flag and the card binding's own, and each flag method handles
 * this binding first and the card second.
 */
package com.dravanex.campsites.databinding;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravanex.campsites.R;

public final class IntroCardHomeBinding extends HomeBaseBinding {
    // -1 marks every binding as pending until the first rebind
    private long dirtyFlags = -1;

    /**
     * Seven entries, the same count passed to mapBindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The include lives in slot 1, and its binding is stored in slot 2.
        sIncludes.setIncludes(1, new String[]{"include_card_home"}, new int[]{2}, new int[]{R.layout.include_card_home});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.intro_1_title, 5);
        sViewsWithIds.put(R.id.card_logo, 6);
    }

    public IntroCardHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings must run before the parent constructor, and only an argument expression can
        // precede the delegation. No tag check is made.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private IntroCardHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AppBarLayout) bindings[3], (ImageView) bindings[6], (IncludeCardHomeBinding) bindings[2], (TextView) bindings[5], (LinearLayout) bindings[1], (CoordinatorLayout) bindings[0], (Toolbar) bindings[4]);
        // llHome is the slot-1 include host; its plain tag is cleared, and the root's tag is
        // cleared on the next line.
        this.llHome.setTag(null);
        this.coordinator.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts; hasPendingBindings checks only against 0.
            this.dirtyFlags = 2;
        }
        // The card is marked dirty as well, so one rebind refreshes both.
        this.cardHome.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The included card may still have pending bindings of its own
        if (this.cardHome.hasPendingBindings()) {
            return true;
        }
        // Reached when this flag is 0 and the card is clear. If only the card was invalidated,
        // this method returns true instead.
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Clears this binding's flag, then runs the card's pending bindings.
        executeBindingsOn(this.cardHome);
    }
}
