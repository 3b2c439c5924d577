/*
 * Binds the campground search form: name and city fields, province, state and country rows with
 * spinners, and site type, amenity, electric and length-of-stay spinners. It also binds an
 * availability checkbox with its row and arrival-date text, plus sewer, water, waterfront, pets
 * and pull-through checkboxes. The public constructor maps twenty-one slots and passes twenty of
 * the views to IncludeCardSearchBinding, keeping only the CardView root. Its dirty-flag methods
 * set, test and clear a single flag, and there are no includes to forward to.
 */
package com.dravanex.campsites.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.dravanex.campsites.R;

public final class SearchFormBinding extends IncludeCardSearchBinding {
    /**
     * Null because the form has no includes.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final android.support.v7.widget.CardView cardSearch;
    private long mDirtyFlags = -1;

    public SearchFormBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Twenty-one slots: 0 is the card root, and 1 to 20 come from the ids in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private SearchFormBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order differs from the slot order, so each cast must stay matched with both
        // the superclass parameter and the static block. For example, the first argument is slot
        // 19 (cb_pets_allowed), and the seventh and eighth are slot 2 (city) and then slot 1
        // (name).
        super(bindingComponent, root, (android.widget.CheckBox) bindings[19],
                (android.widget.CheckBox) bindings[20], (android.widget.CheckBox) bindings[12],
                (android.widget.CheckBox) bindings[16], (android.widget.CheckBox) bindings[17],
                (android.widget.CheckBox) bindings[18], (android.widget.EditText) bindings[2],
                (android.widget.EditText) bindings[1], (android.widget.LinearLayout) bindings[7],
                (android.widget.LinearLayout) bindings[3], (android.widget.LinearLayout) bindings[13],
                (android.widget.LinearLayout) bindings[5], (android.widget.Spinner) bindings[10],
                (android.widget.Spinner) bindings[8], (android.widget.Spinner) bindings[11],
                (android.widget.Spinner) bindings[15], (android.widget.Spinner) bindings[4],
                (android.widget.Spinner) bindings[9], (android.widget.Spinner) bindings[6],
                (android.widget.TextView) bindings[14]);
        this.cardSearch = (android.support.v7.widget.CardView) bindings[0];
        // Clears the root card's tag after mapping.
        this.cardSearch.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets only 0x1, because this binding has no included card to track.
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
    static {
        // Each slot's view type must match its cast in the constructor: the spinner ids feed
        // Spinner casts, the cb_ ids CheckBox casts, the ll_ ids LinearLayout casts, and slot 14
        // the single TextView.
        sViewsWithIds.put(R.id.et_campground_search_name, 1);
        sViewsWithIds.put(R.id.et_campground_search_city, 2);
        sViewsWithIds.put(R.id.ll_province, 3);
        sViewsWithIds.put(R.id.spinner_province, 4);
        sViewsWithIds.put(R.id.ll_state, 5);
        sViewsWithIds.put(R.id.spinner_state, 6);
        sViewsWithIds.put(R.id.ll_country, 7);
        sViewsWithIds.put(R.id.spinner_country, 8);
        sViewsWithIds.put(R.id.spinner_siteType, 9);
        sViewsWithIds.put(R.id.spinner_amenity, 10);
        sViewsWithIds.put(R.id.spinner_electric, 11);
        sViewsWithIds.put(R.id.cb_search_availability, 12);
        sViewsWithIds.put(R.id.ll_search_availability, 13);
        sViewsWithIds.put(R.id.tv_arrival_date, 14);
        sViewsWithIds.put(R.id.spinner_lengthOfStay, 15);
        sViewsWithIds.put(R.id.cb_sewer_hookup, 16);
        sViewsWithIds.put(R.id.cb_water_hookup, 17);
        sViewsWithIds.put(R.id.cb_waterfront, 18);
        sViewsWithIds.put(R.id.cb_pets_allowed, 19);
        sViewsWithIds.put(R.id.cb_pull_through, 20);
    }
}
