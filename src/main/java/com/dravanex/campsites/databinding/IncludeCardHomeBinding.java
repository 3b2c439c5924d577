/*
 * Binds the home card's button panel: a CardView root with search, favorite, nearby and manage
 * rows, each a LinearLayout with a TextView, plus two divider views. The home card layouts hold it
 * as an included binding, and their invalidateAll, hasPendingBindings and executeBindings call
 * into it. On its own, bind() checks the root tag and the private constructor maps twelve slots.
 * With no variables or observed fields, its bindings only set and clear one dirty flag.
 */
package com.dravanex.campsites.databinding;

import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravanex.campsites.R;

public final class IncludeCardHomeBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Plain View dividers taken from slots 4 and 9, which are registered under the favorite and
     * manage divider ids.
     */
    public final View dividerFavorite;
    public final View dividerManage;
    public final LinearLayout llButtons;
    public final LinearLayout llFavorite;
    public final LinearLayout llManage;
    public final LinearLayout llNearby;
    public final LinearLayout llSearch;
    /**
     * The root card is private; code outside the class reaches the rows through the public fields.
     */
    private final CardView card;
    public final TextView tvBrowseFavorite;
    public final TextView tvBrowseNearby;
    public final TextView tvManage;
    public final TextView tvSearch;
    /**
     * Starts at -1 until the constructor's call to invalidateAll() sets 0x1.
     */
    private long mDirtyFlags = -1;

    private IncludeCardHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: 0 is the card root, and 1 to 11 come from the ids in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.dividerFavorite = (View) bindings[4];
        this.dividerManage = (View) bindings[9];
        this.llButtons = (LinearLayout) bindings[1];
        this.llFavorite = (LinearLayout) bindings[5];
        this.llManage = (LinearLayout) bindings[10];
        this.llNearby = (LinearLayout) bindings[7];
        this.llSearch = (LinearLayout) bindings[2];
        this.card = (CardView) bindings[0];
        // Clears the root's tag after mapping, as each parent binding does for its own root.
        this.card.setTag(null);
        this.tvBrowseFavorite = (TextView) bindings[6];
        this.tvBrowseNearby = (TextView) bindings[8];
        this.tvManage = (TextView) bindings[11];
        this.tvSearch = (TextView) bindings[3];
        // Ties this binding to the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag set. The parents' hasPendingBindings() checks reach it through includeCard.hasPendingBindings().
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

    /**
     * Nothing is bound to any view, so a rebind only clears the flag that parents check through
     * hasPendingBindings.
     */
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

    /**
     * The constructor is private, so this is the only way to build the binding from outside the
     * class; a view whose tag differs, including a null tag, throws.
     */
    public static IncludeCardHomeBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        if (!"layout/include_card_home_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new IncludeCardHomeBinding(bindingComponent, view);
    }
    static {
        // Each row's container comes just before its text; for example, ll_search_campgrounds in
        // slot 2 feeds llSearch, and tv_search_campgrounds in slot 3 feeds tvSearch.
        sViewsWithIds.put(R.id.ll_buttons, 1);
        sViewsWithIds.put(R.id.ll_search_campgrounds, 2);
        sViewsWithIds.put(R.id.tv_search_campgrounds, 3);
        sViewsWithIds.put(R.id.divider_favorite_campgrounds, 4);
        sViewsWithIds.put(R.id.ll_favorite_campgrounds, 5);
        sViewsWithIds.put(R.id.tv_browse_favorite_campgrounds, 6);
        sViewsWithIds.put(R.id.ll_nearby_campgrounds, 7);
        sViewsWithIds.put(R.id.tv_browse_nearby_campgrounds, 8);
        sViewsWithIds.put(R.id.divider_manage_campgrounds, 9);
        sViewsWithIds.put(R.id.ll_manage_campgrounds, 10);
        sViewsWithIds.put(R.id.tv_manage_campgrounds, 11);
    }

}
