/*
 * Binds the campground search card layout. It maps the layout's views into a slot array and hands
 * them to IncludeCardSearchBinding as typed fields. The binding has no variables or expressions,
 * so its dirty-flag handling only marks a rebind as pending and clears the mark when
 * executeBindings runs.
 */
package com.dravanex.campsites.databinding;

import android.view.View;

import com.dravanex.campsites.R;

public final class CampgroundSearchBinding extends IncludeCardSearchBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    // maps each view id of the layout to its index in the bindings array
    private static final android.util.SparseIntArray idToIndex;
    static {
        // Slot 0 is left for the root card view; ids 1 to 20 fill the remaining slots.
        idToIndex = new android.util.SparseIntArray();
        idToIndex.put(R.id.et_campground_search_name, 1);
        idToIndex.put(R.id.et_campground_search_city, 2);
        idToIndex.put(R.id.ll_province, 3);
        idToIndex.put(R.id.spinner_province, 4);
        idToIndex.put(R.id.ll_state, 5);
        idToIndex.put(R.id.spinner_state, 6);
        idToIndex.put(R.id.ll_country, 7);
        idToIndex.put(R.id.spinner_country, 8);
        idToIndex.put(R.id.spinner_siteType, 9);
        idToIndex.put(R.id.spinner_amenity, 10);
        idToIndex.put(R.id.spinner_electric, 11);
        idToIndex.put(R.id.cb_search_availability, 12);
        idToIndex.put(R.id.ll_search_availability, 13);
        idToIndex.put(R.id.tv_arrival_date, 14);
        idToIndex.put(R.id.spinner_lengthOfStay, 15);
        idToIndex.put(R.id.cb_sewer_hookup, 16);
        idToIndex.put(R.id.cb_water_hookup, 17);
        idToIndex.put(R.id.cb_waterfront, 18);
        idToIndex.put(R.id.cb_pets_allowed, 19);
        idToIndex.put(R.id.cb_pull_through, 20);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    private final android.support.v7.widget.CardView cardView;

    /**
     * 21 is the slot count: the root at 0 plus the 20 mapped ids. mapBindings fills the array that
     * the private constructor unpacks.
     */
    public CampgroundSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, includes, idToIndex));
    }
    private CampgroundSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order of the superclass constructor's parameters, not in slot
        // order. Changing the layout's ids needs idToIndex and this list updated together.
        super(bindingComponent, root
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.CheckBox) bindings[20]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Spinner) bindings[10]
            , (android.widget.Spinner) bindings[8]
            , (android.widget.Spinner) bindings[11]
            , (android.widget.Spinner) bindings[15]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.TextView) bindings[14]
            );
        // Slot 0 is the root CardView. Its tag is cleared, and the root is then tagged with this
        // binding.
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single flag bit under the lock, then asks for a rebind; requestRebind is called
     * outside the lock.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    /**
     * Returns true while any flag bit is set, which is from construction or invalidateAll until
     * executeBindings runs.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only clears the flags, since there are no values to write into the views.
     */
    @Override
    protected final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
