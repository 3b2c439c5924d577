package com.dravanex.campsites.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Fields of the search card read by the search screen; subclasses resolve the views and pass them in.
 */
public abstract class IncludeCardSearchBinding extends android.databinding.ViewDataBinding {
    public final CheckBox petsAllowedCheckBox;
    public final CheckBox pullThroughCheckBox;
    public final CheckBox availabilityCheckBox;
    public final CheckBox sewerHookupCheckBox;
    public final CheckBox waterHookupCheckBox;
    public final CheckBox waterfrontCheckBox;
    public final EditText cityEditText;
    public final EditText campgroundNameEditText;
    public final LinearLayout provinceLayout;
    public final LinearLayout availabilityLayout;
    public final LinearLayout stateLayout;
    public final Spinner amenitySpinner;
    public final Spinner countrySpinner;
    public final Spinner electricSpinner;
    public final Spinner lengthOfStaySpinner;
    public final Spinner provinceSpinner;
    public final Spinner campgroundTypeSpinner;
    public final Spinner stateSpinner;
    public final TextView tvArrivalDate;

    protected IncludeCardSearchBinding(android.databinding.DataBindingComponent bindingComponent, View root,
                                       CheckBox cbPetsAllowed, CheckBox cbPullThrough,
                                       CheckBox cbSearchAvailability, CheckBox cbSewerHookup,
                                       CheckBox cbWaterHookup, CheckBox cbWaterfront,
                                       EditText etCampgroundSearchCity, EditText etCampgroundSearchName,
                                       LinearLayout llCountry, LinearLayout llProvince,
                                       LinearLayout llSearchAvailability, LinearLayout llState,
                                       Spinner spinnerAmenity, Spinner spinnerCountry,
                                       Spinner spinnerElectric, Spinner spinnerLengthOfStay,
                                       Spinner spinnerProvince, Spinner spinnerSiteType,
                                       Spinner spinnerState, TextView tvArrivalDate) {
        super(bindingComponent, root, 0);
        this.petsAllowedCheckBox = cbPetsAllowed;
        this.pullThroughCheckBox = cbPullThrough;
        this.availabilityCheckBox = cbSearchAvailability;
        this.sewerHookupCheckBox = cbSewerHookup;
        this.waterHookupCheckBox = cbWaterHookup;
        this.waterfrontCheckBox = cbWaterfront;
        this.cityEditText = etCampgroundSearchCity;
        this.campgroundNameEditText = etCampgroundSearchName;
        this.provinceLayout = llProvince;
        this.availabilityLayout = llSearchAvailability;
        this.stateLayout = llState;
        this.amenitySpinner = spinnerAmenity;
        this.countrySpinner = spinnerCountry;
        this.electricSpinner = spinnerElectric;
        this.lengthOfStaySpinner = spinnerLengthOfStay;
        this.provinceSpinner = spinnerProvince;
        this.campgroundTypeSpinner = spinnerSiteType;
        this.stateSpinner = spinnerState;
        this.tvArrivalDate = tvArrivalDate;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
