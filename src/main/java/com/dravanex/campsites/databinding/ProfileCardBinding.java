package com.dravanex.campsites.databinding;

import android.util.SparseIntArray;
import android.view.View;

public final class ProfileCardBinding extends HomeIntroBaseBinding {

    private static final android.a.f.b sIncludes = new android.a.f.b(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags = -1;
    private final android.support.v4.widget.NestedScrollView scrollView5;

    public ProfileCardBinding(android.a.d bindingComponent, View root) {
        this(bindingComponent, root, a(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProfileCardBinding(android.a.d bindingComponent, View root, Object[] bindings) {
        // The base scrollView is null; the scroll root is held in scrollView5.
        super(bindingComponent, root, (android.widget.ImageView) bindings[4],
                (com.dravanex.campsites.databinding.IncludeCardHomeBinding) bindings[2],
                (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[1],
                (android.support.v4.widget.NestedScrollView) null);
        // container is slot 1, which has no id entry, so its tag is cleared here.
        this.container.setTag(null);
        this.scrollView5 = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.scrollView5.setTag(null);
        a(root);
        c();
    }

    @Override
    public final void c() {
        synchronized (this) {
            // Sets 0x2 like the other single-include bindings.
            mDirtyFlags = 0x2l;
        }
        // Also resets the included card.
        includeCard.c();
        e();
    }

    @Override
    public final boolean d() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Dirty if this binding or the include is dirty.
        if (includeCard.d()) {
            return true;
        }
        return false;
    }

    @Override
    protected final void b() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Clears its own flags first, then passes the included card to a().
        a(includeCard);
    }
    static {
        sIncludes.a(new String[] {"include_card_home"},
                new int[] {2},
                new int[] { com.dravanex.campsites.R.layout.include_card_home});
        sViewsWithIds.put(com.dravanex.campsites.R.id.intro_1_title, 3);
        sViewsWithIds.put(com.dravanex.campsites.R.id.card_logo, 4);
    }
}
