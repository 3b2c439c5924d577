/*
 * Binds the search screen: a coordinator root with an app bar and a toolbar, and a scroll view
 * that holds an included search card. bind() verifies the root tag. The private constructor then
 * maps five slots, registers the included binding as contained and invalidates. invalidateAll,
 * hasPendingBindings and executeBindings all forward to includeSearch, so the search card is
 * invalidated, queried and rebound together with this layout. There are no variables or observed
 * fields, so setVariable and onFieldChange return false.
 */
package com.dravanex.campsites.databinding;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.dravanex.campsites.R;

public final class FragmentSearchBinding extends android.databinding.ViewDataBinding {

    /**
     * Five slots: 0 is the coordinator, 1 the scroll view, 2 the included search card, 3 the app
     * bar and 4 the toolbar.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public final AppBarLayout appBar;
    public final IncludeCardSearchBinding includeSearch;
    public final CoordinatorLayout coordinator;
    /**
     * This field is private, unlike the other views, so outside callers can reach only the
     * included card, the app bar, the coordinator and the toolbar.
     */
    private final android.support.v4.widget.NestedScrollView scrollView;
    public final android.support.v7.widget.Toolbar toolbar;
    private long mDirtyFlags = -1;

    private FragmentSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field, the same count that HomeIntroBaseBinding declares for its
        // included card.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[3];
        this.includeSearch = (com.dravanex.campsites.databinding.IncludeCardSearchBinding) bindings[2];
        // includeSearch is handed to setContainedBinding() right after assignment, before the other fields.
        setContainedBinding(this.includeSearch);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets 0x2; any non-zero value makes hasPendingBindings return true.
            mDirtyFlags = 0x2l;
        }
        includeSearch.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the search card alone is enough to report this whole layout as
        // pending.
        if (includeSearch.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Clears its own flags, then passes includeSearch to executeBindingsOn().
        executeBindingsOn(includeSearch);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static FragmentSearchBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // A wrong or missing tag throws instead of building a binding over an unrelated view; with
        // no tag at all, the message ends in "null".
        if (!"layout/fragment_search_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new FragmentSearchBinding(bindingComponent, view);
    }
    static {
        // The include lives inside the scroll view in slot 1, and its binding is stored in slot 2,
        // matching the cast in the constructor.
        sIncludes.setIncludes(1, new String[] {"include_card_search"},
                new int[] {2},
                new int[] { R.layout.include_card_search});
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
    }
}
